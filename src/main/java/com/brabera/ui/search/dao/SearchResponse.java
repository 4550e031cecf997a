/*
 * The filtered search returns data as a bare array, so Gson fills an ArrayList of SearchData
 * directly instead of a nested object as in AllSearchResponse.
 */
package com.brabera.ui.search.dao;

import java.util.ArrayList;

/**
 * Gson envelope of a filtered search: a flat result list.
 */
public class SearchResponse {
    private String status;
    private Integer code;
    private ArrayList<SearchData> data;

    public String getStatus() {
        return status;
    }

    public Integer getCode() {
        return code;
    }

    public ArrayList<SearchData> getData() {
        return data;
    }
}
