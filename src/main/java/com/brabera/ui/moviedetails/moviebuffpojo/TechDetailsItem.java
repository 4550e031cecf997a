/*
 * Pairs a detail's name with its list of values; the getter returns the stored list itself.
 */
package com.brabera.ui.moviedetails.moviebuffpojo;

import java.util.List;

/**
 * One technical detail, such as the sound mix, with its values.
 */
public class TechDetailsItem {
    private String name;
    private List<String> data;

    public String getName() {
        return name;
    }

    public List<String> getData() {
        return data;
    }
}
