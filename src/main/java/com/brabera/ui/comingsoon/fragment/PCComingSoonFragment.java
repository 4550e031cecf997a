/*
 * Shows a two-column grid of coming-soon items loaded from a server, with tabs that filter by
 * language. onCreateView binds the views, wires the tab listeners and sends the first request.
 * Later requests come from a tab click, a retry from an error view, or onResume when the
 * application's refresh flag is set. Each one first stores the chosen filter in buttonPressed and
 * then calls getDatafromCominSoon, which posts the user id, city and language while a shimmer
 * placeholder is visible. On success the results are copied into dataList, the list the adapter
 * also holds. On failure the list is emptied and an error dialog or layout is shown, except that a
 * 401 or 403 first tries to renew the auth token and then repeats the request.
 */
package com.brabera.ui.comingsoon.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.authtoken.AuthUtil;
import com.brabera.customeview.ErrorViewHandler;
import com.brabera.customeview.PCOkDialog;
import com.brabera.customeview.PCTextView;
import com.brabera.errors.PCApiErrorHandler;
import com.brabera.gcm.GoogleAnalyitics;
import com.brabera.listener.GetSessionToken;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.listener.ViewRefreshListener;
import com.brabera.ui.comingsoon.adapter.ComingSoonAdapter;
import com.brabera.ui.comingsoon.dao.ComingSoon;
import com.brabera.ui.comingsoon.dao.Data;
import com.brabera.util.DialogClass;
import com.brabera.util.FirebaseEvent;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.brabera.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This class helps to show the ComingSoon events, filtered by language.
 *
 */
public class PCComingSoonFragment extends Fragment implements ViewRefreshListener {

