/*
 * Gson envelope of the all-theatres response, with data of this package's Data type. code is a
 * boxed Integer, so it is null when the key is missing.
 */
package com.brabera.ui.theatres.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of the all-theatres call: {status, code, message, data: {c: [C]}}.
 */
public class Theatre {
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
