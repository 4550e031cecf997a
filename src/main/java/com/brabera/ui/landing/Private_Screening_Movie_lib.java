/*
 * Reuses the parent form, locks the movie field to the title from the Intent, and fills tvInfo
 * from the du, st and et extras. super.onCreate must run first because it binds those views.
 */
package com.brabera.ui.landing;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * Private screening of a movie picked from the movie library: the movie is fixed, the window in
 * which it can be screened (st to et, du long) is shown, and the library's city is used.
 */
public class Private_Screening_Movie_lib extends Private_Screening {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        etMovie.setText(getIntent().getStringExtra("movieName"));
        etMovie.setEnabled(false);
        tvInfo.setText("Duration " + getIntent().getStringExtra("du") + ", available "
                + getIntent().getStringExtra("st") + " - " + getIntent().getStringExtra("et"));
    }

    @Override
    String getCity() {
        String city = getIntent().getStringExtra("Selected_city");
        // Falls back to the parent's selected city when the Intent carries no city or an empty
        // one.
        return TextUtils.isEmpty(city) ? super.getCity() : city;
    }
}
