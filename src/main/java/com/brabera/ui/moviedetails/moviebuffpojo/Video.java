/*
 * Three plain strings with getters; the same type serves both the videos list and a song's video
 * in TracksItem.
 */
package com.brabera.ui.moviedetails.moviebuffpojo;

/**
 * One video card, its caption, thumbnail image and the video URL.
 */
public class Video {
    private String caption;
    private String thumbnail;
    private String url;

    public String getCaption() {
        return caption;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getUrl() {
        return url;
    }
}
