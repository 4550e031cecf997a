/*
 * Models the data object of a show-listing response as Gson deserializes it: childs holds Child
 * entries, each with its Mv items and their shows, beside string lists of formats and languages,
 * cinema details and flags. The getters and setters read or replace fields directly, so a returned
 * list is the stored instance and changes to it show up in this object. Only mih and btnc lack
 * setters, so they change only through deserialization.
 */
package com.brabera.ui.theatres.dao.showDao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brabera.ui.showbookingdetail.dao.BookingDaysDao;

import java.util.ArrayList;
import java.util.List;

public class Data {

    /**
     * Boxed like hasCharges, so a missing mc or hc key leaves null and callers that unbox getMc()
     * or getHc() must check for null first. The same key mc is a String in C, so the key alone
     * does not fix the type.
     */
    @SerializedName("mc")
    @Expose
    private Boolean multiCinema;
    @SerializedName("hc")
    @Expose
    private Boolean hasCharges;
    /**
     * childs, fmts and lngs start empty, so a response without those keys gives empty lists. An
     * explicit JSON null replaces a list with null.
     */
    @SerializedName("childs")
    @Expose
    private ArrayList<Child> childs = new ArrayList<Child>();
    @SerializedName("fmts")
    @Expose
    private ArrayList<String> formats = new ArrayList<String>();
    @SerializedName("lngs")
    @Expose
    private ArrayList<String> languages = new ArrayList<String>();
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("oua")
    @Expose
    private String onlineAccessUrl;
    @SerializedName("ina")
    @Expose
    private String inactiveText;
    @Expose
    @SerializedName("cn")
    private String cinemaName;
    @Expose
    @SerializedName("em")
    private String email;
    /**
     * me, par and fo are primitives, so they read as false when their keys are missing, unlike the
     * boxed flags above.
     */
    @Expose
    @SerializedName("me")
    private boolean mediaEnabled;
    @Expose
    @SerializedName("par")
    private boolean parking;
    @Expose
    @SerializedName("fo")
    private boolean foodOnly;
    @Expose
    @SerializedName("ph")
    private String phone;
    @Expose
    @SerializedName("d")
    private String description;
    @Expose
    @SerializedName("addr")
    private String addr;
    @Expose
    @SerializedName("like")
    private String like;
    @Expose
    @SerializedName("s")
    private String state;

    @Expose
    @SerializedName("cd")
    private String cityCode;

    @Expose
    @SerializedName("gfd")
    private String guestFeeDisplay;

    /**
     * gfe is read as a String. A JSON true arrives as the text "true", so callers compare strings
     * rather than test a boolean.
     */
    @Expose
    @SerializedName("gfe")
    private String guestFeeEnabled;

    /**
     * lat and lang are kept as text, so any numeric use needs parsing by the caller. That parse
     * fails on null when the keys are absent.
     */
    @SerializedName("lat")
    @Expose
    private String lat;
    @SerializedName("lang")
    @Expose
    private String lang;


    @SerializedName("btnc")
    @Expose
    private String buttonCaption;

    @SerializedName("mih")
    @Expose
    private String mihText;

    public String getMih() {
        return mihText;
    }

    public String getBtnc() {
        return buttonCaption;
    }

    private List<BookingDaysDao> bd = new ArrayList<BookingDaysDao>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIna() {
        return inactiveText;
    }

    public void setIna(String inactiveText) {
        this.inactiveText = inactiveText;
    }

    public String getOua() {
        return onlineAccessUrl;
    }

    public void setOua(String onlineAccessUrl) {
        this.onlineAccessUrl = onlineAccessUrl;
    }

    public String getCn() {
        return cinemaName;
    }

    public void setCn(String cinemaName) {
        this.cinemaName = cinemaName;
    }

    public String getEm() {
        return email;
    }

    public void setEm(String email) {
        this.email = email;
    }

    public String getPh() {
        return phone;
    }

    public void setPh(String phone) {
        this.phone = phone;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public String getS() {
        return state;
    }

    public void setS(String state) {
        this.state = state;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public Boolean getMc() {
        return multiCinema;
    }

    public void setMc(Boolean multiCinema) {
        this.multiCinema = multiCinema;
    }

    public Boolean getHc() {
        return hasCharges;
    }

    public void setHc(Boolean hasCharges) {
        this.hasCharges = hasCharges;
    }

    public ArrayList<Child> getChilds() {
        return childs;
    }

    public void setChilds(ArrayList<Child> childs) {
        this.childs = childs;
    }

    public ArrayList<String> getFmts() {
        return formats;
    }

    public void setFmts(ArrayList<String> formats) {
        this.formats = formats;
    }

    public ArrayList<String> getLngs() {
        return languages;
    }

    public void setLngs(ArrayList<String> languages) {
        this.languages = languages;
    }

    public List<BookingDaysDao> getBd() {
        return bd;
    }

    public void setBd(List<BookingDaysDao> bd) {
        this.bd = bd;
    }

    public String getCd() {
        return cityCode;
    }

    public void setCd(String cityCode) {
        this.cityCode = cityCode;
    }


    public String getD() {
        return description;
    }

    public void setD(String description) {
        this.description = description;
    }

    public boolean isPar() {
        return parking;
    }

    public void setPar(boolean parking) {
        this.parking = parking;
    }

    public boolean isFo() {
        return foodOnly;
    }

    public void setFo(boolean foodOnly) {
        this.foodOnly = foodOnly;
    }

    public boolean isMe() {
        return mediaEnabled;
    }

    public void setMe(boolean mediaEnabled) {
        this.mediaEnabled = mediaEnabled;
    }

    public String getGfd() {
        return guestFeeDisplay;
    }

    public void setGfd(String guestFeeDisplay) {
        this.guestFeeDisplay = guestFeeDisplay;
    }

    public String getGfe() {
        return guestFeeEnabled;
    }

    public void setGfe(String guestFeeEnabled) {
        this.guestFeeEnabled = guestFeeEnabled;
    }
}
