/*
 * Volley callback that saves an offer reply. When the JSON has a code equal to
 * PCConstants.SUCCESS_CODE and a result of "success" in any letter case, the raw reply text goes
 * into the "useroffer" preference and "applyuseroffer" is set to true. Start and error events do
 * nothing.
 */
package com.brabera.ui.tickets;

import com.android.volley.VolleyError;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.util.PCConstants;

import org.json.JSONException;
import org.json.JSONObject;

class CancellationUserOfferCallback implements VolleyInterface {

    @Override
    public void requestStarted(int reqcode) {

    }

    @Override
    public void requestCompleted(String response, int reqcode) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getInt("code") == PCConstants.SUCCESS_CODE) {
                if (jsonObject.getString("result").equalsIgnoreCase("success")) {
                    PCApplication.getPreference().putString("useroffer", response);
                    PCApplication.getPreference().putBoolean("applyuseroffer", true);
                }
            }
        } catch (JSONException e) {
            // Replies that are not JSON, or that lack the code or result key, end here and leave
            // both preferences unchanged.
            e.printStackTrace();
        }
    }

    @Override
    public void requestEndedWithError(VolleyError error, int reqcode) {

    }
}
