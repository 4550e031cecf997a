/*
 * Starts the app update flow through Util.updateApp; activity must be assigned before any click
 * arrives.
 */
package com.brabera.ui.landing;

import android.content.DialogInterface;

import com.brabera.util.Util;

class LandingUpdateClickListener implements DialogInterface.OnClickListener {
    PCLandingActivity activity;
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Util.updateApp(activity.context);
    }
}
