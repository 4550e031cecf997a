/*
 * Gson model of the magazine list response. output.magazineVOs holds the editions the adapter
 * shows, and banners holds the banner images as one string.
 */
package com.brabera.ui.Magazine;

import java.util.ArrayList;

/**
 * Gson model of the magazine list: the banner image URLs (comma list) and the editions, the newest
 * first.
 */
public class MagazineModel {
    public String result;
    public Magazines output;

    public static class Magazines {
        public String banners;
        public ArrayList<Output> magazineVOs;
    }

    /**
     * One edition; edition is its date in epoch milliseconds.
     */
    public static class Output {
        public String mname;
        /**
         * Kept as a string, so it must be parsed before being used as a date.
         */
        public String edition;
        public String description;
        public String pdfurl;
        public String downloadurl;
        public String coverimgurl;
        public String highlightimgurl;
    }
}
