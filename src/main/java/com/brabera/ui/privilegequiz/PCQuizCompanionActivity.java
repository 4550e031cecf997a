/*
 * Shows choices parsed from a comma-separated "pts" string passed in the launching intent, lets
 * the user toggle them as cards, and posts the chosen labels with the earlier movie codes to the
 * quiz-submit endpoint. onCreate turns each entry into a JSONObject in stringList holding a label,
 * an icon and an is_selected flag. bind wires the views, and AddView inflates one tappable card
 * per entry into a FlexboxLayout. Each tap flips a flag and the shared count, which sets the Next
 * button's colours. Click joins the selected labels and quizSubmit sends them, opening the landing
 * screen on success and showing the server's message otherwise.
 */
package com.brabera.ui.privilegequiz;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.android.flexbox.FlexboxLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.customeview.PCOkDialog;
import com.brabera.customeview.PCTextView;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.networks.utilites.Header;
import com.brabera.ui.PCBaseActivity;
import com.brabera.ui.landing.PCLandingActivity;
import com.brabera.ui.privilegequiz.adapter.PCQuizCompanionRecyclerAdapter;
import com.brabera.util.DialogClass;
import com.brabera.util.FirebaseEvent;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ClickListner so the grid adapter can report selection changes through onClickListner.
 */
