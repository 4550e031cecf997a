/*
 * Static helpers that turn a container ViewGroup into an error or empty-state panel. Each one
 * clears the container's children, makes it visible and adds one freshly inflated view at index 0,
 * and a null container does nothing. Retry buttons hide the container again before calling the
 * caller's listener, so the caller can reload into the same screen. The session-expiry panel also
 * runs a countdown held in the static mtimer, which all callers share, so only one countdown is
 * tracked at a time. Exceptions thrown while a panel is built are caught and printed, leaving the
 * container however far it got.
 */
package com.brabera.customeview;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.brabera.R;
import com.brabera.listener.OnSessionRefresh;
import com.brabera.listener.ViewRefreshListener;
import com.brabera.util.DialogClass;
import com.brabera.util.PCConstants;
import com.brabera.util.Util;

public class ErrorViewHandler {

    /**
     * The one countdown tracked across every call. startCounter replaces this reference without
     * cancelling, so the old timer must be stopped first, as setSessionExpireView does.
     */
    static CountDownTimer mtimer;

    /**
     * Shows the network-error panel. Tapping btnRefresh hides the container and calls
     * onRefereshClick, so refreshListner must not be null.
     */
    public static void addNetworkNotFoundView(final ViewGroup layout, Context mContext, final ViewRefreshListener refreshListner) {
        if (layout != null) {
            try {
                layout.removeAllViews();
                layout.setVisibility(View.VISIBLE);
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated without a parent, so the root's own layout_ attributes are dropped and
                // the MATCH_PARENT params given to addView below decide its size.
                View v = inflater.inflate(R.layout.pc_network_error_dialog, null);
                TextView refresh = (TextView) v.findViewById(R.id.btnRefresh);
                refresh.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        layout.setVisibility(View.GONE);
                        refreshListner.onRefereshClick();
                    }
                });
                layout.addView(v, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * remainingTime is in milliseconds, as CountDownTimer takes it. It sets how long the countdown
     * shown in the message view runs before the session listener fires.
     */
    public static void setSessionExpireView(final ViewGroup layout, final Context context, final OnSessionRefresh refreshListner, long remainingTime, boolean isServerError) {
        System.out.println("remaingTime-->" + remainingTime);
        if (layout != null) {
            try {
                layout.removeAllViews();
                layout.setVisibility(View.VISIBLE);
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View v = inflater.inflate(R.layout.pc_network_error_dialog, null);
                RelativeLayout rlMain = v.findViewById(R.id.rlRefereshLayout);
                // A click listener, even an empty one, makes the panel clickable, so taps on it
                // are consumed instead of reaching views behind it.
                rlMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                final TextView refresh = (TextView) v.findViewById(R.id.btnRefresh);
                // The refresh button is made visible only once PCConstants.timerCounter exceeds 2;
                // otherwise it keeps the visibility set in the layout.
                if (PCConstants.timerCounter > 2)
                    refresh.setVisibility(View.VISIBLE);
                final PCTextView message = (PCTextView) v.findViewById(R.id.message);
                refresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        layout.setVisibility(View.GONE);
                        refreshListner.onSessionRefresh();
                    }
                });
                // Unlike the other panels, this one wraps its content in height.
                layout.addView(v, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // Cancels any running countdown first, so two timers never write to messages or
                // call back at once.
                stopCounter();
                startCounter(message, remainingTime, refreshListner);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows error_dialog_layout with a try-again button. With no network, the given message is
     * replaced by the network_error string, while a null or empty message keeps the layout's own
     * text. The progress dialog is dismissed even when layout is null.
     */
    public static void serverErrorDialog(VolleyError error, final ViewGroup layout, final Context context, String message, final ViewRefreshListener refreshListner, ProgressDialog mProgressDailog) {
        try {
            if (!Util.isNetworkAvailable(context)) {
                message = context.getResources().getString(R.string.network_error);
            }
            DialogClass.dismissDialog(mProgressDailog);
            if (layout != null) {
                layout.removeAllViews();
                layout.setVisibility(View.VISIBLE);
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View v = inflater.inflate(R.layout.error_dialog_layout, null);
                PCTextView tvTry = v.findViewById(R.id.btnTry);
                Util.applyLetterSpacing(tvTry, context.getResources().getString(R.string.try_again), PCConstants.LETTER_SPACING);
                TextView txtMessage = (PCTextView) v.findViewById(R.id.txtMessage);
                if (message != null && !message.equals(""))
                    txtMessage.setText(message);
                tvTry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        layout.setVisibility(View.GONE);
                        refreshListner.onRefereshClick();
                    }
                });
                layout.addView(v, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the overload above, but also hands mShimmerLayout to DialogClass.Shimmer before the
     * panel is built.
     */
    public static void serverErrorDialog(VolleyError error, final ViewGroup layout, final Context context, String message, final ViewRefreshListener refreshListner, ProgressDialog mProgressDailog, LinearLayout mShimmerLayout) {
        try {
            if (!Util.isNetworkAvailable(context)) {
                message = context.getResources().getString(R.string.network_error);
            }
            DialogClass.dismissDialog(mProgressDailog);
            DialogClass.Shimmer(mShimmerLayout);
            if (layout != null) {
                layout.removeAllViews();
                layout.setVisibility(View.VISIBLE);
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View v = inflater.inflate(R.layout.error_dialog_layout, null);
                PCTextView tvTry = v.findViewById(R.id.btnTry);
                Util.applyLetterSpacing(tvTry, context.getResources().getString(R.string.try_again), PCConstants.LETTER_SPACING);
                TextView txtMessage = (PCTextView) v.findViewById(R.id.txtMessage);
                if (message != null && !message.equals(""))
                    txtMessage.setText(message);
                tvTry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        layout.setVisibility(View.GONE);
                        refreshListner.onRefereshClick();
                    }
                });
                layout.addView(v, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows no_data_found_layout with caption as its message and offers no retry. A null caption
     * gives empty text, since TextView.setText treats null as empty.
     */
    public static void noDataFoundView(final ViewGroup layout, Context mContext, String caption) {
        if (layout != null) {
            try {
                layout.removeAllViews();
                layout.setVisibility(View.VISIBLE);
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View v = inflater.inflate(R.layout.no_data_found_layout, null);
                ImageView imInternet = (ImageView) v.findViewById(R.id.image);
                // The empty listeners on the image and on the container make both clickable, so
                // taps stop here rather than falling through to views behind.
                imInternet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                TextView txtMessage = (PCTextView) v.findViewById(R.id.txtMessage);
                layout.addView(v, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                txtMessage.setText(caption);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Ticks every 500 ms and shows the time left as mm:ss. For example, 125400 ms gives 125 s,
     * that is 2 min 5 s, shown as '02:05 mins remaining', while 45000 ms gives '00:45 min
     * remaining'. Minutes of 100 or more simply show three digits.
     */
    public static void startCounter(final PCTextView message, final long remainingTime, OnSessionRefresh sessionListner) {
        mtimer = new CountDownTimer(remainingTime, 500) {

            public void onTick(long millisUntilFinished) {
                long totalSecs = millisUntilFinished / 1000;
                long minutes = (totalSecs / 60);
                long seconds = totalSecs % 60;
                // Everything, including the session callback, sits inside this check, so with a
                // null message the timer runs without ever calling onSessionRefresh.
                if (message != null) {
                    String timer = String.valueOf(minutes);
                    String timerSec = String.valueOf(seconds);
                    if (timer.length() == 1)
                        timer = "0" + timer;
                    if (timerSec.length() == 1)
                        timerSec = "0" + timerSec;
                    if (timer.equals("00"))
                        message.setText(timer + ":" + timerSec + " min remaining");
                    else
                        message.setText(timer + ":" + timerSec + " mins remaining");
                    // The display reads 00:00 once fewer than 1000 ms remain; the timer is then
                    // stopped and the listener fires here, since onFinish below does nothing. A
                    // remainingTime of zero or less makes CountDownTimer finish at once without
                    // any tick, so no callback comes.
                    if (timer.equalsIgnoreCase("00") && timerSec.equalsIgnoreCase("00")) {
                        stopCounter();
                        sessionListner.onSessionRefresh();
                    }
                    System.out.println("remaingTime-->" + timer + ":" + timerSec);

                }
            }

            public void onFinish() {

            }
        }.start();
    }

    /**
     * Cancels the tracked timer but keeps the reference, so later calls cancel it again, which
     * CountDownTimer allows.
     */
    public static void stopCounter() {
        if (mtimer != null) {
            System.out.println("Call1");
            mtimer.cancel();
        }
    }
}
