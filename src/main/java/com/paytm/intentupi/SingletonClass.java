/*
 * Process-wide holder that lets the screens started by the SDK reach the transaction's listener
 * without passing it through intents.
 */
package com.paytm.intentupi;

import com.paytm.intentupi.callbacks.SetPaytmUpiSdkListener;

/** Hands the listener of the current transaction to the screens the SDK starts. */
public class SingletonClass {

    private static SingletonClass instance;

    private SetPaytmUpiSdkListener listener;

    private SingletonClass() {
    }

    public static synchronized SingletonClass getInstance() {
        if (instance == null) {
            instance = new SingletonClass();
        }
        return instance;
    }

    public void setListener(SetPaytmUpiSdkListener listener) {
        // Replaces any earlier listener; every screen that reads the listener afterwards gets the
        // latest one set.
        this.listener = listener;
    }

    public SetPaytmUpiSdkListener getListener() {
        return listener;
    }
}
