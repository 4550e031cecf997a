// Stand-in for the Truecaller SDK's TrueButton (the SDK is not served): reports itself unusable, so the other sign-in paths run.
package com.truecaller.android.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The "sign in with Truecaller" button. The Truecaller app is never installed here, so the button
 * is not usable.
 */
public class TrueButton extends Button {

    private TrueClient trueClient;

    public TrueButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Truecaller");
    }

    public boolean isUsable() {
        return false;
    }

    /**
     * This stub only stores the client, so a click never asks it for a profile, unlike the SDK's
     * button, which starts the request when clicked.
     */
    public void setTrueClient(TrueClient trueClient) {
        this.trueClient = trueClient;
    }
}
