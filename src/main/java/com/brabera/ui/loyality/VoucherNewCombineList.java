/*
 * Wraps one VoucherVo with a name and a checked flag. It is Serializable, so the wrapped VoucherVo
 * must be too, which it is.
 */
package com.brabera.ui.loyality;

import java.io.Serializable;

public class VoucherNewCombineList implements Serializable {
    private String vName;
    private VoucherVo voucherVo;
    /**
     * Starts unchecked and changes only through setChecked.
     */
    boolean isCheck=false;

    public VoucherNewCombineList() {

    }
    public VoucherNewCombineList(VoucherVo voucherVo)
    {
        this.voucherVo=voucherVo;
    }

    public String getvName() {
        return vName;
    }

    public void setvName(String vName) {
        this.vName = vName;
    }

    public VoucherVo getVoucherVo() {
        return voucherVo;
    }

    public void setVoucherVo(VoucherVo voucherVo) {
        this.voucherVo = voucherVo;
    }

    public void setChecked(boolean check)
    {
        isCheck=check;
    }

    public boolean isCheck() {
        return isCheck;
    }
}
