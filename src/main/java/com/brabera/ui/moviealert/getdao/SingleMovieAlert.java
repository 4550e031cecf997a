/*
 * Same envelope as the list of alerts, but output is a single Output object, and it stays null
 * when the response has none.
 */
package com.brabera.ui.moviealert.getdao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson envelope of the alert set for one movie, if any.
 */
public class SingleMovieAlert {
    @SerializedName("result")
    @Expose
    private String result;
    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("output")
    @Expose
    private Output output;

    public String getResult() {
        return result;
    }

    public Integer getCode() {
        return code;
    }

    public Output getOutput() {
        return output;
    }
}
