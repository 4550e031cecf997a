/*
 * A plain serializable holder for one voucher's values, almost all kept as strings and exposed
 * through getters and setters. The screens read getType to leave out SUBSCRIPTION vouchers and
 * getCd to key each used-voucher page. type and voucher_type are separate fields, as are tp and
 * tpt, so setting one never changes the other.
 */
package com.brabera.ui.loyality;

import java.io.Serializable;

public class VoucherVo implements Serializable {
    private String nm;
    private String amt;
    private String cd;
    private String st;
    private String ex;
    /**
     * Public and also reachable through getExDays and setExDays; it is 0 when never set.
     */
    public long exDays;
    private String tp;
    private String qr;
    /**
     * Public with no accessor. It starts false and is included in toString.
     */
    public boolean isRedeem = false;
    private String exf;
    private String tpt,info,itd,itn,new_voucher_type;

    public String getTpt() {
        return tpt;
    }

    public void setTpt(String tpt) {
        this.tpt = tpt;
    }

    public String getItd() {
        return itd;
    }

    public void setItd(String itd) {
        this.itd = itd;
    }

    public String getItn() {
        return itn;
    }

    public void setItn(String itn) {
        this.itn = itn;
    }

    public String getNew_voucher_type() {
        return new_voucher_type;
    }

    public void setNew_voucher_type(String new_voucher_type) {
        this.new_voucher_type = new_voucher_type;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Declared after its accessors, which Java allows. This is the field the voucher filter
     * compares with SUBSCRIPTION.
     */
    private String type;

    public long getExDays() {
        return exDays;
    }

    public void setExDays(long exDays) {
        this.exDays = exDays;
    }

    public String getQr() {
        return qr;
    }

    public void setQr(String qr) {
        this.qr = qr;
    }

    public String getNm() {

        return nm;
    }

    public String getExf() {
        return exf;
    }

    public void setExf(String exf) {
        this.exf = exf;
    }

    public void setNm(String nm) {
        this.nm = nm;
    }

    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public String getCd() {
        return cd;
    }

    public void setCd(String cd) {
        this.cd = cd;

    }

    public String getSt() {
        return st;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public String getEx() {
        return ex;
    }

    public void setEx(String ex) {
        this.ex = ex;
    }

    public String getTp() {
        return tp;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public String getSc() {
        return sc;
    }

    public void setSc(String sc) {
        this.sc = sc;
    }

    private String sc;

    @Override
    public String toString() {
        // Lists only nm, amt, cd, st, ex, tp, qr and isRedeem. exDays, type, sc, voucher_type and
        // the other fields are left out of the text.
        return "VoucherVo{" +
                "nm='" + nm + '\'' +
                ", amt='" + amt + '\'' +
                ", cd='" + cd + '\'' +
                ", st='" + st + '\'' +
                ", ex='" + ex + '\'' +
                ", tp='" + tp + '\'' +
                ", qr='" + qr + '\'' +
                ", isRedeem=" + isRedeem +
                '}';
    }

    public String getVoucher_type() {

        return voucher_type;
    }

    public void setVoucher_type(String voucher_type) {
        this.voucher_type = voucher_type;
    }

    private String voucher_type;


}
