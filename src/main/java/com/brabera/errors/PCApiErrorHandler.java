/*
 * Turns an API error code and message into a UI reaction. The progress dialog is dismissed first,
 * then the code's numeric range picks one of these: nothing, a no-data view drawn into the
 * container, a specific dialog, a plain alert, or the server-error view as the fallback. Both
 * overloads use the same dispatch. The second also passes a skeleton layout to DialogClass.Shimmer
 * before branching. A null code throws NullPointerException when it is unboxed at the first
 * comparison.
 */
package com.brabera.errors;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brabera.R;
import com.brabera.customeview.ErrorViewHandler;
import com.brabera.listener.ViewRefreshListener;
import com.brabera.util.DialogClass;

public class PCApiErrorHandler {

    public static void handleErrorMessage(Integer code, String message, Activity activity, ProgressDialog progressDialog,
                                          ViewGroup container, ViewRefreshListener viewRefreshListener, final String logoutString) {

        DialogClass.dismissDialog(progressDialog);
        // Every range test excludes both ends. For example, 11000 matches neither 10001–10999 nor
        // 11001–11999 and reaches the final else. So do 12000, 14000, 15000, every code from 13000
        // to 13999, and every code from 16000 up except 20000.
        if (code > 10000 && code < 11000) {
            // codes in this range are ignored
        } else if (code > 11000 && code < 12000) {
            ErrorViewHandler.noDataFoundView(container, activity, message);
        } else if (code > 12000 && code < 13000) {
            // Inside 12001–12999, three codes get their own dialogs: refresh, logout and session
            // expiry. Any other code in this range falls back to a plain alert.
            if (code == 12008) {
                DialogClass.refreshAlert(activity, message, viewRefreshListener);

            } else if (code == 12011) {
                DialogClass.logOutDialog(activity, message, viewRefreshListener);
            } else if (code == 12020) {
                // The session-expiry dialog takes the localized OK string as its button text and
                // receives logoutString unchanged; the nulls fill its remaining parameters.
                DialogClass.onSessionExpired(activity, message, activity.getString(R.string.ok), null, null, logoutString, null);
            } else {
                DialogClass.alertDialog(activity, message);
            }

        } else if (code > 14000 && code < 15000) {
            DialogClass.alertDialog(activity, message);
        } else if (code > 15000 && code < 16000) {
            DialogClass.alertDialog(activity, message);
        } else if (code == 20000) {

            DialogClass.alertDialoglanding(activity, message);
        } else if (code == 0) {
            DialogClass.alertDialog(activity, message);
        } else {
            // Also reached by negative codes and by the boundary codes listed above. Code 0 is
            // caught just before this and gets a plain alert instead.
            ErrorViewHandler.serverErrorDialog(null, container, activity, message, viewRefreshListener, null);
        }

    }

    public static void handleErrorMessage(Integer code, String message, Activity activity, ProgressDialog progressDialog,
                                          ViewGroup container, ViewRefreshListener viewRefreshListener, final String logoutString, LinearLayout viewSkeleton) {

        DialogClass.dismissDialog(progressDialog);
        // This runs before any branch, so the skeleton is handed to Shimmer for every code,
        // including the ignored 10001–10999 range.
        DialogClass.Shimmer(viewSkeleton);
        if (code > 10000 && code < 11000) {
            // codes in this range are ignored
        } else if (code > 11000 && code < 12000) {
            ErrorViewHandler.noDataFoundView(container, activity, message);
        } else if (code > 12000 && code < 13000) {
            if (code == 12008) {
                DialogClass.refreshAlert(activity, message, viewRefreshListener);

            } else if (code == 12011) {
                DialogClass.logOutDialog(activity, message, viewRefreshListener);
            } else if (code == 12020) {
                DialogClass.onSessionExpired(activity, message, activity.getString(R.string.ok), null, null, logoutString, null);
            } else {
                DialogClass.alertDialog(activity, message);
            }

        } else if (code > 14000 && code < 15000) {
            DialogClass.alertDialog(activity, message);
        } else if (code > 15000 && code < 16000) {
            DialogClass.alertDialog(activity, message);
        } else if (code == 20000) {

            DialogClass.alertDialoglanding(activity, message);
        } else if (code == 0) {
            DialogClass.alertDialog(activity, message);
        } else {
            ErrorViewHandler.serverErrorDialog(null, container, activity, message, viewRefreshListener, null);
        }

    }

}
