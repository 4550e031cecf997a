/*
 * Parcelable Gson model of a screen group. Gson fills it from the listing JSON, and the Parcel
 * constructor and writeToParcel copy the same six fields, so a Child and its ShowDetailDao list
 * can travel in a Bundle or Intent. Only isOpen can change after parsing, through setIsOpen.
 */
package com.brabera.ui.showbookingdetail.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One screen group of a cinema in the show listing, with its shows per language.
 */
public class Child implements Parcelable {
    @Expose
    @SerializedName("childId")
    private String childId;
    @Expose
    @SerializedName("childCinemaName")
    private String childCinemaName;
    @Expose
    @SerializedName("childCinemaCount")
    private int childCinemaCount;
    @Expose
    @SerializedName("isOpen")
    private boolean isOpen;
    /**
     * Child has no no-argument constructor, so Gson creates it without running field initializers;
     * when "shows" is absent, this list is then null, not empty.
     */
    @Expose
    @SerializedName("shows")
    private ArrayList<ShowDetailDao> shows = new ArrayList<>();
    @Expose
    @SerializedName("at")
    public String at;

    public String getChildId() {
        return childId;
    }

    public String getChildCinemaName() {
        return childCinemaName;
    }

    public int getChildCinemaCount() {
        return childCinemaCount;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public ArrayList<ShowDetailDao> getShows() {
        return shows;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; swapping any two reads
     * would shift every later value.
     */
    protected Child(Parcel in) {
        childId = in.readString();
        childCinemaName = in.readString();
        childCinemaCount = in.readInt();
        isOpen = in.readByte() != 0x00;
        at = in.readString();
        shows = in.createTypedArrayList(ShowDetailDao.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(childId);
        dest.writeString(childCinemaName);
        dest.writeInt(childCinemaCount);
        // The boolean goes over as one byte, 1 or 0, and is read back as true for any non-zero
        // byte.
        dest.writeByte((byte) (isOpen ? 0x01 : 0x00));
        dest.writeString(at);
        dest.writeTypedList(shows);
    }

    public static final Parcelable.Creator<Child> CREATOR = new Parcelable.Creator<Child>() {
        @Override
        public Child createFromParcel(Parcel in) {
            return new Child(in);
        }

        @Override
        public Child[] newArray(int size) {
            return new Child[size];
        }
    };
}
