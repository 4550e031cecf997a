/*
 * Maps result, code, msg and output by name with Gson annotations; output starts null, so a
 * response without it makes getOutput return null, and code is a boxed Integer that is null when
 * absent.
 */
package com.brabera.ui.movielibrary.getdao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson envelope of the movie library of a city.
 */
public class MovieLibrary {
    @SerializedName("result")
    @Expose
    private String result;
    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("output")
    @Expose
    private List<Output> output = null;

    public String getResult() {
        return result;
    }

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<Output> getOutput() {
        return output;
    }
}
