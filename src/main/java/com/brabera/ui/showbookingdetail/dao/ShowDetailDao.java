/*
 * Holds one JSON-mapped record (lk, tx, lng and a list s of ShowDao) that Gson fills through the
 * @SerializedName keys and that can be passed between Android components as a Parcelable. Only lng
 * and s are written to and read from a Parcel, in that order, so lk and tx come back null after
 * unparceling.
 */
package com.brabera.ui.showbookingdetail.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ShowDetailDao implements Parcelable {
    @Expose
    @SerializedName("lk")
    private String lk;
    @Expose
    @SerializedName("tx")
    private String tx;
    @Expose
    @SerializedName("lng")
    private String lng;

    @Expose
    @SerializedName("s")
    public List<ShowDao> s = new ArrayList<>();

    public String getLng() {
        return lng;
    }

    public void setLk(String lk) {
        this.lk = lk;
    }

    public String getLk() {
        return lk;
    }

    public void setTx(String tx) {
        this.tx = tx;
    }

    public String getTx() {
        return tx;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public List<ShowDao> getS() {
        return s;
    }

    public void setS(List<ShowDao> s) {
        this.s = s;
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them, so a change to one side must be
     * mirrored in the other.
     */
    protected ShowDetailDao(Parcel in) {
        lng = in.readString();
        // A leading byte of 0x01 means a list follows; any other value restores s as null rather
        // than as an empty list.
        if (in.readByte() == 0x01) {
            s = new ArrayList<ShowDao>();
            in.readList(s, ShowDao.class.getClassLoader());
        } else {
            s = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(lng);
        // The marker byte lets a null list survive the round trip as null, distinct from an empty
        // one.
        if (s == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(s);
        }
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<ShowDetailDao> CREATOR = new Parcelable.Creator<ShowDetailDao>() {
        @Override
        public ShowDetailDao createFromParcel(Parcel in) {
            return new ShowDetailDao(in);
        }

        @Override
        public ShowDetailDao[] newArray(int size) {
            return new ShowDetailDao[size];
        }
    };
}
