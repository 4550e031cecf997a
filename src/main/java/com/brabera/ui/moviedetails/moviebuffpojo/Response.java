/*
 * Groups the extended movie data by kind, one field per list, with getters only. Each getter
 * returns the stored list itself, so changes made through it show in this holder. Fields that are
 * never filled stay null.
 */
package com.brabera.ui.moviedetails.moviebuffpojo;

import java.util.List;

/**
 * Extended movie block: cast and crew, videos, songs, posters, technical details, news and the
 * "fun stuff" lists. Every list is expected present (possibly empty).
 */
public class Response {
    private List<CastItem> cast;
    private List<CrewItem> crew;
    private List<Video> videos;
    private List<TracksItem> tracks;
    /**
     * Entries have no declared type, so each one must be checked before it is cast.
     */
    private List<Object> posters;
    private List<TechDetailsItem> techDetails;
    private List<NewsItem> news;
    private List<String> taglines;
    private List<String> trivia;
    private List<FilmingLocation> filmingLocations;
    /**
     * A plain string, not parsed here.
     */
    private String filmingStartDate;

    public List<CastItem> getCast() {
        return cast;
    }

    public List<CrewItem> getCrew() {
        return crew;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public List<TracksItem> getTracks() {
        return tracks;
    }

    public List<Object> getPosters() {
        return posters;
    }

    public List<TechDetailsItem> getTechDetails() {
        return techDetails;
    }

    public List<NewsItem> getNews() {
        return news;
    }

    public List<String> getTaglines() {
        return taglines;
    }

    public List<String> getTrivia() {
        return trivia;
    }

    public List<FilmingLocation> getFilmingLocations() {
        return filmingLocations;
    }

    public String getFilmingStartDate() {
        return filmingStartDate;
    }

    /**
     * One crew member with the roles they had.
     */
    public static class CrewItem {
        /**
         * A crew member carries only a list of roles, and each RolesItem names the person and the
         * role.
         */
        private List<RolesItem> roles;

        public List<RolesItem> getRoles() {
            return roles;
        }
    }

    public static class FilmingLocation {
        /**
         * A filming location given as free text.
         */
        private String text;

        public String getText() {
            return text;
        }
    }
}
