/*
 * Handles the server response to a privilege voucher redeem request by parsing the JSON into
 * LoyalityPromoModel and acting on output.p. A "false" flag marks the voucher as redeemed, dims
 * its view, replaces the payment amount, dismisses the adapter's dialog, rebinds the list and
 * shows the server message. A "true" flag builds the ticket from the adapter's payment data and
 * booking type. Failures show the server message or a generic error dialog, and model, main and
 * adapter must be assigned before requestCompleted runs.
 */
package com.brabera.ui.loyality;

import android.view.View;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.brabera.Pvrlog;
import com.brabera.R;
import com.brabera.VolleyInterface;
import com.brabera.customeview.PCOkDialog;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.ui.finalticket.TicketView;
import com.brabera.util.DialogClass;
import com.brabera.util.PCConstants;

class PrivilegeRedeemCallback implements VolleyInterface {
    /**
     * Package-private and not set in this class; requestCompleted dereferences all three fields.
     */
    VoucherNewCombineList model;
    View main;
    AdapterPrivilegeCardView adapter;

    @Override
    public void requestStarted(int requestType) {

    }

    @Override
    public void requestCompleted(String response, int requestType) {
        try {

            // Malformed JSON, or a null result or output.p field, throws into the catch below,
            // which shows the generic error dialog.
            LoyalityPromoModel model1 = new Gson().fromJson(response, LoyalityPromoModel.class);
            // Success needs both result equal to "Success", ignoring case, and code equal to
            // PCConstants.SUCCESS_CODE.
            if (model1.result.equalsIgnoreCase("Success") && model1.code == PCConstants.SUCCESS_CODE) {
                if (model1.output != null) {

                    // Any p value other than "false" or "true" matches neither branch, so nothing
                    // happens.
                    if (model1.output.p.equalsIgnoreCase("false")) {

                        model.getVoucherVo().isRedeem = true;
                        main.setAlpha((float) 0.5);
                        model.setChecked(true);
                        Pvrlog.write("==is reddem=", "" + model.getVoucherVo().isRedeem);

                        // The payment amount is replaced by the server's output.am before the list
                        // is refreshed.
                        adapter.paymentIntentData.setAmount(model1.output.am);
                        DialogClass.dismissDialog(adapter.dialog);
                        // Rebinds every row so that the adapter redraws each row from the updated
                        // model flags.
                        adapter.notifyDataSetChanged();
                        new PCOkDialog(adapter.activity, model1.output.msg, adapter.activity.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                            @Override
                            public void onPressed() {


                            }
                        }).show();
                    } else if (model1.output.p.equalsIgnoreCase("true")) {
                        // A true flag skips the per-voucher updates and goes straight to building
                        // the ticket.
                        TicketView.makeTicket(adapter.paymentIntentData, adapter.activity, adapter.bookType);

                    }
                } else {
                    // A success response with no output shows only the top-level message.
                    new PCOkDialog(adapter.activity, model1.msg, adapter.activity.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {


                        }
                    }).show();
                }
            } else {

                // The adapter's dialog is dismissed before the failure message is shown.
                DialogClass.dismissDialog(adapter.dialog);
                new PCOkDialog(adapter.activity, model1.msg, adapter.activity.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                    @Override
                    public void onPressed() {


                    }
                }).show();
            }

        } catch (Exception e) {
            // Any exception during parsing or handling ends here and shows the generic
            // something_wrong message.
            e.printStackTrace();
            new PCOkDialog(adapter.activity, adapter.activity.getString(R.string.something_wrong), adapter.activity.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                @Override
                public void onPressed() {


                }
            }).show();
        }
    }

    @Override
    public void requestEndedWithError(VolleyError error, int requestType) {

    }
}
