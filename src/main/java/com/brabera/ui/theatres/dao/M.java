/*
 * Carries one string n and implements Parcelable: writeToParcel writes n and the Parcel
 * constructor reads it back, so both must keep one order if fields are added.
 */
package com.brabera.ui.theatres.dao;

import android.os.Parcel;
import android.os.Parcelable;

public class M implements Parcelable {
    private String n;

    public String getN() {
        return n;
    }

    public void setN(String n) {
        this.n = n;
    }

    protected M(Parcel in) {
        n = in.readString();


    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(n);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this CREATOR to rebuild M objects and arrays from a Parcel.
     */
    public static final Creator<M> CREATOR = new Creator<M>() {
        @Override
        public M createFromParcel(Parcel in) {
            return new M(in);
        }

        @Override
        public M[] newArray(int size) {
            return new M[size];
        }
    };
}
