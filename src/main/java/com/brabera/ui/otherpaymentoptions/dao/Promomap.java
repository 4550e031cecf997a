/*
 * Parcelable pair of strings. The parcel holds key then value, and the constructor must read them
 * in exactly that order.
 */
package com.brabera.ui.otherpaymentoptions.dao;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A promo code (key) and the HTML message (value) the user confirms before it is applied. Handed
 * on to PCPromoCodeActivity in the "Promomaplist" extra.
 */
public class Promomap implements Parcelable {
    private String key;
    private String value;

    /**
     * The only constructor, and it is protected, so outside this package instances come from a
     * parcel or from reflective parsing. Swapping these reads relative to writeToParcel would swap
     * key and value.
     */
    protected Promomap(Parcel in) {
        key = in.readString();
        value = in.readString();
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        // 0: the object carries no file descriptors.
        return 0;
    }

    /**
     * Parcelable unmarshalling looks up a static field named exactly CREATOR, so the name and the
     * modifiers must stay.
     */
    public static final Creator<Promomap> CREATOR = new Creator<Promomap>() {
        @Override
        public Promomap createFromParcel(Parcel in) {
            return new Promomap(in);
        }

        @Override
        public Promomap[] newArray(int size) {
            return new Promomap[size];
        }
    };
}
