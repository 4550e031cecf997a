/*
 * Gson model of the reply to an extend-transaction request. Each field stays null when its key is
 * missing, and nothing here sets the fields after parsing.
 */
package com.brabera.sessiontimer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the extend-transaction request: the new session length in data.
 */
public class ExtendTranscation {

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
}
