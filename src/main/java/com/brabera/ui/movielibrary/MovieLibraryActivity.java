/*
 * Shows a two-column grid of movie library entries for one city, with a bottom filter panel for
 * city, language and genre. On create it posts a city-list request to itself. The response fills
 * cityList, maps the stored city id to a city name, and calls getList, which posts the library
 * request for that city. The library response fills Mainoutput (the full set) and RVoutput (the
 * list the adapter draws), and collects the distinct languages and genres that feed the radio
 * lists. Panel choices live in lang, format and Selected_city. Apply either filters Mainoutput
 * locally or reloads when the city differs from the one last requested. Tapping an entry opens its
 * details screen.
 */
package com.brabera.ui.movielibrary;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.brabera.Pvrlog;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.authtoken.AuthUtil;
import com.brabera.customeview.ErrorViewHandler;
import com.brabera.customeview.PCOkDialog;
import com.brabera.customeview.PCTextView;
import com.brabera.errors.PCApiErrorHandler;
import com.brabera.listener.GetSessionToken;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.listener.ViewRefreshListener;
import com.brabera.ui.location.dao.Data;
import com.brabera.ui.location.dao.ListCity;
import com.brabera.ui.moviedetails.activities.PCMovieDetailsActivity;
import com.brabera.ui.movielibrary.getdao.MovieLibrary;
import com.brabera.ui.movielibrary.getdao.Output;
import com.brabera.util.DialogClass;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.util.TextUtils;

