/*
 * Holds the user profile fields of a reply, with getters only, and makes the whole object
 * Parcelable by round-tripping it through Gson. writeToParcel turns the object into one JSON
 * string, and CREATOR parses that string back into a new Data. Because of this, a new field
 * travels through the Parcel without any Parcel code.
 */
package com.brabera.ui.login.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * User data of a login, registration or reset reply. It is handed to the registration screen as
 * the "social_information" extra, so it travels in a Parcel as its own JSON text.
 */
public class Data implements Parcelable {

    private String id;
    private String sid;
    private String un;
    private String ph;
    private String em;
    private String im;
    private String dob;
    private String gender;
    private String gd;
    private String ms;
    private String loyaltyStatus;
    private String preflang;
    private String wopt;
    /**
     * The only primitive field; it is false when not set.
     */
    private boolean corporateuser;
    private String cid;
    private String cn;
    private String otp_require;
    private String otp_pass_require;
    private String nu;

    public String getId() {
        return id;
    }

    public String getSid() {
        return sid;
    }

    public String getUn() {
        return un;
    }

    public String getPh() {
        return ph;
    }

    public String getEm() {
        return em;
    }

    public String getIm() {
        return im;
    }

    public String getDob() {
        return dob;
    }

    public String getGender() {
        return gender;
    }

    public String getGd() {
        return gd;
    }

    public String getMs() {
        return ms;
    }

    public String getLoyaltyStatus() {
        return loyaltyStatus;
    }

    public String getPreflang() {
        return preflang;
    }

    public String getWopt() {
        return wopt;
    }

    public boolean isCorporateuser() {
        return corporateuser;
    }

    public String getCid() {
        return cid;
    }

    public String getCn() {
        return cn;
    }

    public String getOtp_require() {
        return otp_require;
    }

    public String getOtp_pass_require() {
        return otp_pass_require;
    }

    public String getNu() {
        return nu;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, only a string.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Exactly one string is written and createFromParcel reads exactly one, so the two must
        // stay in step if anything else is ever written.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<Data> CREATOR = new Creator<Data>() {
        @Override
        public Data createFromParcel(Parcel in) {
            // A new Gson is used on each read. A null string read here yields null rather than a
            // Data.
            return new Gson().fromJson(in.readString(), Data.class);
        }

        @Override
        public Data[] newArray(int size) {
            // All slots start as null.
            return new Data[size];
        }
    };
}
