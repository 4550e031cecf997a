/*
 * Formats SDK log lines: it concatenates the parts, maps the numeric level to an android.util.Log
 * priority, appends any stack trace and prints under the tag with a fixed prefix.
 */
package com.melvalor.android.internal.util;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * SDK log. Levels: 1000 error, 2000 warning, 3000 info, 4000 debug. The message is the parts
 * joined, so callers build no strings for messages that are not printed.
 */
public class Logger {

    private static final String PREFIX = "Melvalor.";

    public static void log(int level, @NonNull String tag, @Nullable Throwable ex, Object... parts) {
        StringBuilder message = new StringBuilder();
        // Parts are joined with no separator, and StringBuilder.append prints a null part as
        // "null".
        for (Object part : parts) {
            message.append(part);
        }
        // Levels map by range, not exact value: 1500 becomes WARN, and anything above 3000, e.g.
        // 4000, becomes DEBUG.
        int priority = level <= 1000 ? Log.ERROR : level <= 2000 ? Log.WARN : level <= 3000 ? Log.INFO : Log.DEBUG;
        if (ex != null) {
            message.append('\n').append(Log.getStackTraceString(ex));
        }
        Log.println(priority, PREFIX + tag, message.toString());
    }
}
