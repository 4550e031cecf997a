/*
 * Holds the list of C entries under the "c" key for Theatre; the implicit constructor leaves it
 * empty when the key is missing.
 */
package com.brabera.ui.theatres.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Data {
    @SerializedName("c")
    @Expose
    private List<C> c = new ArrayList<C>();

    public List<C> getC() {
        return c;
    }
}
