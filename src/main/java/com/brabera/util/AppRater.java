/*
 * Decides on each app start whether to show a rate-the-app dialog, and builds that dialog.
 * app_launched keeps a launch count, the first-launch time and an opt-out flag in the "apprater"
 * preferences. When both thresholds are met, it passes its still-open editor to showRateDialog.
 * The dialog's "no thanks" button later writes the opt-out flag through that same editor.
 */
package com.brabera.util;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.brabera.R;
import com.brabera.customeview.PCTextView;

public class AppRater {
    private final static String APP_TITLE = "PVRCinemas";// App Name
    private final static String APP_PNAME = "com.brabera";// Package Name

    private final static int DAYS_UNTIL_PROMPT = 1;//Min number of days
    private final static int LAUNCHES_UNTIL_PROMPT = 1;//Min number of launches

    public static void app_launched(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences("apprater", 0);
        // Once the user has chosen "no thanks", nothing is counted or shown again.
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();

        // Increment launch counter
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        // Get date of first launch
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // A stored 0 means no first launch has been recorded yet, so the current time becomes the
        // start of the waiting period.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        // Wait at least n days before opening
        if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
            // One day is 1*24*60*60*1000 = 86,400,000 ms: a first launch at time t shows nothing,
            // and any launch at t+86,400,000 or later shows the dialog. With a launch threshold of
            // 1 the count check always passes, so only this check decides.
            if (System.currentTimeMillis() >= date_firstLaunch +
                    (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
                // showRateDialog returns as soon as the dialog is shown, so the commit below still
                // runs on this launch.
                showRateDialog(mContext, editor);
            }
        }

        editor.commit();
    }

    public static void showRateDialog(final Context context, final SharedPreferences.Editor editor) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rate_dialoge);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        PCTextView message = (PCTextView) dialog.findViewById(R.id.message);
        PCTextView latter = (PCTextView) dialog.findViewById(R.id.latter);
        PCTextView nothanks = (PCTextView) dialog.findViewById(R.id.nothanks);
        PCTextView ratenow = (PCTextView) dialog.findViewById(R.id.ratenow);
        PCTextView cross = (PCTextView) dialog.findViewById(R.id.cross);
        ratenow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Failure to open the store link is ignored and the dialog still closes; rating
                // does not set the opt-out flag, so the prompt returns on later launches.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME));
                try {
                    context.startActivity(i);
                } catch (ActivityNotFoundException e) {
                    // No app on this device can open the store link.
                }
                dialog.dismiss();
            }
        });
        // Later and the close cross only dismiss, so the dialog appears again next launch.
        latter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        nothanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null editor makes declining only close the dialog; otherwise the committed
                // flag makes app_launched return early from then on.
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                dialog.dismiss();
            }
        });
        dialog.show();

    }
}
