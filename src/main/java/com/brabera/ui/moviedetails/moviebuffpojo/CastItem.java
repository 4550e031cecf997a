/*
 * Plain holder of four strings, exposed through getters only; any field that is not filled from
 * data reads as null.
 */
package com.brabera.ui.moviedetails.moviebuffpojo;

/**
 * One cast member; role is Actor, Actress or a supporting role.
 */
public class CastItem {
    private String name;
    private String role;
    private String poster;
    private String character;

    public String getName() {
        return name;
    }

    public String getRole() {
        return role;
    }

    public String getPoster() {
        return poster;
    }

    public String getCharacter() {
        return character;
    }
}
