/*
 * Lets the user pre-book a movie by choosing up to three cinemas, up to three dates, one show-time
 * slot and a seat count from 2 to 10, then posting that choice to the server. onCreate reads the
 * movie from the launching intent, builds the views and listeners, then calls hitPreBookApi, which
 * loads the banner, the available dates and the cinema list. Selection state lives in shared
 * fields (selectedCinema, selectDays, selectShow, seat_count) that the click handlers change.
 * validateFields guards postPreBookApi, which sends that state and opens TicketSpecification on
 * success. Both requests get a fresh auth token and call themselves again on 401 or 403.
 */
package com.brabera.ui.prebooking;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.authtoken.AuthUtil;
import com.brabera.customeview.CommonToolBar2;
import com.brabera.customeview.ErrorViewHandler;
import com.brabera.customeview.PCOkDialog;
import com.brabera.customeview.PCTextView;
import com.brabera.errors.PCApiErrorHandler;
import com.brabera.gcm.GoogleAnalyitics;
import com.brabera.listener.GetSessionToken;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.listener.ViewRefreshListener;
import com.brabera.ui.PCBaseActivity;
import com.brabera.ui.prebooking.dao.PreBookData;
import com.brabera.ui.prebooking.dao.PreBookPost;
import com.brabera.ui.showbookingdetail.utilities.ShowSelectionLayout;
import com.brabera.ui.termsconditions.activities.PrivacyActivity;
import com.brabera.ui.tickets.TicketSpecification;
import com.brabera.util.DialogClass;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.brabera.util.PaymentIntentData;
import com.brabera.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Also serves as the ViewRefreshListener passed to the error handlers, but its refresh callback
 * does nothing.
 */
public class PCPreBookActivity extends PCBaseActivity implements ViewRefreshListener {

    String movieId, movieName, language;

    /**
     * Kept so anonymous listeners and callbacks can reach the activity as a Context without
     * writing PCPreBookActivity.this.
     */
    public Activity context = this;
    private ImageView img_banner;

    private PCTextView addCinema;
    private ScrollView scrollView;

    private PCTextView show1, show2, show3, show4;
    private AutoCompleteTextView searchCinema;
    private RelativeLayout searchLayout, erroLayout;
    private LinearLayout cinemaList, showList, dateList;
    private PCTextView preBookBtn, tncLink, tvCounter;
    /**
     * selectedCinema holds the user's picks, capped at 3 by every add path. cinemasList is the
     * full server list and is also what the adapter's item-click rebuild uses. cinemasList1 is
     * overwritten with the unselected subset each time the search filter runs.
     */
    private List<PreBookData.Cinema> selectedCinema, cinemasList, cinemasList1;
    /**
     * Dates the user picked, capped at 3 by the date click handler; each is sent as its getTs
     * value.
     */
    private List<PreBookData.ADate> selectDays;
    /**
     * Starts at 2 to match the "2" written into tvCounter in initViews; the plus and minus
     * handlers keep it within 2 to 10.
     */
    int seat_count = 2;
    /**
     * Holds the label text of the chosen slot button; validateFields treats the empty string as
     * "no slot chosen".
     */
    private String selectShow = "";
    private PCTextView plus, minus;

    private ImageView searchIcon;

    ArrayAdapter<PreBookData.Cinema> searchAdapter;