    RecyclerView recyclerView;
    ComingSoonAdapter adapter;
    private Activity context;
    /**
     * Set to the coming-soon endpoint just before each request is posted.
     */
    String url;
    int tick_count = 0;
    int pc_count = 0;
    Button all, hindi, english, regional;
    RelativeLayout noDataLayout;
    LinearLayout llScrollParent;
    HorizontalScrollView rl;
    PCTextView tvAll, tvHindi, tvEnglish, tvRegional;
    View ViewAll, ViewHindi, ViewEnglish, ViewRegional;
    RelativeLayout rlAll, rlHindi, rlEnglish, rlRegional;
    /**
     * Static, so one value is shared by every instance of this fragment and outlives any single
     * view; getDatafromCominSoon reads it to pick the lang parameter.
     */
    static String buttonPressed;
    String tab_text = "ALL";
    ProgressDialog dialog;
    RelativeLayout rlInternetLayout;
    /**
     * The same list object is handed to the adapter and is never reassigned, so changes made
     * through updateAdapter are what the grid draws.
     */
    List<Data> dataList;
    View LogoView;
    List<String> languageList;
    LinearLayout llShimmer;
    ShimmerFrameLayout SF_Top, SF_Top_text, SF_center, SF_Bottom, SF_Bottom_text;
    PCTextView tvSecond_text, tvFirst_text;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public PCComingSoonFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Caches the host activity; it is read again in onCreateView in case the fragment is
        // reused.
        context = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getActivity();
        // Inflating with a null parent means the root's layout parameters are not resolved against
        // the container.
        View rootView = inflater.inflate(R.layout.activity_pccoming_soon, null);
        GoogleAnalyitics.setGoogleAnalyticsScreen(context, GoogleAnalyitics.Coming_Soon_Screen);
        // initViews must run before the listeners are wired and before the first request, because
        // it creates the list and adapter and sets buttonPressed to "all", which the request
        // reads.
        initViews(rootView);
        // Must run before comingSoonFromAPI, since the request shows llShimmer and the callbacks
        // pass it on.
        ShimmerViewFindID(rootView);
        allClickListeners();
        // Clears the refresh flag because this creation already loads fresh data, so the onResume
        // that follows does not fire a second request.
        PCApplication.isComingSoonRefresh = false;
        comingSoonFromAPI();
        FirebaseEvent.hitEvent(context, FirebaseEvent.ComingSoon, new Bundle());
        return rootView;
    }

    /**
     * This method helps to bind View
     *
     *
     */
    public void ShimmerViewFindID(View v) {
        llShimmer = v.findViewById(R.id.llShimmer);
        LogoView = v.findViewById(R.id.LogoView);
        tvSecond_text = v.findViewById(R.id.tvSecond_text);
        tvFirst_text = v.findViewById(R.id.tvFirst_text);
        SF_Top = (ShimmerFrameLayout) v.findViewById(R.id.SF_Top);
        SF_Top_text = v.findViewById(R.id.SF_Top_text);
        SF_center = v.findViewById(R.id.SF_center);
        SF_Bottom_text = v.findViewById(R.id.SF_Bottom_text);
        SF_Bottom = v.findViewById(R.id.SF_Bottom);

        Util.getData(tvSecond_text, null);
        Util.getData(tvFirst_text, tvSecond_text);

    }

    /**
     * This method helps to bind View
     *
     *
     */
    private void initViews(View rootView) {
        rlInternetLayout = rootView.findViewById(R.id.networkError);
        noDataLayout = rootView.findViewById(R.id.noDataLayout);

        all = rootView.findViewById(R.id.all);
        hindi = (Button) rootView.findViewById(R.id.hindi);
        english = (Button) rootView.findViewById(R.id.english);
        regional = (Button) rootView.findViewById(R.id.regional);
        llScrollParent = rootView.findViewById(R.id.llScrollParent);
        rl = rootView.findViewById(R.id.rl);
        rlAll = rootView.findViewById(R.id.rlAll);
        rlHindi = rootView.findViewById(R.id.rlHindi);
        rlEnglish = rootView.findViewById(R.id.rlEnglish);
        rlRegional = rootView.findViewById(R.id.rlRegional);
        tvAll = rootView.findViewById(R.id.tvAll);
        tvHindi = rootView.findViewById(R.id.tvHindi);
        tvEnglish = rootView.findViewById(R.id.tvEnglish);
        tvRegional = rootView.findViewById(R.id.tvRegional);
        ViewAll = rootView.findViewById(R.id.ViewAll);
        ViewHindi = rootView.findViewById(R.id.ViewHindi);
        ViewEnglish = rootView.findViewById(R.id.ViewEnglish);
        ViewRegional = rootView.findViewById(R.id.ViewRegional);

        dataList = new ArrayList<>();
        languageList = new ArrayList<>();
        adapter = new ComingSoonAdapter(context, recyclerView, dataList, true, noDataLayout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.comingSoonRecyclerView);
        // A span count of 2 lays the items out in two columns.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.setAdapter(adapter);

        // Every new view starts on the All filter, overriding whatever value buttonPressed kept
        // from an earlier instance.
        all.setSelected(true);
        buttonPressed = "all";

    }

    /**
     * This method helps to bind ClickListener
     *
     *
     */
    private void allClickListeners() {
        // The rl tab rows restyle their label and underline and scroll to the top; the Button set
        // below toggles selected state instead. Each handler sets buttonPressed before calling
        // comingSoonFromAPI, because the request reads it at once.
        rlAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonPressed = "all";
                comingSoonFromAPI();
                // Resetting every tab first leaves only the tapped tab yellow and underlined.
                ResetFont();
                ChangeFont(tvAll, ViewAll);
               // Jumps to the first item of the current list; the new results arrive later in the
               // request callback.
               recyclerView.scrollToPosition(0);
            }
        });

        rlHindi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                buttonPressed = "regional";
                comingSoonFromAPI();
                ResetFont();
                ChangeFont(tvRegional, ViewRegional);
                recyclerView.scrollToPosition(0);
            }
        });
        // Each Button handler marks exactly one of the four buttons as selected and clears the
        // other three.
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonPressed = "all";
                comingSoonFromAPI();
                all.setSelected(true);
                hindi.setSelected(false);
                english.setSelected(false);
                regional.setSelected(false);
            }
        });

        hindi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
     * This method helps to change Font for the selected tab
     *
     *
     */
    public void ChangeFont(PCTextView textView, View view) {
        // Highlights the tapped tab's label and shows the indicator view paired with it; callers
        // run ResetFont first.
        textView.setTextAppearance(context, R.style.text_yellow);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * This method helps to Reset Font for all tabs
     *
     *
     */
    public void ResetFont() {
        // Returns all four labels to the black style and hides every indicator, so ChangeFont can
        // then mark a single tab.
        tvAll.setTextAppearance(context, R.style.text_black);
        tvHindi.setTextAppearance(context, R.style.text_black);
        tvEnglish.setTextAppearance(context, R.style.text_black);
        tvRegional.setTextAppearance(context, R.style.text_black);

        ViewAll.setVisibility(View.GONE);
        ViewHindi.setVisibility(View.GONE);
        ViewEnglish.setVisibility(View.GONE);
        ViewRegional.setVisibility(View.GONE);
    }

    /**
     * Method to update data to ComingSoon Adapter.
     */
    private void updateAdapter(List<Data> dataList) {
        // Refills the shared list in place so the adapter's reference stays valid. When called
        // with this.dataList itself, as the error paths do, clear empties it and addAll adds
        // nothing, so the grid shows no items.
        this.dataList.clear();
        this.dataList.addAll(dataList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefereshClick() {
        // Called by the error views through ViewRefreshListener to retry with the current filter.
        comingSoonFromAPI();
    }

    /**
     * Method loads the ComingSoon list from the api.
     */
    private void comingSoonFromAPI() {
        getDatafromCominSoon();
    }

    /**
     * Requests the ComingSoon list for the selected language and handles the response.
     */
    void getDatafromCominSoon() {

        // ConcurrentHashMap throws NullPointerException on a null value, so both selectedCityId
        // and user_id must be present in preferences.
        String t_city_id = PCApplication.getPreference().getString("selectedCityId");
        // Every callback below calls DialogClass.Shimmer with this same layout once the request
        // finishes.
        llShimmer.setVisibility(View.VISIBLE);
        ConcurrentHashMap<String, String> dataMap = new ConcurrentHashMap<>();
        dataMap.put("userid", PCApplication.getPreference().getString("user_id"));
        dataMap.put("city", t_city_id);
        url = PCApi.COMINGSOON;
        // Maps the stored tab to the server's value; for example, "hindi" sends lang=HINDI. A
        // value that matches none of the four adds no lang key at all.
        if (buttonPressed.equalsIgnoreCase("all")) {
            dataMap.put("lang", "ALL");
        } else if (buttonPressed.equalsIgnoreCase("hindi")) {
            dataMap.put("lang", "HINDI");
        } else if (buttonPressed.equalsIgnoreCase("english")) {
            dataMap.put("lang", "ENGLISH");
        } else if (buttonPressed.equalsIgnoreCase("regional")) {
            dataMap.put("lang", "REGIONAL");
        }

        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestStarted(int requestCode) {

            }

            @Override
            public void requestCompleted(String result, int requestCode) {
                // Runs first on every completion, before any parsing.
                DialogClass.Shimmer(llShimmer);
                Gson gson = new Gson();
                try {
                    // Malformed JSON makes Gson throw, and a null result makes fromJson return
                    // null, so the getStatus call fails; both cases land in the catch below.
                    final ComingSoon productBean = gson.fromJson(result, ComingSoon.class);
                    rlInternetLayout.setVisibility(View.GONE);
                    // Both checks must pass: the status text must equal "Success" ignoring case,
                    // and the code must equal SUCCESS_CODE. For example, status "success" with any
                    // other code goes to the else branch.
                    if (productBean.getStatus().equalsIgnoreCase("Success") && productBean.getCode() == PCConstants.SUCCESS_CODE) {
                        updateAdapter(productBean.getData());
                    } else {
                        // Empties the grid before the error is reported, so results from the
                        // previous filter are not left on screen.
                        dataList.clear();
                        updateAdapter(dataList);
                        Integer code = productBean.getCode();
                        String message = productBean.getMessage();
                        // Passes this fragment as the refresh listener, so a retry from the error
                        // UI calls onRefereshClick.
                        PCApiErrorHandler.handleErrorMessage(code, message, context, dialog, rlInternetLayout, PCComingSoonFragment.this, null,llShimmer);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure while parsing or applying the response shows a generic OK dialog
                    // whose button does nothing more.
                    PCOkDialog pcDialog = new PCOkDialog(context, context.getString(R.string.something_wrong), context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {
                        }
                    });
                    pcDialog.show();
                }
            }

            @Override
            public void requestEndedWithError(final VolleyError error, int requestCode) {
                // The list is cleared on every error path, before the kind of error is checked.
                dataList.clear();
                updateAdapter(dataList);
                NetworkResponse networkResponse = error.networkResponse;
                // Volley leaves networkResponse null when no HTTP response arrived, for example on
                // a timeout or with no connection; such errors skip the token check and go to the
                // generic handler.
                if (null != networkResponse) {
                    int statusCode = networkResponse.statusCode;
                    if (statusCode == PCConstants.HTTP_SC_UNAUTHORIZED || statusCode == PCConstants.HTTP_SC_FORBIDDEN) {
                        // On 401 or 403 the code tries to renew the token. If renewal succeeds,
                        // the request is sent again with the same filter; if it fails, the server
                        // error view is shown.
                        AuthUtil.getAuthToken(new GetSessionToken() {
                            @Override
                            public void onSessionTokenUpdate(boolean isTokenUpdated) {
                                if (isTokenUpdated) {
                                    DialogClass.Shimmer(llShimmer);
                                    comingSoonFromAPI();
                                } else {
                                    ErrorViewHandler.serverErrorDialog(error, rlInternetLayout, context, null, PCComingSoonFragment.this, dialog,llShimmer);
                                }
                            }
                        }, context);
                        // The return stops the generic server error from also appearing while
                        // token renewal is still pending.
                        DialogClass.Shimmer(llShimmer);
                        return;
                    }
                }
                // Covers errors with no HTTP response and any status other than 401 or 403.
                ErrorViewHandler.serverErrorDialog(error, rlInternetLayout, context, null, PCComingSoonFragment.this, dialog,llShimmer);
                DialogClass.Shimmer(llShimmer);
            }
        }, url, dataMap, 1, "comingsoon", dialog,llShimmer,null);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Records a page view with Flurry on each resume.
        FlurryAgent.onPageView();
        // Reloads only when another part of the app has set the flag; clearing it afterwards keeps
        // later resumes from reloading until it is set again.
        if (PCApplication.isComingSoonRefresh) {
            comingSoonFromAPI();
        }
        PCApplication.isComingSoonRefresh = false;
    }

}
