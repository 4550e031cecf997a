/*
 * Gson envelope: status, code and message describe the outcome, and output, a VkaaoResp, carries
 * the payload. Code is a boxed Integer, and any missing key reads as null.
 */
package com.brabera.ui.landing.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson envelope of the theatre-on-demand response; output holds its three lists.
 */
public class VkaaoData {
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
    private VkaaoResp output;

    public String getStatus() {
        return status;
    }

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public VkaaoResp getOutput() {
        return output;
    }
}
