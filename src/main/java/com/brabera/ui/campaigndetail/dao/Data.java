/*
 * Gson model of one campaign's sessions. Movies reuse the theatre show model M, so they parse in
 * the same shape as theatre listings.
 */
package com.brabera.ui.campaigndetail.dao;

import com.brabera.ui.theatres.dao.showDao.M;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A campaign's sessions: its image, booking days and the movies with their cinemas and shows.
 */
public class Data {
    @SerializedName("i")
    @Expose
    private String i;
    @SerializedName("bd")
    @Expose
    private List<Bd> bd = null;
    @SerializedName("m")
    @Expose
    private List<M> m = null;

    public String getI() {
        return i;
    }

    public List<Bd> getBd() {
        return bd;
    }

    public List<M> getM() {
        return m;
    }
}
