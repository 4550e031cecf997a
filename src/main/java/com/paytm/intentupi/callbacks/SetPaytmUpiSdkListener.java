/*
 * Callback a host app sets to receive either the UPI app's raw answer or an error code.
 */
package com.paytm.intentupi.callbacks;

public interface SetPaytmUpiSdkListener {

    /** The answer of the chosen UPI app, as it returned it (e.g. "txnId=..&Status=SUCCESS&..."). */
    void onTransactionComplete(String response);

    void onError(PaytmResponseCode code, String message);
}
