// Stand-in for Braintree's PaymentMethodNonce (billing; Braintree is left out): the one-time token of a payment method.
package com.braintreepayments.api.models;

/**
 * A one-time token standing for a payment method; the server charges it.
 */
public class PaymentMethodNonce {

    private final String nonce;

    public PaymentMethodNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getNonce() {
        return nonce;
    }
}
