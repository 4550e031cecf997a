/*
 * Models one entry of the childs list in Data as Gson deserializes it through the @SerializedName
 * keys, with mvs holding that entry's Mv items. The accessors return or replace fields directly,
 * so a returned list is the stored instance, not a copy.
 */
package com.brabera.ui.theatres.dao.showDao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Child {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("ccn")
    @Expose
    private String childCinemaName;
    @SerializedName("ccid")
    @Expose
    private String ccid;

    /**
     * Primitive, so a missing mdc key reads as false.
     */
    @SerializedName("mdc")
    @Expose
    private boolean mealDeliveryEnabled;

    @SerializedName("mdt")
    @Expose
    private String mealDeliveryTime;

    /**
     * Boxed, so a missing hc key leaves null and unboxing getHc() in a condition throws
     * NullPointerException. showsCount behaves the same way.
     */
    @SerializedName("hc")
    @Expose
    private Boolean hasCharges;

    @SerializedName("sc")
    @Expose
    private Integer showsCount;

    public Integer getShowsCount() {
        return showsCount;
    }

    public void setShowsCount(Integer showsCount) {
        this.showsCount = showsCount;
    }

    public Boolean getHc() {
        return hasCharges;
    }

    public void setHc(Boolean hasCharges) {
        this.hasCharges = hasCharges;
    }

    public String getChildCinemaId() {
        return ccid;
    }

    public void setChildCinemaId(String ccid) {
        this.ccid = ccid;
    }

    public String getChildCinemaName() {
        return childCinemaName;
    }

    public void setChildCinemaName(String childCinemaName) {
        this.childCinemaName = childCinemaName;
    }

    /**
     * Starts empty, so a response without mvs yields an empty list. An explicit JSON null replaces
     * it with null.
     */
    @SerializedName("mvs")
    @Expose
    private List<Mv> mvs = new ArrayList<Mv>();
    public String at = "";
    public List<Mv> getMvs() {
        return mvs;
    }

    public void setMvs(List<Mv> mvs) {
        this.mvs = mvs;
    }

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

    public boolean isMdc() {
        return mealDeliveryEnabled;
    }

    public void setMdc(boolean mealDeliveryEnabled) {
        this.mealDeliveryEnabled = mealDeliveryEnabled;
    }

    public String getMdt() {
        return mealDeliveryTime;
    }

    public void setMdt(String mealDeliveryTime) {
        this.mealDeliveryTime = mealDeliveryTime;
    }
}
