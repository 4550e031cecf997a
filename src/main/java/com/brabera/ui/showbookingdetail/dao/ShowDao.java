/*
 * Parcelable Gson model of one show. Gson fills it from the listing JSON through the public
 * no-argument constructor, and writeToParcel and the Parcel constructor copy it across components.
 * The two Parcel methods must list the fields in the same order, and prs is the one exposed field
 * that neither of them carries. Some fields have setters and can be rewritten after parsing; the
 * rest are read-only outside the Parcel constructor.
 */
package com.brabera.ui.showbookingdetail.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brabera.ui.landing.dao.PriceDao;

import java.util.List;

/**
 * One show. showId must be numeric (the reserve call parses it), sn is the screen id, status 0
 * means not bookable. The price list prs stays out of the Parcel.
 */
public class ShowDao implements Parcelable {
    @Expose
    @SerializedName("showId")
    private String showId;
    /**
     * Boxed, so a missing sn or status stays null instead of 0; writeValue and readValue keep that
     * null across the Parcel, which writeInt and readInt could not.
     */
    @Expose
    @SerializedName("sn")
    private Integer sn;
    @Expose
    @SerializedName("showTime")
    private String showTime;
    @Expose
    @SerializedName("status")
    private Integer status;
    @Expose
    @SerializedName("colorCode")
    private String colorCode;
    @Expose
    @SerializedName("ba")
    private boolean ba;
    @Expose
    @SerializedName("et")
    private String et;
    @Expose
    @SerializedName("as")
    private String as;
    @Expose
    @SerializedName("subHeading")
    private String subHeading;
    @Expose
    @SerializedName("mc")
    private String mc;
    /**
     * A primitive long, so a missing key reads 0; it is parcelled with writeLong and readLong.
     */
    @Expose
    @SerializedName("sd")
    private long sd;
    @Expose
    @SerializedName("hc")
    private boolean hc;
    @Expose
    @SerializedName("comm")
    private String comm;
    @Expose
    @SerializedName("txt")
    private String txt;
    /**
     * No initializer and never parcelled, so a ShowDao recreated from a Parcel always has null
     * here, even when the source had prices.
     */
    @Expose
    @SerializedName("prs")
    private List<PriceDao> prs;
    @Expose
    @SerializedName("at")
    public String at;

    /**
     * Gson calls this no-argument constructor to create instances, so the field defaults apply
     * before the JSON values are set.
     */
    public ShowDao() {
    }

    public String getShowId() {
        return showId;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public Integer getSn() {
        return sn;
    }

    public void setSn(Integer sn) {
        this.sn = sn;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getColorCode() {
        return colorCode;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public boolean isBa() {
        return ba;
    }

    public String getEt() {
        return et;
    }

    public void setEt(String et) {
        this.et = et;
    }

    public String getAs() {
        return as;
    }

    public String getSubHeading() {
        return subHeading;
    }

    public void setSubHeading(String subHeading) {
        this.subHeading = subHeading;
    }

    public String getMc() {
        return mc;
    }

    public long getSd() {
        return sd;
    }

    public boolean getHc() {
        return hc;
    }

    public String getComm() {
        return comm;
    }

    public String getTxt() {
        return txt;
    }

    public List<PriceDao> getPrs() {
        return prs;
    }

    /**
     * Each read mirrors the write at the same position in writeToParcel; a new field must go in at
     * the same place in both methods, or every later field decodes as the wrong value.
     */
    protected ShowDao(Parcel in) {
        showId = in.readString();
        sn = (Integer) in.readValue(Integer.class.getClassLoader());
        showTime = in.readString();
        status = (Integer) in.readValue(Integer.class.getClassLoader());
        colorCode = in.readString();
        // Booleans travel as one byte and read back as true for any non-zero value; hc, further
        // down, uses the same encoding.
        ba = in.readByte() != 0x00;
        et = in.readString();
        as = in.readString();
        subHeading = in.readString();
        mc = in.readString();
        sd = in.readLong();
        hc = in.readByte() != 0x00;
        comm = in.readString();
        txt = in.readString();
        at = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(showId);
        dest.writeValue(sn);
        dest.writeString(showTime);
        dest.writeValue(status);
        dest.writeString(colorCode);
        dest.writeByte((byte) (ba ? 0x01 : 0x00));
        dest.writeString(et);
        dest.writeString(as);
        dest.writeString(subHeading);
        dest.writeString(mc);
        dest.writeLong(sd);
        dest.writeByte((byte) (hc ? 0x01 : 0x00));
        dest.writeString(comm);
        dest.writeString(txt);
        dest.writeString(at);
    }

    public static final Parcelable.Creator<ShowDao> CREATOR = new Parcelable.Creator<ShowDao>() {
        @Override
        public ShowDao createFromParcel(Parcel in) {
            return new ShowDao(in);
        }

        @Override
        public ShowDao[] newArray(int size) {
            return new ShowDao[size];
        }
    };
}
