/*
 * Holds three lists of SearchData named lr, t and m, each replaceable through its setter; the
 * getters return the live list, so adding to a returned list changes this object.
 */
package com.brabera.ui.search.dao;

import java.util.ArrayList;
import java.util.List;

public class AllSearchData {

    /**
     * Each list starts as an empty ArrayList, so a getter returns null only after its setter was
     * given null.
     */
    private List<SearchData> lr = new ArrayList<>();
    private List<SearchData> t = new ArrayList<>();
    private List<SearchData> m = new ArrayList<>();


    public List<SearchData> getLr() {
        return lr;
    }

    public void setLr(List<SearchData> lr) {
        this.lr = lr;
    }

    public List<SearchData> getT() {
        return t;
    }

    public void setT(List<SearchData> t) {
        this.t = t;
    }

    public List<SearchData> getM() {
        return m;
    }

    public void setM(List<SearchData> m) {
        this.m = m;
    }

}
