/*
 * Gson envelope of the show-selection response: status, code and message describe the outcome, and
 * data carries the MovieDetailsDao. code is a boxed Integer, so it is null when the key is
 * missing, and comparing it with == against an int unboxes it and throws in that case.
 */
package com.brabera.ui.showbookingdetail.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Shows of a movie: {status, code, message, data}.
 */
public class ShowDetailResponse {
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
    private MovieDetailsDao data;

    public String getStatus() {
        return status;
    }

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public MovieDetailsDao getData() {
        return data;
    }
}