    /**
     * Needs API 23 because initViews registers a View.OnScrollChangeListener on the ScrollView.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_pcpre_book);
        hideSoftKeyboard();

        // The intent carries either plain movie extras or a PaymentIntentData parcel under
        // "ticket_booking_details". The parcel is read without a null check, so a caller must
        // supply one of the two.
        if (getIntent().getStringExtra("movieId") != null) {
            movieId = getIntent().getStringExtra("movieId");
            movieName = getIntent().getStringExtra("movieName");
            language = getIntent().getStringExtra("language");
        }
        else {
            PaymentIntentData paymentIntentData = getIntent().getParcelableExtra("ticket_booking_details");
            movieId = paymentIntentData.getCinemaID();
            movieName = paymentIntentData.getName();
            language = paymentIntentData.getShowID();
        }
        // Order matters: initViews must create selectedCinema, selectDays and the views before
        // hitPreBookApi's callback fills them, and initHeader needs movieName and language already
        // read.
        initViews();
        initHeader();
        hitPreBookApi();
    }

    /**
     * Looks up every view and wires all listeners. It also creates the empty selection lists that
     * the network callback and click handlers rely on, so it must run before any request
     * completes.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void initViews() {
        selectedCinema = new ArrayList<>();
        selectDays = new ArrayList<>();
        tncLink = findViewById(R.id.tncLink);
        img_banner = findViewById(R.id.img_banner);
        addCinema = findViewById(R.id.addCinema);
        scrollView = findViewById(R.id.scrollView);
        show1 = findViewById(R.id.tvShow1);
        show2 = findViewById(R.id.tvShow2);
        show3 = findViewById(R.id.tvShow3);
        show4 = findViewById(R.id.tvShow4);
        searchLayout = findViewById(R.id.searchLayout);
        erroLayout = findViewById(R.id.erroLayout);
        cinemaList = findViewById(R.id.cinemaList);
        showList = findViewById(R.id.showList);
        dateList = findViewById(R.id.dateList);
        preBookBtn = findViewById(R.id.preBookBtn);
        tvCounter = findViewById(R.id.tvCounter);
        // Shows the starting seat count by hand, because seat_count changes only in the plus and
        // minus handlers, which write it back here.
        tvCounter.setText("2");
        plus = findViewById(R.id.plus);
        minus = findViewById(R.id.minus);
        searchIcon = findViewById(R.id.searchIcon);
        searchCinema = findViewById(R.id.search_box);


        Util.applyLetterSpacing(preBookBtn, "PREBOOK", PCConstants.LETTER_SPACING);
        // Reveals the search box. createSelectCinema, removeCinema and the cinema click handler
        // hide or show this button and the box as the count of chosen cinemas reaches or drops
        // below 3.
        addCinema.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchLayout.setVisibility(View.VISIBLE);
            }
        });

        tncLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PrivacyActivity.class);
                intent.putExtra("isFrom", 601);
                context.startActivity(intent);
            }
        });
        preBookBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateFields()) {
                    postPreBookApi();
                }
            }
        });
        // Acts as a clear button only while the box has text or typeFlag says the clear icon is
        // showing; otherwise a tap does nothing.
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchCinema.getText().length() > 0 || typeFlag == 1) {
                    searchCinema.setText("");
                    searchIcon.setImageResource(R.drawable.search);
                    typeFlag = 0;
                }
            }
        });

        // Adapter behind the search box. Items are inflated from search_item rather than the
        // resource id given to the constructor, and filtering is done by VenueFilter, which offers
        // only cinemas not yet selected.
        searchAdapter = new ArrayAdapter<PreBookData.Cinema>(context, android.R.id.text1) {
            private Filter mFilter;

            // Tags the row with its Cinema and shows only the cinema name; convertView is reused
            // when Android passes one back.
            public View getView(final int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.search_item, parent, false);
                }

                TextView title;

                title = convertView.findViewById(R.id.title);
                convertView.setTag(getItem(position));
                title.setText(getItem(position).getCinemaName());

                return convertView;
            }

            // Creates the filter once and reuses it, so AutoCompleteTextView always goes through
            // the same VenueFilter instance.
            @Override
            public Filter getFilter() {
                if (mFilter == null) {
                    mFilter = new VenueFilter();
                }
                return mFilter;
            }

        };

        // Picking a suggestion marks that Cinema object as selected and rebuilds the visible list
        // from cinemasList. Because it is the same object, the row then appears with the green
        // tick, and later filtering leaves it out.
        searchCinema.setAdapter(searchAdapter);
        searchCinema.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PreBookData.Cinema cinema = searchAdapter.getItem(position);
                searchCinema.setText("");
                // A pick is ignored once three cinemas are chosen; at that point
                // createSelectCinema has already hidden the search box.
                if (selectedCinema.size() < 3) {
                    cinema.setSelected(true);
                    selectedCinema.add(cinema);
                    createSelectCinema(cinemasList);
                }
            }
        });

        // Swaps the search icon for a clear icon when the trimmed text first reaches one
        // character, and back when it is emptied. Longer texts leave the icon as it is;
        // VenueFilter also updates it.
        searchCinema.addTextChangedListener(new TextWatcher(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString()) && s.toString().trim().length() == 1) {
                    searchIcon.setImageResource(R.drawable.ic_clear_black_24dp);
                    typeFlag = 1;
                }
                else if (s.toString().trim().length() == 0) {
                    searchIcon.setImageResource(R.drawable.search);
                    typeFlag = 0;
                }

            }
        });

        // Raises the seat count up to 10. A tap at 10 shows the max-seat message instead.
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(seat_count <10) {
                    seat_count ++;
                    tvCounter.setText(String.valueOf(seat_count));
                }else{
                    DialogClass.alertDialog(context,getString(R.string.max_seat_msz));
                }
            }
        });

        // Lowers the seat count but never below 2, the minimum that validateFields also checks.
        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (seat_count >2) {
                    seat_count--;
                    tvCounter.setText(String.valueOf(seat_count));
                }
            }
        });

        // These label strings are the values sent as showTime, because each slot's click handler
        // copies its label into selectShow.
        show1.setText("8:00 AM - 12:00 PM");
        show2.setText("12:00 PM - 4:00 PM");
        show3.setText("4:00 PM - 8:00 PM");
        show4.setText("12:00 PM - 4:00 AM");

        // The four slot handlers work like radio buttons: the tapped one gets the yellow
        // background and the others the plain one, so exactly one slot appears chosen after the
        // first tap.
        show1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectShow = show1.getText().toString();
                show1.setBackgroundResource(R.drawable.new_shadow_yellow);
                show2.setBackgroundResource(R.drawable.new_shadow);
                show3.setBackgroundResource(R.drawable.new_shadow);
                show4.setBackgroundResource(R.drawable.new_shadow);
            }
        });

        show2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectShow = show2.getText().toString();
                show1.setBackgroundResource(R.drawable.new_shadow);
                show2.setBackgroundResource(R.drawable.new_shadow_yellow);
                show3.setBackgroundResource(R.drawable.new_shadow);
                show4.setBackgroundResource(R.drawable.new_shadow);
            }
        });

        show3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectShow = show3.getText().toString();
                show1.setBackgroundResource(R.drawable.new_shadow);
                show2.setBackgroundResource(R.drawable.new_shadow);
                show3.setBackgroundResource(R.drawable.new_shadow_yellow);
                show4.setBackgroundResource(R.drawable.new_shadow);
            }
        });

        show4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectShow = show4.getText().toString();
                show1.setBackgroundResource(R.drawable.new_shadow);
                show2.setBackgroundResource(R.drawable.new_shadow);
                show3.setBackgroundResource(R.drawable.new_shadow);
                show4.setBackgroundResource(R.drawable.new_shadow_yellow);
            }
        });

        // Hides the keyboard whenever the page scrolls, so the search box's keyboard does not
        // cover the lists.
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {

            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                hideSoftKeyboard();
            }
        });
    }

    /**
     * Filters the cinema suggestions. performFiltering runs on the Filter's worker thread, so icon
     * and typeFlag changes are posted to the UI thread, and publishResults refills the adapter on
     * the UI thread.
     */
    private class VenueFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // Rebuilds the candidate set on every keystroke from cinemas not marked selected, so a
            // cinema that is picked or unticked shows up in or drops out of the suggestions
            // without extra bookkeeping.
            List<PreBookData.Cinema> categories = new ArrayList<>();
            for (int i = 0; cinemasList != null && i < cinemasList.size(); i++) {
                if (!cinemasList.get(i).getSelected()) {
                    categories.add(cinemasList.get(i));
                }
            }
            cinemasList1 = categories;

