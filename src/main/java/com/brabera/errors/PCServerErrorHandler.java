/*
 * Shows a generic error dialog for a Volley failure and tells the caller whether to redirect. With
 * no network it shows nothing and returns true. With a network, each of the five listed error
 * types gets the same dialog, and only a NetworkError returns true.
 */
package com.brabera.errors;

import android.app.Activity;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.brabera.util.DialogClass;
import com.brabera.util.Util;

public class PCServerErrorHandler {

    public static boolean showNetworkError(VolleyError error, Activity activity) {
        boolean isRedirect = false;
        if (Util.isNetworkAvailable(activity)) {
            if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                DialogClass.showErrorDialog(activity, null);
            } else if (error instanceof AuthFailureError) {
                DialogClass.showErrorDialog(activity, null);
            } else if (error instanceof ServerError) {
                DialogClass.showErrorDialog(activity, null);
            } else if (error instanceof NetworkError) {
                DialogClass.showErrorDialog(activity, null);
                isRedirect = true;
            } else if (error instanceof ParseError) {
                DialogClass.showErrorDialog(activity, null);

            }

        } else {
            // When offline, no dialog is shown and the caller is told to redirect.
            isRedirect = true;
        }

        return isRedirect;
    }
}
