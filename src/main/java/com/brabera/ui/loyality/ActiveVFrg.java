/*
 * Adds no behaviour to UsedVFrg and exists only as a distinct fragment class.
 */
package com.brabera.ui.loyality;

import android.annotation.SuppressLint;

import java.util.ArrayList;

/**
 * Active vouchers as overlapping QR cards; the same pager as the used ones (UsedVFrg), over the
 * active list.
 */
@SuppressLint("ValidFragment")
public class ActiveVFrg extends UsedVFrg {

    /**
     * A no-argument constructor is what the framework uses when it recreates a fragment.
     */
    public ActiveVFrg() {

    }

    /**
     * Both lists go to UsedVFrg unchanged and in the same order.
     */
    public ActiveVFrg(ArrayList<VoucherNewCombineList> voucherNewCombineLists, ArrayList<VoucherNewCombineList> activeVoucherNewCombineLists) {
        super(voucherNewCombineLists, activeVoucherNewCombineLists);
    }
}
