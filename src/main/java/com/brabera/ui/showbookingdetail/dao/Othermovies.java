/*
 * Gson model of the other-movies response, whose output object wraps a list of M entries.
 */
package com.brabera.ui.showbookingdetail.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Other movies at the listed cinemas: {result, code, output: {m: [M]}}.
 */
public class Othermovies {
    @SerializedName("result")
    @Expose
    private String result;
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("output")
    @Expose
    private Output output;

    public String getResult() {
        return result;
    }

    public int getCode() {
        return code;
    }

    public Output getOutput() {
        return output;
    }

    public static class Output {
        @SerializedName("m")
        @Expose
        private List<M> m = new ArrayList<M>();

        public List<M> getM() {
            return m;
        }
    }
}