            FilterResults filterResults = new FilterResults();

            // Matching is a case-insensitive substring test on the cinema name. For example "pvr"
            // matches a name containing "PVR Select".
            String c = constraint.toString().toLowerCase();
            if (c != null && c.length() != 0) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        typeFlag = 1;
                        searchIcon.setImageResource(R.drawable.ic_clear_black_24dp);
                    }
                });

                ArrayList<PreBookData.Cinema> tempList = new ArrayList<>();
                for (PreBookData.Cinema courseName : categories) {
                    if (courseName.getCinemaName().toLowerCase().contains(c) || courseName.getCinemaName().toUpperCase().contains(constraint)) {
                        tempList.add(courseName);
                    }
                }
                filterResults.values = tempList;
                filterResults.count = tempList.size();
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        searchIcon.setImageResource(R.drawable.search);
                        typeFlag = 0;
                    }
                });

                // An empty query offers every unselected cinema, so the full remaining list can
                // drop down.
                filterResults.values = categories;
                filterResults.count = categories.size();
            }

            return filterResults;

        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The adapter is cleared before refilling, so a query with no matches leaves an empty
            // dropdown rather than stale rows.
            searchAdapter.clear();
            if (results.count > 0) {
                ArrayList<PreBookData.Cinema> list = (ArrayList<PreBookData.Cinema>) results.values;
                for (PreBookData.Cinema value : list) {
                    searchAdapter.add(value);
                }
            }
        }
    }

    /**
     * Fills the shared toolbar with "PREBOOK FOR" plus the movie name and the language subtitle;
     * back simply finishes the activity.
     */
    private void initHeader() {
        CommonToolBar2 commonToolBar2 = new CommonToolBar2(this);
        Util.applyLetterSpacing(commonToolBar2.title, "PREBOOK FOR " + movieName, PCConstants.LETTER_SPACING);
        commonToolBar2.title.setSelected(true);
        commonToolBar2.subTitle.setText(this.language);
        commonToolBar2.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Rebuilds the cinema rows from scratch on each call; removeAllViews keeps repeated calls from
     * stacking duplicates. Only cinemas that are liked, recent or selected get a row, so a cinema
     * picked through search appears here only after it is marked selected.
     */
    private void createSelectCinema(List<PreBookData.Cinema> list) {
        cinemaList.removeAllViews();
        // Once three are chosen, the add button and search box are hidden so no fourth cinema can
        // be offered.
        if (selectedCinema.size() >= 3) {
            hideSoftKeyboard();
            addCinema.setVisibility(View.GONE);
            searchLayout.setVisibility(View.GONE);
        }
        for (int i = 0; i < list.size(); i++) {
            if ((list.get(i).getLiked()!=null && list.get(i).getLiked().equalsIgnoreCase("true")) || (list.get(i).getRecent()!=null && list.get(i).getRecent().equalsIgnoreCase("true")) || list.get(i).getSelected()){
                final View view = LayoutInflater.from(context).inflate(R.layout.cinema_list_prebook, null);
                view.setTag(list.get(i));
                PCTextView theatreName = view.findViewById(R.id.theatreName);
                PCTextView priceText = view.findViewById(R.id.priceText);
                ImageView likeBtn = view.findViewById(R.id.likeBtn);
                ImageView selectIcon = view.findViewById(R.id.selectIcon);
                theatreName.setText(list.get(i).getCinemaName());
                // The pre-cost string is parsed as an integer and divided by 100 with integer
                // division, for example "25050" shows as "Rs.250". A non-numeric value throws
                // here.
                priceText.setText("Rs." + (Integer.parseInt(list.get(i).getCinemaPreCost()) / 100));
                if (list.get(i).getSelected()) {
                    selectIcon.setImageResource(R.drawable.ic_green);
                } else {
                    selectIcon.setImageResource(0);
                }
                // The click reads the Cinema back from the row's tag, so it toggles the same
                // object held in the list and in selectedCinema.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v1) {
                        PreBookData.Cinema cinema = (PreBookData.Cinema) view.getTag();
                        // Unticking clears the flag and calls removeCinema, which shows the add
                        // button again once fewer than three remain.
                        if (cinema.getSelected()) {
                            selectIcon.setImageResource(0);
                            cinema.setSelected(false);
                            removeCinema(cinema);
                        } else {
                            if (selectedCinema.size() < 3) {
                                selectIcon.setImageResource(R.drawable.ic_green);
                                cinema.setSelected(true);
                                selectedCinema.add(cinema);
                            }
                            else{
                                hideSoftKeyboard();
                                addCinema.setVisibility(View.GONE);
                                searchLayout.setVisibility(View.GONE);
                                DialogClass.alertDialog(context, "You can select upto 3 cinemas.");
                            }

                            // Reaching exactly three after an add hides the add button and search
                            // box at once, without waiting for the next rebuild.
                            if (selectedCinema.size() == 3) {
                                hideSoftKeyboard();
                                addCinema.setVisibility(View.GONE);
                                searchLayout.setVisibility(View.GONE);
                            }

                        }
                    }
                });

                // The icon shows why the row is listed: a heart for liked cinemas, a timer for
                // recent ones, and none for a cinema listed only because it was picked.
                if (list.get(i).getLiked()!=null && list.get(i).getLiked().equalsIgnoreCase("true")) {
                    likeBtn.setImageResource(R.drawable.ic_favourite);
                }else if(list.get(i).getRecent()!=null && list.get(i).getRecent().equalsIgnoreCase("true")){
                    likeBtn.setImageResource(R.drawable.ic_timer);
                } else {
                    likeBtn.setImageResource(0);
                }

                cinemaList.addView(view);
            }

        }

    }

    /**
     * Removes the entry whose cinema id matches case-insensitively, then shows the add button
     * again when fewer than three remain. It does not re-show the search box.
     */
    void removeCinema(PreBookData.Cinema cinema) {
        for (int i = 0; i < selectedCinema.size(); i++) {
            if (selectedCinema.get(i).getCinemaId().equalsIgnoreCase(cinema.getCinemaId())) {
                selectedCinema.remove(i);
            }
        }
        if (selectedCinema.size() < 3) {
            addCinema.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Takes a date out of selectDays by comparing getD strings case-insensitively, so equality is
     * by displayed date and not by object.
     */
    void removeDate(PreBookData.ADate ADate) {
        for (int i = 0; i < selectDays.size(); i++) {
            if (selectDays.get(i).getD().equalsIgnoreCase(ADate.getD())) {
                selectDays.remove(i);
            }
        }
    }

    /**
     * Lays the available dates out in a wrapping FlexboxLayout row and adds it to dateList; each
     * call adds another block, so it is called once per successful load.
     */
    private void createSelectDays(List<PreBookData.ADate> list) {
        FlexboxLayout flexboxLayout;
        flexboxLayout = new FlexboxLayout(context);
        flexboxLayout.setFlexWrap(FlexWrap.WRAP);
        flexboxLayout.setFlexDirection(FlexDirection.ROW);

        for (int i = 0; i < list.size(); i++) {
            // Inflating with the flexbox as parent but attachToRoot false gives the view flexbox
            // layout params before addView.
            final View view = LayoutInflater.from(context).inflate(R.layout.preebook_days, flexboxLayout, false);
            view.setTag(list.get(i));
            PCTextView tvShowDay, tvShowDate;
            tvShowDay = view.findViewById(R.id.tvShowDay);
            tvShowDate = view.findViewById(R.id.tvShowDate);
            tvShowDate.setText(list.get(i).getD());
            tvShowDay.setText(list.get(i).getDy());
            flexboxLayout.addView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PreBookData.ADate ADate = (PreBookData.ADate) view.getTag();
                    // Each date toggles; a fourth pick is refused with a message and leaves its
                    // background unchanged.
                    if (ADate.getSelected()) {
                        view.setBackgroundResource(R.drawable.new_shadow);
                        ADate.setSelected(false);
                        removeDate(ADate);
                    } else {
                        if (selectDays.size() < 3) {
                            view.setBackgroundResource(R.drawable.new_shadow_yellow);
                            ADate.setSelected(true);
                            selectDays.add(ADate);
                        }
                        else{
                            DialogClass.alertDialog(context, "You can select upto 3 dates.");
                        }

                    }
                }
            });
        }
        dateList.addView(flexboxLayout);
    }

    /**
     * Loads the pre-book page data for movieId in the saved city for the saved user. The success
     * callback fills the banner, dates and cinemas; 401 or 403 fetches a new token and calls this
     * method again.
     */
    void hitPreBookApi() {
        final ProgressDialog progressDialog = DialogClass.getProgressDialog(context, "", "Please wait..");

        ConcurrentHashMap<String, String> postParams = new ConcurrentHashMap<>();
        postParams.put("city", PCApplication.getPreference().getString("selectedCityId"));
        postParams.put("userid", PCApplication.getPreference().getString("user_id"));
        postParams.put("premovieid", movieId);

        VolleyHelper.postRequestVolley(this, new VolleyInterface() {
            @Override
            public void requestStarted(int requestId) {

            }

            @Override
            public void requestCompleted(String response, int requestId) {
                DialogClass.dismissDialog(progressDialog);
                try{
                    PreBookData preBookData = new Gson().fromJson(response, PreBookData.class);
                    // Nothing is shown when status is not "Success". Parsing or null errors fall
                    // into the catch and show the generic something-wrong dialog.
                    if (preBookData.getStatus().equalsIgnoreCase("Success")) {
                        ImageLoader.getInstance().displayImage(preBookData.getData().getMih(), img_banner, PCApplication.landingRectangleImageOption);
                        if (preBookData.getData().getAvailDates().size() > 0) {
                            createSelectDays(preBookData.getData().getAvailDates());
                        }
                        // cinemasList is set only when the server returns cinemas, so the search
                        // adapter and its item-click rebuild have data only in that case.
                        if (preBookData.getData().getCinemas().size() > 0) {
                            createSelectCinema(preBookData.getData().getCinemas());
                            cinemasList = preBookData.getData().getCinemas();
                            cinemasList1 = preBookData.getData().getCinemas();
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    new PCOkDialog(context, context.getString(R.string.something_wrong),context.getResources().getString(R.string.ok),new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {
                        }
                    }).show();
                }

            }

            // The progress dialog is dismissed first. An auth failure returns before the generic
            // server-error dialog, so a retry does not also show an error.
            @Override
            public void requestEndedWithError(VolleyError error, int requestId) {
                NetworkResponse response = error.networkResponse;
                DialogClass.dismissDialog(progressDialog);
                if (response != null) {
                    switch (response.statusCode) {

                        case PCConstants.HTTP_SC_UNAUTHORIZED:
                        case PCConstants.HTTP_SC_FORBIDDEN:
                            AuthUtil.getAuthToken(new GetSessionToken() {

                                @Override
                                public void onSessionTokenUpdate(boolean isTokenUpdated) {
                                    hitPreBookApi();

                                }
                            }, context);
                            return;
                    }
                }

                ErrorViewHandler.serverErrorDialog(error, erroLayout, context, null, PCPreBookActivity.this, progressDialog);
            }
        }, PCApi.PREBOOK, postParams, 1, "prebook", progressDialog);

    }

    /**
     * 1 while the search box shows the clear icon, 0 while it shows the search icon; the search
     * icon's click handler reads it.
     */
    int typeFlag = 0;
    /**
     * Written by getSelectedId and read in postPreBookApi for both ticketPrice and totalAmount.
     */
    int ticketPrice = 0;

    // Joins the selected cinema ids and stores the highest pre-cost as the ticket price
    String getSelectedId() {
        StringBuilder builder = new StringBuilder();;
        int x = 0;
        for (PreBookData.Cinema cinema : selectedCinema) {
            // x keeps the highest parsed pre-cost seen so far, and ticketPrice is set to x on
            // every pass. For costs "20000" then "15000", ticketPrice ends at 20000. With no
            // cinemas selected, ticketPrice keeps its previous value.
            if (x < Integer.parseInt(cinema.getCinemaPreCost())) {
                x = Integer.parseInt(cinema.getCinemaPreCost());
            } else {
                ticketPrice = x;
            }

            builder.append(cinema.getCinemaId());
            builder.append(",");
            ticketPrice = x;
        }
        // Drops the trailing comma, for example ids 12 and 40 give "12,40"; no selection gives "".
        if (builder.length() > 0){
            return builder.substring(0, builder.length() - 1);}
        else
            return "";
    }
    int totalPrice = 0;

    /**
     * Joins the getTs value of each chosen date with commas in the order picked, for example
     * "t1,t2"; empty when none are picked.
     */
    String getSelectedDate() {
        StringBuilder builder = new StringBuilder();
        for (PreBookData.ADate adate : selectDays) {

            builder.append(adate.getTs());
            builder.append(",");
        }
        if (builder.length() > 0){
            return builder.substring(0, builder.length() - 1);}
        else
            return "";
    }

    /**
     * Sends the current selection to the server. It is called only after validateFields passes, so
     * at least one cinema, one date and a slot are present.
     */
    void postPreBookApi() {
        final ProgressDialog progressDialog = DialogClass.getProgressDialog(context, "", "Please wait..");

        ConcurrentHashMap<String, String> postParams = new ConcurrentHashMap<>();
        postParams.put("cityName", PCApplication.getPreference().getString("selectedCityId"));
        postParams.put("userid", PCApplication.getPreference().getString("user_id"));
        postParams.put("prebookid", movieId);
        // getSelectedId must run before ticketPrice is read two lines below, because it sets
        // ticketPrice as a side effect. Moving these puts would send a stale price.
        postParams.put("cinemaIds", getSelectedId());
        postParams.put("datesSelected", getSelectedDate());
        postParams.put("showTime", selectShow);
        postParams.put("noOfSeats", String.valueOf(seat_count));
        postParams.put("ticketPrice", String.valueOf(ticketPrice));
        // Total is the highest selected pre-cost times seats, for example 25000 × 3 = 75000;
        // convenience fees are always sent as "0".
        postParams.put("totalAmount", String.valueOf(ticketPrice * seat_count));
        postParams.put("convFees", "0");

        VolleyHelper.postRequestVolley(this, new VolleyInterface() {
            @Override
            public void requestStarted(int requestId) {

            }

            @Override
            public void requestCompleted(String response, int requestId) {
                DialogClass.dismissDialog(progressDialog);
                try{ PreBookPost preBookPost = new Gson().fromJson(response, PreBookPost.class);
                    // On success, the booking id is passed as both transaction and booking id to
                    // TicketSpecification, and the date comes from ShowSelectionLayout's static
                    // mdate. Analytics events are sent after the new activity starts.
                    if (preBookPost.getStatus().equalsIgnoreCase("Success")) {
                        Intent intent = new Intent(context, TicketSpecification.class);
                        PaymentIntentData data = new PaymentIntentData();
                        data.setCinemaID("");
                        data.setShowID("");
                        data.setName("");
                        data.setTransactionID(preBookPost.getData().getPkBookingId());
                        data.setDate(ShowSelectionLayout.mdate);
                        data.setBookingID(preBookPost.getData().getPkBookingId());
                        data.setPaymentType("PREBOOK");
                        data.setSessionActive(true);
                        intent.putExtra("booktype", "PREBOOK");
                        intent.putExtra("ticket_booking_details", data);
                        intent.putExtra("activity_name", "PCPreBookActivity");
                        startActivity(intent);

                        GoogleAnalyitics.setGAEventName(context, "Prebook", "Step 2 - Number of Seats", String.valueOf(seat_count));
                        GoogleAnalyitics.setGAEventName(context, "Prebook", "Step 3 -  Select Cinema", getSelectedId());
                        GoogleAnalyitics.setGAEventName(context, "Prebook", "Step 4 - Select Date", getSelectedDate());
                        GoogleAnalyitics.setGAEventName(context, "Prebook", "Step 5 - Select Show Start Time", selectShow);
                        GoogleAnalyitics.setGAEventName(context, "Prebook", "Step 6 - Prebook", "");
                    } else {
                        DialogClass.dismissDialog(progressDialog);
                        Integer preBookPostCode = preBookPost.getCode();
                        String preBookPostMessage = preBookPost.getMessage();
                        PCApiErrorHandler.handleErrorMessage(preBookPostCode, preBookPostMessage, context, progressDialog, erroLayout, PCPreBookActivity.this, "PREBOOK");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    new PCOkDialog(context, context.getString(R.string.something_wrong),context.getResources().getString(R.string.ok),new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {
                        }
                    }).show();
                }
            }

            @Override
            public void requestEndedWithError(VolleyError error, int requestId) {
                NetworkResponse response = error.networkResponse;
                DialogClass.dismissDialog(progressDialog);
                if (response != null) {
                    switch (response.statusCode) {

                        // Same auth retry as hitPreBookApi: after a token refresh the whole post
                        // runs again with a new progress dialog, rebuilding the parameters from
                        // the current selection.
                        case PCConstants.HTTP_SC_UNAUTHORIZED:
                        case PCConstants.HTTP_SC_FORBIDDEN:
                            AuthUtil.getAuthToken(new GetSessionToken() {

                                @Override
                                public void onSessionTokenUpdate(boolean isTokenUpdated) {
                                    postPreBookApi();

                                }
                            }, context);
                            return;
                    }
                }
                ErrorViewHandler.serverErrorDialog(error, erroLayout, context, null, PCPreBookActivity.this, progressDialog);

            }
        }, PCApi.POST_PREBOOK, postParams, 1, "post_prebook", progressDialog);

    }

    //Function to hide keyboard
    public void hideSoftKeyboard() {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Without a focused view there is no window token to hide against, so the call is skipped.
        if (getCurrentFocus() != null)
            inputMethodManager.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(), 0
            );
    }

    /**
     * Checks in a fixed order and shows only the first failing message: seats, then cinemas, then
     * dates, then show slot.
     */
    boolean validateFields() {
        if (seat_count < 2) {
            DialogClass.alertDialog(context, "Please add at least two seats to prebook.");
            return false;
        } else if (selectedCinema.size() <= 0) {
            DialogClass.alertDialog(context, "Please select at least one cinema to prebook.");
            return false;
        } else if (selectDays.size() <= 0) {
            DialogClass.alertDialog(context, "Please select at least one date to prebook.");
            return false;
        } else if (selectShow.equalsIgnoreCase("")) {
            DialogClass.alertDialog(context, "Please select time slot to prebook.");
            return false;
        }
        return true;
    }

    /**
     * Required by ViewRefreshListener; the error views get this activity as their listener, but a
     * refresh tap does nothing here.
     */
    @Override
    public void onRefereshClick() {

    }
}
