/*
 * Sends Google Analytics screen views, events and enhanced-ecommerce hits through the default
 * Tracker that the application object supplies. Callers pass one of the screen-name constants, or
 * their own strings, together with the current Activity. Each method casts the Activity's
 * application to PCApplication to reach the shared Tracker. Any exception is caught and printed,
 * so a failed hit never reaches the caller. A screen name set on the Tracker stays on it and is
 * carried by later hits from any of these methods.
 */
package com.brabera.gcm;

import android.app.Activity;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.brabera.application.PCApplication;

import org.json.JSONObject;

public class GoogleAnalyitics {

    /**
     * Screen labels passed as screenStr to setGoogleAnalyticsScreen; the string value, not the
     * field name, is what gets reported, and these fields are static but not final, so they can be
     * reassigned at runtime.
     */
    public static String Splash_Screen="Splash Screen";
    public static String Login_Screen="Login Screen";
    public static String Login_With_OTP_Screen="Login With OTP Screen";
    public static String Registration_Screen="Registration Screen";
    public static String Forget_Password_Screen="Forget Password Screen";

    public static String Home_Screen="Home Screen";
    public static String Movie_Screen="Movie Screen";
    public static String Cinema_List_Screen="Cinema List Screen";
    public static String Magazine_Screen="Magazine Screen";
    public static String Offer_List_Screen="Offer List Screen";
    public static String Cinema_Info_Screen="Cinema Info Screen";

    public static String Movie_Detail_Screen="Movie Detail Screen";
    public static String Movie_Search_Screen="Movie Search Screen";


    public static String Trailer_Play_Screen="Trailer Play Screen";
    public static String Show_Time_Screen="Show Time Screen";
    public static String Seat_Selection_Screen="Seat Selection Screen";

    public static String Coming_Soon_Screen="Coming Soon Screen";
    public static String Profile_Edit_Screen="Profile Edit Screen";
    public static String Profile_Screen="Profile Screen";

    public static String Offer_Detail_Screen="Offer Detail Screen";
    public static String Cinema_Detail="Cinema Detail";
    public static String Privilege_Detail_Screen="Privilege Detail Screen";
    public static String Change_Location_Screen="Change Location Screen";

    public static String NonLoyality_Member_Screen="Non Loyality Member Screen";
    public static String PrivilegeEnrollForm="Privilege Enroll Form";
    public static String Location_Enable_Screen="Location Enable Screen";
    public static String Booking_History_Screen="Booking History Screen";

    /**
     * The two payment labels differ only by the inserted word, so each payment flow reports under
     * its own screen name.
     */
    public static String Payment_Screen="Payment - Paytm (Webview) Screen";
    public static String Payment_Screen_CO="Payment - (Webview) Screen";
    public static String Payment_Option_Screen="Payment Option Screen";
    public static String Coupon_Redeem_Screen="Coupon Redeem Screen";

    public static String Gift_Card_Place_Order_Screen="GiftCard Place Order Screen";
    public static String Promo_Code_Screen="Promo Code Screen";
    public static String Ticket_Confirmation_Screen="Ticket Confirmation Screen";
    public static String Order_Summery_Screen="Order Summery Screen";

    public static String Food_Selection_Screen="Food Selection Screen";
    public static String GiftCard_Order_Summary_Screen="GiftCard Order Summary Screen";
    public static String TicketQr_Code_Screen="Ticket Qr Code Screen";

