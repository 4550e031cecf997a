/*
 * Gson model read by HomeFragment, which accepts a reply only when status equals Success ignoring
 * case and code equals SUCCESS_CODE. It then takes banners and movies from output. Code is boxed
 * and minversion is kept as a string, and both are null when absent.
 */
package com.brabera.ui.landing.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson envelope of the now-showing responses: status, code, message, the minimum app version and
 * the landing Output.
 */
public class LandingData {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("minversion")
    @Expose
    private String minversion;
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

    public String getMinversion() {
        return minversion;
    }

    public Output getOutput() {
        return output;
    }
}
