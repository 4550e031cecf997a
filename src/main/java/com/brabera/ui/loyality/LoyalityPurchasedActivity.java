/*
 * Activity that only runs the base onCreate and writes one log line; it sets no layout and binds
 * no views.
 */
package com.brabera.ui.loyality;

import android.os.Bundle;

import com.brabera.Pvrlog;
import com.brabera.ui.PCBaseActivity;

public class LoyalityPurchasedActivity extends PCBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Pvrlog.write("==loyality==purchased", "ls actvity");
    }
}
