/*
 * Gson model of one booking day. All three values stay strings exactly as received, and each one
 * is null when its key is missing.
 */
package com.brabera.ui.campaigndetail.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One booking day of a campaign: d the day of month, w the weekday and dt the date sent back to
 * ask for that day's sessions.
 */
public class Bd {
    @SerializedName("d")
    @Expose
    private String d;
    @SerializedName("w")
    @Expose
    private String w;
    @SerializedName("dt")
    @Expose
    private String dt;

    public String getD() {
        return d;
    }

    public String getW() {
        return w;
    }

    public String getDt() {
        return dt;
    }
}
