/*
 * Fetches one movie listing with a single POST request and shows up to three sections from the
 * reply: explore, now showing and pre-book, each as a two-column grid. onCreate binds the views
 * and click handlers, sets up the header, and only then calls getdatavkaao, so the callbacks
 * always find bound views. A successful reply reveals the scroll view and hands each non-empty
 * list to its render method, which attaches a fresh threatreAdapterMovie and shows that section.
 * Failures go to shared error handlers. A status equal to PCConstants.HTTP_SC_UNAUTHORIZED or
 * HTTP_SC_FORBIDDEN first refreshes the session token and, if that succeeds, repeats the whole
 * request.
 */
package com.brabera.ui.landing;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.brabera.Pvrlog;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.authtoken.AuthUtil;
import com.brabera.customeview.ErrorViewHandler;
import com.brabera.customeview.PCHeaderView;
import com.brabera.customeview.PCOkDialog;
import com.brabera.customeview.PCTextView;
import com.brabera.errors.PCApiErrorHandler;
import com.brabera.listener.GetSessionToken;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.listener.ViewRefreshListener;
import com.brabera.ui.landing.adapter.threatreAdapterMovie;
import com.brabera.ui.landing.dao.Datum;
import com.brabera.ui.landing.dao.RespVkaaoEventVO;
import com.brabera.ui.landing.dao.SysVkaaoMovieVO;
import com.brabera.ui.landing.dao.VkaaoData;
import com.brabera.ui.termsconditions.activities.PrivacyActivity;
import com.brabera.util.DialogClass;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

public class PCTheatreDemandActivity extends AppCompatActivity implements ViewRefreshListener, View.OnClickListener {
    private PCHeaderView header;
    /**
     * Holds this activity so the anonymous listeners and Volley callbacks can use it as a Context
     * without writing PCTheatreDemandActivity.this.
     */
    private Activity context = this;
    RelativeLayout rlInternetLayout, rlVkaaoBanner, rlPrebook, rlexMovie;
    LinearLayout tvNowPlaying, llLocation, llnotification, llMoviesDemand;
    RecyclerView rvMovie, rvPrebook, exMovie;
    PCTextView exploreBtn, tvPreBook;
    ImageView vkaaoInfo;
    NestedScrollView svView;

    /**
     * These URLs are handed to the now-showing and pre-book adapters and read by the on-demand
     * row's click handler.
     */
    String snUrl = "";
    String pnUrl = "";
    String vurl = "";

