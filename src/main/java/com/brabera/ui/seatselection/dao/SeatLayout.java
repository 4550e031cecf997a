/*
 * Gson target whose keys are named in SerializedName. data is the Data class of this package, and
 * code is a boxed Integer that stays null when the reply omits it.
 */
package com.brabera.ui.seatselection.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Seat map of a show: {status, code, message, data}.
 */
public class SeatLayout {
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
    private Data data;

    public String getStatus() {
        return status;
    }

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }
}
