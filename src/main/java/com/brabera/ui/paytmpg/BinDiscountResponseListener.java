/*
 * Handles the reply to a card discount request for PGInitiateActivity. It dismisses the progress
 * dialog and parses the body into Binseries. A dialog result fills and shows the activity's bottom
 * summary: the message, the breakdown through ADD_MONEYVIEW, and the total. Any other result shows
 * the server message with an OK button. The dialog and activity fields must be set before a reply
 * arrives. Exceptions while parsing or filling views are swallowed, and a request error only
 * dismisses the dialog.
 */
package com.brabera.ui.paytmpg;

import android.app.ProgressDialog;
import android.view.View;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.brabera.R;
import com.brabera.VolleyInterface;
import com.brabera.customeview.PCOkDialog;
import com.brabera.ui.paytmpg.model.Binseries;
import com.brabera.util.DialogClass;

class BinDiscountResponseListener implements VolleyInterface {

    ProgressDialog dialog;
    PGInitiateActivity activity;
    @Override
    public void requestStarted(int id) {

    }

    @Override
    public void requestCompleted(String resultString, int id) {
       DialogClass.dismissDialog(dialog);
        try {

            DialogClass.dismissDialog(dialog);
            Binseries binseries = new Gson().fromJson(resultString,Binseries.class);

            if (binseries.getResult().equalsIgnoreCase("dialog")) {
                activity.rlBottom.setVisibility(View.VISIBLE);
                // Each "Rs. " becomes the rupee sign, so "Pay Rs. 99" shows as "Pay ₹99".
                activity.tvMessage.setText(binseries.getOutput().getText().replaceAll("Rs. ","₹"));
                activity.ADD_MONEYVIEW(binseries.getOutput().getF());
                activity.tvTotal.setText("₹"+binseries.getOutput().getAmount());
            } else {
                new PCOkDialog(activity.context, binseries.getMsg(),activity.context.getResources().getString(R.string.ok), new BinDiscountOkListener(this)).show();
            }

        }catch (Exception e){

        }
        }

    @Override
    public void requestEndedWithError(VolleyError error, int id) {
       DialogClass.dismissDialog(dialog);
    }
}
