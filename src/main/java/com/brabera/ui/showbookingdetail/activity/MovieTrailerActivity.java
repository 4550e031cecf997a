/*
 * Shows a full-screen YouTube trailer for the link in the "youtube_url" intent extra and reports
 * the view to several analytics services. onCreate does all the work: it sets up the window and
 * layout, sends screen and trailer events built from the "id", "name" and "language" extras, then
 * adds a player listener that loads the video once the player is ready. Any exception during setup
 * is reported through FlurryUtil rather than ending the activity. Back navigation returns
 * RESULT_OK when the activity was started for a result.
 */
package com.brabera.ui.showbookingdetail.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.flurry.android.FlurryAgent;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.brabera.Pvrlog;
import com.brabera.R;
import com.brabera.config.Config;
import com.brabera.flurry.FlurryUtil;
import com.brabera.gcm.GoogleAnalyitics;
import com.brabera.ui.PCBaseActivity;
import com.brabera.util.CleverTapAPIClass;
import com.brabera.util.FirebaseEvent;
import com.brabera.util.NotifyVisitorEvent;

import java.util.HashMap;

import org.json.JSONObject;

public class MovieTrailerActivity extends PCBaseActivity {

    String APIKEY;

    private static final int RECOVERY_DIALOG_REQUEST = 1;
    Context context = this;
    String url = null;
    Boolean isSingleVideo = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            APIKEY=context.getResources().getString(R.string.youtube_release_key);

            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            setContentView(R.layout.activity_movie_trailer);

            NotifyVisitorEvent.showInAppNoti(this);

            if(getIntent().hasExtra("youtube_url"))
                url = getIntent().getStringExtra("youtube_url");


            GoogleAnalyitics.setGoogleAnalyticsScreen(this, GoogleAnalyitics.Trailer_Play_Screen);
            // The same extras feed the Firebase bundle, which takes all three, and the
            // NotifyVisitor model, which takes only id and name.
            String movieid = getIntent().getStringExtra("id");
            String moviename = getIntent().getStringExtra("name");
            String language = getIntent().getStringExtra("language");

            Bundle bundle = new Bundle();
            bundle.putString("id", movieid);
            bundle.putString("name", moviename);
            bundle.putString("language", language);
            FirebaseEvent.hitEvent(this, FirebaseEvent.TRAILER, bundle);

            JSONObject model = new JSONObject();
            model.put("movieID",movieid);
            model.put("movieName",moviename);
            MovieTrailerActivity.clevetaphit(context,moviename);
            NotifyVisitorEvent.hit(this, NotifyVisitorEvent.visitMOVIETRAILER, model);

            // Registering the view as a lifecycle observer lets the player library follow this
            // activity's lifecycle without explicit calls from onPause or onResume.
            YouTubePlayerView youTubePlayerView = findViewById(R.id.youtubeFragment);
            getLifecycle().addObserver(youTubePlayerView);

            youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
                @Override
                public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                    // Config.getVideoCode turns the trimmed link into the video id the player
                    // loads, and playback starts at second 0.
                    youTubePlayer.loadVideo(Config.getVideoCode(url.trim()), 0);
                }
            });

            Pvrlog.write("==youtube url==",url);
            // The true flag makes this a timed Flurry event.
            FlurryAgent.logEvent("movie_trailer",true);

    } catch (
    IllegalArgumentException e) {
        // IllegalArgumentException is reported under its own player-setup message; every other
        // exception falls to the generic handler below.
        FlurryUtil.onError("MovieTrailerActivity", "You tube Initializing issue", e.fillInStackTrace());
    } catch (Exception e) {
        FlurryUtil.onError("Movie Trailer Activity", "Movie Trailer Not working", e.fillInStackTrace());
    }

    }


    /**
     * Sends a PlayTrailer CleverTap event with the movie name and a fixed "Android" device value;
     * any exception is swallowed, so an analytics failure never reaches the caller.
     */
    public static void clevetaphit(Context mContext, String moviename) {
        try {
            HashMap<String, Object> prodView = new HashMap<String, Object>();
            prodView.put(CleverTapAPIClass.MOVIE, moviename);
            prodView.put(CleverTapAPIClass.DEVICE, "Android");
            CleverTapAPIClass.pushEvent(mContext, prodView, CleverTapAPIClass.PlayTrailer);
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        // When launched for a result, return RESULT_OK so the caller knows the trailer screen was
        // closed with back.
        if (getCallingActivity() != null) {
            setResult(RESULT_OK);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    private void initView() {

    }

    private void clickListeners() {
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        FlurryAgent.onPageView();
        // Logs a plain, untimed movie_trailer event on every resume, including the first one right
        // after onCreate.
        FlurryAgent.logEvent("movie_trailer",false);

    }
}
