/*
 * Dialog click handler that calls Util.updateApp with the splash activity's context; splash must
 * be assigned before any click.
 */
package com.brabera.ui.splash;

import android.content.DialogInterface;

import com.brabera.util.Util;

class UpdateAppConfirmClickListener implements DialogInterface.OnClickListener {
    PCSplash splash;

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Util.updateApp(splash.context);
    }

}
