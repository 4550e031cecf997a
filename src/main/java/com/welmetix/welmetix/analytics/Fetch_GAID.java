/*
 * Looks up the device's advertising ID on a background thread and stores it in preferences under
 * "G_A_ID". startAsync() returns at once, so the value may not be present right after the call.
 */
package com.welmetix.welmetix.analytics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.welmetix.welmetix.internal.NVLogger;
import com.welmetix.welmetix.internal.NVPreferenceManager;
import com.welmetix.welmetix.utilities.NVKeys;

public class Fetch_GAID implements NVKeys {
  final String TAG = "NV-FGA";
  Context context;

  public Fetch_GAID(Context context) {
    this.context = context;
  }


  @SuppressLint("ObsoleteSdkInt")
  public void startAsync() {
    FetchAsync mat = new FetchAsync();
    // AdvertisingIdClient blocks and must not run on the main thread. The thread pool lets this
    // run alongside other AsyncTasks instead of waiting in the default serial queue.
    mat.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }


  @SuppressLint("StaticFieldLeak")
  public class FetchAsync extends AsyncTask<Void, Void, Void> {
    @Override
    protected Void doInBackground(Void... voids) {
      try {
        AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
        if (idInfo != null) {
          String gAdID = idInfo.getId();
          new NVPreferenceManager(context).writeP("G_A_ID", gAdID);
        }

      } catch (Exception e1) {
        NVLogger.nv_log(NVLogger.LogLevel.ERROR,TAG,"Error1 = "+e1, 0);
      }
      return null;
    }
  }

}
