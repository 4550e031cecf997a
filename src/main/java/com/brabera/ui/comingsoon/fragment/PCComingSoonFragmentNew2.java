/*
 * Shows upcoming movies in a two-column grid, with horizontal rows of genre and language filter
 * chips, loaded by a POST request for the saved city and user. Creating the view, a retry tap,
 * resuming with PCApplication.isComingSoonRefresh set and every chip tap all end in
 * getDatafromCominSoon, which sends the current selections as comma-joined lists or ALL. A
 * successful reply is stored in output, and updateAdapter rebuilds both chip rows from it,
 * selected names first, before refilling the movie list. The shared visible flag decides whether
 * the genre row is open, and while it is closed the selected genres appear among the language
 * chips, so a deselection in that row must clear both selection lists.
 */
package com.brabera.ui.comingsoon.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.brabera.Pvrlog;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.authtoken.AuthUtil;
import com.brabera.customeview.ErrorViewHandler;
import com.brabera.customeview.LinearLayoutManager;
import com.brabera.customeview.PCOkDialog;
import com.brabera.customeview.PCTextView;
import com.brabera.errors.PCApiErrorHandler;
import com.brabera.filter.FilterAdapter;
import com.brabera.filter.FilterData;
import com.brabera.gcm.GoogleAnalyitics;
import com.brabera.listener.GetSessionToken;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.listener.ViewRefreshListener;
import com.brabera.ui.comingsoon.adapter.ComingSoonAdapter;
import com.brabera.ui.comingsoon.callback.OnItemSelected;
import com.brabera.ui.comingsoon.dao.ComingSoonNew;
import com.brabera.ui.comingsoon.dao.Data;
import com.brabera.ui.comingsoon.dao.Output;
import com.brabera.util.DialogClass;
import com.brabera.util.FirebaseEvent;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.brabera.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Chip taps arrive through OnItemSelected and retry taps from error views through
 * ViewRefreshListener, and both lead back to a fresh request.
 */
public class PCComingSoonFragmentNew2 extends Fragment implements ViewRefreshListener, OnItemSelected {

    RecyclerView recyclerView, recyclerGeners, recyclerLanguage;
    ComingSoonAdapter adapter;
    private Activity context;
    /**
     * Rows shown by the movie grid; updateAdapter(List) clears and refills this list in place
     * rather than replacing it.
     */
    List<Data> dataList;
    /**
     * Holds the last successful response, and the chip rebuild methods read the genre and language
     * names from it.
     */
    Output output;
    String url;
    View showHide;
    ProgressDialog dialog;
    RelativeLayout noDataLayout, rlInternetLayout;
    /**
     * Set by each grid refresh and cleared by the next scroll callback, so the collapse-on-scroll
     * rule skips only that one callback.
     */
    boolean justDataSet;
    FilterAdapter adapterGeners, adapterLanguage;

    PCTextView tvFirst_text,tvSecond_text;
    ShimmerFrameLayout SF_Top, SF_center, SF_Bottom, SF_Top_text, SF_Bottom_text;
    LinearLayout llShimmer;
    View LogoView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getActivity();
        View view = inflater.inflate(R.layout.fragment_pccoming_soon_new2, null);
        GoogleAnalyitics.setGoogleAnalyticsScreen(context, GoogleAnalyitics.Coming_Soon_Screen);
        initViews(view);

        ShimmerViewFindID(view);

        // Cleared before the first fetch so that the onResume following creation does not send a
        // second request.
        PCApplication.isComingSoonRefresh = false;
        comingSoonFromAPI();

