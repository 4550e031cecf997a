/*
 * Plain movie model with package-private fields and read-only getters. The exception is
 * interested, whose setter lets the client mark the movie after loading.
 */
package com.brabera.ui.landing.dao;

/**
 * A theatre-on-demand movie to explore; interested is set on the device from the user's list.
 */
public class SysVkaaoMovieVO {
    String id;
    /**
     * A primitive, so it reads false until set, whether or not the reply carried it.
     */
    boolean interested;
    String mname;
    String imageurl;
    String category;
    String vkaao_url;
    String mlanguage;
    String censor_rating;

    public String getId() {
        return id;
    }

    public boolean getInterested() {
        return interested;
    }

    public void setInterested(boolean interested) {
        this.interested = interested;
    }

    public String getMname() {
        return mname;
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getCategory() {
        return category;
    }

    public String getVkaao_url() {
        return vkaao_url;
    }

    public String getMlanguage() {
        return mlanguage;
    }

    public String getCensor_rating() {
        return censor_rating;
    }
}
