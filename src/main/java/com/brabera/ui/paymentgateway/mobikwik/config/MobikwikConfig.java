/*
 * Reads the build environment from ProjectConfig when constructed and logs it together with the
 * calling activity's class name; construction does nothing else.
 */
package com.brabera.ui.paymentgateway.mobikwik.config;

import android.app.Activity;

import com.brabera.Pvrlog;
import com.brabera.config.ProjectConfig;

/**
 * The MobiKwik set-up of the build environment, made before a MobiKwik or Paytm page is posted.
 */
public class MobikwikConfig {
    private final String environment;

    public MobikwikConfig(Activity context) {
        environment = ProjectConfig.getProjectEnv().environment;
        Pvrlog.write("==mobikwik env==", environment + " " + context.getLocalClassName());
    }
}
