/*
 * Plain holder of three strings, shared by CrewItem and TracksItem lists; fields are null unless
 * they are filled.
 */
package com.brabera.ui.moviedetails.moviebuffpojo;

/**
 * One crew or track credit, a person and the role.
 */
public class RolesItem {
    private String name;
    private String role;
    private String poster;

    public String getName() {
        return name;
    }

    public String getRole() {
        return role;
    }

    public String getPoster() {
        return poster;
    }
}
