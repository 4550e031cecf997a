/*
 * Gson model of the show-selection data, reached through ShowDetailResponse.getData. It gathers
 * the movie's descriptive fields along with two lists that drive the screen: BookingDaysDao
 * entries for the day strip and ShowsListingDao entries for the cinemas. No field has an
 * initializer or a setter, so any key missing from the JSON leaves its field null, lists included,
 * and callers must check before iterating.
 */
package com.brabera.ui.showbookingdetail.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brabera.ui.landing.dao.SpecialShow;

import java.util.ArrayList;
import java.util.List;

/**
 * The movie and its shows of one day (data of the show-selection response). bookingDays lists the
 * days that can be booked, showsListing the cinemas with their shows.
 */
public class MovieDetailsDao {
    @Expose
    @SerializedName("movieId")
    private String movieId;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("genre")
    private String genre;
    @Expose
    @SerializedName("language")
    private String language;
    @Expose
    @SerializedName("certificate")
    private String certificate;
    @Expose
    @SerializedName("length")
    private String length;
    @Expose
    @SerializedName("image")
    private ArrayList<String> image;
    @Expose
    @SerializedName("mih")
    private String mih;
    @Expose
    @SerializedName("videoUrl")
    private String videoUrl;
    /**
     * A boxed Boolean, so it has three states: true, false, or null when the key is missing;
     * unboxing it directly would throw in the null case.
     */
    @Expose
    @SerializedName("isAdult")
    private Boolean isAdult;
    @Expose
    @SerializedName("rt")
    private String rt;
    @Expose
    @SerializedName("btnc")
    private String btnc;
    @Expose
    @SerializedName("su")
    private String su;
    @Expose
    @SerializedName("sm")
    private String sm;
    /**
     * Both like fields arrive as strings, so any count arithmetic needs an explicit parse.
     */
    @Expose
    @SerializedName("likeCount")
    private String likeCount;
    @Expose
    @SerializedName("userLiked")
    private String userLiked;
    @Expose
    @SerializedName("lngs")
    private ArrayList<String> lngs;
    @Expose
    @SerializedName("icons")
    private ArrayList<String> icons;
    @Expose
    @SerializedName("ct")
    private ArrayList<String> ct;
    /**
     * Reuses the SpecialShow type of the landing package rather than a type of its own.
     */
    @Expose
    @SerializedName("sps")
    private List<SpecialShow> sps;
    @Expose
    @SerializedName("cd")
    private String cd;
    /**
     * The getters return the lists Gson built, not copies, so changing an entry, such as a day's
     * selected flag, changes it inside this object too.
     */
    @Expose
    @SerializedName("bookingDays")
    private ArrayList<BookingDaysDao> bookingDays;
    @Expose
    @SerializedName("showsListing")
    private ArrayList<ShowsListingDao> showsListing;

    public String getMovieId() {
        return movieId;
    }

    public String getName() {
        return name;
    }

    public String getGenre() {
        return genre;
    }

    public String getLanguage() {
        return language;
    }

    public String getCertificate() {
        return certificate;
    }

    public String getLength() {
        return length;
    }

    public ArrayList<String> getImage() {
        return image;
    }

    public String getMih() {
        return mih;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public Boolean getIsAdult() {
        return isAdult;
    }

    public String getRt() {
        return rt;
    }

    public String getBtnc() {
        return btnc;
    }

    public String getSu() {
        return su;
    }

    public String getSm() {
        return sm;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public String getUserLiked() {
        return userLiked;
    }

    public ArrayList<String> getLngs() {
        return lngs;
    }

    public ArrayList<String> getIcons() {
        return icons;
    }

    public ArrayList<String> getCt() {
        return ct;
    }

    public List<SpecialShow> getSps() {
        return sps;
    }

    public String getCd() {
        return cd;
    }

    public ArrayList<BookingDaysDao> getBookingDays() {
        return bookingDays;
    }

    public ArrayList<ShowsListingDao> getShowsListing() {
        return showsListing;
    }
}
