/*
 * Sends named page-visit events with their JSON attributes to the engagement package and asks it
 * to show in-app messages; both calls get its shared instance from the given context.
 */
package com.brabera.util;

import android.content.Context;

import com.welmetix.welmetix.WelmeTixApi;

import org.json.JSONObject;

/**
 * Page-visit events and in-app messages through the welmetix engagement package.
 */
public class NotifyVisitorEvent {

    public static final String visitMoviePage = "visit_movie_page";
    public static final String visitMOVIETRAILER = "visit_movie_trailer";
    public static final String visitSeatPage = "visit_seat_page";
    public static final String visitOrderSummaryPage = "visit_order_summary_page";
    public static final String visitBookingSuccessPage = "visit_booking_success_page";

    public static void hit(Context context, String event, JSONObject attributes) {
        // The two fixed string arguments are passed the same for every event.
        WelmeTixApi.getInstance(context).event(event, attributes, "7", "1");
    }

    /**
     * Shows the in-app messages that target the screen now in front.
     */
    public static void showInAppNoti(Context context) {
        WelmeTixApi.getInstance(context).show(null, null, null);
    }
}