public class MovieLibraryActivity extends AppCompatActivity implements ViewRefreshListener, View.OnClickListener, VolleyInterface, MovieLibrary_Adapter.MovieLibrary_AdapterInterface {
    /**
     * Alias of this activity, used where anonymous listeners and dialogs need an Activity.
     */
    Activity context = this;
    RecyclerView MovieRecyclerView;
    ImageView btnBack;
    MovieLibrary_Adapter adapter;
    RelativeLayout rlInternetLayout;
    private ProgressDialog dialog;
    PCTextView tvTagCity;
    PCTextView tvTagGenre;
    PCTextView tvTaglang;
    LinearLayout llcity;
    LinearLayout llgenre;
    LinearLayout lllang;
    //newfilterview
    RelativeLayout rlMain_filter;
    LinearLayout llFilter;
    LinearLayout llRadio;
    Animation bottomUp;
    ImageView ivCrossFilter;
    PCTextView tvResetFilter, tvApplyFilter, tvLanguageFilter, tvCityFilter, tvMovieFilter, tvCinemaFilter, tvSpacialFilter;
    ImageView ivFilter;
    /**
     * "ALL" means no language filter. It is compared ignoring case, so picking the "All" radio
     * option that returnlist prepends also clears the filter.
     */
    public String lang = "ALL";
    public String format = "ALL";
    /**
     * City picked in the panel. Check_City holds the city sent by the latest getList, and Apply
     * compares the two to decide between a local filter and a reload.
     */
    public String Selected_city = "";
    public String Check_City = "";
    View viewTopFilter;
    List<String> langList = new ArrayList<>();
    List<String> genreList = new ArrayList<>();
    ArrayList<String> cityList = new ArrayList<>();
    /**
     * Mainoutput keeps every entry from the last non-empty library response. RVoutput is the same
     * list object the adapter was built over, so refilling it and calling notifyDataSetChanged
     * updates the grid. TempRVoutput is scratch space for FilterData.
     */
    List<Output> Mainoutput = new ArrayList<>();
    List<Output> RVoutput = new ArrayList<>();
    List<Output> TempRVoutput = new ArrayList<>();
    /**
     * City that Reset goes back to. It is set from the city-list match or from getList's fallback.
     */
    String initial_city="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: newfilterid must run before init, because init ends with BottomVisible,
        // which uses llFilter and bottomUp. Both must run before getCitiesHit, whose response
        // leads to getList touching tvTagCity and the panel tabs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_library);
        newfilterid();
        init();
        getCitiesHit();
    }

   /**
    * Creates the shared progress dialog and posts the city-list request with request id 5. This
    * activity is the callback, so the reply lands in requestCompleted or requestEndedWithError
    * below. The dialog must exist before getList runs, because getList calls dialog.isShowing().
    */
   private void getCitiesHit(){
       dialog = DialogClass.getProgressDialog(this, "", "Please Wait...");
       ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
       params.put("lat", "");
       params.put("lng", "");
       params.put("userid", "");
       params.put("notifyid", "");
       VolleyHelper.postRequestVolley(getBaseContext(), this, PCApi.ALL_CITIES, params, 5, "",dialog);
   }

    /**
     * Binds the filter panel. The movie tab is relabelled "Genre", the cinema and special tabs are
     * hidden, and the three remaining tabs plus cross, reset and apply all route to onClick.
     */
    public void newfilterid(){
        bottomUp = AnimationUtils.loadAnimation(context, R.anim.bottom_up_filter);
        rlMain_filter = (RelativeLayout) findViewById(R.id.rlMain_filter);
        llFilter = (LinearLayout) findViewById(R.id.llFilter);
        // swallow touches so they don't reach the views behind the filter panel
        rlMain_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        llRadio = (LinearLayout) findViewById(R.id.llRadio);
        ivCrossFilter = (ImageView) findViewById(R.id.ivCrossFilter);
        tvResetFilter = (PCTextView) findViewById(R.id.tvResetFilter);
        tvApplyFilter = (PCTextView) findViewById(R.id.tvApplyFilter);
        tvLanguageFilter = (PCTextView) findViewById(R.id.tvLanguageFilter);
        tvCityFilter = (PCTextView) findViewById(R.id.tvCityFilter);
        tvMovieFilter = (PCTextView) findViewById(R.id.tvMovieFilter);
        tvCinemaFilter = (PCTextView) findViewById(R.id.tvCinemaFilter);
        tvSpacialFilter = (PCTextView) findViewById(R.id.tvSpacialFilter);
        viewTopFilter = findViewById(R.id.viewTopFilter);
        tvMovieFilter.setText("Genre");
        tvCinemaFilter.setVisibility(View.GONE);
        tvSpacialFilter.setVisibility(View.GONE);
        tvCityFilter.setVisibility(View.VISIBLE);
        ivCrossFilter.setOnClickListener(this);
        tvResetFilter.setOnClickListener(this);
        tvApplyFilter.setOnClickListener(this);
        tvCityFilter.setOnClickListener(this);
        tvLanguageFilter.setOnClickListener(this);
        tvMovieFilter.setOnClickListener(this);
    }

    /**
     * The grid uses two columns. The adapter is created over RVoutput here, but it is only
     * attached to the RecyclerView once a library response arrives. The closing BottomVisible
     * opens the filter panel as soon as the screen appears.
     */
    void init() {
        MovieRecyclerView = findViewById(R.id.MovieRecyclerView);
        btnBack = findViewById(R.id.btnBack);
        ivFilter=findViewById(R.id.ivFilter);
        ivFilter.setOnClickListener(this);
        MovieRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new MovieLibrary_Adapter(context, RVoutput);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
           }
        });
        tvTagCity=findViewById(R.id.tvTagCity);
        tvTagGenre=findViewById(R.id.tvTagGenre);
        tvTaglang=findViewById(R.id.tvTaglang);
        llcity=findViewById(R.id.llcity);
        llgenre=findViewById(R.id.llgenre);
        lllang=findViewById(R.id.lllang);
        llcity.setOnClickListener(this);
        llgenre.setOnClickListener(this);
        lllang.setOnClickListener(this);
        BottomVisible();
    }


    void getList() {
            // Reuses the dialog when it is still showing, for example right after the city list
            // loaded. Otherwise it opens a new one, which the response callbacks dismiss.
            if(!dialog.isShowing())
                dialog = DialogClass.getProgressDialog(this, "", "Please Wait...");
            ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
            String user_idd = PCApplication.getPreference().getString("user_id");
            String PCAppConstants_CITY = PCApplication.getPreference().getString("selectedCityId");
            // When the city-list step matched no city, or this is the first call, the value stored
            // under selectedCityId is used as the city name and is also kept as the reset city.
            if(TextUtils.isEmpty(Selected_city)){
                Selected_city=PCAppConstants_CITY;
                initial_city=PCAppConstants_CITY;
            }
            tvTagCity.setText(Selected_city);
            params.put("userId", user_idd);
            params.put("cityname", Selected_city);
            params.put("cityid", "0");
            params.put("isSpi", "NO");
            // Records which city this request is for, so that a later Apply can tell whether the
            // panel city changed.
            Check_City=Selected_city;
            VolleyHelper.postRequestVolley(MovieLibraryActivity.this, new VolleyInterface() {
                @Override
                public void requestStarted(int requestId) {

                }

                @Override
                public void requestCompleted(String response, int requestId) {
                    DialogClass.dismissDialog(dialog);
                    try {
                        MovieLibrary movieLibrary = new Gson().fromJson(response, MovieLibrary.class);
                        if (movieLibrary.getResult().equalsIgnoreCase("Success") && movieLibrary.getCode() == PCConstants.SUCCESS_CODE) {
                            if(movieLibrary.getOutput()!=null && movieLibrary.getOutput().size()>0) {
                                RVoutput.clear();
                                Mainoutput.clear();
                                langList.clear();
                                genreList.clear();
                                RVoutput.addAll(movieLibrary.getOutput());
                                Mainoutput.addAll(movieLibrary.getOutput());
                                MovieRecyclerView.setAdapter(adapter);
                                AddLangGen(movieLibrary.getOutput());
                            }else{
                                RVoutput.clear();
                                Mainoutput.clear();
                                langList.clear();
                                genreList.clear();
                                adddynamicdata();
                                MovieRecyclerView.setAdapter(adapter);
                            }
                        } else {
                            PCApiErrorHandler.handleErrorMessage(movieLibrary.getCode(), movieLibrary.getMsg(), MovieLibraryActivity.this, dialog, MovieLibraryActivity.this.rlInternetLayout, MovieLibraryActivity.this, null);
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
                public void requestEndedWithError(final VolleyError error, int requestId) {
                    // On 401 or 403 the auth token is refreshed, and the same library request is
                    // repeated once the session is updated. A failed refresh, and any other error,
                    // shows the server error view, whose refresh callback is onRefereshClick.
                    if (error.networkResponse != null && (error.networkResponse.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED || error.networkResponse.statusCode == PCConstants.HTTP_SC_FORBIDDEN)) {
                        AuthUtil.getAuthToken(new GetSessionToken() {
                            @Override
                            public void onSessionTokenUpdate(boolean isSessionUpdate) {
                                if (isSessionUpdate) {
                                    DialogClass.dismissDialog(dialog);
                                    getList();
                                } else{
                                    ErrorViewHandler.serverErrorDialog(error, rlInternetLayout, context, null, MovieLibraryActivity.this,dialog);
                                }
                            }
                        }, context);
                    } else
                        ErrorViewHandler.serverErrorDialog(error, rlInternetLayout, context, null, MovieLibraryActivity.this, dialog);
                }

            }, PCApi.MOVIE_LIBRARY, params, 1, "MOVIE_LIBRARY", dialog);
        }


    /**
     * Retry hook for the error views. It reruns only the library request, not the city-list
     * request.
     */
    @Override
    public void onRefereshClick() {
        getList();
    }
    @Override
    public void onClick(View v) {
        // The three tag strips under the toolbar open the panel and select the matching tab by
        // clicking it in code.
        switch (v.getId()) {

            case R.id.llcity:
                BottomVisible();
                tvCityFilter.performClick();
                break;
            case R.id.llgenre:
                BottomVisible();
                tvMovieFilter.performClick();
                break;
            case R.id.lllang:
                BottomVisible();
                tvLanguageFilter.performClick();
                break;

            case R.id.ivFilter:
                // The filter icon opens the panel only if at least one of the language, genre or
                // city lists has entries.
                if(langList.size()>0 || genreList.size()>0 || cityList.size()>0){
                    BottomVisible();
                }
                break;


            case R.id.ivCrossFilter:
                BottomHide();
                break;
            case R.id.tvApplyFilter:
                BottomHide();
                // Example: if the last request used city A and the panel still shows A, the grid
                // is filtered locally and the tags show the chosen values. If the panel now shows
                // B, the language and genre choices are reset to ALL and the library is reloaded
                // for B.
                if(Check_City.equalsIgnoreCase(Selected_city)) {
                    FilterData();
                    if (format.equalsIgnoreCase("ALL")) {
                        tvTagGenre.setText("All Genre");
                    } else {
                        tvTagGenre.setText(format);
                    }
                    if (lang.equalsIgnoreCase("ALL")) {
                        tvTaglang.setText("All Language");
                    } else {
                        tvTaglang.setText(lang);
                    }
                }else{
                    // city changed: reload the library for the new city
                    lang = "ALL";
                    format = "ALL";
                    getList();
                    tvTagGenre.setText("All Genre");
                    tvTaglang.setText("All Language");
                    }
                    break;

            // Each tab highlights itself and rebuilds the radio list. Languages and genres get a
            // leading "All" option through returnlist, while the city list is shown as stored,
            // with no "All".
            case R.id.tvLanguageFilter:
                colorchange(tvLanguageFilter);
                llRadio.removeAllViews();
                adddatalang(returnlist(langList), "lang");
                mainlayoutvisibility(llRadio);
                break;
            case R.id.tvMovieFilter:
                colorchange(tvMovieFilter);
                llRadio.removeAllViews();
                adddatalang(returnlist(genreList), "for");
                mainlayoutvisibility(llRadio);
                break;
            case R.id.tvCityFilter:
                colorchange(tvCityFilter);
                llRadio.removeAllViews();
                adddatalang(cityList, "city");
                mainlayoutvisibility(llRadio);
                break;
            // Restores the reset city and clears both filters. It shows the full Mainoutput at
            // once, rebuilds the tabs, and then reloads the library. getList only falls back to
            // the stored id if initial_city is empty.
            case R.id.tvResetFilter:
                lang = "ALL";
                format = "ALL";
                Selected_city=initial_city;
                BottomHide();
                FilterData();
                adddynamicdata();
                getList();
                tvTagGenre.setText("All Genre");
                tvTaglang.setText("All Language");
                break;
        }
    }


    /**
     * Plays the slide-up animation and shows the panel. BottomHide hides it with no animation.
     */
    public void BottomVisible() {
        llFilter.startAnimation(bottomUp);
        llFilter.setVisibility(View.VISIBLE);
    }

    public void BottomHide() {
        llFilter.setVisibility(View.GONE);
    }

    public void mainlayoutvisibility(LinearLayout linearLayout) {
        linearLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The current value for the given type decides which option starts checked, using a
     * case-insensitive match. Only unchecked buttons get a listener. Choosing one stores its text,
     * then clears and rebuilds the whole list, so the new choice becomes the only checked and bold
     * option. Example: with lang "ALL" and options ["All","Hindi"], "All" starts checked. Tapping
     * "Hindi" sets lang to "Hindi", and the rebuild checks Hindi. Nothing is filtered until Apply.
     */
    public void adddatalang(ArrayList<String> arrayList, String Type) {
        String SettedFormat = "";
        if (Type.equalsIgnoreCase("lang")) {
            SettedFormat = lang;
        }else if(Type.equalsIgnoreCase("city")){
            SettedFormat = Selected_city;
        } else {
            SettedFormat = format;
        }
        for (int i = 0; i < arrayList.size(); i++) {
            View rateLayout_One = LayoutInflater.from(context).inflate(R.layout.layout_radio_button, llRadio, false);
            RadioButton radioYes = (RadioButton) rateLayout_One.findViewById(R.id.radioYes);
            radioYes.setText(arrayList.get(i));
            llRadio.addView(rateLayout_One);
            if (SettedFormat.equalsIgnoreCase(arrayList.get(i))) {
                radioYes.setChecked(true);
                changetextcolor(true, radioYes);
            }
            if (!radioYes.isChecked()) {
                radioYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (Type.equalsIgnoreCase("lang")) {
                            lang = radioYes.getText().toString();
                        } else if (Type.equalsIgnoreCase("city")) {
                            Selected_city = radioYes.getText().toString();
                        }else{
                            format = radioYes.getText().toString();
                        }
                        // rebuild the list so only the new selection is checked
                        llRadio.removeAllViews();
                        adddatalang(arrayList, Type);
                    }
                });
            }
        }
    }

    /**
     * Bold black style for a selected option, normal black otherwise. The
     * setTextAppearance(Context, int) overload is used.
     */
    public void changetextcolor(boolean TRUEorFALSE, RadioButton radioButton) {
        if (TRUEorFALSE) {
            radioButton.setTextAppearance(this, R.style.text_black_bold);
        } else {
            radioButton.setTextAppearance(this, R.style.text_normal_black);
        }
    }

    /**
     * Greys all three tabs, then makes the given tab bold black, so exactly one of them looks
     * active.
     */
    public void colorchange(PCTextView textView) {
        tvLanguageFilter.setTextAppearance(this, R.style.text_gray_normal);
        tvMovieFilter.setTextAppearance(this, R.style.text_gray_normal);
        tvCityFilter.setTextAppearance(this, R.style.text_gray_normal);
        textView.setTextAppearance(this, R.style.text_black_bold);
    }

    /**
     * Returns a new list and leaves the input unchanged. Example: ["Hindi","English"] becomes
     * ["All","Hindi","English"].
     */
    public ArrayList<String> returnlist(List<String> arrayList) {
        ArrayList<String> list = new ArrayList<>();
        list.add("All");
        list.addAll(arrayList);
        return list;
    }
    /**
     * Adds each language and genre once, in first-seen order, using a contains check. The caller
     * clears both lists first, so values do not pile up across reloads. Afterwards it refreshes
     * the panel tabs.
     */
    void AddLangGen(List<Output> outputList){
        for(int i=0;i<outputList.size();i++){
            if(!langList.contains(outputList.get(i).getLan())){
                langList.add(outputList.get(i).getLan());
            }
            if(!genreList.contains(outputList.get(i).getGen())){
                genreList.add(outputList.get(i).getGen());
            }
        }
        adddynamicdata();
    }
    /**
     * Each non-empty list makes its tab visible and clicks it. Because the clicks run genre, then
     * language, then city, the last visible tab stays selected and its radio list is the one
     * displayed. The top divider is hidden only when all three tabs are gone, and nothing here
     * shows it again.
     */
    private void adddynamicdata() {
        if(genreList!=null && genreList.size()>=1){
            tvMovieFilter.setVisibility(View.VISIBLE);
            tvMovieFilter.performClick();
        }else{
            tvMovieFilter.setVisibility(View.GONE);
        }
        if(langList !=null && langList.size()>=1){
            tvLanguageFilter.setVisibility(View.VISIBLE);
            tvLanguageFilter.performClick();
        }else{
            tvLanguageFilter.setVisibility(View.GONE);
        }
        if(cityList!=null && cityList.size()>=1){
            tvCityFilter.setVisibility(View.VISIBLE);
            tvCityFilter.performClick();
        }else{
            tvCityFilter.setVisibility(View.GONE);
        }
        if(tvLanguageFilter.getVisibility()==View.GONE && tvMovieFilter.getVisibility()==View.GONE && tvCityFilter.getVisibility()==View.GONE ){
           viewTopFilter.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds RVoutput from Mainoutput according to which of lang and format are set, matching
     * genre and language ignoring case. Example: with lang "Hindi" and format "ALL", the third
     * branch keeps only entries whose language equals Hindi.
     */
    void FilterData() {
        TempRVoutput.clear();
        RVoutput.clear();
        if (lang.equalsIgnoreCase("ALL") && format.equalsIgnoreCase("ALL")) {
            RVoutput.addAll(Mainoutput);
            adapter.notifyDataSetChanged();
        } else if (!lang.equalsIgnoreCase("ALL") && !format.equalsIgnoreCase("ALL")) {
            for (int i = 0; i < Mainoutput.size(); i++) {
                if (Mainoutput.get(i).getGen().equalsIgnoreCase(format) && Mainoutput.get(i).getLan().equalsIgnoreCase(lang)) {
                    TempRVoutput.add(Mainoutput.get(i));
                }
            }
            RVoutput.addAll(TempRVoutput);
            adapter.notifyDataSetChanged();

        } else if (!lang.equalsIgnoreCase("ALL")) {

            for (int i = 0; i < Mainoutput.size(); i++) {
                if (Mainoutput.get(i).getLan().equalsIgnoreCase(lang)) {
                    TempRVoutput.add(Mainoutput.get(i));
                }
            }
            RVoutput.addAll(TempRVoutput);
            adapter.notifyDataSetChanged();
        } else {
            for (int i = 0; i < Mainoutput.size(); i++) {
                if (Mainoutput.get(i).getGen().equalsIgnoreCase(format)) {
                    TempRVoutput.add(Mainoutput.get(i));
                }
            }
            RVoutput.addAll(TempRVoutput);
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void requestStarted(int requestId) {
    }

    @Override
    public void requestCompleted(String response, int requestId) {
        Pvrlog.write("==res=on activity==", response);
        try {
            ListCity cityDateResponse = new Gson().fromJson(response, ListCity.class);
            // The city reply counts as a success only when both the status and the code match.
            // With null data, nothing further happens.
            if (cityDateResponse.getStatus().equalsIgnoreCase("Success") && cityDateResponse.getCode() == PCConstants.SUCCESS_CODE) {
                Data data = cityDateResponse.getData();
                if (data != null) {
                    // Every city name is listed. The first city whose sub-cities text contains the
                    // stored city id, by a plain substring test, becomes both the selected and the
                    // reset city. The matched flag stops later cities from overriding it.
                    String Selected_cityId = PCApplication.getPreference().getString("selectedCityId");
                    cityList.clear();
                    boolean matched = false;
                    for (int i = 0; i < data.getOt().size(); i++) {
                        cityList.add(data.getOt().get(i).getName());
                        // take the first city whose sub-cities contain the stored city id
                        if (!matched && !TextUtils.isEmpty(data.getOt().get(i).getSubcities()) && data.getOt().get(i).getSubcities().contains(Selected_cityId)) {
                            Selected_city = data.getOt().get(i).getName();
                            initial_city=Selected_city;
                            Pvrlog.write("==Selected_city==", Selected_city);
                            matched = true;
                        }
                    }
                    // The library request always follows a city list with data, whether or not a
                    // city matched.
                    getList();
                }
            } else {
                // The numeric code is narrowed to int before being passed to the shared error
                // handler.
                PCApiErrorHandler.handleErrorMessage(Integer.valueOf((int) cityDateResponse.getCode()), cityDateResponse.getMessage(), context, dialog, null, this, null);
            }
        } catch (Exception e) {
            // Exceptions while reading the city list are only printed, so no library request is
            // made in that case.
            e.printStackTrace();
        }
    }

    @Override
    public void requestEndedWithError(VolleyError error, int requestId) {
        // A failed city-list request only closes the progress dialog.
        DialogClass.dismissDialog(dialog);
    }


    @Override
    public void onItemClick(Output dateModel) {
        // The movie id is sent as both movieId and masterMovieId. The city passed on is
        // Selected_city as it stands at tap time.
        Intent intent = new Intent(context, PCMovieDetailsActivity.class);
        intent.putExtra("movieId", dateModel.getMid());
        intent.putExtra("movieName", dateModel.getMn());
        intent.putExtra("masterMovieId", dateModel.getMid());
        intent.putExtra("language", dateModel.getLan());
        intent.putExtra("isMovieDetail", true);
        intent.putExtra("isComingSoon", false);
        intent.putExtra("buffid", dateModel.getMb());
        intent.putExtra("du", dateModel.getDu());
        intent.putExtra("st", dateModel.getSt());
        intent.putExtra("et", dateModel.getEt());
        intent.putExtra("Selected_city", Selected_city);
        context.startActivity(intent);
    }
}
