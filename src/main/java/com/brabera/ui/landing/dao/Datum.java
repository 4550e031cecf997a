/*
 * Represents one listing item, holding only strings plus two string lists, that can be passed
 * between Android components through a Parcel or through Java serialization. The constructor
 * taking a Parcel and writeToParcel must handle the same fields in the same order. CREATOR is the
 * hook Android uses to rebuild an instance from that stream. Most accessors pair a descriptive
 * name with a short field; for example, getName reads n and getCaption reads c.
 */
package com.brabera.ui.landing.dao;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No field carries a Gson annotation, so a default Gson instance matches JSON keys to the short
 * field names such as n, sh and lc, not to the getter names.
 */
public class Datum implements Parcelable, Serializable {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    private String n;

    public String getName() {
        return n;
    }

    public void setName(String name) {
        this.n = name;
    }
    private String sh;

    public String getSubHeading() {
        return sh;
    }

    public void setSubHeading(String subHeading) {
        this.sh = subHeading;
    }

    private String l;
    /**
     * grs and mfs start as empty lists, so a freshly built object returns a non-null list until a
     * setter or constructor replaces it. The setters store the caller's list itself rather than a
     * copy.
     */
    private List<String> grs = new ArrayList<>();
    private String surl;
    private String miv;
    private String mih;

    public String getMiv() {
        return miv;
    }

    public void setMiv(String miv) {
        this.miv = miv;
    }

    public String getMih() {
        return mih;
    }

    public void setMih(String mih) {
        this.mih = mih;
    }

    public String getSurl() {
        return surl;
    }

    public void setSurl(String surl) {
        this.surl = surl;
    }

    public List<String> getGrs() {
        return grs;
    }

    public void setGrs(List<String> grs) {
        this.grs = grs;
    }

    public String getMopeningdate() {
        return mopeningdate;
    }

    public void setMopeningdate(String mopeningdate) {
        this.mopeningdate = mopeningdate;
    }

    private String mopeningdate;
    private String ce;

    public String getCe() {
        return ce;
    }

    public void setCe(String ce) {
        this.ce = ce;
    }

    private String mcc;
    private String txt;

    public String getMcc() {
        return mcc;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }



    public void setLayout(String layout) {
        this.l = layout;
    }

    private String mf;
    private String lc;
    private String ul;
    private String c;
    private List<String> mfs = new ArrayList<>();
    private String lng;
    private String imf;


    public String getLayout() {
        return l;
    }

    public void setMultiFormat(String multiFormat) {
        this.mf = multiFormat;
    }

    public String getMultiFormat() {
        return "false";
    }

    public String getLikeCount() {
        return lc;
    }

    public void setLikeCount(String likeCount) {
        this.lc = likeCount;
    }

    public String getUserLiked() {
        return ul;
    }

    public void setUserLiked(String userLiked) {
        this.ul = userLiked;
    }

    public String getCaption() {
        return c;
    }

    public void setCaption(String caption) {
        this.c = caption;
    }

    /**
     * Sets only six fields; every other field keeps its declared initial value, which is null for
     * the strings and an empty list for grs. formats is stored as given, so passing null makes
     * getFormat return null.
     */
    public Datum(String caption, String subHeading, String imageMultiFormat, ArrayList<String> formats, String name, String id) {
        this.c = caption;
        this.sh = subHeading;
        this.imf = imageMultiFormat;
        this.mfs = formats;
        this.n = name;
        this.id = id;
    }

    public List<String> getFormat() {
        return mfs;
    }

    public void setFormat(List<String> format) {
        this.mfs = format;
    }

    public String getLanguage() {
        return lng;
    }

    public void setLanguage(String lng) {
        this.lng = lng;
    }

    public String getImageMultiFormat() {
        return imf;
    }

    public void setImageMultiFormat(String imageMultiFormat) {
        this.imf = imageMultiFormat;
    }

    private String t;

    public String getType() {
        return t;
    }

    public void setType(String type) {
        this.t = type;
    }
    private String mty;
    private String i;

    public String getMty() {
        return mty;
    }

    public void setMty(String mty) {
        this.mty = mty;
    }

    public String getImage() {
        return i;
    }

    public void setImage(String image) {
        this.i = image;
    }


    /**
     * Reads values in exactly the order writeToParcel wrote them: id, n, sh, l, mf, lc, ul, c, the
     * list marker and list, then lng, imf, t, i, rt, rtt. Inserting a field on one side only
     * shifts every later read onto the wrong value.
     */
    protected Datum(Parcel in) {
        id = in.readString();
        n = in.readString();
        sh = in.readString();
        l = in.readString();
        mf = in.readString();
        lc = in.readString();
        ul = in.readString();
        c = in.readString();
        // The byte says whether a list follows: 1 means a list was written, 0 means mfs was null.
        // For example, a null mfs writes 0 and is read back as null. An empty list writes 1 plus a
        // zero-length list and comes back as a new empty ArrayList.
        byte tmpFormat_CROP = in.readByte();
        if (tmpFormat_CROP == 1) {
            mfs = new ArrayList();
            // readList appends into the list it is given, which is why a fresh ArrayList is
            // created just before; the class loader argument is the one readList requires.
            in.readList(mfs, String.class.getClassLoader());
        } else {
            mfs = null;
        }
        lng = in.readString();
        imf = in.readString();
        t = in.readString();
        i = in.readString();
        rt = in.readString();
        rtt = in.readString();
    }

    /**
     * flags is not used. The write order here is the contract that the Parcel constructor depends
     * on.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(n);
        dest.writeString(sh);
        dest.writeString(l);
        dest.writeString(mf);
        dest.writeString(lc);
        dest.writeString(ul);
        dest.writeString(c);
        // The marker byte keeps a null list distinct from an empty one after the round trip,
        // because the reader otherwise always has a list to fill.
        if (mfs == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(mfs);
        }
        dest.writeString(lng);
        dest.writeString(imf);
        dest.writeString(t);
        dest.writeString(i);
        dest.writeString(rt);
        dest.writeString(rtt);
    }


    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Android looks up this public static CREATOR field by name to unparcel a Datum; newArray only
     * allocates an array of nulls of the requested size.
     */
    public static final Creator<Datum> CREATOR = new Creator<Datum>() {
        @Override
        public Datum createFromParcel(Parcel in) {
            return new Datum(in);
        }

        @Override
        public Datum[] newArray(int size) {
            return new Datum[size];
        }
    };
    /**
     * rt and rtt are declared after CREATOR but are still written and read last, right after i.
     */
    private String rt;
    private String rtt;

    public String getRt() {
        return rt;
    }

    public void setRt(String rating) {
        this.rt = rating;
    }
    public String getRtt() {
        return rtt;
    }

    public void setRtt(String ratingText) {
        this.rtt = ratingText;
    }

}
