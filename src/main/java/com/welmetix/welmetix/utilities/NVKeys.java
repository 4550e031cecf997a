package com.welmetix.welmetix.utilities;

/**
 * Constants shared by the request classes, which implement this interface to reach them.
 */
public interface NVKeys {
    /**
     * Screen name sent as "screen_name" with requests. Empty means no screen is named, and the
     * callers then leave the parameter out.
     */
    String PAGE_NAME_VALUE = "";
}
