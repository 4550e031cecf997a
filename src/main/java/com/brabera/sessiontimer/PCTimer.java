/*
 * Runs one shared, two-phase session countdown for the booking screens. startTimer replaces any
 * running timer with one that lasts et+at milliseconds. It sends a single warning broadcast once
 * the time left falls to at. When the timer finishes, expire sends the end broadcast and shows the
 * cancel dialog, unless an extend request is still pending. All state is static, so every caller
 * shares one timer, one extending flag and one screen in front.
 */
package com.brabera.sessiontimer;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;

import com.brabera.R;
import com.brabera.application.PCApplication;
import com.brabera.util.DialogClass;
import com.brabera.util.PCConstants;

/**
 * Counts the booking session down. After the first phase (et ms) it broadcasts the time left
 * (is_session_expire=false, remaing_time), which makes PCTimerBroadCast show the countdown; when
 * the second phase (at ms) is over it broadcasts is_session_expire=true and tells the screen in
 * front (context) that the session is over, which cancels the transaction and returns home.
 */
public class PCTimer {

    /**
     * The screen in front, set by each booking screen when it comes to the front.
     */
    public static Activity context;
    /**
     * The running timer, or null. stopTimer and onFinish clear it, so a non-null value always
     * means a countdown is live.
     */
    private static CountDownTimer timer;
    /**
     * Set while an extend request is out: the end of the session then waits for its answer, on
     * which SessionAPI restarts the timer or calls expire.
     */
    static boolean extending;

    /**
     * Calling this again always restarts from the full length. For example, with et 480000 and at
     * 120000 the timer runs for 720 s, and the warning goes out about 480 s in, with roughly
     * 120000 ms left.
     */
    public static void startTimer(final int et, final int at, final String cinemaId, final String transactionId,
                                  final String paymentType, final String bookingId, final boolean isExtended) {
        // Cancels the previous countdown first, so two timers never broadcast at once.
        stopTimer();
        extending = false;
        // Only restarts that follow an extension count towards PCConstants.timerCounter.
        if (isExtended)
            PCConstants.timerCounter++;
        timer = new CountDownTimer(et + at, 1000) {
            // Belongs to this one timer instance, so each restart can warn again, but only once
            // per run.
            boolean warned;

            @Override
            public void onTick(long millisUntilFinished) {
                // The first tick with at ms or less left sends the remaining time; later ticks
                // send nothing.
                if (!warned && millisUntilFinished <= at) {
                    warned = true;
                    broadcast(false, millisUntilFinished, isExtended);
                }
            }

            @Override
            public void onFinish() {
                // Cleared before expire, so the stopTimer inside it finds nothing to cancel.
                timer = null;
                if (!extending)
                    expire(cinemaId, transactionId, paymentType, bookingId);
            }
        }.start();
    }

    /**
     * Clears any pending extension and broadcasts is_session_expire=true with zero time before the
     * dialog, so receivers still hear of the end when no screen can show it.
     */
    static void expire(String cinemaId, String transactionId, String paymentType, String bookingId) {
        stopTimer();
        extending = false;
        broadcast(true, 0, false);
        // A dialog needs a live window, so nothing is shown when no screen is set or the screen in
        // front is finishing.
        if (context != null && !context.isFinishing()) {
            DialogClass.sessionCancelDialog(context, "Your session has expired.",
                    context.getString(R.string.ok), "", cinemaId, transactionId, paymentType, bookingId);
        }
    }

    public static void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private static void broadcast(boolean isExpired, long remainingTime, boolean isExtended) {
        Intent intent = new Intent(PCConstants.BroadCast.ACTIVE_BROADCAST);
        // setPackage keeps delivery to receivers inside this app.
        intent.setPackage(PCApplication.getAppContext().getPackageName());
        intent.putExtra("is_session_expire", isExpired);
        intent.putExtra("remaing_time", remainingTime);
        intent.putExtra("value", isExtended);
        PCApplication.getAppContext().sendBroadcast(intent);
    }
}
