/*
 * Models one item of a Child's mvs list as Gson reads it. Its ml array becomes the shows list of
 * ShowDetailDao items, which getMl returns as the stored instance, not a copy.
 */
package com.brabera.ui.theatres.dao.showDao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brabera.ui.showbookingdetail.dao.ShowDetailDao;

import java.util.ArrayList;

public class Mv {

    @SerializedName("mn")
    @Expose
    private String movieName;
    /**
     * Primitive, so a missing isOpen key reads as false. The boxed adlt below stays null when
     * absent and must be null-checked before unboxing.
     */
    @SerializedName("isOpen")
    @Expose
    private boolean isOpen;
    @SerializedName("adlt")
    @Expose
    private Boolean adlt;
    @Expose
    @SerializedName("ml")
    private ArrayList<ShowDetailDao> shows = new ArrayList<ShowDetailDao>();

    @SerializedName("mih")
    @Expose
    private String mihText;

    public String getMih() {
        return mihText;
    }

    public void setMih(String mihText) {
        this.mihText = mihText;
    }


    public boolean isOpen() {
        return isOpen;
    }

    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public String getMovieName() {
        return movieName;
    }

    public void setMovieName(String movieName) {
        this.movieName = movieName;
    }

    public Boolean getAdlt() {
        return adlt;
    }

    public void setAdlt(Boolean adlt) {
        this.adlt = adlt;
    }

    public ArrayList<ShowDetailDao> getMl() {
        return shows;
    }

    public void setMl(ArrayList<ShowDetailDao> shows) {
        this.shows = shows;
    }

}
