/*
 * Keeps the SDK version string and, when init is called, writes it once to the log at INFO level
 * under tag NV-VD.
 */
package com.welmetix.welmetix;

import com.welmetix.welmetix.internal.NVLogger;

/**
 * The SDK version this app carries, logged when the SDK initializes.
 */
class NVVersionDeclaration {
    static final String SDK_VERSION = "5.3.7";

    static void init() {
        NVLogger.nv_log(NVLogger.LogLevel.INFO, "NV-VD", "WelmeTix SDK version " + SDK_VERSION, 1);
    }
}
