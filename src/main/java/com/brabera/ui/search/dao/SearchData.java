/*
 * Gson target for one result of either search reply. One flat class serves every type, so fields
 * that do not apply to a result's t stay null. languageId is a primitive long and reads 0 when
 * absent. lat and lng arrive as text and must be parsed before they can be used as coordinates.
 */
package com.brabera.ui.search.dao;

/**
 * One search result. t is its type: "M" now-showing movie, "C" coming soon, "PM" pre-booking,
 * "T" cinema. Movies carry mid, n2 (movie name), l (language), length, genre and im; cinemas
 * carry id, ad, lat and lng.
 */
public class SearchData {
    private String t;
    private String id;
    private String n;
    private String n2;
    private String mid;
    private String l;
    /**
     * A number, unlike the text l; it stays 0 for any result whose JSON lacks it.
     */
    private long languageId;
    private String c;
    private String length;
    private String genre;
    private String im;
    private String ad;
    private String lat;
    private String lng;

    public String getT() {
        return t;
    }

    public String getId() {
        return id;
    }

    public String getN() {
        return n;
    }

    public String getN2() {
        return n2;
    }

    public String getMid() {
        return mid;
    }

    public String getL() {
        return l;
    }

    public long getLanguageId() {
        return languageId;
    }

    public String getC() {
        return c;
    }

    public String getLength() {
        return length;
    }

    public String getGenre() {
        return genre;
    }

    public String getIm() {
        return im;
    }

    public String getAd() {
        return ad;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }
}
