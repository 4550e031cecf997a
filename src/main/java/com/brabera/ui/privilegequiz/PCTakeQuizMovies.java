/*
 * Loads a list of movies from the server, shows them in a three-column grid and lets the user move
 * on once at least three are picked. Selection is kept on the movie JSONObjects themselves as an
 * "is_selected" flag; the adapter writes that flag into the same list this activity holds, and it
 * reports a running count back through onTakeMovieClickListner. The flow runs from onCreate to
 * bind, then quizMovies, and the response callback builds the adapter. Tapping Next with three or
 * more picks joins the selected ids with commas and starts PCQuizCompanionActivity, passing that
 * string and the whole "output" JSON.
 */
package com.brabera.ui.privilegequiz;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.customeview.PCTextView;
import com.brabera.gcm.GoogleAnalyitics;
import com.brabera.networks.utilites.Header;
import com.brabera.ui.landing.PCLandingActivity;
import com.brabera.ui.privilegequiz.adapter.PCTakeQuizAdapter;
import com.brabera.util.DialogClass;
import com.brabera.util.FirebaseEvent;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PCTakeQuizMovies extends AppCompatActivity implements PCTakeQuizAdapter.TakeMovieClickListner, View.OnClickListener {
    private PCTextView tvNext;
    private PCTakeQuizAdapter takeQuizAdapter;
    private RecyclerView rvRecycler;
    private StringBuilder stringBuilder;
    private JSONObject jsonOutput;
    /**
     * The same list object is handed to PCTakeQuizAdapter, so the "is_selected" flags it sets are
     * read back here by Click without any copy step.
     */
    private List<JSONObject> stringList = new ArrayList<>();
    private ImageView cross_img;
    /**
     * Mirrors the adapter's selection count as last reported, and gates the Next button at three.
     */
    private int count =0;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleAnalyitics.setGoogleAnalyticsScreen(this, this.getClass().getName());
        setContentView(R.layout.activity_take_quiz_movies);
        // bind finds the views before it starts the request, so rvRecycler already exists when the
        // response callback sets its adapter.
        bind();
    }

    @Override
    public void onTakeMovieClickListner(int count, int position) {
        // Only the count matters for styling: picking a third movie gives count 3, so Next turns
        // blue with white text; unpicking one gives 2, so it turns gray again.
        this.count = count;
        if (count>=3){
            tvNext.setBackgroundColor(getResources().getColor(R.color.spi_blue));
            tvNext.setTextColor(getResources().getColor(R.color.white));
        }else {
            tvNext.setBackgroundColor(getResources().getColor(R.color.gray_new));
            tvNext.setTextColor(getResources().getColor(R.color.gray_));
        }
    }

    public void quizMovies(){
        // The dialog is created before the request and is also passed to the helper; both the
        // success and error callbacks dismiss it.
        dialog = DialogClass.getProgressDialog(PCTakeQuizMovies.this, "", "Please Wait...");
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        params.put("av", "15.4");
        params.put("pt", "ANDROID");
        params.put("isSpi", "YES");
        // The device id comes from the shared header map and is cast to String for the form
        // parameters.
        params.put("did", (String) Header.getHeaders(PCTakeQuizMovies.this).get("deviceid"));

        VolleyHelper.postRequestVolley(PCTakeQuizMovies.this, new VolleyInterface() {
            @Override
            public void requestCompleted(String response, int requestCode) {
                DialogClass.dismissDialog(dialog);
                try {
                    JSONObject response_ = new JSONObject(response);
                    // The list is cleared before it is filled, so a repeated response replaces the
                    // movies rather than appending to them.
                    stringList.clear();
                    // Only a success code fills the grid; any other code leaves it empty with no
                    // message shown. A missing "output" key makes getJSONObject throw, and the
                    // catch below absorbs it.
                    if (response_.optInt("code") == PCConstants.SUCCESS_CODE) {
                        jsonOutput = response_.getJSONObject("output");
                        // In org.json, getJSONArray throws on a missing key instead of returning
                        // null, so an absent "movies" array also ends in the catch.
                        if (jsonOutput != null && jsonOutput.getJSONArray("movies") != null) {
                            for (int i = 0; i < jsonOutput.getJSONArray("movies").length(); i++) {
                                stringList.add(jsonOutput.getJSONArray("movies").getJSONObject(i));
                            }
                            // A fresh adapter starts its count at zero, and this activity is
                            // passed both as its Activity and as its click listener.
                            takeQuizAdapter = new PCTakeQuizAdapter(PCTakeQuizMovies.this, stringList,PCTakeQuizMovies.this);
                            rvRecycler.setLayoutManager(new GridLayoutManager(PCTakeQuizMovies.this, 3));
                            rvRecycler.setAdapter(takeQuizAdapter);
                        }}

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestStarted(int requestCode) {

            }

            @Override
            public void requestEndedWithError(VolleyError error, int requestCode) {
                // On a network error the dialog is closed and the grid stays empty.
                DialogClass.dismissDialog(dialog);
            }
        }, PCApi.QUIZ_MOVIES, params, 1, "Quiz_Movies",dialog);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.cross_img:
                // CLEAR_TASK together with NEW_TASK starts the landing screen as the only activity
                // in a new task, which drops this quiz from the back stack.
                Intent intent =new Intent(this, PCLandingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.tvNext:
                // Below three picks a tap on Next does nothing; the gray styling only signals
                // this.
                if (count>=3){
                    Click();
                }
                break;
        }
    }

    public void Click(){
        try {
            // A new builder on every tap keeps ids from earlier taps out of the string.
            stringBuilder = new StringBuilder();
            for(int i =0;i<stringList.size();i++){
                // The first selected id is appended bare and each later one gets a leading comma,
                // so picks with ids 4, 9 and 12 give "4,9,12". The order follows the list, not the
                // order of the taps.
                if(stringList.get(i).has("is_selected") && stringList.get(i).getBoolean("is_selected") && TextUtils.isEmpty(stringBuilder)) {
                    stringBuilder.append(stringList.get(i).getString("id"));
                }else if(stringList.get(i).has("is_selected") && stringList.get(i).getBoolean("is_selected")) {
                    stringBuilder.append("," + stringList.get(i).getString("id"));
                }
            }
            // The comma-joined selection is sent as the analytics event label.
            GoogleAnalyitics.setGAEventName(PCTakeQuizMovies.this, "Previlege Card Quiz",String.valueOf(stringBuilder), "Next button");
            FirebaseEvent.hitEvent(PCTakeQuizMovies.this,"Quiz_Next_button",new Bundle());
            Intent  intent  = new Intent(PCTakeQuizMovies.this,PCQuizCompanionActivity.class);
            // The whole "output" object is passed on as a string; String.valueOf turns a null
            // object into the text "null".
            intent.putExtra("jsonObject",String.valueOf(jsonOutput));
            intent.putExtra("stringBuilder_movie",String.valueOf(stringBuilder));
            startActivity(intent);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void bind(){
        tvNext = findViewById(R.id.tvNext);
        cross_img = findViewById(R.id.cross_img);
        tvNext.setOnClickListener(this);
        cross_img.setOnClickListener(this);
        rvRecycler = findViewById(R.id.rvRecycler);
        // Nested scrolling is turned off on the grid.
        rvRecycler.setNestedScrollingEnabled(false);
        quizMovies();
    }
}
