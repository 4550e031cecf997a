/*
 * Holds two City lists, nb and ot; each starts as an empty list, but the setters can replace
 * either with any value, null included.
 */
package com.brabera.ui.location.dao;

import java.util.ArrayList;
import java.util.List;

public class Data {

    private List<City> nb = new ArrayList<City>();
    private ArrayList<City> ot = new ArrayList<City>();

    public List<City> getNb() {
        return nb;
    }
    public void setNb(List<City> nb) {
        this.nb = nb;
    }
    public ArrayList<City> getOt() {
        return ot;
    }
    public void setOt(ArrayList<City> ot) {
        this.ot = ot;
    }

    @Override
    public String toString() {
        return "Data{" +
                "nb=" + nb +
                ", ot=" + ot +
                '}';
    }
}
