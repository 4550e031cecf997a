/*
 * Gson model for the movie part of an alert. @SerializedName ties each field to its JSON key, and
 * @Expose keeps the field when Gson is set to skip unannotated fields. The alert adapter uses miv
 * as the poster image address and genre as a comma-separated list. It also splits date_caption on
 * the word "on" and uses release to decide whether a row opens details.
 */
package com.brabera.ui.moviealert.getdao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MovieData {
    @SerializedName("miv")
    @Expose
    private String miv;
    @SerializedName("wit")
    @Expose
    private String wit;
    @SerializedName("genre")
    @Expose
    private String genre;
    @SerializedName("date_caption")
    @Expose
    private String date_caption;
    /**
     * As a primitive, release defaults to false when the key is absent. Such a movie is then
     * treated as unreleased, so its row stays tappable.
     */
    @SerializedName("release")
    @Expose
    private boolean release;
    @SerializedName("language")
    @Expose
    private String language;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public boolean getRelease() {
        return release;
    }

    public void setRelease(boolean release) {
        this.release = release;
    }

    public String getDate_caption() {
        return date_caption;
    }

    public void setDate_caption(String date_caption) {
        this.date_caption = date_caption;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getWit() {
        return wit;
    }

    public void setWit(String wit) {
        this.wit = wit;
    }

    public String getMiv() {
        return miv;
    }

    public void setMiv(String miv) {
        this.miv = miv;
    }
}
