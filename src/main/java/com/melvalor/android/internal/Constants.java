/*
 * Holds the shared charset constant, so that file reads and writes agree on one encoding.
 */
package com.melvalor.android.internal;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class Constants {

    /** Charset of every file the SDK reads and writes. */
    public static final Charset CHARSET_UTF_8 = StandardCharsets.UTF_8;
}
