/*
 * Builds a BillDesk request object from booking and user details, taking the platform name from
 * string resources and the app version from the running app.
 */
package com.brabera.ui.paymentgateway.util;

import android.content.Context;

import com.brabera.R;
import com.brabera.util.Util;

public class BillDeskConfig {

    /**
     * Copies the arguments into the matching setters without checking them, so a null argument
     * reaches the request unchanged.
     */
    public static BIllDeskRequestData getBillDeskRequestData(String mobileNo, String displayEmail, String password,
                                                             String bookingId, String totalAmount, Context mContext, String name, String PaymentCat){

        // Platform and version come from the context rather than the caller, so callers cannot
        // supply their own values for them.
        String platform = mContext.getString(R.string.platform_name);
        String version = Util.getAppVersion(mContext);

        BIllDeskRequestData billDeskRequestData = new BIllDeskRequestData();
        billDeskRequestData.setBankId("");
        billDeskRequestData.setPlatform(platform);
        billDeskRequestData.setBookingId(bookingId);
        billDeskRequestData.setEmail(displayEmail);
        billDeskRequestData.setMobile_no(mobileNo);
        billDeskRequestData.setTxnAmount(totalAmount);
        billDeskRequestData.setVersion(version);
        billDeskRequestData.setName(name);
        billDeskRequestData.setPayment_cat(PaymentCat);

        return billDeskRequestData;
    }

}
