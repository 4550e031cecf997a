/*
 * Routes each log call through the static PCLogNode: d, i, w and e pick the android.util.Log
 * priority and pass through println, which skips the call when the node is null.
 */
package com.brabera.util.log;

import android.util.Log;

/**
 * Logging facade: each call builds the priority and hands the line to the current PCLogNode, which
 * by default prints to android.util.Log.
 */
public class PCLog {

    /**
     * Default node: with no Throwable it prints String.valueOf(msg), so a null message prints as
     * "null"; with one, the stack trace follows on a new line.
     */
    private static PCLogNode logNode = new PCLogNode() {
        @Override
        public void println(int priority, String tag, String msg, Throwable tr) {
            Log.println(priority, tag, tr == null ? String.valueOf(msg) : msg + "\n" + Log.getStackTraceString(tr));
        }
    };

    /**
     * Shared by every level method; it always passes a null Throwable to the node.
     */
    private static void println(int priority, String tag, String msg) {
        if (logNode != null) {
            logNode.println(priority, tag, msg, null);
        }
    }

    public static void d(String tag, String msg) {
        println(Log.DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        println(Log.INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        println(Log.WARN, tag, msg);
    }

    public static void e(String tag, String msg) {
        println(Log.ERROR, tag, msg);
    }
}
