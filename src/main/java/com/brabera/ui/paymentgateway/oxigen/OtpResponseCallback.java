/*
 * Handles the reply to an Oxigen OTP pay request sent through the app's Volley interface, on
 * behalf of the PcOxigenOtpActivity held in owner. A successful reply either opens a web view at
 * the returned URL or issues the ticket and closes that activity. A rejected reply shows the
 * server's message.
 */
package com.brabera.ui.paymentgateway.oxigen;

import android.content.Intent;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.brabera.Pvrlog;
import com.brabera.VolleyInterface;
import com.brabera.ui.OxigenWebView;
import com.brabera.ui.finalticket.TicketView;
import com.brabera.ui.paymentgateway.dao.oxigen.OxigenVerifyResponse;
import com.brabera.ui.paymentgateway.util.PaymentGateWayErrorDialog;
import com.brabera.util.PCConstants;

class OtpResponseCallback implements VolleyInterface {
    /**
     * Both fields must be set before the request completes. The success path reads owner's phone
     * number, book type and booking data, and passes otp on to the web view.
     */
    String otp;
    PcOxigenOtpActivity owner;

    @Override
    public void requestStarted(int requestId) {

    }

    @Override
    public void requestCompleted(String response, int requestId) {
        Pvrlog.write("==res==",response);
        Gson gson = new Gson();
        OxigenVerifyResponse verifyResponse = gson.fromJson(response, OxigenVerifyResponse.class);
        if (verifyResponse.getStatus().equalsIgnoreCase("Success") && verifyResponse.getCode() == PCConstants.SUCCESS_CODE) {
            // Response code "100" continues in a web page at loadurl; any other code inside a
            // successful reply goes straight to ticket creation.
            if (verifyResponse.getData().getResponseCode().equals("100")) {
                Intent intent = new Intent(owner, OxigenWebView.class);
                intent.putExtra("url", verifyResponse.getData().loadurl);
                intent.putExtra("otp", otp);
                intent.putExtra("mobile", owner.mPhoneNumber);
                intent.putExtra("booktype", owner.bookType);
                intent.putExtra("ticket_booking_details", owner.paymentIntentData);
                owner.startActivity(intent);


            } else {
                TicketView.makeTicket(owner.paymentIntentData, owner.context, owner.bookType);
                owner.finish();
            }
        } else {
            PaymentGateWayErrorDialog.showError(owner.context, verifyResponse.getMessage());
            Pvrlog.write("==vollerror", verifyResponse.getMessage()+"");
        }
    }

    @Override
    public void requestEndedWithError(VolleyError error, int requestId) {
        // A transport failure is only logged; no dialog is shown to the user here.
        Pvrlog.write("==vollerror", error+"");
    }
}