    /**
     * The screen name is set on the Tracker before the ScreenView hit is built, so the hit picks
     * it up; if the application is not a PCApplication, the cast throws and no hit is sent.
     */
    public static void setGoogleAnalyticsScreen(Activity activity, String screenStr) {
        try {
            Tracker mTracker = ((PCApplication) activity.getApplication()).getDefaultTracker();
            mTracker.setScreenName(screenStr);
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * No screen name is set here, so the event carries whatever name the shared Tracker last
     * received, for example from setGoogleAnalyticsScreen.
     */
    public static void setGAEventName(Activity activity, String category, String action, String label) {
        try {
            Tracker mTracker = ((PCApplication) activity.getApplication()).getDefaultTracker();
            mTracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks one of five hit shapes by comparing eventType case-insensitively; any other value
     * sends nothing, and a null eventType throws inside the try and is swallowed. A missing
     * required JSON key throws JSONException before send, so no partial hit is sent.
     */
    public static void setGAFEventName(Activity activity, String brand, JSONObject dataObject, String eventType)
    {
        try {
            HitBuilders.HitBuilder builder;
            Tracker mTracker = ((PCApplication) activity.getApplication()).getDefaultTracker();
            // Sends the same id, name and category twice, once as an impression in a list named
            // after the event and once as a product with a detail action, both at position 1.
            if(eventType.equalsIgnoreCase("sessionwithproductsview")){
                Product promotionImpressionSession = new Product()
                        .setId(dataObject.getString("id"))
                        .setName(dataObject.getString("name"))
                        .setCategory(dataObject.getString("category"))
                        .setBrand("PVR CINEMAS")
                        .setPosition(1);

                Product promotionItem = new Product()
                        .setId(dataObject.getString("id"))
                        .setName(dataObject.getString("name"))
                        .setCategory(dataObject.getString("category"))
                        .setBrand("PVR CINEMAS")
                        .setPosition(1);

                ProductAction productActionSessionView = new ProductAction(ProductAction.ACTION_DETAIL);

                builder = new HitBuilders.ScreenViewBuilder()
                        .addImpression(promotionImpressionSession, "sessionwithproductsview")
                        .addProduct(promotionItem)
                        .setProductAction(productActionSessionView);

                // Every branch sets the screen name before sending, which also leaves that name on
                // the Tracker for later hits.
                mTracker.setScreenName(eventType);
                mTracker.send(builder.build());
            }
            else if(eventType.equalsIgnoreCase("addToCart")){
                Product product = new Product()
                                .setName(dataObject.getString("name"))
                                .setPrice(dataObject.getDouble("price"))
                                .setId(dataObject.getString("id"))
                                .setQuantity(dataObject.getInt("qty"))
                                .setCategory(dataObject.getString("category"))
                                .setBrand("PVR CINEMAS")
                                .setPosition(1);

                ProductAction productAction = new ProductAction(ProductAction.ACTION_ADD)
                                .setTransactionRevenue(dataObject.getDouble("price"));

                builder = new HitBuilders.ScreenViewBuilder()
                        .addProduct(product)
                        .setProductAction(productAction);

                mTracker.setScreenName(eventType);
                mTracker.send(builder.build());
            }
            else if(eventType.equalsIgnoreCase("checkout")){
                Product product = new Product()
                                .setName(dataObject.getString("name"))
                                .setPrice(dataObject.getDouble("price"))
                                .setId(dataObject.getString("id"))
                                .setCategory(dataObject.getString("category"))
                                .setBrand("PVR CINEMAS")
                                .setQuantity(dataObject.optInt("qty", 2))
                                .setPosition(1);

                ProductAction productActionCheckout = new ProductAction(ProductAction.ACTION_CHECKOUT)
                                .setCheckoutStep(1)
                                .setTransactionId(dataObject.getString("id"))
                                .setTransactionRevenue(dataObject.getDouble("price"))
                                .setTransactionTax(dataObject.getDouble("tax"));

                builder = new HitBuilders.ScreenViewBuilder()
                        .addProduct(product)
                        .setProductAction(productActionCheckout);

                // The screen name is a fixed label here rather than eventType, so checkout hits
                // are grouped under that label.
                mTracker.setScreenName("Make Payment");
                mTracker.send(builder.build());
            }
            else if(eventType.equalsIgnoreCase("purchase")){
                Product product = new Product()
                                .setName(dataObject.getString("name"))
                                .setPrice(dataObject.getDouble("price"))
                                .setId(dataObject.getString("id"))
                                .setCategory(dataObject.getString("category"))
                                .setBrand("PVR CINEMAS")
                                .setQuantity(dataObject.getInt("qty"))
                                .setPosition(1);

                ProductAction productActionPurchase = new ProductAction(ProductAction.ACTION_PURCHASE)
                                .setTransactionId(dataObject.getString("id"))
                                .setTransactionRevenue(dataObject.getDouble("price"))
                                .setTransactionTax(dataObject.getDouble("tax"));

                builder = new HitBuilders.ScreenViewBuilder()
                        .addProduct(product)
                        .setProductAction(productActionPurchase);

                mTracker.setScreenName(eventType);
                mTracker.send(builder.build());
            }
            else if(eventType.equalsIgnoreCase("refund")){
                // No product is attached, so the hit identifies the refund only by transaction id
                // and revenue taken from "price".
                ProductAction productActionRefund = new ProductAction(ProductAction.ACTION_REFUND)
                                .setTransactionId(dataObject.getString("id"))
                                .setTransactionRevenue(dataObject.getDouble("price"));

                builder = new HitBuilders.ScreenViewBuilder()
                        .setProductAction(productActionRefund);

                mTracker.setScreenName("refund");
                mTracker.send(builder.build());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
