/*
 * Records Facebook App Events for a viewed item, a cart addition, a checkout start, a purchase and
 * a banner tap. Each static method creates a fresh AppEventsLogger for the given activity and
 * fills a Bundle with the SDK's standard content parameters. It then logs one named event, and the
 * numeric value becomes that event's value to sum. The methods share no state, so they can be
 * called in any order.
 */
package com.brabera.ui.facebook;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;

public class FaceBookEvent {


   /**
    * The currency string is passed through as given. The value is the event's value to sum, for
    * example 250.0 for one ticket.
    */
   public static void logViewedContentEvent(Activity activity,String fb_content_type,String fb_content,String fb_content_id,String fb_currency,double value){
       AppEventsLogger logger = AppEventsLogger.newLogger(activity);
       Bundle bundle = new Bundle();
       bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE,fb_content_type);
       bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT, fb_content);
       bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, fb_content_id);
       bundle.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, fb_currency);
       logger.logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, value, bundle);
   }


    /**
     * Takes the same parameters as the viewed-content event in a different order: content, id,
     * then type. Callers must match this order.
     */
    public static void logAddedToCartEvent(Activity activity, String fb_content, String fb_content_id,
                                           String fb_content_type,String fb_currency,double value){
        AppEventsLogger logger = AppEventsLogger.newLogger(activity);
        Bundle bundle = new Bundle();
        bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT, fb_content);
        bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, fb_content_id);
        bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE,fb_content_type);
        bundle.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, fb_currency);
        logger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_CART, value, bundle);
    }

    /**
     * The BigDecimal amount is converted with doubleValue because logEvent takes a double. The
     * currency parameter is written as the fixed code INR.
     */
    public static void logPurchaseEvent(Activity activity, String fb_content,
                                        String fb_content_id,String fb_content_type,Currency fb_currency,BigDecimal value){
        AppEventsLogger logger = AppEventsLogger.newLogger(activity);
        Bundle bundle = new Bundle();
        bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT, fb_content);
        bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, fb_content_id);
        bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE,fb_content_type);
        bundle.putString(AppEventsConstants.EVENT_PARAM_CURRENCY,"INR");
        logger.logEvent(AppEventsConstants.EVENT_NAME_PURCHASED,value.doubleValue(),bundle);
    }


    /**
     * Mirrors the purchase method but logs the SDK's initiated-checkout event, with the same INR
     * currency and double conversion.
     */
    public static void logCheckoutEvent(Activity activity, String fb_content,
                                        String fb_content_id,String fb_content_type,Currency fb_currency,BigDecimal value){
        AppEventsLogger logger = AppEventsLogger.newLogger(activity);
        Bundle bundle = new Bundle();
        bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT, fb_content);
        bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, fb_content_id);
        bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE,fb_content_type);
        bundle.putString(AppEventsConstants.EVENT_PARAM_CURRENCY,"INR");
        logger.logEvent(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT,value.doubleValue(),bundle);
    }

    /**
     * Logs a custom event named Marketing Banner that carries only the content parameter. It uses
     * the logEvent overload without a value to sum.
     */
    public static void logBannerEvent(Activity activity, String fb_content){
        AppEventsLogger logger = AppEventsLogger.newLogger(activity);
        Bundle bundle = new Bundle();
        bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT,fb_content);
        logger.logEvent("Marketing Banner",bundle);

    }


}
