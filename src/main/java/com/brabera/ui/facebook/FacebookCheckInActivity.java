/*
 * Lets the user pick a movie from a list passed in the intent and check in on Facebook at the
 * cinema named in the intent. Typing in the search box filters the adapter, and tapping a row
 * stores the movie's name. The check-in button runs a chain: page lookup, onCallBack, getLocation,
 * getLocationList, and then FacebookCheckIn's share dialog. The activity owns the CallbackManager,
 * forwards activity results to it, and then returns to the landing screen.
 */
package com.brabera.ui.facebook;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.appevents.AppEventsLogger;
import com.brabera.Pvrlog;
import com.brabera.R;
import com.brabera.customeview.PCHeaderView;
import com.brabera.customeview.PCTextView;
import com.brabera.ui.PCBaseActivity;
import com.brabera.ui.landing.PCLandingActivity;
import com.brabera.ui.theatres.dao.M;
import com.brabera.util.CleverTapAPIClass;
import com.brabera.util.DialogClass;
import com.brabera.util.LocationChecker;
import com.brabera.util.NotifyVisitorEvent;
import com.brabera.util.OnLocationUpdate;
import com.brabera.util.PCConstants;
import com.brabera.util.SharePreference;
import com.brabera.util.Util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class FacebookCheckInActivity extends PCBaseActivity implements PCMovieAdapter.MovieClick,FacebookCheckIn.CallBackListener {

    private PCHeaderView header;
    PCTextView txtTitle;
    ImageView btnBack;
    ListView listMovie;
    private ArrayList<M> moviList = new ArrayList<>();
    private PCMovieAdapter movieAdapter;
    EditText searchPcTextView;
    PCTextView btnCheckIn;
    PCTextView noDataFound;
    private RelativeLayout rlInternetLayout;
    private ImageView clearBtn;
    private double latitude = 0;
    private double longitude = 0;
    Activity context = this;
    String pageId;
    String cinemaName = "";
    String movieName = "";
    CallbackManager callbackManager;
    private static String defaultLocationId = "100510213402466";
    /**
     * Rounds each coordinate to two decimals through DecimalFormat. US symbols keep a dot in the
     * text so it always parses back, for example 12.97163 becomes 12.97. The coordinates are
     * stored and the chain continues in getLocationList.
     */
    OnLocationUpdate onLocationUpdate = new OnLocationUpdate() {
        @Override
        public void onLocationUpdate(double latitude_, double longitude_,Location location) {
            DecimalFormat df = new DecimalFormat(".##", new DecimalFormatSymbols(Locale.US));
            double latitude = Double.parseDouble(df.format(latitude_));
            double longitude = Double.parseDouble(df.format(longitude_));
            FacebookCheckInActivity.this.latitude = latitude;
            FacebookCheckInActivity.this.longitude = longitude;
            getLocationList(location);
            CleverTapAPIClass.Locationpush(context,location);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facebook_check_in);
         /*Notify In-app */
         NotifyVisitorEvent.showInAppNoti(context);
        // The cinema name may be null if the extra is absent. getLocationList treats null like
        // empty and falls back to the default place.
        cinemaName = getIntent().getStringExtra("cinemaName");
        moviList = getIntent().getParcelableArrayListExtra("cinemalist");
        initHeader();
        init();
        allClickListeners();
        FacebookSdk.sdkInitialize(getApplicationContext());
        // Must exist before the share dialog opens, because FacebookCheckIn registers its callback
        // on it and onActivityResult forwards to it.
        callbackManager = CallbackManager.Factory.create();
    }

    private String getCityId() {
        return new SharePreference(this).getString("selectedCityId");
    }

    public void init() {
        noDataFound = (PCTextView) findViewById(R.id.no_data_found);
        listMovie = (ListView) findViewById(R.id.movieList);
        btnCheckIn = (PCTextView) findViewById(R.id.checkInButton);
        movieAdapter = new PCMovieAdapter(this, R.layout.select_city_item, moviList, this,noDataFound);

        listMovie.setAdapter(movieAdapter);
        Util.applyLetterSpacing(btnCheckIn,getString(R.string.check_in_button),PCConstants.LETTER_SPACING);
        // Without a selected movie the button shows an alert and sends no request. With one, the
        // page id comes back through onCallBack.
        btnCheckIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FacebookSdk.sdkInitialize(getApplicationContext());
                AppEventsLogger.activateApp(context, getResources().getString(R.string.app_id));
                if(movieName != null && !movieName.equals("")){
                    FacebookCheckIn.getPageId(context,movieName,FacebookCheckInActivity.this);
                }else{
                    DialogClass.alertDialog(context,getString(R.string.select_movie_name));
                }
            }
        });
        searchPcTextView = (EditText) findViewById(R.id.searchTextView);
        clearBtn = (ImageView) findViewById(R.id.clearBtn);
        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchPcTextView.setText("");
            }
        });
        // Hides the keyboard on any touch of the list. Returning false lets the list still scroll
        // and handle clicks.
        listMovie.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchPcTextView.getWindowToken(), 0);
                return false;
            }
        });
    }

    private void initHeader() {
        txtTitle = (PCTextView) findViewById(R.id.title);
        btnBack = (ImageView) findViewById(R.id.btnBack);
        Util.applyLetterSpacing(txtTitle,getString(R.string.facebook_check_in),PCConstants.LETTER_SPACING);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Returns true when the package manager knows the package and false on NameNotFoundException.
     */
    private boolean checkAppInstall(String packageName) {
        boolean result;
        PackageManager pm = getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            result = true;
        } catch(PackageManager.NameNotFoundException nfc) {
            result = false;
        }
        return result;
    }

    /**
     * Only records the name; the check-in starts from the button.
     */
    @Override
    public void onItemClick(M movie) {
        movieName = movie.getN();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
        Intent intent = new Intent(this, PCLandingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onCallBack(String pageId) {
        this.pageId = pageId;
        Pvrlog.write("==page id,", pageId);
        getLocation();
    }

    /**
     * With GPS enabled, the chain resumes when onLocationUpdate fires. Otherwise it continues at
     * once with no location.
     */
    private void getLocation(){
        LocationChecker locayionChecker = new LocationChecker(context,onLocationUpdate);
        if(locayionChecker.isGPSTrackerEnable()){
            locayionChecker.getLocation();
        }else {
            getLocationList(null);
        }
    }
    /**
     * Searches places by cinema name, asking for at most 100 results within 8000 metres. Without a
     * cinema name it checks in at the default place with an empty page id.
     */
    public void getLocationList(Location location){
        if(cinemaName != null && !cinemaName.equals("")){
            Set<String> extraFields = new HashSet<String>();
            GraphRequest request = FacebookCheckIn.createLocationRequest(null, 8000, 100, cinemaName, extraFields);
            FacebookCheckIn.getLocationList(request,this,movieName,pageId,callbackManager);
        }else{
            FacebookCheckIn.checkIN(this,defaultLocationId,movieName,"",callbackManager);
        }
    }

    private void allClickListeners() {
        // Each change shows the clear button unless the text is empty. The adapter is filtered
        // with the trimmed text, so spaces alone show the button but filter as empty.
        searchPcTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() == 0) {
                    clearBtn.setVisibility(View.INVISIBLE);
                } else {
                    clearBtn.setVisibility(View.VISIBLE);
                }
                String query = s.toString().trim();
                movieAdapter.getFilter().filter(query);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });
        // SHOW_IMPLICIT makes this only a hint that the system may ignore.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchPcTextView, InputMethodManager.SHOW_IMPLICIT);
    }
}
