/*
 * Gson-mapped holder for one response object. Each field is read from the JSON key named in its
 * @SerializedName, which here always matches the field name, and is reached through a plain getter
 * and setter pair. @Expose matters only when the Gson instance excludes fields without that
 * annotation; with a default Gson every field is mapped anyway. Implementing Serializable lets the
 * object be placed in Intent or Bundle extras.
 */
package com.brabera.ui.loyality;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Output implements Serializable {

    @Expose
    @SerializedName("boxOfficeValue")
    private String boxOfficeValue;
    @Expose
    @SerializedName("concessionsValue")
    private String concessionsValue;
    @Expose
    @SerializedName("transactionTime")
    private String transactionTime;
    @Expose
    @SerializedName("l1")
    private String l1;
    @Expose
    @SerializedName("l2")
    private String l2;
    @Expose
    @SerializedName("ty")
    private String ty;
    /**
     * The boxed Boolean stays null when the key is absent, so callers can tell a missing value
     * apart from false.
     */
    @Expose
    @SerializedName("b")
    private Boolean b;
    @Expose
    @SerializedName("dd")
    private String dd;

    @Expose
    @SerializedName("st")
    private String st;

    /**
     * This field keeps the JSON key's underscore name, so its accessors are getSpent_type and
     * setSpent_type.
     */
    @Expose
    @SerializedName("spent_type")
    private String spent_type;

    public String getBoxOfficeValue() {
        return boxOfficeValue;
    }

    public void setBoxOfficeValue(String boxOfficeValue) {
        this.boxOfficeValue = boxOfficeValue;
    }

    public String getConcessionsValue() {
        return concessionsValue;
    }

    public void setConcessionsValue(String concessionsValue) {
        this.concessionsValue = concessionsValue;
    }

    public String getTransactionTime() {
        return transactionTime;
    }

    public void setTransactionTime(String transactionTime) {
        this.transactionTime = transactionTime;
    }

    public String getL1() {
        return l1;
    }

    public void setL1(String l1) {
        this.l1 = l1;
    }

    public String getL2() {
        return l2;
    }

    public void setL2(String l2) {
        this.l2 = l2;
    }

    public String getTy() {
        return ty;
    }

    public void setTy(String ty) {
        this.ty = ty;
    }

    public Boolean getB() {
        return b;
    }

    public void setB(Boolean b) {
        this.b = b;
    }

    public String getDd() {
        return dd;
    }

    public void setDd(String dd) {
        this.dd = dd;
    }

    public String getSt() {
        return st;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public String getSpent_type() {
        return spent_type;
    }

    public void setSpent_type(String spent_type) {
        this.spent_type = spent_type;
    }
}