        FirebaseEvent.hitEvent(context, FirebaseEvent.ComingSoon, new Bundle());
        return view;
    }

    public void ShimmerViewFindID(View view) {

        llShimmer = view.findViewById(R.id.llShimmer);
         LogoView = view.findViewById(R.id.LogoView);

        tvSecond_text   =  view.findViewById(R.id.tvSecond_text);
        tvFirst_text    =  view.findViewById(R.id.tvFirst_text);

        SF_Top      =  view.findViewById(R.id.SF_Top);
        SF_Top_text =  view.findViewById(R.id.SF_Top_text);
        SF_center   =  view.findViewById(R.id.SF_center);
        SF_Bottom_text   =  view.findViewById(R.id.SF_Bottom_text);
        SF_Bottom   =  view.findViewById(R.id.SF_Bottom);

        Util.getData(tvSecond_text,null);
        Util.getData(tvFirst_text, tvSecond_text);
    }

    //initialize View Elements
    private void initViews(View view) {
        rlInternetLayout = view.findViewById(R.id.networkError);
        noDataLayout = view.findViewById(R.id.noDataLayout);
        showHide = view.findViewById(R.id.show_hide);
        dataList = new ArrayList<>();
        adapter = new ComingSoonAdapter(context, recyclerView, dataList , true, noDataLayout);
        recyclerView = view.findViewById(R.id.comingSoonRecyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.setAdapter(adapter);

        genersList = new ArrayList<>();
        adapterGeners = new FilterAdapter(genersList, context, "geners", false, this);
        recyclerGeners = view.findViewById(R.id.recycler_geners);
        recyclerGeners.setLayoutManager(new LinearLayoutManager(context, 0, false));
        recyclerGeners.setAdapter(adapterGeners);

        languageList = new ArrayList<>();
        adapterLanguage = new FilterAdapter(languageList, context, "language", false, this);
        recyclerLanguage = view.findViewById(R.id.recycler_language);
        recyclerLanguage.setLayoutManager(new LinearLayoutManager(context, 0, false));
        recyclerLanguage.setAdapter(adapterLanguage);

        // The arrow is rotated 180 while the genre row is open. The language row is rebuilt after
        // each toggle because it lists the selected genres only while the genre row is closed.
        showHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!visible) {
                    recyclerGeners.setVisibility(View.VISIBLE);
                    showHide.setRotation(180);
                } else {
                    recyclerGeners.setVisibility(View.GONE);
                    showHide.setRotation(0);
                }
                visible = !visible;
                updateLangAdapter();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // the scroll caused by a fresh data set must not collapse the genre row
                if (!justDataSet) {
                    // A user scroll while the row is open closes it the same way a tap would, and
                    // that also moves the selected genres into the language row.
                    if (visible) {
                        recyclerGeners.setVisibility(View.GONE);
                        showHide.setRotation(0);
                        visible = !visible;
                        updateLangAdapter();
                    }
                } else {
                    justDataSet = false;
                }
            }
        });
    }

    /**
     * Rebuilds both chip rows and then the movie grid from output. Genres are ordered with the
     * selected ones first, in generseleced order, followed by the remaining response genres
     * unselected. For example, selections [Drama] and response genres [Action, Drama] give Drama
     * (on), Action (off). The contains check is case-sensitive, unlike the removal in
     * setDataForFilterLanguage.
     */
    private void updateAdapter() {
        updateLangAdapter();
        genersList.clear();
        for (String name : generseleced) {
            FilterData filterData = new FilterData(name, true);
            genersList.add(filterData);
        }
        for (String name : output.getGenre()) {
            if (!generseleced.contains(name)) {
                FilterData filterData = new FilterData(name, false);
                genersList.add(filterData);
            }
        }
        adapterGeners.notifyDataSetChanged();
        // Scrolls back to the start so the selected chips at the front are in view.
        recyclerGeners.smoothScrollToPosition(0);
        updateAdapter(output.getMovies());
    }

    /**
     * Replaces the grid contents with list and marks justDataSet. Callers also pass dataList
     * itself after clearing it; clear followed by addAll of that same empty list leaves the grid
     * empty.
     */
    private void updateAdapter(List<Data> list) {
        dataList.clear();
        dataList.addAll(list);
        justDataSet = true;
        adapter.notifyDataSetChanged();
    }

    /**
     * The row is ordered as selected languages, then selected genres when the genre row is closed,
     * then the unselected response languages. With the row closed, [Hindi] selected, [Drama]
     * selected as genre and response languages [Hindi, Tamil], the row shows Hindi (on), Drama
     * (on), Tamil (off).
     */
    private void updateLangAdapter() {
        languageList.clear();
        for (String name : buttonPressed) {
            FilterData filterData = new FilterData(name, true);
            languageList.add(filterData);
        }
        // while the genre row is hidden, selected genres are listed with the languages
        if(!visible) {
            for (String name : generseleced) {
                FilterData filterData = new FilterData(name, true);
                languageList.add(filterData);
            }
        }
        for (String name : output.getLanguage()) {
            if (!buttonPressed.contains(name)) {
                FilterData filterData = new FilterData(name, false);
                languageList.add(filterData);
            }
        }
        adapterLanguage.notifyDataSetChanged();
        recyclerLanguage.smoothScrollToPosition(0);
    }


    @Override
    public void onRefereshClick() {
        comingSoonFromAPI();
    }


    private void comingSoonFromAPI() {
        getDatafromCominSoon();

    }


    /**
     * True while the genre row is open; it starts false, so the genre row begins collapsed.
     */
    boolean visible;
    /**
     * Selected language names, newest first because selections are inserted at index 0.
     */
    ArrayList<String> buttonPressed = new ArrayList<>();
    /**
     * Selected genre names, kept in the same newest-first order.
     */
    ArrayList<String> generseleced = new ArrayList<>();
    ArrayList<FilterData> genersList;
    ArrayList<FilterData> languageList;

    /**
     * Shows the shimmer container, builds the POST parameters from the saved city, the user and
     * both selection lists, and sends them through VolleyHelper; the callbacks below update the
     * views.
     */
    void getDatafromCominSoon() {
        String selectedCityId = PCApplication.getPreference().getString("selectedCityId");
        llShimmer.setVisibility(View.VISIBLE);
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        String userId = PCApplication.getPreference().getString("user_id");
        params.put("userid", userId);
        params.put("city", selectedCityId);
        // An empty selection is sent as ALL; otherwise the names are joined with commas in list
        // order, so [Tamil, Hindi] gives "Tamil,Hindi".
        if (buttonPressed.isEmpty()) {
            params.put("lang", "ALL");
        } else {
            String language = buttonPressed.get(0);
            for (int i = 1; i < buttonPressed.size(); i++) {
                language = language + "," + buttonPressed.get(i);
            }
            params.put("lang", language);
        }
        // Genres follow the same rule as languages.
        if (generseleced.isEmpty()) {
            params.put("genre", "ALL");
        } else {
            String ganer = generseleced.get(0);
            for (int i = 1; i < generseleced.size(); i++) {
                ganer = ganer + "," + generseleced.get(i);
            }
            params.put("genre", ganer);
        }

        url = PCApi.COMINGSOONV2;

        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestCompleted(String response, int responseCode) {
                DialogClass.Shimmer(llShimmer);

                // The toggle arrow is revealed once a reply reaches this callback, whether or not
                // that reply reports success.
                showHide.setVisibility(View.VISIBLE);

                Gson comingSoon = new Gson();
                try {
                    ComingSoonNew csn = comingSoon.fromJson(response, ComingSoonNew.class);
                    rlInternetLayout.setVisibility(View.GONE);

                    // Both the status text, compared ignoring case, and the numeric code must
                    // signal success. Otherwise the grid is emptied and the code and message go to
                    // the shared error handler, which receives this fragment as its refresh
                    // listener.
                    if (csn.getStatus().equalsIgnoreCase("Success") && csn.getCode() == PCConstants.SUCCESS_CODE) {
                        Pvrlog.write("",csn.getOutput().toString());

                        output = csn.getOutput();
                        updateAdapter();
                    } else {
                        dataList.clear();
                        updateAdapter(dataList);
                        PCApiErrorHandler.handleErrorMessage(csn.getCode(), csn.getMessage(), context, dialog, rlInternetLayout, PCComingSoonFragmentNew2.this, null,llShimmer);
                    }
                } catch (Exception ex) {
                    // Any exception while parsing or applying the reply, including a missing
                    // status or output, ends in a generic OK dialog whose button does nothing.
                    ex.printStackTrace();
                    new PCOkDialog(context, context.getString(R.string.something_wrong), context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {

                        }
                    }).show();
                }
            }

            @Override
            public void requestEndedWithError(VolleyError error, int errorCode) {
                // Every failed request empties the grid first.
                dataList.clear();
                updateAdapter(dataList);

                NetworkResponse response = error.networkResponse;
                if (response != null) {
                    int statusCode = response.statusCode;
                    if (statusCode == PCConstants.HTTP_SC_UNAUTHORIZED || statusCode == PCConstants.HTTP_SC_FORBIDDEN) {
                        // refresh the session token, then retry the request
                        AuthUtil.getAuthToken(new GetSessionToken() {
                            @Override
                            public void onSessionTokenUpdate(boolean isSuccess) {
                                // The retry builds its parameters again from the selection lists,
                                // so any chip change made in the meantime is included. A failed
                                // refresh falls back to the same error view used for other
                                // statuses.
                                if (isSuccess) {
                                    DialogClass.Shimmer(llShimmer);
                                    comingSoonFromAPI();
                                } else {
                                    ErrorViewHandler.serverErrorDialog(error, rlInternetLayout, context, null, PCComingSoonFragmentNew2.this, dialog,llShimmer);
                                }
                            }
                        }, context);

                        DialogClass.Shimmer(llShimmer);

                    } else {
                        ErrorViewHandler.serverErrorDialog(error, rlInternetLayout, context, null, PCComingSoonFragmentNew2.this, dialog,llShimmer);
                        DialogClass.Shimmer(llShimmer);

                    }
                } else {
                    // Errors that carry no HTTP response go to the same error view.
                    ErrorViewHandler.serverErrorDialog(error, rlInternetLayout, context, null, PCComingSoonFragmentNew2.this, dialog,llShimmer);
                    DialogClass.Shimmer(llShimmer);

                }

            }

            @Override
            public void requestStarted(int requestCode) {
            }
        }, url, params, Request.Method.POST, "comingsoon", dialog, llShimmer, null);

    }

    @Override
    public void onResume() {
        super.onResume();
        FlurryAgent.onPageView();
        if (PCApplication.isComingSoonRefresh) {
            comingSoonFromAPI();
        }
        PCApplication.isComingSoonRefresh = false;
    }

    @Override
    public void onValueSelected(int position, String type, boolean isSelectable, boolean isselected) {
        if (type.equalsIgnoreCase("language")) {
            setDataForFilterLanguage(buttonPressed, languageList, position, isselected);
            if(!isselected)
                setDataForFilterLanguage(generseleced, languageList, position, isselected);
        } else {
            setDataForFilterLanguage(generseleced, genersList, position, isselected);
        }
        comingSoonFromAPI();
    }

    /**
     * Finds the first entry in genere whose name matches the entry at position in data, ignoring
     * case, and sets its selected flag to isselected. It then hands the list to adapter when one
     * is given and stops. An out-of-range position is caught and logged on each pass.
     */
    private void syncSelctionWithFilter(ArrayList<FilterData> genere, ArrayList<FilterData> data, int position, boolean isselected, FilterAdapter adapter) {
        for (int l = 0; l < genere.size(); l++) {
            try {
                if (genere.get(l).getData().equalsIgnoreCase(data.get(position).getData())) {
                    if (isselected) {
                        genere.get(l).setDataValues(true);
                    } else {
                        genere.get(l).setDataValues(false);
                    }
                    if (adapter != null) {
                        adapter.setAllreadyselected(genere);
                    }
                    break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * On deselection, removes the first name that matches the tapped chip, ignoring case. On
     * selection, inserts the name at index 0, so the newest choice is sent and shown first; with
     * [Hindi] selected, choosing English gives [English, Hindi]. In the removal loop, a position
     * outside filterDataArrayList is caught and leaves i at -1, so nothing is removed.
     */
    private void setDataForFilterLanguage(ArrayList<String> arrayList, ArrayList<FilterData> filterDataArrayList, int position, boolean isselected) {
        if (!isselected) {
            int i = -1;
            for (int k = 0; k < arrayList.size(); k++) {
                try {
                    if (arrayList.get(k).equalsIgnoreCase(filterDataArrayList.get(position).getData())) {
                        i = k;
                        break;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (i != -1)
                arrayList.remove(i);

        } else {
            arrayList.add(0, filterDataArrayList.get(position).getData());
        }
    }

}
