/*
 * Gson top-level payload holding the movie entries plus genre and language lists. Fields start as
 * empty lists, so keys missing from the JSON leave them empty instead of null. @Expose only
 * matters when the Gson instance excludes unannotated fields.
 */
package com.brabera.ui.comingsoon.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Output {
    @SerializedName("movies")
    @Expose
    ArrayList<Data> movies = new ArrayList<Data>();
    @SerializedName("genre")
    @Expose
    ArrayList<String> genre = new ArrayList<String>();
    @SerializedName("language")
    @Expose
    ArrayList<String> language = new ArrayList<String>();

    public ArrayList<Data> getMovies() {
        return movies;
    }

    public ArrayList<String> getGenre() {
        return genre;
    }

    public ArrayList<String> getLanguage() {
        return language;
    }

    /**
     * Leaves out the movies list and prints only genre and language.
     */
    @Override
    public String toString() {
        return "Output{" +
                "genre=" + genre +
                ", language=" + language +
                '}';
    }
}
