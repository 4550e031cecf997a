/*
 * Loads the offer list from the server and shows it in two places: featured offers in an
 * auto-scrolling pager, all other offers in a vertical list. onCreate binds the shimmer
 * placeholders and the screen views, then checkUserStatus starts the request through
 * getDataFromApi and offer. On success, updateAdapter splits the entries by their ot field into
 * the two lists the adapters already hold, then builds the pager. On an unauthorized or forbidden
 * status it fetches a new auth token and repeats the request; other failures go to the shared
 * error handlers, whose refresh action calls the same fetch.
 */
package com.brabera.ui.offers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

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
import com.brabera.customeview.AutoScrollViewPager;
import com.brabera.customeview.CommonToolBar1;
import com.brabera.customeview.ErrorViewHandler;
import com.brabera.customeview.LinearLayoutManager;
import com.brabera.customeview.PCOkDialog;
import com.brabera.customeview.PCTextView;
import com.brabera.errors.PCApiErrorHandler;
import com.brabera.gcm.GoogleAnalyitics;
import com.brabera.listener.GetSessionToken;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.listener.ViewRefreshListener;
import com.brabera.ui.landing.MoviesForYouActivity;
import com.brabera.ui.login.PCLoginActivity;
import com.brabera.ui.offers.adapter.OffersAdapter;
import com.brabera.ui.offers.adapter.OffersFAdapter;
import com.brabera.ui.offers.adapter.SliderOfferAdapter;
import com.brabera.ui.offers.dao.Datum;
import com.brabera.ui.offers.dao.OfferResponse;
import com.brabera.util.DialogClass;
import com.brabera.util.FirebaseEvent;
import com.brabera.util.NotifyVisitorEvent;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.brabera.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Acts as its own click listener for the back button, as the item-click listener for OffersAdapter
 * and as the refresh listener for the error view.
 */
public class PCOffersActivity extends AppCompatActivity implements View.OnClickListener, OffersAdapter.RecycleViewItemClickListener, ViewRefreshListener {

