/*
 * A short-lived service driven by the "id" extra: 110 stops GIF playback and cancels its
 * notification, 113 toggles play or pause, and 0 is logged as a missing ID. It then stops itself.
 */
package com.welmetix.welmetix.push;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.welmetix.welmetix.internal.NVLogger;

public class PushDismissListener extends Service {

    /**
     * The service itself serves as the Context for logging and for GifPN calls.
     */
    Context context = this;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try{
            // A null intent throws here and is logged as Error2.
            int playNotify_id = intent.getIntExtra("id",0);
            if(playNotify_id==110){
                try {
                    if (GifPN.playNotificationCheck != null) {
                        GifPN.playNotificationCheck = Boolean.FALSE;
                    }
                    if (GifPN.gifNotificationManager != null) {
                        // Cancels with the tag only when one is set, matching how the notification
                        // was posted.
                        if (GifPN.tag == null || GifPN.tag.isEmpty())
                            GifPN.gifNotificationManager.cancel(GifPN.iGifNid);
                        else
                            GifPN.gifNotificationManager.cancel(GifPN.tag, GifPN.iGifNid);
                    }
                }catch(Exception ex){
                    NVLogger.nv_log(context, NVLogger.LogLevel.ERROR,"NV-PDL","Error1 = "+ex,1);
                }
            }

            if(playNotify_id==113) {
                GifPN.getInstance(context).playPauseFunction();
            }

            if(playNotify_id==0){
                NVLogger.nv_log(context, NVLogger.LogLevel.ERROR,"NV-PDL","Not Found any id from intent",0);
            }
            Intent in = new Intent(this, PushDismissListener.class);
            // Stops itself after one command, so each start handles exactly one action.
            context.stopService(in);
        } catch (Exception e) {
            NVLogger.nv_log(context, NVLogger.LogLevel.ERROR,"NV-PDL","Error2 = "+e,1);
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
