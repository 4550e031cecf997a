/*
 * Turns a screen name into an activity class and starts that activity, passing the payment intent
 * data along. getActivity maps the name through a switch. startActivityName chooses the launch
 * flags by whether the target is landing, then finishes the caller if it is an activity. Callers
 * pass only a name and the booking data; the flags and the finish are applied here the same way
 * every time.
 */
package com.brabera.ui.login.utilites;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brabera.ui.Magazine.MagazineActivity;
import com.brabera.ui.giftcard.activities.GiftCardOrderSummaryActivity;
import com.brabera.ui.landing.PCLandingActivity;
import com.brabera.ui.landing.PCTheatreDemandActivity;
import com.brabera.ui.loyality.LoyalityNonMemberActivity;
import com.brabera.ui.loyality.LoyalitySpecification;
import com.brabera.ui.loyality.subscription.Join_pvrprivilege_unlimited;
import com.brabera.ui.offers.PCOffersActivity;
import com.brabera.ui.preferences.PcMyPreferencesActivity;
import com.brabera.ui.prebooking.PCPreBookActivity;
import com.brabera.ui.selectfood.activties.GrabABiteActivity;
import com.brabera.ui.theatres.activity.PCAllTheatresActivity;
import com.brabera.ui.theatres.activity.PCTheatreDetailActivity;
import com.brabera.ui.tickets.MyTicketActivity;
import com.brabera.ui.tickets.TicketSpecification;
import com.brabera.util.PCConstants;
import com.brabera.util.PaymentIntentData;

/**
 * Leaves the calling screen (login, city choice, or a screen's back key) for the screen named by
 * one of the PCConstants.PCBackStackActivity names, with the booking data as
 * "ticket_booking_details". A named screen still on the back stack is brought to the front and
 * gets onNewIntent, so the screens above it (the login screens) close. An empty or unknown name
 * opens landing as a fresh task. The calling activity is finished in every case.
 */
public class ActivityCallBack {

    public static void startActivityName(Context context, PaymentIntentData paymentIntentData, String activityName) {
        // Resolved first because both the intent target and the choice of flags depend on it.
        Class<?> screen = getActivity(activityName);
        Intent intent = new Intent(context, screen);
        intent.putExtra(PCConstants.IntentKey.TICKET_BOOKING_DETAILS, paymentIntentData);
        // Landing is the default class, so this branch covers the landing name as well as any name
        // that matched no case.
        if (screen == PCLandingActivity.class) {
            // Landing is told which screen it was opened as through OPEN_ACTIVITY_NAME.
            intent.putExtra(PCConstants.PCBackStackActivity.OPEN_ACTIVITY_NAME, PCConstants.PCBackStackActivity.LANDING_ACTIVITY);
            // The new task replaces the whole back stack, so after finish nothing of the previous
            // screens remains beneath landing.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else {
            // When the target is not on the back stack, CLEAR_TOP finds nothing to clear and a new
            // instance starts on top of the current task. For example, THEATER_DETAILS with a
            // detail screen below the login screens returns to that detail screen and closes the
            // login screens.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        context.startActivity(intent);
        // Finishing after startActivity closes the caller even when the target is a new instance.
        // A context that is not an activity is left as it is.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    private static Class<?> getActivity(String activityName) {
        // A switch on a null String throws, so null is switched as an empty name instead.
        switch (activityName == null ? "" : activityName) {
            case PCConstants.PCBackStackActivity.ORDER_SUMMARY:
                return GiftCardOrderSummaryActivity.class;
            case PCConstants.PCBackStackActivity.OFFER_ACTIVITY:
                return PCOffersActivity.class;
            case PCConstants.PCBackStackActivity.PCPRE_ACTIVITY:
                return PCPreBookActivity.class;
            case PCConstants.PCBackStackActivity.VKAAO_PAGE:
                return PCTheatreDemandActivity.class;
            case PCConstants.PCBackStackActivity.PREFERENCES_ACTIVITY:
                return PcMyPreferencesActivity.class;
            case PCConstants.PCBackStackActivity.MAGAZINE_ACTIVITY:
                return MagazineActivity.class;
            case PCConstants.PCBackStackActivity.GRAB_ACTIVITY:
                return GrabABiteActivity.class;
            case PCConstants.PCBackStackActivity.THEATER_ACTIVITY:
                return PCAllTheatresActivity.class;
            case PCConstants.PCBackStackActivity.THEATER_DETAILS:
                return PCTheatreDetailActivity.class;
            case PCConstants.PCBackStackActivity.MYTICKET_ACTIVITY:
                return MyTicketActivity.class;
            case PCConstants.PCBackStackActivity.SOUND_LIKE_PLANE_ACTIVITY:
                return TicketSpecification.class;
            case PCConstants.PCBackStackActivity.LOYALITY_SPECIFICATION_ACTIVITY:
                return LoyalitySpecification.class;
            case PCConstants.PCBackStackActivity.LOYALITY_NONMEMBER_ACTIVITY:
                return LoyalityNonMemberActivity.class;
            case PCConstants.PCBackStackActivity.LOYALITY_UNLIMITED_ACTIVITY:
                return Join_pvrprivilege_unlimited.class;
            // Any other name, including a PCBackStackActivity name not listed above, goes to
            // landing.
            default:
                return PCLandingActivity.class;
        }
    }
}
