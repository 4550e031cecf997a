/*
 * Three strings with getters only; date is kept as text, and any parsing falls to the reader.
 */
package com.brabera.ui.moviedetails.moviebuffpojo;

/**
 * One news item about the movie.
 */
public class NewsItem {
    private String summary;
    private String date;
    private String writer;

    public String getSummary() {
        return summary;
    }

    public String getDate() {
        return date;
    }

    public String getWriter() {
        return writer;
    }
}
