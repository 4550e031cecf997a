/*
 * Sends a like or dislike update for one item to the COMMON_LIKE endpoint through VolleyHelper.
 * The user id comes from the application preferences and is sent alongside the caller's id, type
 * and is_like strings. A reply is parsed with Gson into CommonLikeModel and checked for a
 * "Success" status. Any exception during that parsing or checking shows an OK dialog with the
 * generic error string. The request-start and network-error callbacks do nothing.
 */
package com.brabera.util.commonlike;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.customeview.PCOkDialog;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.models.CommonLikeModel;
import com.brabera.util.PCApi;

import java.util.concurrent.ConcurrentHashMap;

public class CommonLike {

    static void hitApi(final Activity context, String id, String type, String is_like) {
        // ConcurrentHashMap rejects null keys and values, so a null id, type or is_like throws
        // NullPointerException at put before any request is made.
        final ConcurrentHashMap<String, String> param = new ConcurrentHashMap<>();
        param.put("userid", PCApplication.getPreference().getString("user_id"));
        param.put("id", id);
        param.put("type", type);
        param.put("is_like", is_like);
        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestStarted(int requestId) {


            }

            @Override
            public void requestCompleted(String response, int requestId) {

                try {
                    CommonLikeModel commonLikeModel = new Gson().fromJson(response, CommonLikeModel.class);
                    // The status is compared ignoring case, so "SUCCESS" also matches; a null
                    // model or null status throws NullPointerException, which the catch turns into
                    // the error dialog.
                    if (commonLikeModel.status.equalsIgnoreCase("Success")) {
                        switch (commonLikeModel.code) {

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The dialog is built from the Activity passed in, so that Activity must still
                    // be usable when the reply arrives.
                    String msg = context.getString(R.string.something_wrong);
                    new PCOkDialog(context, msg, context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {
                        }
                    }).show();

                }


            }

            @Override
            public void requestEndedWithError(VolleyError error, int requestId) {


            }
        }, PCApi.COMMON_LIKE, param, 1, "commonlike", null);

    }

    /**
     * Public entry point; it passes its arguments unchanged to hitApi.
     */
    public static void updateLikeDislike(Activity context, String id, String type, String is_like) {
        hitApi(context, id, type, is_like);
    }


}
