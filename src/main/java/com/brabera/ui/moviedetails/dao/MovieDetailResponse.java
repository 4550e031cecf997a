/*
 * Holds status, code, message and the MovieDetail under data, each mapped by name; code is a boxed
 * Integer that is null when absent, and data is null when the key is missing.
 */
package com.brabera.ui.moviedetails.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson envelope of the movie details.
 */
public class MovieDetailResponse {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private MovieDetail data;

    public String getStatus() {
        return status;
    }

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public MovieDetail getData() {
        return data;
    }
}
