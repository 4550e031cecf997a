/*
 * Write-only request body: setters fill the two ids, and Gson serializes them under movieId and
 * masterMovieId. With no getters, the values are read only through serialization.
 */
package com.brabera.ui.landing.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * JSON body of the movie like request: the movie id and its master id.
 */
public class MovieLikeDao {
    @SerializedName("movieId")
    @Expose
    private String movieId;
    @SerializedName("masterMovieId")
    @Expose
    private String masterMovieId;

    public void setMovieId(String movieId) {
        this.movieId = movieId;
    }

    public void setMasterMovieId(String masterMovieId) {
        this.masterMovieId = masterMovieId;
    }
}
