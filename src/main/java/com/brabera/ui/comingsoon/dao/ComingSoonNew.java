/*
 * Gson envelope of the coming soon tab. Unlike ComingSoon, its payload sits under output, not
 * data, and is a single object holding the movies and the filter lists.
 */
package com.brabera.ui.comingsoon.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson envelope of the coming soon tab: the movies with the genre and language filter lists.
 */
public class ComingSoonNew {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("output")
    @Expose
    private Output output;

    public String getStatus() {
        return status;
    }

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Output getOutput() {
        return output;
    }
}