    /**
     * Progress dialog for the request in flight. Each getdatavkaao call replaces it, and it is
     * passed to VolleyHelper and to the error handlers.
     */
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pctheatre);
        // Order matters: initHeaders hides llnotification and llLocation, which only exist after
        // init binds them.
        init();
        initHeaders();
        getdatavkaao();

    }

    public void init() {
        rlInternetLayout = (RelativeLayout) findViewById(R.id.networkError);
        rlVkaaoBanner = (RelativeLayout) findViewById(R.id.rlVkaaoBanner);
        llLocation = (LinearLayout) findViewById(R.id.llLocation);
        llMoviesDemand = (LinearLayout) findViewById(R.id.llMoviesDemand);
        rlPrebook = (RelativeLayout) findViewById(R.id.rlPrebook);
        llnotification = (LinearLayout) findViewById(R.id.llnotification);

        tvNowPlaying = (LinearLayout) findViewById(R.id.tvNowPlaying);
        tvPreBook = findViewById(R.id.tvPreBook);
        exploreBtn = findViewById(R.id.exploreBtn);

        exMovie = (RecyclerView) findViewById(R.id.exMovie);
        rlexMovie = (RelativeLayout) findViewById(R.id.rlexMovie);
        vkaaoInfo = findViewById(R.id.vkaaoInfo);

        svView = findViewById(R.id.svView);

        rvPrebook = (RecyclerView) findViewById(R.id.rvPrebook);
        // Two columns per row. Nested scrolling is turned off for the now-showing and pre-book
        // grids, so they move with the enclosing NestedScrollView instead of scrolling on their
        // own.
        rvPrebook.setLayoutManager(new GridLayoutManager(this, 2));
        rvMovie = (RecyclerView) findViewById(R.id.rvMovie);
        rvMovie.setLayoutManager(new GridLayoutManager(this, 2));

        exMovie.setLayoutManager(new GridLayoutManager(this, 2));
        rvMovie.setNestedScrollingEnabled(false);
        rvPrebook.setNestedScrollingEnabled(false);

        // The activity's own onClick handles the banner and the on-demand row, and also the back
        // button that initHeaders registers.
        rlVkaaoBanner.setOnClickListener(this);
        llMoviesDemand.setOnClickListener(this);
        vkaaoInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent privacy = new Intent(context, PrivacyActivity.class);
                privacy.putExtra("isFrom", 700);
                context.startActivity(privacy);
            }
        });

        exploreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.vkaao.com/explore-movies"));
                context.startActivity(intent);
            }
        });
    }

    private void getdatavkaao() {
        String api_url = PCApi.VkaaoNowPlaying;
        dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");
        ConcurrentHashMap<String, String> requestParams = new ConcurrentHashMap<>();
        // City and user come from stored preferences under the keys selectedCityId and user_id,
        // and are read afresh on every call, including a retry.
        requestParams.put("city", getCityId());
        requestParams.put("userid", PCApplication.getPreference().getString("user_id"));
        requestParams.put("dtmsource", "");
        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestStarted(int tag) {
            }

            @Override
            public void requestCompleted(String response, int tag) {

                Pvrlog.write("requestCompleted==========", response.toString());
                boolean error = false;
                Gson gson = new Gson();

                // Parse once to detect a malformed response before using it
                try {
                    VkaaoData vkaaoData = gson.fromJson(response, VkaaoData.class);
                } catch (IllegalStateException ex) {
                    error = true;
                } catch (JsonSyntaxException exception) {
                    error = true;
                }
                // A reply that Gson cannot map to VkaaoData shows a generic error dialog whose OK
                // button only closes it. No section is rendered.
                if (error) {
                    PCOkDialog okDialog = new PCOkDialog(context, context.getString(R.string.something_wrong),
                            context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {

                        @Override
                        public void onPressed() {

                        }
                    });
                    okDialog.show();
                } else {
                    try {
                        // Any exception thrown while reading or rendering the reply is caught and
                        // printed here, so the dialog dismissal below still runs.
                        VkaaoData vkaaoData = gson.fromJson(response, VkaaoData.class);

                        rlInternetLayout.removeAllViews();
                        // Both checks must pass: the status text must be Success, ignoring case,
                        // and the code must equal PCConstants.SUCCESS_CODE. Otherwise the server's
                        // code and message go to PCApiErrorHandler.
                        if (vkaaoData.getStatus().equalsIgnoreCase("Success")
                                && vkaaoData.getCode() == PCConstants.SUCCESS_CODE) {

                            svView.setVisibility(View.VISIBLE);

                            Pvrlog.write("requestCompleted123==========", String.valueOf(
                                    vkaaoData.getOutput().getExplore() == null ? 0 : vkaaoData.getOutput().getExplore().size()));

                            // A section is rendered only when its list is non-null and non-empty;
                            // otherwise it keeps the visibility the layout gave it. getUm supplies
                            // the interested-id string used to flag explore items.
                            if (vkaaoData.getOutput().getExplore() != null &&
                                    vkaaoData.getOutput().getExplore().size() > 0) {
                                renderExmoviedata(vkaaoData.getOutput().getExplore(), vkaaoData.getOutput().getUm());
                            }

                            if (vkaaoData.getOutput().getNowshowing() != null &&
                                    vkaaoData.getOutput().getNowshowing().size() > 0) {
                                rendermoviedata(vkaaoData.getOutput().getNowshowing(), snUrl);
                            }

                            if (vkaaoData.getOutput().getPrebook() != null && vkaaoData.getOutput().getPrebook().size() > 0) {
                                renderprebookdata(vkaaoData.getOutput().getPrebook(), pnUrl);
                            }

                        } else {
                            Integer errorCode = vkaaoData.getCode();
                            String errorMessage = vkaaoData.getMessage();
                            PCApiErrorHandler.handleErrorMessage(errorCode, errorMessage, PCTheatreDemandActivity.this, dialog,
                                    rlInternetLayout, PCTheatreDemandActivity.this, null);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // Reached after either branch, whether parsing failed or the reply was handled.
                DialogClass.dismissDialog(dialog);
            }

            @Override
            public void requestEndedWithError(final VolleyError error, int tag) {
                Pvrlog.write("requestEndedWithError=======", error.toString());
                // networkResponse is null when no HTTP reply arrived, such as on a timeout or with
                // no connection, so those failures go straight to the generic server error view.
                if (error.networkResponse != null && (error.networkResponse.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED ||
                        error.networkResponse.statusCode == PCConstants.HTTP_SC_FORBIDDEN)) {
                    // Refresh the session token and retry the request
                    AuthUtil.getAuthToken(new GetSessionToken() {
                        @Override
                        public void onSessionTokenUpdate(boolean isUpdate) {
                            // The old dialog is dismissed before getdatavkaao creates a new one
                            // and sends the request again with freshly read parameters.
                            if (isUpdate) {
                                DialogClass.dismissDialog(dialog);
                                getdatavkaao();
                            } else {
                                ErrorViewHandler.serverErrorDialog(error, rlInternetLayout, PCTheatreDemandActivity.this, null,
                                        PCTheatreDemandActivity.this, dialog);
                            }
                        }
                    }, context);
                } else {
                    ErrorViewHandler.serverErrorDialog(error, rlInternetLayout, PCTheatreDemandActivity.this, null,
                            PCTheatreDemandActivity.this, dialog);
                }
            }

        }, api_url, requestParams, 1, "vkaaonowplaying", dialog);
    }

    private String getCityId() {
        return PCApplication.getPreference().getString("selectedCityId");
    }

    @Override
    public void onRefereshClick() {

    }


    /**
     * The navigation button is routed to onClick, which matches it by R.id.navigationBtn and
     * finishes the activity.
     */
    private void initHeaders() {
        header = new PCHeaderView(this);
        header.headerTitle.setText(context.getResources().getString(R.string.theatre_on_demand));
        header.poweredBy.setVisibility(View.VISIBLE);
        header.searchButton.setVisibility(View.GONE);
        llnotification.setVisibility(View.GONE);
        llLocation.setVisibility(View.GONE);
        header.navigationButton.setImageResource(R.drawable.back_btn);
        header.navigationButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.navigationBtn:
                finish();
                break;
            case R.id.llMoviesDemand:
                // The url extra is sent only when pnUrl is non-empty. Otherwise the tap does
                // nothing.
                if (!TextUtils.isEmpty(pnUrl)) {
                    Intent privacy = new Intent(context, PrivacyActivity.class);
                    privacy.putExtra("isFrom", 600);
                    privacy.putExtra("url", vurl);
                    context.startActivity(privacy);
                }
                break;
        }
    }

    public void rendermoviedata(List<Datum> obj, String url) {

        // A new adapter replaces any earlier one, so a repeated request redraws the grid with the
        // new list. The header row is revealed only after the adapter is attached.
        threatreAdapterMovie adapter = new threatreAdapterMovie(PCTheatreDemandActivity.this, obj, url, "0");

        rvMovie.setAdapter(adapter);
        tvNowPlaying.setVisibility(View.VISIBLE);

    }

    /**
     * Before the explore grid is built, the flags are written onto the list items themselves, so
     * the same objects carry them into the adapter.
     */
    public void renderExmoviedata(List<SysVkaaoMovieVO> obj, String interestedList) {

        exMovie.setVisibility(View.VISIBLE);

        // Mark movies whose id appears in the user's interested list
        if (obj != null) {
            for (int i = 0; i < obj.size(); i++) {
                // A movie is marked when its id, as text, occurs as a whole id in the
                // interested-list string. Every item is set either way, so no flag is left over
                // from an earlier render.
                if (containsWholeId(interestedList, String.valueOf(obj.get(i).getId()))) {
                    obj.get(i).setInterested(true);
                } else {
                    obj.get(i).setInterested(false);
                }
            }
        }

        threatreAdapterMovie adapter = new threatreAdapterMovie(PCTheatreDemandActivity.this, obj, "2", interestedList, "");

        exMovie.setAdapter(adapter);
        rlexMovie.setVisibility(View.VISIBLE);

    }

    /**
     * Matches id only where no letter or digit sits directly before or after it, so ids can be
     * separated by any other character. Pattern.quote makes any regex characters in id literal.
     * Example: in "12,123", id 12 matches at the start because a comma follows it. Id 2 matches
     * nowhere, since a 1 precedes each 2. In "5,123", id 12 is not found, because a 3 follows that
     * 12.
     */
    private static boolean containsWholeId(String list, String id) {
        return Pattern.compile("(?<![A-Za-z0-9])" + Pattern.quote(id) + "(?![A-Za-z0-9])")
                .matcher(list).find();
    }

    /**
     * Works like rendermoviedata but for pre-book events. Here the whole rlPrebook block is made
     * visible, not only the grid.
     */
    public void renderprebookdata(List<RespVkaaoEventVO> obj, String url) {

        threatreAdapterMovie adapter = new threatreAdapterMovie(PCTheatreDemandActivity.this, obj, url, "1");

        rvPrebook.setAdapter(adapter);

        rlPrebook.setVisibility(View.VISIBLE);

    }

}
