/*
 * Gson model of the next-booking reply: status, code, and a nested Data whose single field s is
 * read through getS. Every field is a reference, so any key missing from the JSON reads as null.
 */
package com.brabera.ui.landing.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the next booking status; data.s is the drawer sub-heading.
 */
public class NextBookingStatus {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("data")
    @Expose
    private Data data;

    public String getStatus() {
        return status;
    }

    public Integer getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("s")
        @Expose
        private String s;

        public String getS() {
            return s;
        }
    }
}
