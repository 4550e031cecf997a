/*
 * Gson model for one movie alert. It holds the movie code, the name, the nested movie data, the
 * city and the theatre codes the alert applies to. Two getter/setter pairs, getMoviecode and
 * getMovieCode, read and write the same moviecode field, so either spelling sees the same value.
 */
package com.brabera.ui.moviealert.getdao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Output {
    @SerializedName("moviecode")
    @Expose
    private String moviecode;
    @SerializedName("movieName")
    @Expose
    private String movieName;
    /**
     * This stays null when the JSON has no movieData. The adapter's row tap checks for that, and
     * its binding catches the resulting exception.
     */
    @SerializedName("movieData")
    @Expose
    private MovieData movieData;
    @SerializedName("city")
    @Expose
    private String city;
    /**
     * A comma-separated list of theatre codes. The adapter counts entries as commas plus one and
     * reads an empty string as all theatres.
     */
    @SerializedName("cinemaCodes")
    @Expose
    private String cinemaCodes;

    public String getMoviecode() {
        return moviecode;
    }

    public void setMoviecode(String moviecode) {
        this.moviecode = moviecode;
    }

    public String getCinemaCodes() {
        return cinemaCodes;
    }

    public void setCinemaCodes(String cinemaCodes) {
        this.cinemaCodes = cinemaCodes;
    }

    /**
     * This is an alias of getMoviecode over the same field.
     */
    public String getMovieCode() {
        return moviecode;
    }

    public void setMovieCode(String movieCode) {
        this.moviecode = movieCode;
    }

    public String getMovieName() {
        return movieName;
    }

    public void setMovieName(String movieName) {
        this.movieName = movieName;
    }

    public MovieData getMovieData() {
        return movieData;
    }

    public void setMovieData(MovieData movieData) {
        this.movieData = movieData;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
