/*
 * Gson reads the four keys named in SerializedName. data is the Data class of the
 * reserveseatresponse package, a different class from the seat map's Data. code is boxed, so a
 * reply without it leaves null rather than 0.
 */
package com.brabera.ui.seatselection.dao.reserveseatresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to the reserve call: {status, code, message, data}.
 */
public class ReserveSeatResponse {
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
