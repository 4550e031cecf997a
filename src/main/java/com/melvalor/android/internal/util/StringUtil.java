/*
 * Small string checks, used for example by JSONUtil to skip parsing null or empty text.
 */
package com.melvalor.android.internal.util;

import androidx.annotation.Nullable;

public class StringUtil {

    /** Whether the string is non-null and not empty. */
    public static boolean isValid(@Nullable String string) {
        return string != null && !string.isEmpty();
    }
}
