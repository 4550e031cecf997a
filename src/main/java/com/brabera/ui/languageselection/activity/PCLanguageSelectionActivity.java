/*
 * Builds its screen entirely from the launching intent. The title and the movie header come from
 * extras, and the serializable movie data supplies the subheading, the image and the list of
 * formats. Each format becomes a tappable option inflated into the language group. A tap forwards
 * the movie ids, name and language from this intent, plus the chosen format, to show selection,
 * then closes this screen.
 */
package com.brabera.ui.languageselection.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.brabera.R;
import com.brabera.application.PCApplication;
import com.brabera.customeview.CommonToolBar1;
import com.brabera.customeview.PCTextView;
import com.brabera.ui.PCBaseActivity;
import com.brabera.ui.landing.dao.Datum;
import com.brabera.ui.languageselection.view.LanguageGroup;
import com.brabera.ui.languageselection.view.MovieDetailView;
import com.brabera.ui.showbookingdetail.activity.PCShowSelectionActivity;
import com.brabera.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Opened from a booking push for a movie that plays in several formats: shows the movie and one
 * choice per format, and opens show selection for the chosen one.
 */
public class PCLanguageSelectionActivity extends PCBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pclanguage_selection);
        // The notification that opened this screen is dismissed; -1 is used when the extra is
        // missing or not an int.
        if (getIntent().hasExtra("notificationID")) {
            Util.cancelNotification(this, getIntent().getIntExtra("notificationID", -1));
        }
        CommonToolBar1 toolBar = new CommonToolBar1(this);
        toolBar.title.setText(getIntent().getStringExtra("movieName"));
        toolBar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Datum datum = (Datum) getIntent().getSerializableExtra("moviedata");
        MovieDetailView movieView = findViewById(R.id.movieDetailView);
        ((PCTextView) movieView.findViewById(R.id.expandedCardTitle)).setText(getIntent().getStringExtra("movieName"));
        LanguageGroup languageGroup = findViewById(R.id.languageGroup);
        // Without movie data, only the title and the movie name are set and no format options are
        // added.
        if (datum == null) {
            return;
        }
        ((PCTextView) movieView.findViewById(R.id.expandedCardSubTitle)).setText(datum.getSubHeading());
        ImageLoader.getInstance().displayImage(datum.getImageMultiFormat(), (ImageView) movieView.findViewById(R.id.expandedCardImage),
                PCApplication.landingRectangleImageOption);
        for (final String format : datum.getFormat()) {
            // Inflated without attaching, so it can be configured before addView puts it in the
            // group.
            PCTextView option = (PCTextView) getLayoutInflater().inflate(R.layout.language_option, languageGroup, false);
            option.setText(format);
            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PCLanguageSelectionActivity.this, PCShowSelectionActivity.class);
                    intent.putExtra("movieId", getIntent().getStringExtra("movieId"));
                    intent.putExtra("masterMovieId", getIntent().getStringExtra("masterMovieId"));
                    intent.putExtra("movieName", getIntent().getStringExtra("movieName"));
                    intent.putExtra("language", getIntent().getStringExtra("language"));
                    // format is the loop variable captured by this listener, so each option sends
                    // its own format.
                    intent.putExtra("movieformat", format);
                    startActivity(intent);
                    // Finished so that going back from show selection does not return to this
                    // choice.
                    finish();
                }
            });
            languageGroup.addView(option);
        }
    }
}
