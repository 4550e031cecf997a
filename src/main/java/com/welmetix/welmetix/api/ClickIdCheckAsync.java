package com.welmetix.welmetix.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.welmetix.welmetix.analytics.FetchInstallReferrer;
import com.welmetix.welmetix.internal.NVLogger;
import com.welmetix.welmetix.internal.NVPreferenceManager;

/**
 * Settles the click id of this launch: the id that came with the install or a deep link
 * ("install_nv_anal_id") becomes "nv_anal_id". On the first launch the install referrer is asked
 * for it as well. "ClickIdCheck" is set when done, which the survey views wait for.
 */
public class ClickIdCheckAsync {
    private final Context context;

    public ClickIdCheckAsync(Context context) {
        this.context = context;
    }

    public void startAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                NVPreferenceManager prefs = new NVPreferenceManager(context);
                try {
                    FetchInstallReferrer referrer = new FetchInstallReferrer(context);
                    if (referrer.isReferrerApiNotTriggeredBefore() && referrer.fetchReferrerFromPref() == null) {
                        referrer.connect();
                    }
                    String clickId = prefs.readP().getString("install_nv_anal_id", null);
                    if (clickId != null && !clickId.isEmpty()) {
                        prefs.writeP("nv_anal_id", clickId);
                    }
                } catch (Exception e) {
                    NVLogger.nv_log(NVLogger.LogLevel.ERROR, "NV-CICA", "Error1 = " + e, 0);
                }
                prefs.writeP("ClickIdCheck", true);
            }
        }).start();
    }

    /**
     * Waits on a worker thread until "ClickIdCheck" is set in prefs, then runs onMainThread on the
     * main thread, so a survey view that needs the click id does not hold the screen meanwhile.
     */
    public static void whenChecked(final SharedPreferences prefs, final Runnable onMainThread) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!prefs.getBoolean("ClickIdCheck", false)) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        NVLogger.nv_log(NVLogger.LogLevel.ERROR, "NV-CICA", "Error2 = " + e, 0);
                    }
                }
                new Handler(Looper.getMainLooper()).post(onMainThread);
            }
        }).start();
    }
}
