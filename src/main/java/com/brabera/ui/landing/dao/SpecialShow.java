/*
 * Pairs an id with a name and makes the pair Parcelable so it can travel between Android
 * components.
 */
package com.brabera.ui.landing.dao;

import android.os.Parcel;
import android.os.Parcelable;

public class SpecialShow implements Parcelable{
    private String na,id;
    public String getName() {
        return na;
    }

    public void setName(String name) {
        this.na = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
    /**
     * Arguments come id first, then name, which is the reverse of the field declaration order na,
     * id.
     */
    public SpecialShow(String id, String name) {
        this.na = name;
        this.id=id;
    }
    /**
     * Reads id then na, matching the write order in writeToParcel; swapping either side exchanges
     * the two values.
     */
    protected SpecialShow(Parcel in) {
        id = in.readString();
        na = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(na);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SpecialShow> CREATOR = new Creator<SpecialShow>() {
        @Override
        public SpecialShow createFromParcel(Parcel in) {
            return new SpecialShow(in);
        }

        @Override
        public SpecialShow[] newArray(int size) {
            return new SpecialShow[size];
        }
    };
}
