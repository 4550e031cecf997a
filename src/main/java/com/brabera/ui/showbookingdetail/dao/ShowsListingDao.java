/*
 * Maps one JSON listing entry through short @SerializedName keys, with accessors that expose cid,
 * cn, sc and mc under longer names such as getCinemaId and getShowsCount. As a Parcelable it
 * writes cid, cn, sc, mc and childs in that order. A flag byte before sc and childs and a
 * three-state byte for mc let nulls survive the trip. hc, mmd, mdc, mds and mdt are not parceled,
 * so an unparceled copy has hc, mmd and mdt null and mdc and mds false.
 */
package com.brabera.ui.showbookingdetail.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ShowsListingDao implements Parcelable {

    @Expose
    @SerializedName("cid")
    private String cid;
    @Expose
    @SerializedName("cn")
    private String cn;
    @Expose
    @SerializedName("sc")
    private Integer sc;
    @Expose
    @SerializedName("mc")
    private Boolean mc;
    @Expose
    @SerializedName("hc")
    private Boolean hc;
    @Expose
    @SerializedName("childs")
    private List<Child> childs = new ArrayList<Child>();
    @Expose
    @SerializedName("mmd")
    private Boolean mmd;
    /**
     * Being primitive, it reads false when the JSON lacks this key, never null.
     */
    @Expose
    @SerializedName("mdc")
    private boolean mdc = false;
    @Expose
    @SerializedName("mds")
    private boolean mds = false;
    @Expose
    @SerializedName("mdt")
    private String mdt;

    /**
     * @return The cinemaId
     */
    public String getCinemaId() {
        return cid;
    }

    /**
     * @param cid The cid
     */
    public void setCinemaId(String cid) {
        this.cid = cid;
    }

    /**
     * @return The name
     */
    public String getName() {
        return cn;
    }

    /**
     * @param cn The cn
     */
    public void setName(String cn) {
        this.cn = cn;
    }

    /**
     * @return The showsCount
     */
    public Integer getShowsCount() {
        return sc;
    }

    /**
     * @param sc The sc
     */
    public void setShowsCount(Integer sc) {
        this.sc = sc;
    }

    /**
     * @return The multipleShow
     */
    public Boolean getMultipleShow() {
        return mc;
    }

    /**
     * @param mc The mc
     */
    public void setMultipleShow(Boolean mc) {
        this.mc = mc;
    }

    /**
     * @return The hc
     */
    public Boolean getHc() {
        return hc;
    }

    /**
     * @param hc The hc
     */
    public void setHc(Boolean hc) {
        this.hc = hc;
    }

    /**
     * @return The childs
     */
    public List<Child> getChilds() {
        return childs;
    }

    /**
     * @param childs The childs
     */
    public void setChilds(List<Child> childs) {
        this.childs = childs;
    }

    /**
     * Must read in writeToParcel's order: two strings, the sc flag and value, the mc byte, then
     * the childs flag and list.
     */
    protected ShowsListingDao(Parcel in) {
        cid = in.readString();
        cn = in.readString();
        // Byte 0x00 means sc was null and no int follows; otherwise the next int is read, e.g.
        // flag 0x01 then 12 gives sc = 12.
        sc = in.readByte() == 0x00 ? null : in.readInt();
        byte mcVal = in.readByte();
        // Decodes the three-state byte: 0x02 gives null, 0x00 gives false and any other value
        // gives true.
        mc = mcVal == 0x02 ? null : mcVal != 0x00;
        // Only 0x01 rebuilds a list; any other value leaves childs null.
        if (in.readByte() == 0x01) {
            childs = new ArrayList<Child>();
            in.readList(childs, Child.class.getClassLoader());
        } else {
            childs = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cid);
        dest.writeString(cn);
        if (sc == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(sc);
        }
        // A Boolean needs three states, so null is written as 0x02 and true/false as 0x01/0x00,
        // matching the decoding in the Parcel constructor.
        if (mc == null) {
            dest.writeByte((byte) (0x02));
        } else {
            dest.writeByte((byte) (mc ? 0x01 : 0x00));
        }
        if (childs == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(childs);
        }
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<ShowsListingDao> CREATOR = new Parcelable.Creator<ShowsListingDao>() {
        @Override
        public ShowsListingDao createFromParcel(Parcel in) {
            return new ShowsListingDao(in);
        }

        @Override
        public ShowsListingDao[] newArray(int size) {
            return new ShowsListingDao[size];
        }
    };

    public Boolean getMmd() {
        return mmd;
    }

    public void setMmd(Boolean mmd) {
        this.mmd = mmd;
    }

    public boolean getMdc() {
        return mdc;
    }

    public void setMdc(boolean mdc) {
        this.mdc = mdc;
    }

    public boolean getMds() {
        return mds;
    }

    public void setMds(boolean mds) {
        this.mds = mds;
    }

    public String getMdt() {
        return mdt;
    }

    public void setMdt(String mdt) {
        this.mdt = mdt;
    }
}
