/*
 * Lets the user pick shows of one movie across cinemas and share them as a text message. onCreate
 * reads the movie, show list and share URL from the intent, resets the static showShareId
 * selection map and loads the city id from preferences; layoutInitialization then binds the
 * toolbar and share button and fills the list. The share button walks showShareId, which maps a
 * cinema name to its chosen show times, and builds one block of text per cinema. Scrolling near
 * the end of the list asks ApiCAll for the next page of shows.
 */
package com.brabera.ui.showbookingdetail.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flurry.android.FlurryAgent;
import com.google.android.material.appbar.AppBarLayout;
import com.brabera.R;
import com.brabera.customeview.CommonToolBar1;
import com.brabera.customeview.PCTextView;
import com.brabera.ui.PCBaseActivity;
import com.brabera.ui.showbookingdetail.adapters.ShowShareAdapter;
import com.brabera.ui.showbookingdetail.dao.ShowsListingDao;
import com.brabera.ui.showbookingdetail.listeners.EndlessRecyclerOnScrollListener;
import com.brabera.ui.showbookingdetail.utilities.ApiCAll;
import com.brabera.util.DialogClass;
import com.brabera.util.NotifyVisitorEvent;
import com.brabera.util.PCConstants;
import com.brabera.util.SharePreference;
import com.brabera.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class PCShowShareActivity extends PCBaseActivity {

    //data
    public static HashMap<String, ArrayList<String>> showShareId;
    public static AppBarLayout appBarLayout;
    String movieId;
    String movieName = "", language = "";
    String cityId;
    String showMessage;
    String showUrl;
    String gener;
    Activity context = this;
    RecyclerView mRecyclerView;
    LinearLayoutManager layoutManager;
    ArrayList<ShowsListingDao> movieShareList;
    String masterMovieId;
    int page = 1;
    public static boolean isAdult=false;
    ShowShareAdapter mAdapter;
    PCTextView btnContinue;
    private CommonToolBar1 toolBar;
    PCTextView tvTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_share);
        NotifyVisitorEvent.showInAppNoti(context);
        // All movie extras are read only when movieId is present; language is checked on its own
        // and otherwise stays empty.
        if (getIntent().getStringExtra("movieId") != null) {
            movieId = getIntent().getStringExtra("movieId");
            masterMovieId = getIntent().getStringExtra("masterMovieId");
            movieName = getIntent().getStringExtra("movieName");
            gener = getIntent().getStringExtra("gener");
            movieShareList= getIntent().getParcelableArrayListExtra("show_list");
            showUrl = getIntent().getStringExtra("show_url");
            showMessage = getIntent().getStringExtra("show_messsage");
        }
        if (getIntent().hasExtra("language")) {
            language = getIntent().getStringExtra("language");
        }

        // A fresh map for each launch drops selections left by an earlier instance; being public
        // and static, it can be reached from other classes, and onDestroy clears the reference.
        showShareId = new HashMap<>();
        cityId = getCityId();

        layoutInitialization();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        showShareId = null;
    }

    private String getCityId() {
        SharePreference sharePreference = new SharePreference(this);
        return sharePreference.getString("selectedCityId");
    }

    private void layoutInitialization() {
        toolBar=new CommonToolBar1(this);
        toolBar.title=(PCTextView) findViewById(R.id.title);
        toolBar.btnBack=(ImageView) findViewById(R.id.btnBack);
        PCTextView movieNameTxtVw = findViewById(R.id.movieName);
        tvTime=(PCTextView) findViewById(R.id.tvTime);
        // The date comes from a static field of PCShowSelectionActivity rather than from this
        // intent.
        tvTime.setText(PCShowSelectionActivity.sharingDate);
        // Name and genre are joined with no separator between them.
        movieNameTxtVw.setText(movieName+gener);
        Util.applyLetterSpacing(toolBar.title, context.getString(R.string.share_show), PCConstants.LETTER_SPACING);
        btnContinue=(PCTextView)findViewById(R.id.btnContinue);
        Util.applyLetterSpacing(btnContinue,getResources().getString(R.string.share), PCConstants.LETTER_SPACING);
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The message opens with the share text, the movie name and the chosen show time,
                // then gets one block per cinema.
                String message = PCShowShareActivity.this.getString(R.string.show_share_mszs) + " " +
                        movieName + " on " + PCShowSelectionActivity.showTime + ". I suggest below shows \r\n \r\n";
                Set<String> cinemaNames = showShareId.keySet();
                boolean isShowSelectedForMovie = false;
                if (cinemaNames.size() > 0) {
                    // Cinemas are visited in HashMap order, so their order in the message is not
                    // fixed; cinemas with empty lists add nothing.
                    for (String cinemaName : cinemaNames) {
                        ArrayList<String> shows = showShareId.get(cinemaName);
                        if (shows.size() == 1) {
                            isShowSelectedForMovie = true;
                            message = message + " " + cinemaName + ":\n" + shows.get(0) + "\r\n \r\n";
                        } else if (shows.size() > 1) {
                            isShowSelectedForMovie = true;
                            // For example a cinema "Screen A" with shows 10:00 AM and 1:00 PM adds
                            // " Screen A:\n10:00 AM, 1:00 PM" and then a blank line.
                            message = message + " " + cinemaName + ":\n" + TextUtils.join(", ", shows) + "\r\n \r\n";
                        }
                    }

                    // If every cinema's list is empty, the user is asked to select a show instead
                    // of sharing; an empty map gets the same alert below.
                    if (isShowSelectedForMovie) {
                        if (showUrl == null) {
                            // A missing share URL becomes an empty string before it goes to the
                            // share helper.
                            showUrl = "";
                        }
                        FlurryAgent.logEvent("show_share");
                        Util.onShareClick(context, getResources().getString(R.string.share_subject), showUrl, " " + message);

                    } else {
                        DialogClass.alertDialog(context, context.getResources().getString(R.string.please_select_show));
                    }

                } else {
                    DialogClass.alertDialog(PCShowShareActivity.this, PCShowShareActivity.this.getString(R.string.please_select_show));
                }

            }
        });

        toolBar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRecyclerView = findViewById(R.id.scroll);
        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        // With no show list in the intent, neither an adapter nor a scroll listener is set up.
        if (movieShareList != null) {
            updateAdapter(movieShareList);
        }
    }

    /**
     * Builds the adapter over the given list and adds an endless-scroll listener that requests
     * further pages.
     */
    private void updateAdapter(ArrayList<ShowsListingDao> showDetailResponse) {
        mAdapter=new ShowShareAdapter(showDetailResponse, context, mRecyclerView,false,true);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // Each load-more passes the page number as text, together with this recycler view
                // and the same list given to the adapter.
                String page = String.valueOf(current_page);
                ApiCAll.getMovieShowDetailsFromAPI(movieId, language, cityId, page, "", mRecyclerView, context, showDetailResponse);

            }

        });

    }
}
