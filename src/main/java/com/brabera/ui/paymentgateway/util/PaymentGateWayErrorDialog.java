/*
 * Shows payment-gateway error dialogs on an Activity: a plain message, a server or network
 * failure, and an insufficient-balance prompt that leads to the Mobikwik add-money screen. Each
 * method builds and shows a PCOkDialog inside a try block, so a failure while doing so is logged
 * under TAG and printed rather than thrown to the caller.
 */
package com.brabera.ui.paymentgateway.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;

import com.android.volley.VolleyError;
import com.brabera.R;
import com.brabera.customeview.PCOkDialog;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.ui.paymentgateway.mobikwik.PcMobikwikAddMoneyActivity;
import com.brabera.util.DialogClass;
import com.brabera.util.PaymentIntentData;
import com.brabera.util.Util;
import com.brabera.util.log.PCLog;

public class PaymentGateWayErrorDialog {

    public static String TAG = "MobikwikError";

    /**
     * Shows the given message in an OK dialog, or "Error" when it is missing.
     */
    public static void showError(final Activity context, String message){

        // This call sits outside the try, so an exception it raises is not caught by the handler
        // below.
        Util.hitdata(null, context);

        try {

            // A null or empty message falls back to "Error" so the dialog never shows a blank
            // body.
            if (message == null || message.equals("")){
                message = "Error";
            }

            new PCOkDialog(context, message, context.getResources().
                    getString(R.string.ok),new OnPositiveButtonClick() {
                // The OK handler does nothing of its own, so this dialog only informs the user.
                @Override
                public void onPressed() {
                }
            }).show();
        } catch (Exception ex) {
            PCLog.w(TAG, ex.getMessage());
            ex.printStackTrace();
        }
    }


    /**
     * Warns about insufficient balance and, once OK is pressed, opens the add-money screen
     * carrying the payment data, OTP and amount.
     */
    public static void openValidationURL(final Activity ctx, final String otp, final String amount,
                                         final  PaymentIntentData paymentIntentData,
                                         final String phoneNumber) {
        try {
            Dialog dialog = new PCOkDialog(ctx, ctx.getString(R.string.you_have_insufficient_balance), ctx.getResources().
                    getString(R.string.ok), new OnPositiveButtonClick() {
                @Override
                public void onPressed() {
                    Intent inn = new Intent(ctx, PcMobikwikAddMoneyActivity.class);
                    inn.putExtra("ticket_booking_details", paymentIntentData);
                    inn.putExtra("activity_name","soundlikeplan");
                    inn.putExtra("otp", otp);
                    inn.putExtra("addAmout", amount);
                    // Only a non-null number of exactly 10 characters is passed on; for example
                    // "98765" has 5 characters, so the screen gets no mobile_no extra.
                    if (null != phoneNumber && (phoneNumber.length()==10)) {
                        inn.putExtra("mobile_no", phoneNumber);
                    }
                    ctx.startActivity(inn);
                }
            });
            // Blocking outside taps and the back key leaves OK as the only way to close the
            // dialog, so closing it always opens the add-money screen.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception ex) {
            PCLog.w(TAG, ex.getMessage());
            ex.printStackTrace();
        }

    }

    /**
     * Dismisses the progress dialog and shows a network or generic server error.
     */
    public static void showServerError(final Activity context, VolleyError error, final ProgressDialog dialog){

        Util.hitdata(null, context);

        try {
            // The progress dialog is dismissed first so it does not stay on screen under the error
            // dialog.
            DialogClass.dismissDialog(dialog);

            String message;
            // The VolleyError is not inspected; the message depends only on whether a network is
            // available when this runs.
            if (!Util.isNetworkAvailable(context)){
                message = context.getResources().
                        getString(R.string.network_error);
            } else {
                message = context.getResources().
                        getString(R.string.error_message);
            }

            new PCOkDialog(context, message, context.getResources().
                    getString(R.string.ok),  new OnPositiveButtonClick() {
                @Override
                public void onPressed() {
                }
            }).show();
        } catch (Exception ex) {
            PCLog.w(TAG, ex.getMessage());
            ex.printStackTrace();
        }
    }


}
