/*
 * Gson model holding only the output list of BannerModel items. The list stays null when the reply
 * lacks that key, so callers check it.
 */
package com.brabera.ui.landing.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the home promotion banners: the stories shown full screen on the landing.
 */
public class LandingBannerResponse {
    @SerializedName("output")
    @Expose
    private List<BannerModel> output = null;

    public List<BannerModel> getOutput() {
        return output;
    }
}
