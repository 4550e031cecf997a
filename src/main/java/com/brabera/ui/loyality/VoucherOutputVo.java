/*
 * Holds a list of VoucherVo entries plus three strings, tp, cp and nm. The fields are public and
 * also reachable through getters and setters.
 */
package com.brabera.ui.loyality;

import java.io.Serializable;
import java.util.ArrayList;

public class VoucherOutputVo implements Serializable {

    public ArrayList<VoucherVo> vouchers;
    public String tp, cp, nm;

    public String getTp() {
        return tp;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public String getCp() {
        return cp;
    }

    public void setCp(String cp) {
        this.cp = cp;
    }

    public String getNm() {
        return nm;
    }

    public void setNm(String nm) {
        this.nm = nm;
    }

    public ArrayList<VoucherVo> getVouchers() {
        return vouchers;
    }

    public void setVouchers(ArrayList<VoucherVo> vouchers) {
        this.vouchers = vouchers;
    }

    @Override
    public String toString() {
        // The vouchers list prints through its own toString, which calls VoucherVo.toString for
        // each entry. It prints null when no list was set.
        return "VoucherOutputVo{" +
                "vouchers=" + vouchers +
                ", tp='" + tp + '\'' +
                ", cp='" + cp + '\'' +
                ", nm='" + nm + '\'' +
                '}';
    }
}
