/*
 * Plain data holder for one city entry. Most fields are read through getters, while name, lat and
 * lng are public fields; subcities and imageR have getters but no setters.
 */
package com.brabera.ui.location.dao;

/**
 * One city of the city list. subcities holds the sub-city names separated by commas; a sub-city
 * is saved with its name as its id.
 */
public class City {

    private String id;
    public String name;
    private String subcities;
    private String imageR;
    public String lat;
    public String lng;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubcities() {
        return subcities;
    }

    public String getImageR() {
        return imageR;
    }
}
