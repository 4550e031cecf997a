/*
 * isOnline gives the new state and paymentOptionId names the option that changed.
 */
package com.brabera.listener;

/**
 * Told when a saved payment option changed between online and offline.
 */
public interface PaymentOptionUpdateListner {

    void onPaymentOptionUpdate(boolean isOnline, String paymentOptionId);
}
