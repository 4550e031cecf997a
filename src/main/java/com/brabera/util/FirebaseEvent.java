/*
 * Keeps the analytics event names in one place, so every screen logs the same strings, and routes
 * every event through hitEvent. hitEvent asks FirebaseAnalytics for its instance on each call and
 * logs the named event with the optional parameter bundle.
 */
package com.brabera.util;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.brabera.Pvrlog;

/**
 * Firebase Analytics event names and the one call that logs them.
 */
public class FirebaseEvent {

    /**
     * The Java names differ in case and spelling from the logged strings; only the string value
     * reaches analytics, so renaming a constant changes nothing in the reports, while changing a
     * value starts a new event name.
     */
    public static final String APP_Open = "app_open";
    public static final String session_start = "session_start_app";
    public static final String ComingSoon = "coming_soon";
    public static final String Mov_Sel = "movie_select";
    public static final String view_item = "view_item";
    public static final String TRAILER = "trailer";
    public static final String SEAT_LAY = "seat_layout";
    public static final String SEAT_SEL = "seat_select";
    public static final String FNB_SEL = "fnb_select";
    public static final String APPLY_OFFER = "apply_offer";
    public static final String REMOVE_OFFER = "remove_offer";
    public static final String TICKETORFOODPRICE = "ticket_or_food_price";
    public static final String TICKETORFOODPRICECONF = "ticket_or_food_price_confirm";
    public static final String Tran_Can = "transaction_cancel";
    public static final String CANCEL_TICKET = "cancel_ticket";
    public static final String FOOD_DETAILS = "food_details";
    public static final String ADD_LOCATION = "add_location";
    public static final String CHANGE_LOCATION = "change_location";
    public static final String JOIN_NOW = "join_now";
    public static final String PRIVILEGE_QR_CODE = "privilege_qr_code";
    public static final String PRIVILEGE_VOUCHERS = "privilege_vouchers";
    public static final String START_QUIZ = "start_quiz";
    public static final String END_QUIZ = "end_quiz";

    /**
     * Analytics must never break a screen, so a failure is only logged.
     */
    public static void hitEvent(Context context, String event, Bundle bundle) {
        try {
            // A null bundle logs the event without parameters.
            FirebaseAnalytics.getInstance(context).logEvent(event, bundle);
        } catch (Exception e) {
            // The event name is kept in the log line, so a failed call can be traced to its event.
            Pvrlog.write("==firebase event==", event + " " + e);
        }
    }
}
