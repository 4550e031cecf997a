/*
 * Thin static wrapper around the CleverTap SDK for sending analytics events, user profile data,
 * login identity and location. Callers use the string constants below as event names or as keys in
 * the property maps they pass in. Each sending method fetches the SDK's default instance from the
 * given Context and stores it in the shared static field before using it, so no setup call is
 * needed first.
 */
package com.brabera.util;

import android.content.Context;
import android.location.Location;

import com.clevertap.android.sdk.CleverTapAPI;

import java.util.HashMap;

public class CleverTapAPIClass {

    /**
     * Keys for booking details such as cinema, movie, show, seats and the amounts that make up the
     * bill, placed by callers into the maps handed to pushEvent or pushProfile.
     */
    public static String CINEMA = "CINEMA";
    public static String MOVIE = "MOVIE";
    public static String SHOWTIME = "Showtime";
    public static String SEAT_FORMAT = "SEAT_FORMAT";
    public static String DEVICE = "DEVICE";
    public static String LAST_NAME = "LAST_NAME";
    public static String FNB_AMOUNT = "FNB_AMOUNT";
    public static String TICKET_AMOUNT = "TICKET_AMOUNT";
    public static String TOTAL_BILLING_AMOUNT = "TOTAL_BILLING_AMOUNT";
    public static String NUMBER_OF_SEATS = "NUMBER_OF_SEATS";
    public static String PER_SEAT_AMOUNT = "PER_SEAT_AMOUNT";
    public static String SCREEN_ID = "SCREEN_ID";
    public static String TOTAL_TICKET_AMOUNT = "TOTAL_TICKET_AMOUNT";
    public static String TAXES = "TAXES";
    /**
     * Callers pass these strings to the SDK unchanged, so editing a value changes the name
     * recorded on the analytics side and separates new data from data already sent under the old
     * text.
     */
    public static String MOVIE_LISTING_PAGE = "listingpage";
    public static String MOVIE_ID = "MOVIE_ID";
    public static String MOVIE_IMAGE = "MOVIE_IMAGE_V";
    public static String PAGE_TITLE = "PAGE_TITLE";
    public static String LANGUAGE = "LANGUAGE";
    public static String MOVIE_CENSOR = "MOVIE_CENSOR";
    public static String MOVIE_GENRE = "MOVIE_GENRE";
    public static String MOVIE_IMAGE_H = "MOVIE_IMAGE_H";
    public static String MOVIE_SHOW_TIME = "MOVIE_SHOW_TIME";
    public static String MOVIE_DESCRIPTION = "MOVIE_DESCRIPTION";
    public static String MOVIE_DATE_time = "MOVIE_DATE_time";
    public static String PAYMENT_DETAILS = "paymentdetails";
    public static String URL = "URL";
    public static String BOOKING_ID = "BOOKING_ID";
    public static String SESSION_ID = "SESSION_ID";
    public static String PAYMENT_MODE = "PAYMENT_MODE";
    public static String PAYMENT_FAILURE = "Payment Failure";
    public static String CINEMA_CODE = "CINEMA_CODE";
    public static String TRANSACTION_ID = "TRANSACTION_ID";
    public static String PAYMENT_SUMMARY = "paymentsummarypage";
    public static String SEATDETAILS = "seatdetails";
    public static String FOOD_ITEMS = "FOOD_ITEMS";
    public static String LOCATION_CITY = "LOCATION_CITY";
    public static String LOGIN = "login";
    public static String EMAIL = "email";
    public static String MOBILE = "mobile";
    public static String NAME = "FIRST_NAME";
    public static String SEAT_AVAILABILITY = "SEAT_AVAILABILITY";
    public static String SIGNUP = "signup";
    public static String APP_LAUNCH = "Splash Screen";
    public static String CSPosterclick = "CSPosterclick";
    public static String Paymentselect = "Paymentselect";
    public static String BOOKTICKETS = "booktickets";
    public static String GETFOOD = "getfood";
    public static String SKIPFOOD = "skipfood";
    public static String ADDFOOD = "Addfood";
    public static String REMOVEFOOD = "Removefood";
    public static String ComingSoon = "ComingSoon";
    public static String POSTERCLICK = "posterclick";
    public static String PVRMagazine = "PVR Magazine";
    public static String User_name = "User_name";
    public static String Add_to_Watchlist = "Add to Watchlist";

    public static String Name = "Name";
    public static String Format = "Format";
    public static String Offers = "Offers";
    public static String PlayTrailer = "PlayTrailer";

    /**
     * Overwritten by every sending method, it only caches the last default instance fetched and is
     * null until one of them has run.
     */
    static CleverTapAPI clevertapDefaultInstance;

    /**
     * A null map sends the event with no properties; otherwise the map's entries go with it as
     * event properties.
     */
    public static void pushEvent(Context context, HashMap<String,Object> hashMap,String eventname){
        clevertapDefaultInstance = CleverTapAPI.getDefaultInstance(context);
        if(hashMap != null){
            clevertapDefaultInstance.pushEvent(eventname, hashMap);
        }else {
            clevertapDefaultInstance.pushEvent(eventname);
        }
    }


    public static void pushEventSingle(Context context,  String eventname){

    }

    /**
     * Merges the map's entries into the current user's profile held by the SDK.
     */
    public static void pushProfile(Context context, HashMap<String,Object> hashMap){
        clevertapDefaultInstance = CleverTapAPI.getDefaultInstance(context);
        clevertapDefaultInstance.pushProfile(hashMap);
    }


    /**
     * A null location is ignored, and any exception from getting the instance or setting the
     * location is swallowed, so a failure here never reaches the caller.
     */
    public static void Locationpush(Context context, Location location){
        if(location != null){
            try{
                clevertapDefaultInstance = CleverTapAPI.getDefaultInstance(context);
                clevertapDefaultInstance.setLocation(location);
            }catch (Exception e){

            }
        }

    }



    /**
     * Hands the map to onUserLogin, which the SDK uses to identify the user; unlike Locationpush,
     * nothing here checks the map or catches errors.
     */
    public static void UserLogin(Context context, HashMap<String,Object> on_userLogin){
        clevertapDefaultInstance = CleverTapAPI.getDefaultInstance(context);
        clevertapDefaultInstance.onUserLogin(on_userLogin);
    }




}
