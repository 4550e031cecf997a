/*
 * Handles the reply to a Volley request for a PCOtherPaymentOptionsActivity. The activity field
 * must be set before any callback runs, because every path reads it. A reply with status Success,
 * a code equal to the success constant and a non-empty data list shows saveView and hands that
 * list to createSaveCard along with the activity's saveCardList. Any other reply, or a network
 * error, hides saveView.
 */
package com.brabera.ui.otherpaymentoptions;

import android.view.View;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.brabera.VolleyInterface;
import com.brabera.ui.otherpaymentoptions.dao.SaveCardRes;
import com.brabera.util.PCConstants;

class PCOtherPaymentOptionsActivitySaveCardCallback implements VolleyInterface {

    PCOtherPaymentOptionsActivity activity;

    @Override
    public void requestStarted(int apicode) {

    }

    @Override
    public void requestCompleted(String response, int apicode) {
        try {

            Gson gson = new Gson();
            SaveCardRes responseData = gson.fromJson(response, SaveCardRes.class);

            if (responseData.getStatus().equalsIgnoreCase("Success") && responseData.getCode() == PCConstants.SUCCESS_CODE) {
                if (responseData.getData().size() > 0) {
                    activity.saveView.setVisibility(View.VISIBLE);

                    //Save Card layout here
                    activity.createSaveCard(activity.saveCardList, responseData.getData());


                } else {
                    activity.saveView.setVisibility(View.GONE);
                }
            } else {
                activity.saveView.setVisibility(View.GONE);
            }

        } catch (Exception ex) {
            // A parse failure, or a null status or data list, ends here: the trace is printed and
            // saveView keeps its current visibility.
            ex.printStackTrace();
        }
    }

    @Override
    public void requestEndedWithError(VolleyError error, int apicode) {
        activity.saveView.setVisibility(View.GONE);
    }
}
