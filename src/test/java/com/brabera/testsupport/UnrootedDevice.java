/*
 * A Robolectric shadow that makes RootBeer.isRooted always answer false. It only takes effect when
 * RootBeer's package is instrumented, which the Config given above sets up.
 */
package com.brabera.testsupport;

import com.scottyab.rootbeer.RootBeer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device of a test is not rooted: RootBeer would otherwise look at the host (which has "su")
 * and the splash would close. Use with
 * {@code @Config(shadows = UnrootedDevice.class, instrumentedPackages = "com.scottyab.rootbeer")}.
 */
@Implements(RootBeer.class)
public class UnrootedDevice {
    @Implementation
    protected boolean isRooted() {
        return false;
    }
}
