/*
 * Button handler that does nothing, so pressing the button only closes the dialog.
 */
package com.brabera.ui.landing;

import android.content.DialogInterface;

class LandingEmptyClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
