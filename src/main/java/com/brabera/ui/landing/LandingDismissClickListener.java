/*
 * Dismisses the dialog whichever button was pressed, ignoring the which argument.
 */
package com.brabera.ui.landing;

import android.content.DialogInterface;

class LandingDismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
