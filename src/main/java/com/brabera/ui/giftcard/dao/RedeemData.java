/*
 * Wraps a single Boolean p that starts false, so a response without key p reads as false.
 */
package com.brabera.ui.giftcard.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RedeemData {
    @SerializedName("p")
    @Expose
    private Boolean p = false;

    public Boolean getP() {
        return p;
    }

    public void setP(Boolean p) {
        this.p = p;
    }
}
