/*
 * Search screen that downloads one city-wide list of movies and cinemas, then filters it locally
 * as the user types or speaks a query. onCreate binds the views, attaches the text watcher and
 * starts hitSearch; a successful response fills movieList and theatreList and builds the adapter
 * for the stored tab. Tab clicks rebuild the adapter for that tab from the stored lists, and
 * switchTab re-applies the current query. searchComplete reports match counts and toggles the
 * no-data view. While the network error layout is visible, filtering is skipped and every list is
 * hidden; onRefereshClick repeats the request.
 */
package com.brabera.ui.search;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;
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
import com.brabera.ui.PCBaseActivity;
import com.brabera.ui.moviedetails.activities.PCMovieDetailsActivity;
import com.brabera.ui.prebooking.PCPreBookActivity;
import com.brabera.ui.search.adapter.AllSearchAdapter;
import com.brabera.ui.search.adapter.SearchAdapter;
import com.brabera.ui.search.adapter.SearchCinemaAdapter;
import com.brabera.ui.search.dao.AllSearchResponse;
import com.brabera.ui.search.dao.SearchData;
import com.brabera.ui.showbookingdetail.activity.PCShowSelectionActivity;
import com.brabera.ui.theatres.activity.PCTheatreDetailActivity;
import com.brabera.util.DialogClass;
import com.brabera.util.FirebaseEvent;
import com.brabera.util.NotifyVisitorEvent;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.brabera.util.SearchType;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class PcAllSearchActivity extends PCBaseActivity implements
        AllSearchAdapter.AllSearchListener, View.OnClickListener,
        View.OnTouchListener, ViewRefreshListener {
    /**
     * Alias for the activity, so anonymous callbacks can pass it to dialogs, intents and error
     * handlers.
     */
    Activity context = PcAllSearchActivity.this;
    StickyListHeadersListView latestReleaseListView;
    ListView theatresListView, movieListView;
    ArrayList<SearchData> movieList;
    ArrayList<SearchData> theatreList;
    SearchAdapter moviesAdapter;
    SearchCinemaAdapter theatreAdapter;
    /**
     * Static, so the chosen tab is shared by every instance and survives leaving the screen; a
     * later launch builds its adapter for that stored tab when the response arrives.
     */
    private static int SELECTED_TAB = SearchType.MOVIE.value;
    ImageView clearBtn;
    PCTextView cancelBtn;
    ImageView voice_btn;
    Button moviesTab, theatresTab, releaseTab;
    private EditText searchTextView;
    RelativeLayout errorLayout;
    RelativeLayout networkErrorLayout;
    /**
     * Created in hitSearch, dismissed in each network callback, and also handed to the error
     * handlers.
     */
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pc_all_search);
        GoogleAnalyitics.setGoogleAnalyticsScreen(PcAllSearchActivity.this,
                GoogleAnalyitics.Movie_Search_Screen);
        NotifyVisitorEvent.showInAppNoti(context);
