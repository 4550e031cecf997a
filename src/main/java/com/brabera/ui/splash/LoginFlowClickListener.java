/*
 * Dialog click handler that moves the user on from the splash screen, based on the stored login
 * flag and selected city id. A saved city sends both logged-in and logged-out users to
 * PCSplash.openMovieForYou. Without a city, a logged-in user goes to city selection or the
 * location-enable screen, and a logged-out user reaches login after a three-second delay. Every
 * branch reads the splash field, so it must be assigned before the dialog is clicked, or onClick
 * throws a NullPointerException.
 */
package com.brabera.ui.splash;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.brabera.R;
import com.brabera.application.PCApplication;
import com.brabera.ui.location.activity.PCLocationEnableActivity;
import com.brabera.ui.location.activity.PCSelectCityActivity;
import com.brabera.ui.login.PCLoginActivity;
import com.brabera.util.LocationChecker;
import com.brabera.util.PaymentIntentData;

class LoginFlowClickListener implements DialogInterface.OnClickListener {
    PCSplash splash;

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Used only on the logged-out, no-city path; the static lists and banner are reset so
        // login starts without cached data.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(splash,PCLoginActivity.class);
                PCApplication.movieList = null;
                PCApplication.vBan = "";
                PCApplication.movieList_Datum = null;
                PCApplication.camp_list = null;

                splash.startActivity(intent);
                splash.finish();
            }
        };
        // A selectedCityId that is non-null but empty counts as no city, the same as null.
        if (PCApplication.getPreference().getBoolean("is_login")) {
            if (PCApplication.getPreference().getString("selectedCityId") != null && !TextUtils.isEmpty(PCApplication.getPreference().getString("selectedCityId"))) {
                splash.openMovieForYou();
            } else {
                Intent intent;
                // City selection opens only when GPS is enabled; otherwise the location-enable
                // screen opens, with the static caches cleared first.
                if (new LocationChecker(splash, null).isGPSTrackerEnable()) {
                    intent = new Intent(splash, PCSelectCityActivity.class);
                    intent.putExtra("ticket_booking_details", new PaymentIntentData());
                    intent.putExtra("activity_name", "");
                    intent.putExtra("title", splash.getResources().getString(R.string.select_city));
                    intent.putExtra("isFrom", 1);
                    intent.putExtra("changelocation", false);
                    intent.putExtras(intent);
                } else {
                    intent = new Intent(splash, PCLocationEnableActivity.class);
                    PCApplication.movieList = null;
                    PCApplication.vBan = "";
                    PCApplication.movieList_Datum = null;
                    PCApplication.camp_list = null;
                }

                splash.startActivity(intent);
                splash.finish();
            }
        } else {
            if (PCApplication.getPreference().getString("selectedCityId") != null && !TextUtils.isEmpty(PCApplication.getPreference().getString("selectedCityId"))) {
                splash.openMovieForYou();
            } else {
                // new Handler() binds to the calling thread's looper, so this relies on the click
                // arriving on the main thread, as dialog callbacks do.
                new Handler().postDelayed(runnable, 3000);
            }
        }

    }
}