    /**
     * Kept as a field so the anonymous listeners and callbacks below can reach the activity
     * without writing PCOffersActivity.this each time.
     */
    private Activity context = this;
    private RecyclerView recyclerView, featuredOffers;
    private OffersAdapter adapter;
    private OffersFAdapter adapter1;
    /**
     * dataList holds the non-featured offers and dataList1 the featured ones; these exact
     * instances are given to the adapters, so later updates clear and refill them in place rather
     * than replacing them.
     */
    private List<Datum> dataList,dataList1;
    private ProgressDialog dialog;
    private RelativeLayout errorLayout;
    PCTextView book_now, signinMsz, btnMFY, text1;
    PCTextView userMsz;
    PCTextView btnLogin;
    RelativeLayout notLoginLayout, newUserLayout;
    private LinearLayout llScrollParent, featureItem;
    CommonToolBar1 toolBar;
    LinearLayout llShimmer;
    View LogoView;
    PCTextView tvFirst_text;
    PCTextView tvSecond_text;
    ShimmerFrameLayout SF_Bottom_text, SF_Bottom, SF_Top_text, SF_Top, SF_center;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleAnalyitics.setGoogleAnalyticsScreen(this, GoogleAnalyitics.Offer_List_Screen);
        setContentView(R.layout.activity_pcoffers);
        NotifyVisitorEvent.showInAppNoti(context);
        // Must run before checkUserStatus, because offer() makes llShimmer visible; initFields
        // must also run first, since the fetch and its callbacks use the layouts and adapters it
        // creates.
        ShimmerViewFindID();
        initFields();
        checkUserStatus();


    }

    public void ShimmerViewFindID() {
        llShimmer = (LinearLayout) findViewById(R.id.llShimmer);
        LogoView = (View) findViewById(R.id.LogoView);
        tvSecond_text = (PCTextView) findViewById(R.id.tvSecond_text);
        tvFirst_text = (PCTextView) findViewById(R.id.tvFirst_text);
        SF_Top = (ShimmerFrameLayout) findViewById(R.id.SF_Top);
        SF_Top_text = (ShimmerFrameLayout) findViewById(R.id.SF_Top_text);
        SF_center = (ShimmerFrameLayout) findViewById(R.id.SF_center);
        SF_Bottom_text = (ShimmerFrameLayout) findViewById(R.id.SF_Bottom_text);
        SF_Bottom = (ShimmerFrameLayout) findViewById(R.id.SF_Bottom);
        Util.getData(tvSecond_text, null);
        Util.getData(tvFirst_text, tvSecond_text);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Relies on toolBar having been built in initFields, which the activity lifecycle
        // guarantees by calling onCreate before onResume.
        Util.applyLetterSpacing(toolBar.title, context.getString(R.string.offers_header), PCConstants.LETTER_SPACING);
        FlurryAgent.onPageView();
        // The true argument marks this as a Flurry timed event; onDestroy logs the same event name
        // again with false.
        FlurryAgent.logEvent("OFFERS", true);
    }

    private void initFields() {
        book_now = findViewById(R.id.book_now);
        text1 = findViewById(R.id.text1);
        PCApplication.getPreference().getString("user_name");
        // The toolbar object does not find its own views: its title and btnBack fields are filled
        // from this activity's layout on the next lines.
        toolBar = new CommonToolBar1(PCOffersActivity.this.context);
        toolBar.title = findViewById(R.id.title);
        toolBar.btnBack = findViewById(R.id.btnBack);
        btnLogin = findViewById(R.id.btnLogin);
        Util.applyLetterSpacing(btnLogin, context.getString(R.string.sign_in_text), PCConstants.LETTER_SPACING);
        llScrollParent = findViewById(R.id.llScrollParent);
        notLoginLayout = findViewById(R.id.notLoginLayout);
        newUserLayout = findViewById(R.id.newUserLayout);
        signinMsz = findViewById(R.id.signinMsz);
        signinMsz.setText(context.getResources().getString(R.string.sign_in_check_details_offers));
        btnMFY = findViewById(R.id.btnMFY);
        userMsz = findViewById(R.id.userMsz);
        userMsz.setText(context.getResources().getString(R.string.no_data_found));
        toolBar.btnBack.setOnClickListener(this);

        // Opens login with the activity_name extra set to "offerActivity" and finishes this
        // screen, so returning from login does not land on the old offer list.
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PCOffersActivity.this.context, PCLoginActivity.class);
                intent.putExtra("activity_name", "offerActivity");
                startActivity(intent);
                finish();
            }
        });
        btnMFY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PCOffersActivity.this.finish();
            }
        });
        featureItem = findViewById(R.id.featureItem);
        errorLayout = findViewById(R.id.networkError);
        recyclerView = findViewById(R.id.offersRecyclerView);
        featuredOffers = findViewById(R.id.featuredOffers);
        // A one-row horizontal grid, so the featured adapter's items lay out side by side.
        featuredOffers.setLayoutManager(new GridLayoutManager(this, 1,GridLayoutManager.HORIZONTAL,false));
        // Uses the LinearLayoutManager from the customeview package, not the androidx class.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        dataList = new ArrayList<>();
        dataList1 = new ArrayList<>();
        // The "O" and "F" tags are handed to the two adapters so they can tell which list they are
        // drawing.
        adapter = new OffersAdapter(this, dataList, this, "O");
        recyclerView.setAdapter(adapter);
        adapter1= new OffersFAdapter(this,dataList1,"F");
        featuredOffers.setAdapter(adapter1);

        book_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PCOffersActivity.this, MoviesForYouActivity.class);
                intent.putExtra("activity_name", "landingActivity");
                startActivity(intent);
            }
        });
    }

    /**
     * Whatever the login state, this hides both sign-in layouts and shows the list areas right
     * away; the request is asynchronous, so these areas are visible while still empty.
     */
    public void checkUserStatus() {
        notLoginLayout.setVisibility(View.GONE);
        newUserLayout.setVisibility(View.GONE);
        getDataFromApi();
        recyclerView.setVisibility(View.VISIBLE);
        featureItem.setVisibility(View.VISIBLE);
        text1.setVisibility(View.VISIBLE);

    }

    void offer() {
        String key = "offer";
        // The offer request sends no parameters; the empty map is still passed to VolleyHelper.
        ConcurrentHashMap<String, String> parms = new ConcurrentHashMap<>();

        llShimmer.setVisibility(View.VISIBLE);
        VolleyInterface volleyInterface = new VolleyInterface() {
            @Override
            public void requestStarted(int requestId) {
            }

            @Override
            public void requestCompleted(String result, int requestId) {
                // Done first so the shimmer is dealt with whether or not parsing below succeeds.
                DialogClass.Shimmer(llShimmer);
                Pvrlog.write("==offer=res=", result);
                try {
                    OfferResponse offerResponse = new Gson().fromJson(result, OfferResponse.class);
                    // Both a case-insensitive "Success" status and a code equal to SUCCESS_CODE
                    // are needed. A null or empty data list changes nothing, so any offers already
                    // shown stay in place.
                    if (offerResponse.getStatus().equalsIgnoreCase("Success")&& offerResponse.getCode() == PCConstants.SUCCESS_CODE) {
                        List<Datum> datumList = offerResponse.getData();
                        if (datumList != null && datumList.size() > 0) {
                            updateAdapter(datumList);
                        }
                    } else {
                        PCApiErrorHandler.handleErrorMessage(offerResponse.getCode(),offerResponse.getMessage(),context, dialog, errorLayout, PCOffersActivity.this,null,
                        llShimmer);
                    }
                } catch (Exception e) {
                    // Any parse failure, including a null status that throws on equalsIgnoreCase,
                    // ends here in an OK dialog whose button does nothing.
                    e.printStackTrace();
                    new PCOkDialog(PCOffersActivity.this, context.getString(R.string.something_wrong), context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {
                        }
                    }).show();
                }
            }

            @Override
            public void requestEndedWithError(final VolleyError error, int requestId) {
                // A null networkResponse means no HTTP response arrived (for example no
                // connection), so it goes straight to the generic server error handling.
                if (error.networkResponse != null && (error.networkResponse.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED || error.networkResponse.statusCode == PCConstants.HTTP_SC_FORBIDDEN))//user not login
                {
                    // On a successful token refresh the whole fetch runs again, which sets the
                    // shimmer visible again through offer().
                    AuthUtil.getAuthToken(new GetSessionToken() {
                        @Override
                        public void onSessionTokenUpdate(boolean isSuccess) {
                            if (isSuccess == true) {
                                DialogClass.Shimmer(llShimmer);
                                getDataFromApi();
                            } else {
                                ErrorViewHandler.serverErrorDialog(error, errorLayout, PCOffersActivity.this, null, PCOffersActivity.this, dialog,llShimmer);
                            }
                        }
                    }, context);
                } else {
                    ErrorViewHandler.serverErrorDialog(error, errorLayout, PCOffersActivity.this, null, PCOffersActivity.this, dialog, llShimmer);
                }
                // Runs right after both branches, without waiting for the token callback, which
                // can finish later.
                DialogClass.Shimmer(llShimmer);
            }
        };
        // The 1 is Volley's POST method constant; key tags the request, and llShimmer and dialog
        // are passed on for the helper's own use.
        VolleyHelper.postRequestVolley(this, volleyInterface, PCApi.OFFER, parms, 1, key, dialog, llShimmer,null);
    }

    private void getDataFromApi() {
        offer();
    }

    /**
     * Clearing both lists first means a retry or refresh replaces the items instead of appending
     * them. Example: ot values "FEATURED", "featured", null and "NEW" put the first two into
     * dataList1 and the other two into dataList.
     */
    private void updateAdapter(List<Datum> datumList) {
        dataList.clear();
        dataList1.clear();
        for (int i = 0; i < datumList.size(); i++) {
            if (datumList.get(i).getOt() != null && datumList.get(i).getOt().equalsIgnoreCase("FEATURED"))
                dataList1.add(datumList.get(i));
            else
                dataList.add(datumList.get(i));
        }
        // Called even when no featured offers exist; the pager is then built with an empty list.
        createFeaturesOffers(dataList1);
        adapter.notifyDataSetChanged();
        adapter1.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(Datum datum) {
        GoogleAnalyitics.setGAEventName(context, "Offers", "Offers", datum.getT());
        Bundle bundle = new Bundle();
        // Spaces in the title become underscores for the event name, e.g. "Bank Offer" gives
        // "offer_Bank_Offer".
        FirebaseEvent.hitEvent(this, "offer_" + datum.getT().replaceAll(" ", "_"), bundle);
        Intent intent = new Intent(context, PcOfferDetailActivity.class);
        // The numeric id is sent as a String extra, so the detail screen must read it with
        // getStringExtra.
        intent.putExtra("offerId", Integer.toString(datum.getId()));
        intent.putExtra("title_header", datum.getT());
        startActivity(intent);
    }

    @Override
    public void onRefereshClick() {
        getDataFromApi();
    }

    @Override
    public void onClick(View v) {
        // Only btnBack is registered with this listener, so other ids do nothing.
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FlurryAgent.logEvent("OFFERS", false);

    }

    /**
     * Each call inflates a new slider, sets it up through setImage, and appends it to
     * llScrollParent inside a new horizontal row with 10dp top and 6dp bottom margins.
     */
    public void createFeaturesOffers(final List<Datum> data) {

        View contentView = context.getLayoutInflater().inflate(R.layout.campaien_slider, null, false);
        RelativeLayout banner_slider = (RelativeLayout) contentView.findViewById(R.id.banner_slider);
        final AutoScrollViewPager viewPager = (AutoScrollViewPager) contentView.findViewById(R.id.pager);
        setImage(data,viewPager);
        // Keeps the pager out of nested scrolling with the surrounding scroll parent.
        viewPager.setNestedScrollingEnabled(false);
        LinearLayout childLinearLayout = new LinearLayout(PCOffersActivity.this);
        LinearLayout.LayoutParams childViewParms = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        childLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        childLinearLayout.setWeightSum(2);
        childViewParms.setMargins(0, Util.convertDpToPixel(10, PCOffersActivity.this), 0, Util.convertDpToPixel(6, PCOffersActivity.this));
        childLinearLayout.setLayoutParams(childViewParms);
        llScrollParent.addView(childLinearLayout);
        childLinearLayout.addView(contentView);

    }

    @SuppressLint("ClickableViewAccessibility")
    private void setImage(final List<Datum> data, final AutoScrollViewPager viewPager) {
        // Auto-scroll starts before the adapter is set, and touching the pager stops it.
        viewPager.startAutoScroll();
        viewPager.setStopScrollWhenTouch(true);
        viewPager.setClipToPadding(false);
        // Side padding is added only when there is more than one page; together with
        // setClipToPadding(false), the neighbouring pages show inside the 30dp padding. The page
        // margin is given in pixels, not dp.
        if(data.size()>1) {
            viewPager.setPadding(Util.convertDpToPixel(30,context),0,Util.convertDpToPixel(30,context),0);
            viewPager.setPageMargin(30);
        }
        final SliderOfferAdapter adapter = new SliderOfferAdapter(context, data);
        viewPager.setAdapter(adapter);

        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // The shift depends on the current item, not on each page's position, so every
                // page moves by the same amount. With padding of 30dp on each side, shifting by
                // -15dp on the first page leaves a 15dp gap on the left and 45dp on the right,
                // showing more of the next page. The last page gets the opposite shift, and middle
                // pages stay centred. With one page, getCount() - 1 is 0, so the first branch
                // handles it and leaves it unshifted.
                if (viewPager.getCurrentItem() == 0) {
                    if(data.size()==1)
                        page.setTranslationX(0f);
                    else
                        page.setTranslationX(-Util.convertDpToPixel(15,PCOffersActivity.this.context));
                } else if (viewPager.getCurrentItem() == adapter.getCount() - 1) {
                    page.setTranslationX(Util.convertDpToPixel(15,PCOffersActivity.this.context));
                } else {
                    page.setTranslationX(0f);
                }
            }
        });
    }
}
