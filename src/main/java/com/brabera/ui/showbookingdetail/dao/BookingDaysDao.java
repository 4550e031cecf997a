/*
 * Gson model of one entry in the bookable-day strip. The four strings come straight from the JSON,
 * and only selected changes afterwards, through setSelected, so the client can move the highlight
 * between days without a new request.
 */
package com.brabera.ui.showbookingdetail.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One bookable day: date is yyyy-MM-dd, day the day of month, weekday and weekdayF the short and
 * full day names. selected marks the day shown.
 */
public class BookingDaysDao {
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("day")
    @Expose
    private String day;
    @SerializedName("weekday")
    @Expose
    private String weekday;
    @SerializedName("weekdayF")
    @Expose
    private String weekdayF;
    /**
     * Being a primitive, selected reads false when the key is absent from the JSON.
     */
    @SerializedName("selected")
    @Expose
    private boolean selected;

    public String getDate() {
        return date;
    }

    public String getDay() {
        return day;
    }

    public String getWeekday() {
        return weekday;
    }

    public String getWeekdayF() {
        return weekdayF;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
