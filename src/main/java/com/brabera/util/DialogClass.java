/*
 * Collects the app's dialog helpers. Most alerts go through okDialog, which skips showing when the
 * activity is null or finishing and hands over an action to run on OK. The session and booking
 * dialogs add their own logging and cancel call. openLanding is the shared way home: it starts the
 * home screen as a fresh task and finishes the caller.
 */
package com.brabera.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.brabera.Pvrlog;
import com.brabera.R;
import com.brabera.customeview.PCOkCancelDialog;
import com.brabera.customeview.PCOkDialog;
import com.brabera.listener.OnNegativeButtonClick;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.listener.ViewRefreshListener;
import com.brabera.sessiontimer.SessionAPI;
import com.brabera.ui.landing.PCLandingActivity;

/**
 * The app's progress dialog, loading skeleton and standard alerts.
 */
public class DialogClass {

    /**
     * Shows a non-cancelable progress dialog; null when the screen can no longer show one.
     */
    public static ProgressDialog getProgressDialog(Context context, String title, String message) {
        // A finishing activity can no longer host a window, so showing would fail; dismissDialog
        // accepts the null this returns.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing()))
            return null;
        ProgressDialog dialog = ProgressDialog.show(context, title, message);
        // Back presses cannot close it, so the caller has to dismiss it when its work ends.
        dialog.setCancelable(false);
        return dialog;
    }

    public static void dismissDialog(ProgressDialog dialog) {
        try {
            // The null and isShowing checks make repeat calls, and calls with the null from
            // getProgressDialog, do nothing.
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
        } catch (Exception e) {
            // the window of a finished activity is already gone
        }
    }

    /**
     * Hides the loading skeleton once the content (or its error view) is there.
     */
    public static void Shimmer(LinearLayout shimmerLayout) {
        // A null layout is allowed for screens without a skeleton; GONE also frees its space,
        // unlike INVISIBLE.
        if (shimmerLayout != null)
            shimmerLayout.setVisibility(View.GONE);
    }

    private static void okDialog(Activity activity, String message, OnPositiveButtonClick onOk) {
        // Every helper built on this shares one rule: no dialog for a missing or finishing
        // activity, and its action is then never run.
        if (activity == null || activity.isFinishing())
            return;
        new PCOkDialog(activity, message, activity.getString(R.string.ok), onOk).show();
    }

    public static void alertDialog(Activity activity, String message) {
        okDialog(activity, message, null);
    }

    public static void showErrorDialog(Activity activity, String message) {
        // A null or empty message falls back to the generic error text; with a null activity the
        // message passes through unchanged and okDialog then shows nothing.
        okDialog(activity, TextUtils.isEmpty(message) && activity != null ? activity.getString(R.string.something_wrong) : message, null);
    }

    /**
     * OK returns to the home screen.
     */
    public static void alertDialoglanding(final Activity activity, String message) {
        okDialog(activity, message, new OnPositiveButtonClick() {
            @Override
            public void onPressed() {
                openLanding(activity);
            }
        });
    }

    /**
     * OK reloads the screen.
     */
    public static void refreshAlert(Activity activity, String message, final ViewRefreshListener listener) {
        okDialog(activity, message, new OnPositiveButtonClick() {
            @Override
            public void onPressed() {
                // A null listener is allowed; OK then triggers no reload.
                if (listener != null)
                    listener.onRefereshClick();
            }
        });
    }

    /**
     * OK signs the user out.
     */
    public static void logOutDialog(final Activity activity, String message, ViewRefreshListener listener) {
        okDialog(activity, message, new OnPositiveButtonClick() {
            @Override
            public void onPressed() {
                // The full class name is needed because this package has its own Util, which the
                // simple name would refer to.
                com.brabera.ui.landing.utilities.Util.logout(activity);
            }
        });
    }

    /**
     * The server ended the user's session: the button signs the user out.
     */
    public static void onSessionExpired(final Activity activity, String message, String okText, String cancelText,
                                        OnNegativeButtonClick onCancel, String logoutString, OnPositiveButtonClick onOk) {
        if (activity == null || activity.isFinishing())
            return;
        // The reason string goes to the app log, not onto the screen.
        Pvrlog.write("session expired", logoutString);
        new PCOkDialog(activity, message, okText, new OnPositiveButtonClick() {
            @Override
            public void onPressed() {
                com.brabera.ui.landing.utilities.Util.logout(activity);
            }
        }).show();
    }

    /**
     * The booking cannot go on: the positive button cancels the transaction and returns home, a
     * non-empty negative button just closes the dialog.
     */
    public static void sessionCancelDialog(final Activity activity, String message, String positive, String negative,
                                           final String cinemaId, final String transactionId, String paymentType, final String bookingId) {
        if (activity == null || activity.isFinishing())
            return;
        Pvrlog.write("session cancel", paymentType);
        // One action serves both dialog forms: hand the ids to SessionAPI.cancelSession first,
        // then go home, so the cancel request is made before this activity finishes.
        OnPositiveButtonClick onCancelBooking = new OnPositiveButtonClick() {
            @Override
            public void onPressed() {
                SessionAPI.cancelSession(activity, cinemaId, transactionId, bookingId);
                openLanding(activity);
            }
        };
        // A null or empty negative label picks the one-button dialog; otherwise the second button
        // gets a null action.
        if (TextUtils.isEmpty(negative)) {
            new PCOkDialog(activity, message, positive, onCancelBooking).show();
        } else {
            new PCOkCancelDialog(activity, message, positive, negative, onCancelBooking, null).show();
        }
    }

    public static void taskClearDialog(Activity activity, String message, String okText, String cinemaId,
                                       String transactionId, String paymentType, String bookingId) {
        // Passing an empty negative label forces the one-button form, so the only button cancels
        // the booking and goes home.
        sessionCancelDialog(activity, message, okText, "", cinemaId, transactionId, paymentType, bookingId);
    }

    /**
     * The wallet needs another step: OK opens it and closes this screen.
     */
    public static void mobikwikAlertDialog(final Activity activity, String message, final Intent intent) {
        okDialog(activity, message, new OnPositiveButtonClick() {
            @Override
            public void onPressed() {
                // The given intent is started before this screen finishes, so the user lands on
                // the new screen rather than the previous one.
                activity.startActivity(intent);
                activity.finish();
            }
        });
    }

    public static void mobikwikAlertDialogDesc(final Activity activity, String message) {
        okDialog(activity, message, new OnPositiveButtonClick() {
            @Override
            public void onPressed() {
                // OK closes the current screen only; nothing else is started.
                activity.finish();
            }
        });
    }

    private static void openLanding(Activity activity) {
        Intent intent = new Intent(activity, PCLandingActivity.class);
        // NEW_TASK with CLEAR_TASK empties the back stack, so Back from home leaves the app
        // instead of returning to a booking screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
