/*
 * Gson model of the "output" object inside InfosysPojo's reply. It carries four string values and
 * a "mobile" value under the JSON keys named in the annotations, each with a plain getter and
 * setter. Keys absent from the reply leave the matching field null.
 */
package com.brabera.ui.landing.infypojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Output {

    @SerializedName("infyfnbdis")
    @Expose
    private String infyfnbdis;
    @SerializedName("infytnc")
    @Expose
    private String infytnc;
    @SerializedName("infytnclink")
    @Expose
    private String infytnclink;
    /**
     * Declared as Object so any JSON type is accepted; a numeric mobile would be decoded as a
     * Double, not a String.
     */
    @SerializedName("mobile")
    @Expose
    private Object mobile;
    @SerializedName("infygcdiscount")
    @Expose
    private String infygcdiscount;

    public Object getMobile() {
        return mobile;
    }

    public void setMobile(Object mobile) {
        this.mobile = mobile;
    }

    public String getInfygcdiscount() {
        return infygcdiscount;
    }

    public void setInfygcdiscount(String infygcdiscount) {
        this.infygcdiscount = infygcdiscount;
    }

    public String getInfyfnbdis() {
        return infyfnbdis;
    }

    public void setInfyfnbdis(String infyfnbdis) {
        this.infyfnbdis = infyfnbdis;
    }

    public String getInfytnc() {
        return infytnc;
    }

    public void setInfytnc(String infytnc) {
        this.infytnc = infytnc;
    }

    public String getInfytnclink() {
        return infytnclink;
    }

    public void setInfytnclink(String infytnclink) {
        this.infytnclink = infytnclink;
    }

}
