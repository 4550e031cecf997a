/*
 * Handles the reply to an offer request made for a HomeFragmentNew. Only a reply whose "code"
 * equals the success constant and whose "result" reads "success" is used. That reply is kept on
 * the fragment, the offer row is shown, and the raw JSON plus an apply flag go into the app
 * preferences. The stored copy is then parsed again to put output.ty into the offer text. The
 * homeFragment field must be set before a reply arrives, and the start and error callbacks do
 * nothing.
 */
package com.brabera.ui.landing.fragments;

import android.view.View;

import com.android.volley.VolleyError;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.util.PCConstants;

import org.json.JSONException;
import org.json.JSONObject;

class HomeFragmentNewOfferListener  implements VolleyInterface
{
    /**
     * Fragment whose fields this listener writes on success. Nothing in this class assigns it, so
     * whoever creates the listener must set it first; otherwise the success branch throws a
     * NullPointerException, which the JSONException catch below does not stop.
     */
    HomeFragmentNew homeFragment;


    @Override
    public void requestStarted(int requestType) {

    }

    @Override
    public void requestCompleted(String response, int requestType) {

        try {
            JSONObject jsonObject = new JSONObject(response);
            // getInt throws JSONException when "code" is absent or not numeric, which skips
            // straight to the catch with nothing changed.
            int code = jsonObject.getInt("code");
            if (code == PCConstants.SUCCESS_CODE) {
                String result = jsonObject.getString("result");
                // The match ignores case, so "SUCCESS" and "Success" pass as well.
                if (result.equalsIgnoreCase("success")) {

                    homeFragment.OPenDialogResponse = response;
                    homeFragment.lloffer.setVisibility(View.VISIBLE);
                    // The reply is written to "useroffer" and then read back at the getString
                    // below, so the text shown comes from the stored copy.
                    PCApplication.getPreference().putString("useroffer", homeFragment.OPenDialogResponse);
                    PCApplication.getPreference().putBoolean("applyuseroffer", true);
                    String offer = PCApplication.getPreference().getString("useroffer");
                    JSONObject jsonObj = new JSONObject(offer);
                    // If "output" or its "ty" string is missing, a JSONException is thrown here,
                    // after the row was made visible and the preferences written, so the offer
                    // text keeps its old value.
                    JSONObject jsonOutPut = jsonObj.getJSONObject("output");
                    String tncoffer = jsonOutPut.getString("ty");
                    homeFragment.tvofferText.setText(tncoffer);
                }

            }
        } catch (JSONException e) {
            // Parse failures are only printed; the fragment gets no error state.
            e.printStackTrace();
        }


    }

    @Override
    public void requestEndedWithError(VolleyError error, int requestType) {

    }
}