public class PCQuizCompanionActivity extends PCBaseActivity implements View.OnClickListener, PCQuizCompanionRecyclerAdapter.ClickListner {
    private ImageView crossImageView;
    private PCTextView bottomNextView;
    private RecyclerView recyclerView;
    private PCQuizCompanionRecyclerAdapter quizCompanionRecyclerAdapter;
    private Context context;
    /**
     * Holds one entry per parsed choice with keys "pts", "icon" and "is_selected". The flexbox
     * cards and the RecyclerView adapter both receive this same list, and Click reads the flags
     * from it.
     */
    private List<JSONObject> stringList = new ArrayList<>();
    private GridLayoutManager gridLayoutManager;
    private JSONObject jsonObject;
    private List<String> asList;
    private ProgressDialog dialog;
    private String getIntentData;
    private StringBuilder stringBuilder;
    private FlexboxLayout FLLayout;
    /**
     * Number of currently selected cards, raised and lowered by the card tap handler; UpdateSubmit
     * treats 1 or more as ready.
     */
    private int count = 0;
    private int width;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_companion);
        try {
            // If the object has no "pts" key, getString throws JSONException, which is caught and
            // logged, leaving stringList empty so no cards appear.
            jsonObject = new JSONObject(getIntent().getStringExtra("jsonObject"));
            // Kept unchanged and sent as the "mcodes" field in quizSubmit.
            getIntentData = getIntent().getStringExtra("stringBuilder_movie");
            if (jsonObject.getString("pts") != null) {
                // The pattern also strips spaces around commas, so "Family , Friends|pic" splits
                // into "Family" and "Friends|pic".
                asList = Arrays.asList(jsonObject.getString("pts").split("\\s*,\\s*"));
            }
            if (asList != null) {
                for (int i = 0; i < asList.size(); i++) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("is_selected", false);
                    // An entry shaped "label|icon" becomes a label and an icon; an entry without
                    // "|" gets an empty icon. StringTokenizer drops empty tokens, so a token that
                    // is not there is stored as an empty string.
                    if (asList.get(i).contains("|")) {
                        StringTokenizer st = new StringTokenizer(asList.get(i), "|");
                        jsonObject.put("pts", st.hasMoreElements() ? st.nextElement() : "");
                        jsonObject.put("icon", st.hasMoreElements() ? st.nextElement() : "");
                    } else {
                        jsonObject.put("pts", asList.get(i));
                        jsonObject.put("icon", "");
                    }
                    stringList.add(jsonObject);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // bind runs after stringList is filled because AddView builds the cards from it once and
        // does not rebuild them later.
        bind();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cross_img:
                Intent intent;
                intent = new Intent(PCQuizCompanionActivity.this, PCLandingActivity.class);
                // NEW_TASK together with CLEAR_TASK discards the task's current activities, so
                // closing the quiz leaves the landing screen as the root.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
            case R.id.bottom_next_btn:
                Click();
                break;
        }
    }

    private void bind() {
        FLLayout = findViewById(R.id.FLLayout);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        width = displaymetrics.widthPixels;

        // AddView divides this width into thirds so three cards fit in a row; for example, 1080 -
        // 32 = 1048 gives cards 349 pixels wide.
        width = width - 32;


        crossImageView = (ImageView) findViewById(R.id.cross_img);
        crossImageView.setOnClickListener(this);
        bottomNextView = (PCTextView) findViewById(R.id.bottom_next_btn);
        bottomNextView.setOnClickListener(this);
        context = this;
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Three-column grid whose adapter shares stringList with the flexbox cards.
        gridLayoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        quizCompanionRecyclerAdapter = new PCQuizCompanionRecyclerAdapter(context, stringList, this);
        recyclerView.setAdapter(quizCompanionRecyclerAdapter);
        AddView();
    }

    /**
     * Adapter callback: a position of 1 or more turns Next blue with white text, and anything
     * lower greys it.
     */
    @Override
    public void onClickListner(int position, int size) {
        if (position >= 1) {
            bottomNextView.setBackgroundColor(getResources().getColor(R.color.spi_blue));
            bottomNextView.setTextColor(getResources().getColor(R.color.white));
        } else {
            bottomNextView.setBackgroundColor(context.getResources().getColor(R.color.gray_new));
            bottomNextView.setTextColor(getResources().getColor(R.color.gray_));
        }
    }

    /**
     * Joins the "pts" labels of selected entries in list order with commas; for example, selecting
     * "Family" and "Solo" gives "Family,Solo". The first match is appended bare because the
     * builder is still empty. Submission runs with whatever is selected, so with no selection the
     * string sent is empty.
     */
    public void Click() {
        try {
            stringBuilder = new StringBuilder();
            for (int i = 0; i < stringList.size(); i++) {
                if (stringList.get(i).has("is_selected") && stringList.get(i).getBoolean("is_selected") && TextUtils.isEmpty(stringBuilder)) {
                    stringBuilder.append(stringList.get(i).getString("pts"));
                } else if (stringList.get(i).has("is_selected") && stringList.get(i).getBoolean("is_selected")) {
                    stringBuilder.append("," + stringList.get(i).getString("pts"));
                }
            }
            quizSubmit();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void AddView() {

        try {
            for (int i = 0; i < stringList.size(); i++) {

                // FLLayout is passed only to build layout params; attach is false because addView
                // below attaches the card with an explicit size.
                View view = LayoutInflater.from(PCQuizCompanionActivity.this).inflate(R.layout.item_layout_quizcompanion, FLLayout, false);
                ImageView imageView = view.findViewById(R.id.image_view);
                TextView textView = view.findViewById(R.id.quiz_companion_txtvw);
                textView.setText(stringList.get(i).getString("pts"));
                // Entries without "|" hand the loader an empty icon string.
                ImageLoader.getInstance().displayImage(stringList.get(i).getString("icon"), imageView, PCApplication.landingSquareImageOption);
                // Each card is a third of width wide and 300 pixels high.
                FLLayout.addView(view, width/3, 300);
                CardView CVView = view.findViewById(R.id.CVView);
                // Copied to an effectively final local so the anonymous listener captures this
                // card's index.
                int finalI = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Toggles the entry: an unselected card turns blue and adds to count,
                            // and a selected one goes back to black and subtracts, so count tracks
                            // the flags these cards set.
                            if (!stringList.get(finalI).getBoolean("is_selected")) {
                                CVView.setCardBackgroundColor(getResources().getColor(R.color.spi_blue));
                                count++;
                                stringList.get(finalI).put("is_selected", true);
                            } else {
                                CVView.setCardBackgroundColor(getResources().getColor(R.color.spi_black));
                                count--;
                                stringList.get(finalI).put("is_selected", false);
                            }
                            UpdateSubmit();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Next looks active once at least one card is selected; this only changes colours, and the
     * button can be tapped either way.
     */
    public void UpdateSubmit() {
        if (count >= 1) {
            bottomNextView.setBackgroundColor(getResources().getColor(R.color.spi_blue));
            bottomNextView.setTextColor(getResources().getColor(R.color.white));
        } else {
            bottomNextView.setBackgroundColor(getResources().getColor(R.color.gray_new));
            bottomNextView.setTextColor(getResources().getColor(R.color.gray_));
        }
    }

    /**
     * The progress dialog is created first because the same reference is passed to VolleyHelper
     * and dismissed in requestCompleted.
     */
    public void quizSubmit() {
        dialog = DialogClass.getProgressDialog(this, "", "Please Wait...");
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        params.put("av", "15.4");
        params.put("pt", "ANDROID");
        params.put("isSpi", "YES");
        // Device id is taken from the app's request headers.
        params.put("did", (String) Header.getHeaders(this).get("deviceid"));
        params.put("mcodes", getIntentData);
        params.put("mobile", PCApplication.getPreference().getString("user_number"));
        // stringBuilder must already have been built by Click, otherwise toString would be called
        // on null.
        params.put("mpartners", stringBuilder.toString());
        // No tags are chosen on this screen, so mtags is sent empty.
        params.put("mtags", "");

        VolleyHelper.postRequestVolley(this, new VolleyInterface() {
            @Override
            public void requestStarted(int requestID) {

            }

            @Override
            public void requestCompleted(String responseString, int requestID) {
                try {
                    Bundle bundle_cleverTap = new Bundle();
                    // The analytics event fires for every completed response, before the code is
                    // checked.
                    FirebaseEvent.hitEvent(PCQuizCompanionActivity.this, "Quiz_Submit_button", bundle_cleverTap);
                    JSONObject object = new JSONObject(responseString);
                    // Reached only when the response parses as JSON; the dialog then closes for
                    // both outcomes below.
                    DialogClass.dismissDialog(dialog);
                    if (object.getInt("code") == PCConstants.SUCCESS_CODE) {
                        // On success, opens the landing screen with "from"="login" and
                        // "Tab_For"="Loyality", clearing the task the same way the cross button
                        // does.
                        Intent intent = new Intent(PCQuizCompanionActivity.this, PCLandingActivity.class);
                        intent.putExtra("from", "login");
                        intent.putExtra("Tab_For", "Loyality");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    } else {
                        // Any other code shows the server's "msg" in an OK dialog and leaves the
                        // user on this screen with the selections intact.
                        PCOkDialog pcOkDialog = new PCOkDialog(PCQuizCompanionActivity.this, object.optString("msg"), getResources().getString(R.string.ok), new OnPositiveButtonClick() {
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
}
