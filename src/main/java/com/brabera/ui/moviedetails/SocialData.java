/*
 * Plain holders for social posts: each Twitter entry keeps its display fields as strings and a
 * list of Media, and each Media gives one HTTPS media URL.
 */
package com.brabera.ui.moviedetails;

import java.util.List;

/**
 * Social posts about a movie.
 */
public class SocialData {

    /**
     * One tweet: author, text, counts, date ("E MMM dd HH:mm:ss Z yyyy") and attached media.
     */
    public static class Twitter {
        private String name;
        private String username;
        private String tweet;
        /**
         * Counts are kept as strings, so any numeric use needs parsing by the reader.
         */
        private String retweets;
        private String likes;
        /**
         * Kept as raw text, so it must be parsed with a date format that matches the documented
         * pattern.
         */
        private String dateTime;
        private String profileImg;
        /**
         * Left null unless it is filled from data, so readers check it before looping over it.
         */
        private List<Media> mediaUrl;

        public String getName() {
            return name;
        }

        public String getUsername() {
            return username;
        }

        public String getTweet() {
            return tweet;
        }

        public String getRetweets() {
            return retweets;
        }

        public String getLikes() {
            return likes;
        }

        public String getDateTime() {
            return dateTime;
        }

        public String getProfileImg() {
            return profileImg;
        }

        public List<Media> getMediaUrl() {
            return mediaUrl;
        }
    }

    public static class Media {
        private String mediaUrlHttps;

        public String getMediaUrlHttps() {
            return mediaUrlHttps;
        }
    }
}
