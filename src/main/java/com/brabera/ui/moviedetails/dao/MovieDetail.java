/*
 * Gson maps each short JSON key to the field of the same name through SerializedName, and Expose
 * marks every field for serialization and deserialization. Values are kept as sent: numbers such
 * as lc and dates such as rt stay strings for the reader to parse, and only il and ul are
 * booleans.
 */
package com.brabera.ui.moviedetails.dao;

import com.brabera.ui.moviedetails.moviebuffpojo.Response;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Details of one movie. Keys: ca cast, d director, p plot, tag comma list, l length, c censor,
 * t trailer URL, rt release date, rtt release caption, mih/miv landscape and portrait images,
 * lng language, sm/su share message and URL, il liked, lc like count, ul on the watchlist, icons
 * format codes, multiLangs languages (an entry may carry ",CC,AD,RST"), response the extended
 * block (optional).
 */
public class MovieDetail {
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Starts null, so a response without icons leaves getIcons returning null rather than an empty
     * list.
     */
    @SerializedName("icons")
    @Expose
    private List<String> icons = null;
    /**
     * Entries are kept exactly as received, so any suffix such as ",CC,AD,RST" has to be split off
     * by the reader.
     */
    @SerializedName("multiLangs")
    @Expose
    private List<String> multiLangs = null;
    @SerializedName("ca")
    @Expose
    private String ca;
    @SerializedName("d")
    @Expose
    private String d;
    @SerializedName("p")
    @Expose
    private String p;
    @SerializedName("tag")
    @Expose
    private String tag;
    @SerializedName("genre")
    @Expose
    private String genre;
    @SerializedName("mih")
    @Expose
    private String mih;
    @SerializedName("miv")
    @Expose
    private String miv;
    @SerializedName("l")
    @Expose
    private String l;
    @SerializedName("lng")
    @Expose
    private String lng;
    @SerializedName("c")
    @Expose
    private String c;
    @SerializedName("t")
    @Expose
    private String t;
    @SerializedName("rt")
    @Expose
    private String rt;
    @SerializedName("rtt")
    @Expose
    private String rtt;
    @SerializedName("sm")
    @Expose
    private String sm;
    @SerializedName("su")
    @Expose
    private String su;
    /**
     * Boxed Boolean: it is null when the key is absent, so using it directly in a condition would
     * unbox it and throw.
     */
    @SerializedName("il")
    @Expose
    private Boolean il;
    @SerializedName("lc")
    @Expose
    private String lc;
    /**
     * Primitive boolean: an absent key leaves false, so a missing flag reads as not on the
     * watchlist.
     */
    @SerializedName("ul")
    @Expose
    private boolean ul;
    /**
     * Null when the extended block is absent, so it must be checked before its lists are read.
     */
    @SerializedName("response")
    @Expose
    private Response response;

    public String getId() {
        return id;
    }

    public List<String> getIcons() {
        return icons;
    }

    public List<String> getMultiLangs() {
        return multiLangs;
    }

    public String getCa() {
        return ca;
    }

    public String getD() {
        return d;
    }

    public String getP() {
        return p;
    }

    public String getTag() {
        return tag;
    }

    public String getGenre() {
        return genre;
    }

    public String getMih() {
        return mih;
    }

    public String getMiv() {
        return miv;
    }

    public String getL() {
        return l;
    }

    public String getLng() {
        return lng;
    }

    public String getC() {
        return c;
    }

    public String getT() {
        return t;
    }

    public String getRt() {
        return rt;
    }

    public String getRtt() {
        return rtt;
    }

    public String getSm() {
        return sm;
    }

    public String getSu() {
        return su;
    }

    public Boolean getIl() {
        return il;
    }

    public String getLc() {
        return lc;
    }

    public boolean getUl() {
        return ul;
    }

    public Response getResponse() {
        return response;
    }
}
