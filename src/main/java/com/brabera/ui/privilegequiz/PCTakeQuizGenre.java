/*
 * Builds one tappable card per comma-separated "tags" entry from the intent's JSON, and once at
 * least three are picked, submits them with the movie and companion answers carried in through
 * intent extras. onCreate fills stringList with Genre/is_selected objects; init wires the views
 * and calls AddView. Each card tap flips its flag and count, and UpdateSubmit recolours the submit
 * button. Click joins the selected genres into a comma string, and quizSubmit posts the whole
 * quiz, returning to the landing screen on success or showing the server message otherwise.
 */
package com.brabera.ui.privilegequiz;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.volley.VolleyError;
import com.google.android.flexbox.FlexboxLayout;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.customeview.PCOkDialog;
import com.brabera.customeview.PCTextView;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.networks.utilites.Header;
import com.brabera.ui.landing.PCLandingActivity;
import com.brabera.util.DialogClass;
import com.brabera.util.FirebaseEvent;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PCTakeQuizGenre extends AppCompatActivity implements View.OnClickListener {
    FlexboxLayout FLLayout;
    ImageView crossImageView;
    PCTextView tvSubmit;

    /**
     * Objects with keys "Genre" and "is_selected", in the order of the tags string; each card
     * indexes into this list by position.
     */
    List<JSONObject> stringList = new ArrayList<>();
    /**
     * Number of selected genres; both UpdateSubmit and the submit tap require at least 3.
     */
    int count = 0;
    private List<String> asList;
    private ProgressDialog dialog;
    private String movieData, companionData;
    StringBuilder stringBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_take__quiz_genre);

        try {
            // A missing "tags" key makes getString throw; the exception is logged and no cards are
            // built, so the selection can never reach three.
            JSONObject jsonObject = new JSONObject(getIntent().getStringExtra("jsonObject"));
            if (jsonObject.getString("tags") != null) {
                // Example: "Action, Comedy ,Drama" becomes Action, Comedy and Drama.
                asList = Arrays.asList(jsonObject.getString("tags").split("\\s*,\\s*"));
            }
            // This and the next extra are forwarded unchanged as mcodes and mpartners.
            movieData = getIntent().getStringExtra("stringBuilder_movie");
            companionData = getIntent().getStringExtra("stringBuilder_companion");
            if (asList != null) {
                for (int i = 0; i < asList.size(); i++) {
                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put("is_selected", false);
                    jsonObject1.put("Genre", asList.get(i));
                    stringList.add(jsonObject1);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        init();

    }

    public void AddView() {

        try {
            for (int i = 0; i < stringList.size(); i++) {

                // attachToRoot is false; the card is added at the end of the loop, after its
                // listener is set, with the flexbox's default params.
                View view = LayoutInflater.from(PCTakeQuizGenre.this).inflate(R.layout.layout_row_quiz_genre, FLLayout, false);
                TextView textView = view.findViewById(R.id.tvText);
                CardView CVView = view.findViewById(R.id.CVView);

                textView.setText(stringList.get(i).getString("Genre"));
                int finalI = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Selecting paints the card yellow and increments count; tapping again
                            // restores white and decrements count. The button colours are
                            // refreshed after either change.
                            if (!stringList.get(finalI).getBoolean("is_selected")) {
                                CVView.setCardBackgroundColor(getResources().getColor(R.color.pvr_yellow));
                                count++;
                                stringList.get(finalI).put("is_selected", true);
                            } else {
                                CVView.setCardBackgroundColor(getResources().getColor(R.color.white));
                                count--;
                                stringList.get(finalI).put("is_selected", false);
                            }

                            UpdateSubmit();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                FLLayout.addView(view);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void UpdateSubmit() {
        // Only colours change here; the three-selection rule is enforced in onClick.
        if (count >= 3) {
            tvSubmit.setBackgroundColor(getResources().getColor(R.color.pvr_yellow));
            tvSubmit.setTextColor(getResources().getColor(R.color.pvr_dark_black));
        } else {
            tvSubmit.setBackgroundColor(getResources().getColor(R.color.gray_new));
            tvSubmit.setTextColor(getResources().getColor(R.color.gray_));
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cross_img:
                Intent intent;
                intent = new Intent(PCTakeQuizGenre.this, PCLandingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
            case R.id.tvSubmit:
                // With fewer than three selections the tap does nothing.
                if (count >= 3) {
                    Click();
                }
                break;
        }
    }

    /**
     * Joins the selected genres in list order; for example, Action and Drama selected gives
     * "Action,Drama". It then submits.
     */
    public void Click() {
        try {
            stringBuilder = new StringBuilder();
            for (int i = 0; i < stringList.size(); i++) {
                if (stringList.get(i).has("is_selected") && stringList.get(i).getBoolean("is_selected") && TextUtils.isEmpty(stringBuilder)) {
                    stringBuilder.append(stringList.get(i).getString("Genre"));
                } else if (stringList.get(i).has("is_selected") && stringList.get(i).getBoolean("is_selected")) {
                    stringBuilder.append("," + stringList.get(i).getString("Genre"));
                }
            }
            quizSubmit();
            // END_QUIZ is logged once quizSubmit returns, independent of the server's answer code.
            Bundle bundle_cleverTap = new Bundle();
            FirebaseEvent.hitEvent(PCTakeQuizGenre.this, FirebaseEvent.END_QUIZ, bundle_cleverTap);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void quizSubmit() {
        dialog = DialogClass.getProgressDialog(this, "", "Please Wait...");
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        params.put("av", "15.4");
        params.put("pt", "ANDROID");
        params.put("isSpi", "YES");
        params.put("did", (String) Header.getHeaders(this).get("deviceid"));
        // Same fields as the companion screen's request, but here all three answer lists are
        // filled.
        params.put("mcodes", movieData);
        params.put("mobile", PCApplication.getPreference().getString("user_number"));
        params.put("mpartners", companionData);
        params.put("mtags", stringBuilder.toString());

        VolleyHelper.postRequestVolley(this, new VolleyInterface() {
            @Override
            public void requestStarted(int requestID) {

            }

            @Override
            public void requestCompleted(String responseString, int requestID) {
                try {
                    JSONObject object = new JSONObject(responseString);
                    // Reached only if the response parses as JSON; the dialog then closes for both
                    // outcomes.
                    DialogClass.dismissDialog(dialog);
                    if (object.getInt("code") == PCConstants.SUCCESS_CODE) {
                        // Success clears the task and opens the landing screen, without the extras
                        // the companion screen adds.
                        Intent intent = new Intent(PCTakeQuizGenre.this, PCLandingActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    } else {
                        // Other codes show the server's "msg" and keep the current selection for
                        // another try.
                        PCOkDialog pcOkDialog = new PCOkDialog(PCTakeQuizGenre.this, object.optString("msg"), getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                            @Override
                            public void onPressed() {

                            }
                        });
                        pcOkDialog.show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void requestEndedWithError(VolleyError error, int requestID) {

            }


        }, PCApi.QUIZ_SUBMIT, params, 1, "Quiz_submit", dialog);
    }

    /**
     * Must run after setContentView because it looks up views, and FLLayout has to be assigned
     * before AddView uses it.
     */
    private void init() {
        FLLayout = findViewById(R.id.FLLayout);
        tvSubmit = findViewById(R.id.tvSubmit);
        crossImageView = findViewById(R.id.cross_img);

        tvSubmit.setOnClickListener(this);
        crossImageView.setOnClickListener(this);
        AddView();
    }
}
