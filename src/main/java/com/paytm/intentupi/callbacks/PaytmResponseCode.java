/*
 * Error codes passed to the listener's onError to say why no transaction result arrived.
 */
package com.paytm.intentupi.callbacks;

public enum PaytmResponseCode {
    /** A transaction parameter failed validation; nothing was started. */
    INVALID_PARAM,
    /** No installed app answers the UPI intent. */
    NO_UPI_APP_FOUND,
    /** The user left the app list or the UPI app returned no answer. */
    TRANSACTION_CANCELLED
}
