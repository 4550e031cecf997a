// Stand-in for the PhonePe intent SDK's PhonePe (billing; the SDK is not served): the transaction intent goes to no app, so nothing is paid.
package com.phonepe.intent.sdk.api;

import android.content.Intent;

/**
 * Entry point of the PhonePe payment flow. The intent it makes names the PhonePe payment action,
 * which no installed app answers, so the payment stays unpaid.
 */
public class PhonePe {

    static final String ACTION_TRANSACTION = "com.phonepe.intent.sdk.api.TRANSACTION";

    public static Intent getTransactionIntent(TransactionRequest request) throws PhonePeInitException {
        if (request == null) {
            throw new PhonePeInitException("no transaction request");
        }
        Intent intent = new Intent(ACTION_TRANSACTION);
        intent.putExtra("data", request.data);
        intent.putExtra("checksum", request.checksum);
        intent.putExtra("url", request.url);
        return intent;
    }
}
