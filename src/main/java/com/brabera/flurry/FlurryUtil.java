/*
 * Static wrappers around FlurryAgent for starting and ending sessions and for reporting errors.
 * The class also holds string constants used as event names, notification types and parameter
 * keys. Nothing here records events with those constants; it only defines their values. The values
 * mix lowercase snake_case and uppercase forms, so callers should use the constants rather than
 * retyping the strings.
 */
package com.brabera.flurry;

import android.content.Context;

import com.flurry.android.FlurryAgent;

public class FlurryUtil {

    /**
     * Same value as Key.NOTIFICATION_DATA, so either reference gives "notification_data".
     */
    public final static String NOTIFICATION_DATA = "notification_data";
    public final static String APPSTARTED = "app_started";

    public static final String NOTIFICATION_PROMOTIONAL = "notification_promotional";
    public static final String NOTIFICATION_IN_THEATER = "notification_in_theatre";
    public static final String NOTIFICATION_TRAILER = "notification_trailer";

    /**
     * Unlike most neighbouring constants, the value is uppercase and identical to the constant's
     * name.
     */
    public final static String LAUNCH_FROM_NOTIFICATION = "LAUNCH_FROM_NOTIFICATION";


    public static final String MOVIETRAILER = "movie_trailer";

    /**
     * Passes straight through to FlurryAgent. Nothing here tracks whether a session is already
     * open, so matching starts with ends is left to the callers.
     */
    public static void startSession(Context context) {
        FlurryAgent.onStartSession(context);
    }

    public static void onEndSession(Context context) {
        FlurryAgent.onEndSession(context);
    }

    /**
     * The three arguments go to FlurryAgent.onError unchanged, in order: error id, message and the
     * throwable.
     */
    public static void onError(String exceptionHndlr, String exceptionError, Throwable exception) {

        FlurryAgent.onError(exceptionHndlr, exceptionError, exception);


    }

    /**
     * Interface fields are implicitly public static final, so this groups parameter-name constants
     * under FlurryUtil.Key. Changing a value changes the key under which later data is recorded.
     */
    public interface Key {
        String NOTIFICATION_DATA ="notification_data";
        String BookingId = "bookingId";
        String TransactionId = "transactionID";
        String TotalAmount = "totalammount";
        String Ammount = "Ammount";
        String Offerid = "offerid";
        String MovieName = "movieName";
        String MovieID = "movieID";
        String MovieNameMultiformat = "movieName_multiformat";
        String PaymentType = "paymentType";
        String CinemaName = "cinemaName";
        String CinemaID = "cinemaID";
        String CampaignId="campaignId";
        String CampaignName="campaignName";
        String TransactionType="transactionType";

        String SelectSeats = "select_seats";
        String NTYPE="NTYPE";
        String THEATREID="THEATRE_ID";
        String DATE="DATE";

    }


    /**
     * Screen and action event names. Several are lowercase snake_case while others are uppercase,
     * exactly as written.
     */
    public final static String APPTERMINATED = "app_terminated";
    public final static String GIFT_CARD = "GIFT_CARD";
    public final static String YOUR_GIFT_CARD = "YOUR_GIFT_CARD";
    public final static String GIFT_CARD_PLACEORDER = "GIFT_CARD_PLACEORDER";
    public final static String GIFT_CARD_ORDER_SUMMARY = "GIFT_CARD_ORDER_SUMMARY";
    public final static String THEATRE_DETAIL = "THEATRE_DETAIL";
    public final static String MOVIEINFO = "movie_information";
    public final static String VIEWSHOWSELECT = "show_select";
    public final static String VIEWSEATLAYOUT = "view_seat_layout";
    public final static String PREFERENCESTHEATRE = "user_preferences_theatre";
    public final static String PREFERENCESGENERE = "user_preferences_genre";
    public final static String PREFERENCESPAYMENT = "user_preferences_payment";
    public final static String CHOOSE_MOVIE = "CHOOSE_MOVIE";
    public final static String SELECTMOVIEMFY = "MFY_movie_select";
    public final static String SELECTCAMPAIGN = "MFY_campaign_select";
    public final static String USERPREFERENCES = "user_preferences";
    public final static String PROCEEDADULT = "proceed_adult_movie";
    public final static String CANCELADULT = "cancel_onAdult_msg";
    public final static String PROCEEDNORMAL = "proceed_to_movie";
    public final static String VIEWSLAPAYOUT = "sounds_like_aplan_view";
    public final static String MOVIESHARE = "movie_share";
    public final static String PAYMENTOPTION = "payment_option";
    public final static String BOOKINGSUCCESSFUL = "booking_successful";
    public final static String TRANSACTIONCANCEL = "transaction_cancel";
    public final static String TICKETSHARE = "ticket_share";
    public final static String SHOWSHARE = "show_share";
    public final static String OFFER_DETAILS = "OFFER_DETAILS";
    public final static String OFFERS = "OFFERS";
    public final static String ALL_THEATRE = "ALL_THEATRE";
    public final static String EXCEPTION = "exception";
    public final static String MULTIPLELANGUAGEVIEW = "MultipleLanguageView";
    public final static String FOODFROMFAB = "food_from_order_snacks";

    /**
     * Notification type names, alongside the earlier notification_promotional,
     * notification_in_theatre and notification_trailer values.
     */
    public final static String OFFER_TYPE = "notification_offer";
    public final static String BOOKING_TYPE = "notification_booking";
    public final static String CAMPAIGN_TYPE = "notification_campaign";
    public final static String FOOD = "order_food";

}
