/*
 * Holds an offer response's data: a list of InvalidCoupon entries plus five string fields. Each
 * field has a getter and a setter, and there is no other logic.
 */
package com.brabera.ui.offers.dao;

import java.util.ArrayList;
import java.util.List;

/**
 * Data class holds the offer card data and the invalid coupons
 */

public class Data {
    /**
     * Starts as an empty list, so getInvalidCoupons returns non-null unless a setter passes null.
     */
    private List<InvalidCoupon> invalid_coupons = new ArrayList<>();

    public List<InvalidCoupon> getInvalidCoupons() {
        return invalid_coupons;
    }

    /**
     * Stores the given list by reference and replaces the default empty one.
     */
    public void setInvalidCoupons(List<InvalidCoupon> invalidCoupons) {
        this.invalid_coupons = invalidCoupons;
    }

    /**
     * Stored exactly as given; nothing here checks or converts them.
     */
    private String txt;
    private String di;
    private String it;
    private String ft;
    private String p;

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public String getDi() {
        return di;
    }

    public String getFt() {
        return ft;
    }

    public String getIt() {
        return it;
    }

    public void setDi(String di) {
        this.di = di;
    }

    public void setFt(String ft) {
        this.ft = ft;
    }

    public void setIt(String it) {
        this.it = it;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }
}
