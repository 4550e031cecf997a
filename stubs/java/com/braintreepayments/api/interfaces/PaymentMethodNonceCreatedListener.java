// Stand-in for Braintree's PaymentMethodNonceCreatedListener (billing; Braintree is left out): the callback the payment screen implements.
package com.braintreepayments.api.interfaces;

import com.braintreepayments.api.models.PaymentMethodNonce;

/**
 * Told when a payment method (PayPal) has been tokenised into a nonce.
 */
public interface PaymentMethodNonceCreatedListener {

    void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce);
}
