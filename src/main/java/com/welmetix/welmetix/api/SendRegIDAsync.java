/*
 * Fetches the current Firebase Messaging token and, when push is configured and active in
 * preferences, hands it to a SendSenderId task for registration with the server. startAsync
 * returns at once. The token arrives later in a completion listener, which decides whether the
 * token is new or should be resent, then starts SendSenderId on the thread pool executor.
 */
package com.welmetix.welmetix.api;

import android.content.Context;
import android.os.AsyncTask;

import com.google.firebase.messaging.FirebaseMessaging;
import com.welmetix.welmetix.internal.NVLogger;
import com.welmetix.welmetix.internal.NVPreferenceManager;
import com.welmetix.welmetix.utilities.NVKeys;

import org.json.JSONObject;

public class SendRegIDAsync implements NVKeys {

    Context context;

    private String regID = null;
    private final String TAG = "NV-SRIA";

    NVPreferenceManager prefsMgr;

    public SendRegIDAsync(Context context){
        this.context = context;
        this.prefsMgr = new NVPreferenceManager(context);
    }


    public void startAsync(Boolean sendRegId){


        String senderID = prefsMgr.readP().getString("senderID", null);
        String nv_push = prefsMgr.readP().getString("nvPushActive", null);

        // Requires a stored senderID and an nvPushActive flag that is present and not "0";
        // otherwise no token is requested.
        if (senderID!=null && nv_push!=null && !nv_push.equals("0")){

            try {
                FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Retrieving TOKEN Failed." + task.getException(), 1, new JSONObject());
                        return;
                    }

                    // Get new FCM registration token
                    String token = task.getResult();

                    // Rejects an empty token, the literal text "null", and "BLACKLISTED" in any
                    // letter case.
                    if(token != null && !token.equals("")  && !token.equalsIgnoreCase("BLACKLISTED") && !token.equals("null")){
                        NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG, "NV_FCM Token : "+token,1);
                        String get_regId = prefsMgr.readP().getString("GCM_Registration_ID","");

                        // A token that differs from the stored ID is always sent. A matching token
                        // is resent only when sendRegId is true. When it matches and sendRegId is
                        // false, regID keeps its earlier value, which is null on a fresh instance,
                        // and SendSenderId then skips the request with an "incorrect parameter"
                        // warning.
                        if (!get_regId.equals(token)) {
                            regID = token;
                        }else if(sendRegId){
                            regID = get_regId;
                        }


                        SendSenderId sendSenderId = new SendSenderId(context, regID);
                        sendSenderId.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        NVLogger.nv_log(NVLogger.LogLevel.INFO, TAG, "NV_FCM Token :: = "+token,1);
                    }
                });
            } catch (Exception e){
                NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error1 = " +e, 1, new JSONObject());
            }
        }
    }


}
