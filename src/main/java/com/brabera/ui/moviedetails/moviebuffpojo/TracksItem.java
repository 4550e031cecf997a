/*
 * The credit list reuses RolesItem, the same type as crew roles, and video stays null when it is
 * not filled.
 */
package com.brabera.ui.moviedetails.moviebuffpojo;

import java.util.List;

/**
 * One song: its name, credits and, when it has one, its music video.
 */
public class TracksItem {
    private String name;
    private List<RolesItem> roles;
    private Video video;

    public String getName() {
        return name;
    }

    public List<RolesItem> getRoles() {
        return roles;
    }

    public Video getVideo() {
        return video;
    }
}
