/*
 * Holds a BinDiscountResponseListener as the button callback for its message dialog; pressing OK
 * takes no further action.
 */
package com.brabera.ui.paytmpg;

import com.brabera.listener.OnPositiveButtonClick;

class BinDiscountOkListener implements OnPositiveButtonClick {

    final BinDiscountResponseListener responseListener;

    BinDiscountOkListener(BinDiscountResponseListener bindiscountresponselistener) {
        responseListener = bindiscountresponselistener;
    }

    @Override
    public void onPressed(){

    }
}
