/*
 * Screen that lists upcoming titles in a two-column grid and fetches them again whenever the
 * language filter changes. onCreate wires the header, the shimmer placeholders, the tab views and
 * the listeners, then sends the first request. Every language control (a tab, a button or a popup
 * row) first writes the static buttonPressed value and then calls comingSoonFromAPI, which reads
 * it to choose the lang parameter. Replies are parsed with Gson and copied into dataList, the list
 * given to the adapter. Failures clear that list and pass the error views to the shared error
 * handlers, and an unauthorized or forbidden reply triggers a token refresh and a repeated
 * request.
 */
package com.brabera.ui.comingsoon;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.authtoken.AuthUtil;
import com.brabera.customeview.CommonToolBar1;
import com.brabera.customeview.ErrorViewHandler;
import com.brabera.customeview.PCOkDialog;
import com.brabera.customeview.PCTextView;
import com.brabera.errors.PCApiErrorHandler;
import com.brabera.gcm.GoogleAnalyitics;
import com.brabera.listener.GetSessionToken;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.listener.ViewRefreshListener;
import com.brabera.ui.PCBaseActivity;
import com.brabera.ui.comingsoon.adapter.ComingSoonAdapter;
import com.brabera.ui.comingsoon.dao.ComingSoon;
import com.brabera.ui.comingsoon.dao.Data;
import com.brabera.ui.search.PCSearchActivity;
import com.brabera.util.DialogClass;
import com.brabera.util.FirebaseEvent;
import com.brabera.util.NotifyVisitorEvent;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.brabera.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

public class PCComingSoonActivity extends PCBaseActivity implements ViewRefreshListener {

    RecyclerView recyclerView;
    ProgressDialog dialog;
    ComingSoonAdapter adapter;
    List<Data> dataList;
    String url;
    ConcurrentHashMap<String, String> params;
    /**
     * Static, so the chosen language is shared by all instances and outlives this one. It holds
     * one of all, hindi, english or regional and is compared case-insensitively when the request
     * is built.
     */
    static String buttonPressed;
    Button all, hindi, english, regional;
    ImageButton btnSearch;
    ImageButton filter;
    RelativeLayout rlInternetLayout;
    RelativeLayout noDataLayout;
    LinearLayout llShimmer;
    View LogoView;
    LinearLayout llScrollParent;
    RelativeLayout rlAll, rlHindi, rlEnglish, rlRegional;
    PCTextView tvAll, tvHindi, tvEnglish, tvRegional, tvSecond_text, tvFirst_text;
    /**
     * Horizontal scroller that holds the tabs; focusOnView scrolls it to center a tapped tab.
     */
    HorizontalScrollView rl;
    View ViewAll, ViewHindi, ViewEnglish, ViewRegional;

    Activity context = this;
    /**
     * Index of the filter popup row that shows the check mark: 0 All, 1 Hindi, 2 English, 3
     * Regional. It is kept between popups, so a reopened popup shows the last choice.
     */
    int tick_count = 0;

    int pc_count = 0;

    ShimmerFrameLayout SF_Top, SF_Top_text, SF_center, SF_Bottom_text, SF_Bottom;


