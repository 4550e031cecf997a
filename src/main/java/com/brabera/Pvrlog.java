/*
 * Thin static wrappers over android.util.Log; each passes msg through String.valueOf, so a null
 * message is logged as the text null.
 */
package com.brabera;

import android.util.Log;

/**
 * The app's log lines. write logs at debug level, write1 the food/cart dumps at verbose level and
 * write2 the payment-gateway traces at info level.
 */
public class Pvrlog {

    public static void write(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void write1(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void write2(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
