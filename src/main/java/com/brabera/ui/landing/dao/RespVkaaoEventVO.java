/*
 * Holds one event record as a set of strings plus a genre list, with descriptive accessor names
 * over short fields; for example, getMovie_id reads mid and getTime_slot reads ts. The class has
 * no annotations or logic. A default Gson instance would therefore match JSON keys to the short
 * field names, not to the getter names.
 */
package com.brabera.ui.landing.dao;

import java.util.List;

public class RespVkaaoEventVO {
    /**
     * All fields default to null, including genre. Unlike the lists in VkaaoResp, genre has no
     * initial value, so getGenre can return null.
     */
    private String mid;
    private String tid;
    private String sid;
    private String nm;
    private String sd;
    private String ss;
    private String ts;


    /**
     * Getters return the stored value as is, and setters overwrite it with no checks.
     */
    public String getMovie_id() {
        return mid;
    }

    public void setMovie_id(String movie_id) {
        this.mid = movie_id;
    }

    public String getTheatre_id() {
        return tid;
    }

    public void setTheatre_id(String theatre_id) {
        this.tid = theatre_id;
    }

    public String getScreen_id() {
        return sid;
    }

    public void setScreen_id(String screen_id) {
        this.sid = screen_id;
    }

    public String getName() {
        return nm;
    }

    public void setName(String name) {
        this.nm = name;
    }

    public String getScreening_date() {
        return sd;
    }

    public void setScreening_date(String screening_date) {
        this.sd = screening_date;
    }

    public String getScreening_status() {
        return ss;
    }

    public void setScreening_status(String screening_status) {
        this.ss = screening_status;
    }

    public String getTime_slot() {
        return ts;
    }

    public void setTime_slot(String time_slot) {
        this.ts = time_slot;
    }

    public String getSlug() {
        return sl;
    }

    public void setSlug(String slug) {
        this.sl = slug;
    }

    public String getMoviecode() {
        return mc;
    }

    public void setMoviecode(String moviecode) {
        this.mc = moviecode;
    }

    public String getMoviename() {
        return mn;
    }

    public void setMoviename(String moviename) {
        this.mn = moviename;
    }

    public String getType() {
        return tp;
    }

    public void setType(String type) {
        this.tp = type;
    }

    public String getLanguage() {
        return lng;
    }

    public void setLanguage(String lng) {
        this.lng = lng;
    }

    public String getEventsurl() {
        return eurl;
    }

    public void setEventsurl(String eventsurl) {
        this.eurl = eventsurl;
    }

    public List<String> getGenre() {
        return genre;
    }

    public void setGenre(List<String> genre) {
        this.genre = genre;
    }

    public String getIurl() {
        return iurl;
    }

    public void setIurl(String iurl) {
        this.iurl = iurl;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    private String sl;
    private String mc;
    private String mn;
    private String tp;
    private String lng;
    private String eurl;
    /**
     * genre is the only non-string field. setGenre stores the caller's list itself, so later
     * changes to that list show through getGenre.
     */
    private List<String> genre ;
    private String iurl;
    private String c;
}
