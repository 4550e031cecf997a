/*
 * Gson model of the nearby-cinemas response, with its own Output wrapper around a list of C.
 */
package com.brabera.ui.theatres.dao.neardao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Cinemas near the one shown: {result, code, output: {c: [C]}}.
 */
public class NearMovies {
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
        @SerializedName("c")
        @Expose
        private List<C> c = new ArrayList<C>();

        public List<C> getC() {
            return c;
        }
    }
}
