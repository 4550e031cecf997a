/*
 * Gson model of one genre entry; both fields stay null when their keys are absent.
 */
package com.brabera.ui.genre;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One genre: its id and display name.
 */
public class Datum {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
