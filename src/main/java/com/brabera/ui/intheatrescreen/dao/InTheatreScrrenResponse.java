/*
 * Gson model of the in-theatre booking reply. @SerializedName ties each field to its JSON key, and
 * @Expose keeps it when Gson includes only exposed fields. The primitive code reads 0 when absent.
 */
package com.brabera.ui.intheatrescreen.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The booking shown on the in-theatre screen: {status, code, data}.
 */
public class InTheatreScrrenResponse {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("data")
    @Expose
    private DataIntheatre data;

    public String getStatus() {
        return status;
    }

    public int getCode() {
        return code;
    }

    public DataIntheatre getData() {
        return data;
    }
}