    /**
     * Text of the last tab chosen through ComingSoonTabClickListener; starts as ALL.
     */
    String tab_text = "ALL";
    /**
     * Null until initViews creates it empty. ComingSoonTabClickListener compares tab tags against
     * it case-insensitively.
     */
    List<String> languageList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleAnalyitics.setGoogleAnalyticsScreen(this, GoogleAnalyitics.Coming_Soon_Screen);
        setContentView(R.layout.activity_pccoming_soon);
        NotifyVisitorEvent.showInAppNoti(context);
        initHeader();
        ShimmerViewFindID();
        initViews();
        allClickListeners();
        // The flag is cleared before the first fetch so that the onResume that follows onCreate
        // does not request the same data a second time.
        PCApplication.isComingSoonRefresh = false;
        comingSoonFromAPI();
        FirebaseEvent.hitEvent(this, FirebaseEvent.ComingSoon, new Bundle());
    }

    public void ShimmerViewFindID() {

        llShimmer = findViewById(R.id.llShimmer);
        LogoView = findViewById(R.id.LogoView);
        tvSecond_text = findViewById(R.id.tvSecond_text);
        tvFirst_text = findViewById(R.id.tvFirst_text);
        SF_Top = findViewById(R.id.SF_Top);
        SF_Top_text = findViewById(R.id.SF_Top_text);
        SF_center = findViewById(R.id.SF_center);
        SF_Bottom_text = findViewById(R.id.SF_Bottom_text);
        SF_Bottom = findViewById(R.id.SF_Bottom);

        Util.getData(tvSecond_text, null);
        Util.getData(tvFirst_text, tvSecond_text);

    }

    private void initViews() {
        btnSearch = findViewById(R.id.searchBtn);
        filter = findViewById(R.id.filter);
        filter.setPadding(0, 0, 0, 0);
        btnSearch.setVisibility(View.VISIBLE);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PCSearchActivity.class);
                startActivity(intent);
            }
        });
        rlInternetLayout = findViewById(R.id.networkError);
        noDataLayout = findViewById(R.id.noDataLayout);
        all = findViewById(R.id.all);
        hindi = findViewById(R.id.hindi);
        english = findViewById(R.id.english);
        regional = findViewById(R.id.regional);

        llScrollParent = (LinearLayout) findViewById(R.id.llScrollParent);
        rl = (HorizontalScrollView) findViewById(R.id.rl);
        rlAll = findViewById(R.id.rlAll);
        rlHindi = findViewById(R.id.rlHindi);
        rlEnglish = findViewById(R.id.rlEnglish);
        rlRegional = findViewById(R.id.rlRegional);
        tvAll = findViewById(R.id.tvAll);
        tvHindi = findViewById(R.id.tvHindi);
        tvEnglish = findViewById(R.id.tvEnglish);
        tvRegional = findViewById(R.id.tvRegional);
        ViewAll = findViewById(R.id.ViewAll);
        ViewHindi = findViewById(R.id.ViewHindi);
        ViewEnglish = findViewById(R.id.ViewEnglish);
        ViewRegional = findViewById(R.id.ViewRegional);

        dataList = new ArrayList<>();
        languageList = new ArrayList<>();

        adapter = new ComingSoonAdapter(this, recyclerView, dataList, true, noDataLayout);
        recyclerView = findViewById(R.id.comingSoonRecyclerView);
        // Two-column grid. The adapter was given dataList in initViews, and updateAdapter changes
        // that same list and then notifies the adapter.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(adapter);

        // This default selection matches the lang=ALL sent by the first request from onCreate.
        all.setSelected(true);
        buttonPressed = "all";

    }

    private void initHeader() {
        CommonToolBar1 toolbar = new CommonToolBar1(this);
        Util.applyLetterSpacing(toolbar.title, getString(R.string.coming_soon), PCConstants.LETTER_SPACING);
        toolbar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Builds a focusable popup with four rows (All, Hindi, English, Regional) but does not show
     * it. The row at tick_count gets the check mark. Tapping a row moves the check to that row,
     * tints btnFilter, dismisses the popup and performs a click on the matching tab. That tab
     * click sets buttonPressed, fetches again and restyles the tabs.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PopupWindow filterPopup(final Activity context, String title, final ImageButton btnFilter) {

        PopupWindow filterPopup = new PopupWindow(context);
        filterPopup.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent1));
        filterPopup.setElevation(5.0f);
        //set custom layout on PopupWindow
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(LAYOUT_INFLATER_SERVICE);


        View layout = inflater.inflate(R.layout.filter_popup, null);
        filterPopup.setFocusable(true);
        TextView all = layout.findViewById(R.id.all);
        TextView nonveg = layout.findViewById(R.id.nonveg);
        TextView veg = layout.findViewById(R.id.veg);
        TextView regional = layout.findViewById(R.id.regional);
        all.setText("All");
        nonveg.setText("Hindi");
        veg.setText("English");
        regional.setVisibility(View.VISIBLE);

        filterPopup.setHeight(ListPopupWindow.WRAP_CONTENT);
        filterPopup.setWidth(ListPopupWindow.WRAP_CONTENT);
        // Only one row is checked. A tick_count outside 0 to 3 leaves every row unchecked.
        if (tick_count == 0)
        {
            all.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_check, 0);
        } else if (tick_count == 1)
        {
            nonveg.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_check, 0);
        } else if (tick_count == 2)
        {
            veg.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_check, 0);
        } else if (tick_count == 3)
        {
            regional.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_check, 0);
        }
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                veg.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                nonveg.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                all.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_check, 0);
                regional.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);

                // A black tint means no language filter; the other three rows tint the button
                // yellow to show that a filter is on.
                btnFilter.setColorFilter(Color.BLACK, android.graphics.PorterDuff.Mode.SRC_IN);
                filterPopup.dismiss();

                // Delegates to the All tab so the fetch, tab styling and scroll reset happen in
                // one place. tick_count is set afterwards, which is harmless because the tab
                // handler does not read it.
                rlAll.performClick();

                tick_count = 0;
            }
        });
        nonveg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tick_count = 1;
                all.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                veg.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                regional.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                nonveg.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_check, 0);
                btnFilter.setColorFilter(Color.parseColor("#FFCB07"), android.graphics.PorterDuff.Mode.SRC_IN);

                filterPopup.dismiss();
                rlHindi.performClick();
            }
        });
        veg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                all.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                regional.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                nonveg.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                veg.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_check, 0);
                btnFilter.setColorFilter(Color.parseColor("#FFCB07"), android.graphics.PorterDuff.Mode.SRC_IN);

                rlEnglish.performClick();

                tick_count = 2;

                filterPopup.dismiss();

            }
        });
        regional.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                all.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                nonveg.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                veg.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                regional.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_check, 0);
                btnFilter.setColorFilter(Color.parseColor("#FFCB07"), android.graphics.PorterDuff.Mode.SRC_IN);

                tick_count = 3;

                rlRegional.performClick();
                filterPopup.dismiss();
            }
        });

        filterPopup.setContentView(layout);
        return filterPopup;
    }

    /**
     * Sends the coming-soon POST for the saved city and user and the chosen language, showing the
     * shimmer and fading in the logo while it runs. params and url are fields and are replaced on
     * every call. The user id and city are read from preferences each time. A buttonPressed value
     * that is not one of the four known names sends no lang entry.
     */
    void getDatafromCominSoon() {
        String cityId = PCApplication.getPreference().getString("selectedCityId");
        llShimmer.setVisibility(View.VISIBLE);
        Animation anim_fadein = AnimationUtils.loadAnimation(PCComingSoonActivity.this, R.anim.fade_in);
        LogoView.startAnimation(anim_fadein);
        params = new ConcurrentHashMap<>();
        String user_id = PCApplication.getPreference().getString("user_id");
        params.put("userid", user_id);
        params.put("city", cityId);
        url = PCApi.COMINGSOON;
        if (buttonPressed.equalsIgnoreCase("all")) {
            params.put("lang", "ALL");
        } else if (buttonPressed.equalsIgnoreCase("hindi")) {
            params.put("lang", "HINDI");
        } else if (buttonPressed.equalsIgnoreCase("english")) {
            params.put("lang", "ENGLISH");
        } else if (buttonPressed.equalsIgnoreCase("regional")) {
            params.put("lang", "REGIONAL");
        }

        VolleyHelper.postRequestVolley(context, new VolleyInterface() {

            @Override
            public void requestStarted(int id) {
            }

            @Override
            public void requestCompleted(String response, int id) {
                DialogClass.Shimmer(llShimmer);
                Gson gson = new Gson();
                try {
                    // A body Gson cannot parse, or a null status or data, throws inside this try
                    // block. That path ends in the generic something-went-wrong dialog instead of
                    // the error views.
                    ComingSoon comingSoon = gson.fromJson(response, ComingSoon.class);
                    rlInternetLayout.setVisibility(View.GONE);
                    // Both checks must pass; a Success status with any other code still counts as
                    // a failure.
                    if (comingSoon.getStatus().equalsIgnoreCase("Success") && comingSoon.getCode() == PCConstants.SUCCESS_CODE) {
                        updateAdapter(comingSoon.getData());
                    } else {
                        // Empties the grid so rows from the previous language do not remain under
                        // the error view. updateAdapter clears its target before copying, so
                        // passing dataList leaves the list empty.
                        dataList.clear();
                        updateAdapter(dataList);
                        Integer code = comingSoon.getCode();
                        String message = comingSoon.getMessage();
                        PCApiErrorHandler.handleErrorMessage(code, message, PCComingSoonActivity.this, dialog, rlInternetLayout, PCComingSoonActivity.this, null, llShimmer);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    new PCOkDialog(context, context.getString(R.string.something_wrong), context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {

                        }
                    }).show();

                }
            }

            @Override
            public void requestEndedWithError(final VolleyError error, int id) {
                // The grid is emptied on every error path, before any retry or error view.
                dataList.clear();
                updateAdapter(dataList);
                if (error.networkResponse != null) {
                    int networkStatusCode = error.networkResponse.statusCode;
                    // Unauthorized and forbidden replies are treated as an expired session. The
                    // token is refreshed and, on success, the whole request is sent again with the
                    // current buttonPressed. Any other status, or no response at all such as a
                    // timeout, shows the server error view.
                    if (networkStatusCode == PCConstants.HTTP_SC_UNAUTHORIZED || networkStatusCode == PCConstants.HTTP_SC_FORBIDDEN) {
                        AuthUtil.getAuthToken(new GetSessionToken() {
                            @Override
                            public void onSessionTokenUpdate(boolean result) {
                                if (result) {
                                    DialogClass.Shimmer(llShimmer);
                                    comingSoonFromAPI();
                                } else {
                                    ErrorViewHandler.serverErrorDialog(error, rlInternetLayout, context, null, PCComingSoonActivity.this, dialog, llShimmer);
                                }
                            }
                        }, context);
                    } else {
                        ErrorViewHandler.serverErrorDialog(error, rlInternetLayout, context, null, PCComingSoonActivity.this, dialog, llShimmer);
                    }

                } else {
                    ErrorViewHandler.serverErrorDialog(error, rlInternetLayout, context, null, PCComingSoonActivity.this, dialog, llShimmer);
                }
                DialogClass.Shimmer(llShimmer);
            }
        }, url, params, Request.Method.POST, "comingsoon", dialog, llShimmer, null);
    }

    /**
     * Single entry point used by the tabs, the filter popup, the tab click listener, the refresh
     * callback and onResume.
     */
    final void comingSoonFromAPI() {
        getDatafromCominSoon();
    }

    /**
     * Builds the same userid and lang parameters as getDatafromCominSoon but without city, and
     * stores them in the params and url fields.
     */
    private void getURL() {
        params = new ConcurrentHashMap<>();
        String user_id = PCApplication.getPreference().getString("user_id");
        params.put("userid", user_id);
        url = PCApi.COMINGSOON;
        if (buttonPressed.equalsIgnoreCase("all")) {
            params.put("lang", "ALL");
        } else if (buttonPressed.equalsIgnoreCase("hindi")) {
            params.put("lang", "HINDI");
        } else if (buttonPressed.equalsIgnoreCase("english")) {
            params.put("lang", "ENGLISH");
        } else if (buttonPressed.equalsIgnoreCase("regional")) {
            params.put("lang", "REGIONAL");
        }
    }

    /**
     * Two sets of controls drive the same fetch. The rl tabs restyle their labels and underlines
     * and scroll the grid back to the top. The all, hindi, english and regional buttons change
     * their selected state so only one stays selected. In every handler, buttonPressed must be set
     * before comingSoonFromAPI, because that call reads it at once to build params.
     */
    private void allClickListeners() {
        rlAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                rlInternetLayout.setVisibility(View.GONE);
                buttonPressed = "all";
                comingSoonFromAPI();

                // ResetFont must run before ChangeFont; in the other order the reset would clear
                // the new highlight.
                ResetFont();
                ChangeFont(tvAll, ViewAll);
                // Returns the grid to its first item so the chosen language's list starts at the
                // top.
                recyclerView.scrollToPosition(0);
            }
        });

        rlHindi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                rlInternetLayout.setVisibility(View.GONE);
                buttonPressed = "hindi";
                comingSoonFromAPI();
                ResetFont();
                ChangeFont(tvHindi, ViewHindi);

                recyclerView.scrollToPosition(0);
            }
        });

        rlEnglish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                rlInternetLayout.setVisibility(View.GONE);
                buttonPressed = "english";
                comingSoonFromAPI();
                ResetFont();
                ChangeFont(tvEnglish, ViewEnglish);

                recyclerView.scrollToPosition(0);
            }
        });

        rlRegional.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                rlInternetLayout.setVisibility(View.GONE);
                buttonPressed = "regional";
                comingSoonFromAPI();
                ResetFont();
                ChangeFont(tvRegional, ViewRegional);

                recyclerView.scrollToPosition(0);
            }
        });
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                rlInternetLayout.setVisibility(View.GONE);
                buttonPressed = "all";
                comingSoonFromAPI();
                // Exactly one of the four buttons is left selected.
                all.setSelected(true);
                hindi.setSelected(false);
                english.setSelected(false);
                regional.setSelected(false);
            }
        });

        hindi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                rlInternetLayout.setVisibility(View.GONE);
                buttonPressed = "hindi";
                comingSoonFromAPI();
                hindi.setSelected(true);
                all.setSelected(false);
                english.setSelected(false);
                regional.setSelected(false);
            }
        });

        english.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                rlInternetLayout.setVisibility(View.GONE);
                buttonPressed = "english";
                comingSoonFromAPI();
                english.setSelected(true);
                all.setSelected(false);
                hindi.setSelected(false);
                regional.setSelected(false);
            }
        });

        regional.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                rlInternetLayout.setVisibility(View.GONE);
                buttonPressed = "regional";
                comingSoonFromAPI();
                regional.setSelected(true);
                all.setSelected(false);
                english.setSelected(false);
                hindi.setSelected(false);


            }
        });

    }

    /**
     * Clears first and then copies, so passing dataList itself leaves the list empty. A null data
     * throws NullPointerException from addAll. notifyDataSetChanged makes the adapter, which was
     * given this list object in initViews, bind its rows again.
     */
    private void updateAdapter(List<Data> data) {
        dataList.clear();
        dataList.addAll(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefereshClick() {
        comingSoonFromAPI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        FlurryAgent.onPageView();
        // When the shared isComingSoonRefresh flag is set, returning to this screen fetches again.
        // Clearing the flag afterwards means only the next resume reacts to it.
        if (PCApplication.isComingSoonRefresh) {
            comingSoonFromAPI();
        }
        PCApplication.isComingSoonRefresh = false;
    }

    /**
     * Marks one tab as selected with the yellow text style and its underline view. Callers run
     * ResetFont first so that only one tab stays highlighted.
     */
    public void ChangeFont(PCTextView textView, View view) {

        textView.setTextAppearance(this, R.style.text_yellow);
        view.setVisibility(View.VISIBLE);
    }

    public void ResetFont() {
        tvAll.setTextAppearance(this, R.style.text_black);
        tvHindi.setTextAppearance(this, R.style.text_black);
        tvEnglish.setTextAppearance(this, R.style.text_black);
        tvRegional.setTextAppearance(this, R.style.text_black);

        ViewAll.setVisibility(View.GONE);
        ViewHindi.setVisibility(View.GONE);
        ViewEnglish.setVisibility(View.GONE);
        ViewRegional.setVisibility(View.GONE);
    }

    /**
     * Builds a tab order from the languages in the data: ALL first, then each distinct language
     * containing HINDI, then those containing ENGLISH, each group in the TreeSet's ascending
     * order. For example, HINDI, ENGLISH, HINDI becomes the set {ENGLISH, HINDI} and the result
     * [ALL, HINDI, ENGLISH]. The matching is case-sensitive and by substring, so HINDI 3D joins
     * the Hindi group. A null language makes the TreeSet constructor throw.
     */
    private ArrayList<String> getUniqueLanguages(List<Data> comingSoon) {


        ArrayList<String> languagelist = new ArrayList<>();
        for (Data da : comingSoon) {
            languagelist.add(da.getLanguage());
        }
        TreeSet<String> uniqueList = new TreeSet<String>(languagelist);
        ArrayList<String> finalList = new ArrayList<String>();
        ArrayList<String> hindilist = new ArrayList<String>();
        ArrayList<String> englishlist = new ArrayList<String>();
        ArrayList<String> regionallist = new ArrayList<String>();
        finalList.addAll(uniqueList);
        hindilist.add("ALL");
        for (String dl : finalList) {
            if (dl.contains("HINDI")) {
                hindilist.add(dl);
            } else if (dl.contains("ENGLISH")) {
                englishlist.add(dl);
            } else if (dl.contains("")) {
                continue;
            } else {
                regionallist.add(dl);
            }
        }
        hindilist.addAll(englishlist);
        hindilist.addAll(regionallist);
        return hindilist;
    }

    /**
     * Centers target inside scrollView by placing the midpoint of its edges at the middle of the
     * viewport. With left 300, right 400 and width 500, the offset is (300 + 400 - 500) / 2 = 100,
     * so the target's center at 350 shows at 250, half of 500. Posting to a Handler made on the
     * calling thread delays reading the edges and width until after the current event is handled.
     */
    void focusOnView(final View target, final HorizontalScrollView scrollView) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                int leftEdge = target.getLeft();
                int rightEdge = target.getRight();

                int scrollViewWidth = scrollView.getWidth();
                int centeringOffset = (rightEdge + leftEdge - scrollViewWidth) / 2;
                scrollView.smoothScrollTo(centeringOffset, 0);
            }
        });
    }
}
