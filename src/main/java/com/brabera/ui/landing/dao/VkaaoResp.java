/*
 * Groups three lists of result items and one string field. Each list starts empty, so its getter
 * returns a non-null list until a setter replaces it.
 */
package com.brabera.ui.landing.dao;

import java.util.ArrayList;
import java.util.List;

public class VkaaoResp {

    /**
     * The fields are package-private, so classes in this package can read or replace them without
     * going through the accessors.
     */
    List<Datum> ns = new ArrayList<Datum>();
    String um;
    public List<Datum> getNowshowing() {
        return ns;
    }
    public void setNowshowing(List<Datum> nowshowing) {
        this.ns = nowshowing;
    }
    List<RespVkaaoEventVO> pb = new ArrayList<RespVkaaoEventVO>();
    List<SysVkaaoMovieVO> ex = new ArrayList<SysVkaaoMovieVO>();



    public List<RespVkaaoEventVO> getPrebook() {
        return pb;
    }

    public void setPrebook(List<RespVkaaoEventVO> prebook) {
        this.pb = prebook;
    }

    public List<SysVkaaoMovieVO> getExplore() {
        return ex;
    }

    public void setExplore(List<SysVkaaoMovieVO> explore) {
        this.ex = explore;
    }


    public String getUm() {
        return um;
    }

    public void setUm(String um) {
        this.um = um;
    }


}
