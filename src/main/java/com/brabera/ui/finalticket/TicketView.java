/*
 * Routes a finished payment to its next screen. printTickets checks the auth-token flag and either
 * opens a specification screen or hands off to makeTicket, which picks the target activity by
 * payment type. Every path sends the same PaymentIntentData under "ticket_booking_details" and the
 * book type under "booktype".
 */
package com.brabera.ui.finalticket;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.brabera.Pvrlog;
import com.brabera.ui.giftcard.activities.GiftCardYourCardActivity;
import com.brabera.ui.loyality.LoyalitySpecification;
import com.brabera.ui.tickets.TicketActivity;
import com.brabera.ui.tickets.TicketSpecification;
import com.brabera.util.PaymentIntentData;

public class TicketView {
    public static void makeTicket(PaymentIntentData data, Activity args, String bookType) {
        Intent intent = null;


        Pvrlog.write("==payment type==", data.getPaymentType());
        // The comparison is case-sensitive, so a value such as "Giftcard" or "loyalty" falls
        // through to the ticket screen. Both matching types open the same gift-card activity.
        if (data.getPaymentType().equals("giftcard")) {
            intent = new Intent(args, GiftCardYourCardActivity.class);
        } else if (data.getPaymentType().equals("LOYALTY")) {
            intent = new Intent(args, GiftCardYourCardActivity.class);
        } else {
            intent = new Intent(args, TicketActivity.class);

            // When a transaction ID is present, FLAG_ACTIVITY_CLEAR_TASK clears the existing task
            // before the ticket screen starts, so Back does not return to earlier screens.
            if (!TextUtils.isEmpty(data.getTransactionID())) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
        }


        intent.putExtra("ticket_booking_details", data);
        intent.putExtra("booktype",bookType);
        args.startActivity(intent);
    }

    public static void printTickets(Activity mActivity, boolean hasValidAuthToken, PaymentIntentData data, String bookType) {
        if (!hasValidAuthToken) {
            // Unlike the payment-type checks in makeTicket, this check ignores case.
            if(bookType.equalsIgnoreCase("LOYALTY")){
                Intent intent = new Intent(mActivity, LoyalitySpecification.class);
                intent.putExtra("ticket_booking_details", data);
                intent.putExtra("booktype",bookType);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mActivity.startActivity(intent);
            }else {
                Intent intent = new Intent(mActivity, TicketSpecification.class);
                intent.putExtra("ticket_booking_details", data);
                intent.putExtra("booktype", bookType);
                intent.putExtra("donation", "false");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mActivity.startActivity(intent);
            }
        } else {
            makeTicket(data, mActivity, bookType);
            // The calling screen is finished after the ticket screen starts, so it leaves the back
            // stack.
            mActivity.finish();
        }

    }
}
