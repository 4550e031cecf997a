// Stand-in for the Truecaller SDK's TrueClient (the SDK is not served): no Truecaller app answers, so a profile request fails.
package com.truecaller.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.UUID;

/**
 * Requests the user's profile from Truecaller. Without the Truecaller app there is no profile to
 * share, so every request ends in onFailureProfileShared.
 */
public class TrueClient {

    private final ITrueCallback callback;
    private String requestNonce;

    public TrueClient(Context context, ITrueCallback callback) {
        this.callback = callback;
    }

    public void setReqNonce(String requestNonce) {
        this.requestNonce = requestNonce;
    }

    /**
     * A fresh nonce for the next request; it replaces the one set before.
     */
    public String generateRequestNonce() {
        requestNonce = UUID.randomUUID().toString();
        return requestNonce;
    }

    public void getTruecallerUserProfile(Activity activity) {
        // This stub fails at once, on the calling thread; the SDK opens the Truecaller app and
        // reports the outcome once that app's result reaches onActivityResult.
        callback.onFailureProfileShared(new TrueError(TrueError.ERROR_TYPE_PROFILE_NOT_FETCHED));
    }

    /**
     * Returns true only for a result that Truecaller sent, which never happens here.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