//        Method to show in app notiification
        initLayouts();
        // Must follow initLayouts, because the watcher uses searchTextView and clearBtn, which are
        // null until bound.
        addTextWatcher();
        moviesTab.setSelected(true);
        // Both adapters stay null until the response arrives, so text typed earlier reaches the
        // no-data branch of searchData.
        getAllSearchList();
        searchTextView.requestFocus();
        // Keeps the keyboard open on entry, together with the requestFocus call above.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * Binds views and listeners. Every tab button and list routes its touches to onTouch, which
     * returns false, so normal click and scroll handling still runs.
     */
    public void initLayouts() {
        searchTextView = (EditText) findViewById(R.id.searchTextView);
        movieListView = (ListView) findViewById(R.id.search_list_view);
        latestReleaseListView = (StickyListHeadersListView) findViewById(R.id.latestReleaseListView);
        theatresListView = (ListView) findViewById(R.id.theatresListView);
        errorLayout = (RelativeLayout) findViewById(R.id.erroLayout);
        networkErrorLayout = (RelativeLayout) findViewById(R.id.networkErrorLayout);
        moviesTab = (Button) findViewById(R.id.moviesBtn);
        theatresTab = (Button) findViewById(R.id.theatresBtn);
        releaseTab = (Button) findViewById(R.id.releaseBtn);
        clearBtn = (ImageView) findViewById(R.id.clearBtn);
        cancelBtn = (PCTextView) findViewById(R.id.cancelBtn);
        voice_btn = (ImageView) findViewById(R.id.voice_btn);
        moviesTab.setOnClickListener(this);
        theatresTab.setOnClickListener(this);
        releaseTab.setOnClickListener(this);
        clearBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        movieListView.setOnTouchListener(this);
        theatresListView.setOnTouchListener(this);
        latestReleaseListView.setOnTouchListener(this);
        moviesTab.setOnTouchListener(this);
        theatresTab.setOnTouchListener(this);
        releaseTab.setOnTouchListener(this);
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(
                searchTextView, InputMethodManager.SHOW_IMPLICIT);
        /**
         * Conver speech to text
         */
        voice_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startVoiceRecognitionActivity();
            }
        });
    }

    /**
     * Request code 20 must match the check in onActivityResult, or the recognized text is never
     * applied.
     */
    private void startVoiceRecognitionActivity() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Voice searching...");
        startActivityForResult(intent, 20);
    }

    /**
     * Handle the results from the voice recognition activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for code 20 is read; any other result goes straight to the
        // superclass.
        if (requestCode == 20
                && resultCode == RESULT_OK) {
            // Populate the wordsList with the String values the recognition
            // engine thought it heard
            ArrayList<String> matches = data
                    .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // Index 0 holds the recognizer's top choice. Setting it as the text fires the
            // TextWatcher, so the spoken words filter the list like typed ones.
            if (!matches.isEmpty()) {
                String bestMatch = matches.get(0);
                /**
                 * Bind the first match to the search field
                 */
                searchTextView.setText(bestMatch);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Hide the the active soft keyboard
     */
    @SuppressWarnings("unused")
    private void hideKeyboard() {
        // Needs searchTextView to be bound already, since its window token identifies the keyboard
        // to close.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchTextView.getWindowToken(), 0);
    }

    /***
     * Log page view to Flurry*
     */
    @Override
    protected void onResume() {
        super.onResume();
        FlurryAgent.onPageView();
    }

    /**
     * Hooks only onTextChanged; the other two callbacks are empty.
     */
    private void addTextWatcher() {
        searchTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Uses the untrimmed length, so a field holding only spaces still shows the clear
                // button while the filter receives "".
                if (s.toString().length() == 0) {
                    clearBtn.setVisibility(View.INVISIBLE);
                } else {
                    clearBtn.setVisibility(View.VISIBLE);
                }
                // Each keystroke re-filters the current tab; trimming makes "  dune " filter as
                // "dune".
                searchData(s.toString().trim());

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    //Hitting Search API
    void hitSearch() {
        // Hidden before the request because searchData and searchComplete do nothing useful while
        // this layout is visible.
        networkErrorLayout.setVisibility(View.GONE);
        dialog = DialogClass.getProgressDialog(this, "", "Please Wait...");
        // The request body carries the stored city id and an empty searchFilter, so one call
        // returns every result for the city.
        String city = PCApplication.getPreference().getString("selectedCityId");
        final ConcurrentHashMap<String, String> reqBody = new ConcurrentHashMap<>();
        reqBody.put("city", city);
        reqBody.put("searchFilter", "");
        VolleyHelper.postRequestVolley(this, new VolleyInterface() {
            @Override
            public void requestStarted(int requestCode) {

            }

            @Override
            public void requestCompleted(String response, int requestCode) {
                // Dismissed before parsing, so a parse failure does not leave the progress dialog
                // on screen.
                DialogClass.dismissDialog(dialog);
                try {
                    AllSearchResponse searchResponse = new Gson().fromJson(response, AllSearchResponse.class);
                    // Needs both a case-insensitive "Success" status and SUCCESS_CODE; otherwise
                    // the lists and adapters stay as they were and nothing is shown.
                    if (searchResponse.getStatus().equalsIgnoreCase("Success")) {
                        if (searchResponse.getCode() == PCConstants.SUCCESS_CODE) {
                            // New lists are made on each success, so a retry replaces earlier
                            // results instead of adding to them. Items from getM() go to movieList
                            // and items from getT() to theatreList.
                            movieList = new ArrayList<SearchData>();
                            theatreList = new ArrayList<SearchData>();
                            movieList.addAll(searchResponse.getData().getM());
                            theatreList.addAll(searchResponse.getData().getT());
                            // Only the adapter for the stored tab is built here; the other is
                            // built from its stored list when its tab is clicked.
                            if (SELECTED_TAB == SearchType.MOVIE.value) {
                                moviesAdapter = new SearchAdapter(PcAllSearchActivity.this, PcAllSearchActivity.this, movieList, false);
                                movieListView.setAdapter(moviesAdapter);
                                movieListView.setVisibility(View.VISIBLE);
                                theatresListView.setVisibility(View.GONE);
                                moviesAdapter.notifyDataSetChanged();
                                // switchTab also runs searchData, so any text typed while loading
                                // is applied to the new adapter.
                                switchTab(true, false, false);
                            } else if (SELECTED_TAB == SearchType.THEATER.value) {
                                theatreAdapter = new SearchCinemaAdapter(PcAllSearchActivity.this, PcAllSearchActivity.this, theatreList,
                                        theatresListView);
                                theatresListView.setAdapter(theatreAdapter);
                                theatreAdapter.notifyDataSetChanged();
                                movieListView.setVisibility(View.GONE);
                                theatresListView.setVisibility(View.VISIBLE);
                                switchTab(false, true, false);
                            } else {
                                // For the latest release tab no adapter is set; switchTab only
                                // shows latestReleaseListView.
                                switchTab(false, false, true);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure while parsing or binding, such as a missing data block, ends
                    // here with a generic message; the dialog's button callback is empty.
                    e.printStackTrace();
                    final String errorMessage = context.getString(R.string.something_wrong);
                    final String positiveButton = context.getResources()
                            .getString(R.string.ok);
                    OnPositiveButtonClick onPositiveClick = new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {

                        }
                    };
                    new PCOkDialog(context, errorMessage, positiveButton, onPositiveClick).show();
                }
            }

            @Override
            public void requestEndedWithError(final VolleyError error, int requestCode) {
                // A 401 or 403 reply first tries to refresh the session token. If that succeeds
                // the whole request is repeated; if not, the server error view is shown.
                if (error.networkResponse != null) {
                    if (error.networkResponse.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED || error.networkResponse.statusCode == PCConstants.HTTP_SC_FORBIDDEN) {
                        AuthUtil.getAuthToken(new GetSessionToken() {
                            @Override
                            public void onSessionTokenUpdate(boolean refreshed) {
                                if (refreshed) {
                                    DialogClass.dismissDialog(dialog);
                                    //Recalling api to load data
                                    getAllSearchList();
                                } else {
                                    //Dismiss Dialog
                                    DialogClass.dismissDialog(dialog);
                                    ErrorViewHandler.serverErrorDialog(error,
                                            networkErrorLayout, context, null,
                                            PcAllSearchActivity.this, dialog);
                                }
                            }
                        }, context);
                        // Returns so the generic error handling below does not also run while the
                        // token refresh is pending.
                        return;
                    }
                }
                // Reached for every other error, including errors with no HTTP response at all.
                DialogClass.dismissDialog(dialog);
                movieListView.setVisibility(View.GONE);
                ErrorViewHandler.serverErrorDialog(error, networkErrorLayout, context, null, PcAllSearchActivity.this, dialog);
            }
        }, PCApi.SEARCH_URL, reqBody, 1, "search", dialog);
    }

    /**
     * Single entry point for loading, used by onCreate, by the token refresh retry and by
     * onRefereshClick.
     */
    private void getAllSearchList() {
        hitSearch();
    }

    /**
     * Collects each item's getL() value, removes duplicates and sorts them with a TreeSet, then
     * puts values containing "HINDI" first, then those containing "ENGLISH", then the rest, each
     * group kept in sorted order. Example: [TAMIL, ENGLISH, HINDI, ENGLISH] becomes the set
     * {ENGLISH, HINDI, TAMIL} and returns [HINDI, ENGLISH, TAMIL].
     */
    private ArrayList<String> getUniqueLanguages(List<SearchData> list) {
        ArrayList<String> getlanguageListFromList = new ArrayList<String>();
        for (SearchData e : list) {
            getlanguageListFromList.add(e.getL());
        }
        Set<String> hs = new TreeSet<String>(getlanguageListFromList);
        ArrayList<String> fullListLanguage;
        fullListLanguage = new ArrayList<>();
        ArrayList<String> hindi = new ArrayList<String>();
        ArrayList<String> english = new ArrayList<String>();
        ArrayList<String> other = new ArrayList<String>();
        fullListLanguage.addAll(hs);
        for (String value : fullListLanguage) {
            // The contains checks are case-sensitive, and HINDI is tested first, so a value
            // holding both words goes to the first group and "Hindi" falls into other.
            if (value.contains("HINDI")) {
                hindi.add(value);
            } else if (value.contains("ENGLISH")) {
                english.add(value);
            } else {
                other.add(value);
            }
        }
        // The hindi list is reused as the result, with the other two groups appended in order.
        hindi.addAll(english);
        hindi.addAll(other);
        return hindi;
    }

    /**
     * Listener callback carrying a match count; a count of 0 counts as no data. It is ignored
     * while the network error layout is visible, so the no-data view never replaces that error.
     */
    @Override
    public void searchComplete(int foundSize, String name) {
        if (networkErrorLayout.getVisibility() == View.GONE) {
            showNoDataMessage(foundSize < 1);
        }
    }


    /**
     * With no data, this shows the no-data message in errorLayout and hides the current tab's
     * list; otherwise it hides errorLayout and shows that list.
     */
    private void showNoDataMessage(boolean noData) {
        if (noData) {
            PCApiErrorHandler.handleErrorMessage(11001,
                    this.getString(R.string.nodata), this, dialog, errorLayout,
                    this, null);
        } else {
            errorLayout.setVisibility(View.GONE);
        }
        if (SELECTED_TAB == SearchType.MOVIE.value) {
            movieListView.setVisibility(noData ? View.GONE : View.VISIBLE);
        } else if (SELECTED_TAB == SearchType.THEATER.value) {
            theatresListView.setVisibility(noData ? View.GONE : View.VISIBLE);
        } else {
            latestReleaseListView.setVisibility(noData ? View.GONE
                    : View.VISIBLE);
        }
    }

    /**
     * Chooses the screen from the case-insensitive type code in getT(): "T" opens theatre details
     * and logs a selection event, "M" opens show selection, "C" opens movie details flagged as
     * coming soon, and "PM" opens pre-booking. Any other code, or a null item, does nothing, and
     * any exception thrown here is ignored.
     */
    @Override
    public void onItemClick(SearchData searchItem) {
        if (searchItem != null) {
            try {
                if (searchItem.getT().equalsIgnoreCase("T")) {
                    Intent intent = new Intent(this, PCTheatreDetailActivity.class);
                    intent.putExtra("cinemaID", searchItem.getId());
                    intent.putExtra("cinemaName", searchItem.getN());
                    Bundle bundle = new Bundle();
                    bundle.putString("cinemaID", searchItem.getId());
                    bundle.putString("cinemaName", searchItem.getN());
                    FirebaseEvent.hitEvent(this, "ALL_THEATRE_SELECT", bundle);
                    startActivity(intent);
                } else if (searchItem.getT().equalsIgnoreCase("M")) {
                    Intent intent = new Intent(this, PCShowSelectionActivity.class);
                    intent.putExtra("movieId", searchItem.getMid());
                    // masterMovieId receives the same getMid() value as movieId.
                    intent.putExtra("masterMovieId", searchItem.getMid());
                    intent.putExtra("language", searchItem.getL());
                    intent.putExtra("movieName", searchItem.getN2());
                    startActivity(intent);
                } else if (searchItem.getT().equalsIgnoreCase("C")) {
                    Intent intent = new Intent(this, PCMovieDetailsActivity.class);
                    intent.putExtra("movieId", searchItem.getMid());
                    intent.putExtra("language", searchItem.getL());
                    intent.putExtra("masterMovieId", searchItem.getMid());
                    intent.putExtra("movieName", searchItem.getN2());
                    intent.putExtra("isComingSoon", true);
                    startActivity(intent);
                } else if (searchItem.getT().equalsIgnoreCase("PM")) {
                    Intent intent = new Intent(context, PCPreBookActivity.class);
                    intent.putExtra("movieId", searchItem.getMid());
                    intent.putExtra("movieName", searchItem.getN2());
                    intent.putExtra("language", searchItem.getL());
                    startActivity(intent);

                }
            } catch (Exception e) {
                // Do nothing
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Every tab case sets SELECTED_TAB before calling switchTab, because searchData reads it
        // to pick the adapter to filter.
        switch (v.getId()) {
            case R.id.clearBtn:
                // Empty text fires the TextWatcher, which hides the clear button and re-filters
                // with an empty query.
                searchTextView.setText("");
                break;
            case R.id.cancelBtn:
                finish();
                break;
            case R.id.moviesBtn:
                SELECTED_TAB = SearchType.MOVIE.value;
                GoogleAnalyitics.setGAEventName(context, "Search",
                        "Movie Search", "");
                moviesTab.setText("MOVIES");
                // A new adapter is made from the stored movieList on each click, so it starts from
                // the full list before switchTab re-applies the query.
                moviesAdapter = new SearchAdapter(PcAllSearchActivity.this, PcAllSearchActivity.this, movieList, false);
                movieListView.setAdapter(moviesAdapter);
                moviesAdapter.notifyDataSetChanged();
                movieListView.setVisibility(View.VISIBLE);
                theatresListView.setVisibility(View.GONE);
                switchTab(true, false, false);
                break;
            case R.id.theatresBtn:
                GoogleAnalyitics.setGAEventName(context, "Search",
                        "Theatres Search", "");
                theatresTab.setText("CINEMAS");
                SELECTED_TAB = SearchType.THEATER.value;
                // Builds the cinema adapter the same way, from the stored theatreList.
                theatreAdapter = new SearchCinemaAdapter(PcAllSearchActivity.this, PcAllSearchActivity.this, theatreList,
                        theatresListView);
                theatresListView.setAdapter(theatreAdapter);
                theatreAdapter.notifyDataSetChanged();
                movieListView.setVisibility(View.GONE);
                theatresListView.setVisibility(View.VISIBLE);
                switchTab(false, true, false);
                break;
            case R.id.releaseBtn:
                releaseTab.setText("LATEST RELEASE");
                GoogleAnalyitics.setGAEventName(context, "Search",
                        "Latest Release Search", "");
                // No adapter is set for this tab, and searchData has no branch for it, so typing
                // does not filter latestReleaseListView.
                SELECTED_TAB = SearchType.LATESTRELEASE.value;
                switchTab(false, false, true);
                break;
        }

    }

    /**
     * Every caller passes exactly one true flag, so only one tab is selected and only its list is
     * visible. The current query is then re-applied and logged as a search-results event.
     */
    private void switchTab(boolean movieTab, boolean theaterTab, boolean latestTab) {
        moviesTab.setSelected(movieTab);
        theatresTab.setSelected(theaterTab);
        releaseTab.setSelected(latestTab);
        movieListView.setVisibility(movieTab ? View.VISIBLE : View.GONE);
        theatresListView.setVisibility(theaterTab ? View.VISIBLE : View.GONE);
        latestReleaseListView
                .setVisibility(latestTab ? View.VISIBLE : View.GONE);
        // Re-filters so the newly shown list matches the text already in the field.
        searchData(searchTextView.getText().toString().trim());
        //Firebase Event Tracker
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SEARCH_TERM, searchTextView.getText().toString().trim());
        FirebaseEvent.hitEvent(this, FirebaseAnalytics.Event.VIEW_SEARCH_RESULTS, bundle);
    }

    /**
     * Runs the query through the current tab's adapter filter. A null adapter, meaning no
     * successful response yet, hides that list and shows the no-data message. The latest release
     * tab has no branch, so it is left as is.
     */
    private void searchData(String name) {
        if (networkErrorLayout.getVisibility() == View.GONE) {
            if (SELECTED_TAB == SearchType.MOVIE.value) {
                if (moviesAdapter != null) {
                    moviesAdapter.getFilter().filter(name);
                    if (moviesAdapter != null) {
                        moviesAdapter.getFilter().filter(name);
                    }
                } else {
                    movieListView.setVisibility(View.GONE);
                    PCApiErrorHandler.handleErrorMessage(11001,
                            this.getString(R.string.nodata), this, dialog, errorLayout,
                            this, null);
                }
            } else if (SELECTED_TAB == SearchType.THEATER.value) {
                if (theatreAdapter != null) {
                    theatreAdapter.getFilter().filter(name);
                    if (theatreAdapter != null) {
                        theatreAdapter.getFilter().filter(name);
                    }
                } else {
                    theatresListView.setVisibility(View.GONE);
                    PCApiErrorHandler.handleErrorMessage(11001,
                            this.getString(R.string.nodata), this, dialog, errorLayout,
                            this, null);
                }
            }
        } else {
            // While the network error is visible, all three lists are hidden, so no stale results
            // show behind it.
            movieListView.setVisibility(View.GONE);
            theatresListView.setVisibility(View.GONE);
            latestReleaseListView.setVisibility(View.GONE);
        }
    }

    /**
     * Retry callback from the error view; it repeats the full request.
     */
    @Override
    public void onRefereshClick() {
        getAllSearchList();
    }

    /**
     * Returns false so the touch is never consumed and the view's default handling still runs.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
