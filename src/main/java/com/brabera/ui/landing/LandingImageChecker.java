/*
 * Activity that, after the base class setup, only shows the pc_multiformate_item layout and adds
 * no behaviour of its own.
 */
package com.brabera.ui.landing;

import android.os.Bundle;

import com.brabera.R;
import com.brabera.ui.PCBaseActivity;

public class LandingImageChecker extends PCBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pc_multiformate_item);
    }
}
