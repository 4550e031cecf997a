/*
 * Gson model of the genre list reply. data stays null, not empty, when its key is missing, so
 * callers must check it first.
 */
package com.brabera.ui.genre;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the genre list response.
 */
public class Genre {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("data")
    @Expose
    private List<Datum> data = null;

    public String getStatus() {
        return status;
    }

    public Integer getCode() {
        return code;
    }

    public List<Datum> getData() {
        return data;
    }
}
