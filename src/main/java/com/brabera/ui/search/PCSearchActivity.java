/*
 * Loads one list of search entries for the city id saved in preferences, filters it locally as the
 * user types or speaks, and opens another screen when an entry is tapped. onCreate calls
 * initLayouts, which wires the views and starts hitSearch. A successful response builds a
 * SearchAdapter, and from then on the TextWatcher drives that adapter's filter. Voice input
 * travels through startActivityForResult with request code 20 and lands in the search box, so it
 * takes the same filtering path as typing. A 401 or 403 response triggers a token refresh and, if
 * that succeeds, a full refetch.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.authtoken.AuthUtil;
import com.brabera.customeview.PCOkDialog;
import com.brabera.customeview.PCTextView;
import com.brabera.listener.GetSessionToken;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.ui.PCBaseActivity;
import com.brabera.ui.moviedetails.activities.PCMovieDetailsActivity;
import com.brabera.ui.search.adapter.AllSearchAdapter;
import com.brabera.ui.search.adapter.SearchAdapter;
import com.brabera.ui.search.dao.SearchData;
import com.brabera.ui.search.dao.SearchResponse;
import com.brabera.ui.showbookingdetail.activity.PCShowSelectionActivity;
import com.brabera.ui.theatres.activity.PCTheatreDetailActivity;
import com.brabera.util.DialogClass;
import com.brabera.util.NotifyVisitorEvent;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class PCSearchActivity extends PCBaseActivity implements AllSearchAdapter.AllSearchListener {

    private EditText searchTextView;
    ImageView clearBtn;
    PCTextView cancelBtn;
    /**
     * Alias for the activity, used inside the anonymous listeners to build dialogs and read
     * resources.
     */
    Activity context = this;
    ListView searchList;
    RelativeLayout errorLayout;
    /**
     * Replaced as a whole by each successful response rather than appended to.
     */
    ArrayList<SearchData> resultList = new ArrayList<SearchData>();
    /**
     * Stays null until the first successful response arrives, so every use must check for null.
     */
    SearchAdapter adapter;
    PCTextView noDataFound;
    ImageView voice_btn;
    /**
     * Progress dialog of the request in flight; each callback path below dismisses it.
     */
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        NotifyVisitorEvent.showInAppNoti(context);
        initLayouts();
        allClickListeners();
        // Has to run after initLayouts, because searchTextView is only assigned there.
        searchTextView.setHint(getResources().getString(R.string.search_comingmovie_text));
    }

    /**
     * Initialize the layouts
     */

    public void initLayouts() {
        noDataFound = (PCTextView) findViewById(R.id.no_data_found);
        searchTextView = (EditText) findViewById(R.id.searchTextView);
        searchList = (ListView) findViewById(R.id.search_list_view);
        errorLayout = (RelativeLayout) findViewById(R.id.erroLayout);
        voice_btn = (ImageView) findViewById(R.id.voice_btn);
        // Only starts the request here; the result is applied later in the Volley callback, so the
        // views wired below are ready by then.
        getAllSearchList();
        clearBtn = (ImageView) findViewById(R.id.clearBtn);
        clearBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Setting empty text fires the TextWatcher, which hides this button and refilters
                // the list with an empty query.
                searchTextView.setText("");
            }
        });
        cancelBtn = (PCTextView) findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Focusing the box and forcing the keyboard open lets the user type straight away.
        searchTextView.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        searchList.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Hides the keyboard as soon as the list is touched; returning false leaves the
                // event to the list, so scrolling and item taps still work.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchTextView.getWindowToken(), 0);
                return false;
            }
        });
        voice_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startVoiceRecognitionActivity();
            }
        });
      
       
    }
    
    /**
     * Free-form speech recognition; the request code 20 must match the check in onActivityResult.
     */
    private void startVoiceRecognitionActivity() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Voice searching...");
        startActivityForResult(intent, 20);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a confirmed result for request 20 is handled. The first, top-ranked suggestion goes
        // into the box, which fires the TextWatcher and filters the list. An empty suggestion list
        // leaves the text as it was.
        if (requestCode == 20
                && resultCode == RESULT_OK) {
            ArrayList<String> suggestedWords = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (!suggestedWords.isEmpty()) {
                String sugg = suggestedWords.get(0);
                searchTextView.setText(sugg);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FlurryAgent.onPageView();
    }

    /**
     * Watches the search text to toggle the clear button and filter the results.
     */
    private void allClickListeners() {
        searchTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // INVISIBLE rather than GONE keeps the button's space in the layout, so the search
                // box does not shift when the button appears.
                if (s.toString().length() == 0) {
                    clearBtn.setVisibility(View.INVISIBLE);
                } else {
                    clearBtn.setVisibility(View.VISIBLE);
                }

                // Before the response arrives, typing only toggles the clear button.
                if (adapter != null) {
                    adapter.getFilter().filter(s);
                    // Shows the list again, because searchComplete hides it after a filter that
                    // matched nothing.
                    searchList.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * Shows a blocking progress dialog, then posts the selected city id with searchFilter "c" to
     * SEARCH_URL. The dialog is also handed to VolleyHelper.
     */
    void hitSearch() {
        dialog = DialogClass.getProgressDialog(PCSearchActivity.this, "", "Please Wait...");
        String cityName = PCApplication.getPreference().getString("selectedCityId");
        ConcurrentHashMap<String, String> searchParams = new ConcurrentHashMap<>();
        searchParams.put("city", cityName);
        searchParams.put("searchFilter", "c");
        VolleyHelper.postRequestVolley(PCSearchActivity.this, new VolleyInterface() {

            @Override
            public void requestStarted(int id) {

            }

            @Override
            public void requestCompleted(String response, int requestCode) {
                // Dismissed first, so the spinner closes whether parsing succeeds, is rejected, or
                // throws.
                DialogClass.dismissDialog(dialog);
                try {
                    SearchResponse searchResponseBean = new Gson()
                            .fromJson(response, SearchResponse.class);
                    String movieListStatus = searchResponseBean.getStatus();
                    Integer code = searchResponseBean.getCode();
                    // Both checks must pass: a status of "Success" in any letter case and a code
                    // equal to SUCCESS_CODE. For example, "success" with any other code falls
                    // through, leaving the list unchanged and showing no message.
                    if (movieListStatus.equalsIgnoreCase("Success") && code == PCConstants.SUCCESS_CODE) {
                        resultList = searchResponseBean.getData();
                        // Builds a new adapter over the full list on each success, with this
                        // activity passed in twice.
                        adapter = new SearchAdapter(PCSearchActivity.this, PCSearchActivity.this, resultList, true);
                        searchList.setAdapter(adapter);
                    }
                } catch (Exception e) {
                    // Any exception while parsing or reading the response, such as malformed JSON
                    // or a null status, ends up here and shows a generic error dialog whose OK
                    // button only closes it.
                    e.printStackTrace();
                    String msg = context.getString(R.string.something_wrong);
                    String ok = context.getResources().getString(R.string.ok);
                    OnPositiveButtonClick onPositiveButtonClick = new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {
                        }
                    };

                    PCOkDialog errorDiolog = new PCOkDialog(context, msg, ok, onPositiveButtonClick);
                    errorDiolog.show();
                }
            }

            @Override
            public void requestEndedWithError(VolleyError error, int responseCode) {
                // Volley leaves networkResponse null when no HTTP response was received, as with
                // timeouts or no connection; such errors only dismiss the dialog.
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null) {
                    // On 401 or 403 the dialog stays up while AuthUtil refreshes the token. After
                    // a successful refresh, the whole list is fetched again through a new
                    // hitSearch call with its own dialog. Other status codes close the dialog
                    // silently.
                    if ((networkResponse.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED || networkResponse.statusCode == PCConstants.HTTP_SC_FORBIDDEN)) {
                        AuthUtil.getAuthToken(new GetSessionToken() {
                            @Override
                            public void onSessionTokenUpdate(boolean sessionUpdated) {
                                if (sessionUpdated) {
                                    DialogClass.dismissDialog(dialog);
                                    getAllSearchList();
                                } else {
                                    DialogClass.dismissDialog(dialog);
                                }
                            }
                        }, PCSearchActivity.this.context);
                    } else {
                        DialogClass.dismissDialog(dialog);
                    }
                } else {
                    DialogClass.dismissDialog(dialog);
                }
            }
        }, PCApi.SEARCH_URL, searchParams, 1, "search", dialog);
    }

    /**
     * Thin wrapper, so both the initial load and the retry after a token refresh go through
     * hitSearch.
     */
    private void getAllSearchList() {
        hitSearch();
    }

    @Override
    public void searchComplete(int filteredCount, String searchText) {
        if (filteredCount > 0) {
            noDataFound.setVisibility(View.GONE);
            searchList.setVisibility(View.VISIBLE);
        } else {
            noDataFound.setVisibility(View.VISIBLE);
            searchList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(SearchData item) {
        // A null item is ignored. The value of getT is compared ignoring case: "T" opens theatre
        // details, "M" opens show selection, and "C" opens movie details. Any other value does
        // nothing.
        if (item != null) {
            if (item.getT().equalsIgnoreCase("T")) {
                Intent intent = new Intent(this, PCTheatreDetailActivity.class);
                // Theatre entries pass getId and getN, while movie entries below use getMid and
                // getN2.
                intent.putExtra("cinemaID", item.getId());
                intent.putExtra("cinemaName", item.getN());
                startActivity(intent);
            } else if (item.getT().equalsIgnoreCase("M")) {
                Intent intent = new Intent(this, PCShowSelectionActivity.class);
                // The same getMid value is sent as both movieId and masterMovieId.
                intent.putExtra("movieId", item.getMid());
                intent.putExtra("masterMovieId", item.getMid());
                intent.putExtra("language", item.getL());
                intent.putExtra("movieName", item.getN2());
                startActivity(intent);
            } else if (item.getT().equalsIgnoreCase("C")) {
            	Intent intent = new Intent(PCSearchActivity.this, PCMovieDetailsActivity.class);            							
				intent.putExtra("movieId", item.getMid());
				intent.putExtra("language", item.getL());
				// This extra is what separates the "C" branch's launch of the details screen; the
				// other extras match the "M" branch.
				intent.putExtra("isComingSoon", true);
				intent.putExtra("masterMovieId", item.getMid());
				intent.putExtra("movieName", item.getN2());
				startActivity(intent);
            }
        }
    }
}
