/*
 * Shows the offers screen: when the view is created it looks up its views, hides the sign-in and
 * new-user panels, and posts one offer request through VolleyHelper. A successful response is
 * split by each item's "ot" field. Featured items go to an auto-scrolling slider appended to
 * llScrollParent and to a horizontal list; all others go to a vertical list, and tapping one of
 * those opens the offer detail screen. An unauthorized or forbidden reply refreshes the session
 * token and retries, and other failures go to the shared error handlers, which can call back into
 * onRefereshClick to request again.
 */
package com.brabera.ui.offers.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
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
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.brabera.Pvrlog;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.authtoken.AuthUtil;
import com.brabera.customeview.AutoScrollViewPager;
import com.brabera.customeview.ErrorViewHandler;
import com.brabera.customeview.LinearLayoutManager;
import com.brabera.customeview.PCOkDialog;
import com.brabera.customeview.PCTextView;
import com.brabera.errors.PCApiErrorHandler;
import com.brabera.gcm.GoogleAnalyitics;
import com.brabera.listener.GetSessionToken;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.listener.ViewRefreshListener;
import com.brabera.ui.login.PCLoginActivity;
import com.brabera.ui.offers.PcOfferDetailActivity;
import com.brabera.ui.offers.adapter.OffersAdapter;
import com.brabera.ui.offers.adapter.OffersFAdapter;
import com.brabera.ui.offers.adapter.SliderOfferAdapter;
import com.brabera.ui.offers.dao.Datum;
import com.brabera.ui.offers.dao.OfferResponse;
import com.brabera.util.CleverTapAPIClass;
import com.brabera.util.DialogClass;
import com.brabera.util.FirebaseEvent;
import com.brabera.util.NotifyVisitorEvent;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.brabera.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registered as the item-click listener of the regular-offers adapter and as the refresh listener
 * handed to the error handlers, so both can call back into this fragment.
 */
public class PCOffersFragments extends Fragment  implements View.OnClickListener, OffersAdapter.RecycleViewItemClickListener, ViewRefreshListener {
    RelativeLayout notLoginLayout,newUserLayout;
    /**
     * Host activity, stored in onCreate and again in onCreateView; every network callback, dialog
     * and intent below uses this stored reference.
     */
    Activity context;
    PCTextView btnLogin;
    LinearLayout llShimmer;
    PCTextView tvFirst_text, tvSecond_text;
    View LogoView;
    PCTextView signinMsz, userMsz,text1;
    PCTextView btnMFY;
    private ProgressDialog dialog;
    private RecyclerView recyclerView;
    private RelativeLayout errorLayout;
    private OffersAdapter adapter;
    private OffersFAdapter adapter1;
    /**
     * Regular offers; this same instance is given to OffersAdapter, so it must be cleared and
     * refilled in place, never reassigned.
     */
    private List<Datum> dataList;
    /**
     * Featured offers, shared the same way with OffersFAdapter.
     */
    private List<Datum> dataList1;
    private RecyclerView featuredOffers;
    private LinearLayout llScrollParent;
    private LinearLayout featureItem;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=getActivity();

    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context=getActivity();
        View view = inflater.inflate(R.layout.activity_pcoffers, null);
        GoogleAnalyitics.setGoogleAnalyticsScreen(context, GoogleAnalyitics.Offer_List_Screen);
        NotifyVisitorEvent.showInAppNoti(context);
        // Both lookups must run before checkUserStatus, because it starts the request and changes
        // the visibility of views they find, such as llShimmer and featureItem.
        ShimmerViewFindID(view);
        initFields(view);
        checkUserStatus();
        eventclevertap(CleverTapAPIClass.Offers);
        return view;
    }
    private void initFields(View view) {
        text1=view.findViewById(R.id.text1);
        PCApplication.getPreference().getString("user_name");
        btnLogin = ((PCTextView) view.findViewById(R.id.btnLogin));
        Util.applyLetterSpacing(btnLogin, context.getString(R.string.sign_in_text), PCConstants.LETTER_SPACING);
        llScrollParent = ((LinearLayout) view.findViewById(R.id.llScrollParent));

        notLoginLayout = ((RelativeLayout) view.findViewById(R.id.notLoginLayout));
        newUserLayout = ((RelativeLayout) view.findViewById(R.id.newUserLayout));

        signinMsz=view.findViewById(R.id.signinMsz);
        signinMsz.setText(context.getResources().getString(R.string.sign_in_check_details_offers));
        btnMFY=view.findViewById(R.id.btnMFY);
        userMsz=view.findViewById(R.id.userMsz);
        userMsz.setText(context.getResources().getString(R.string.no_data_found));
        // Opens the login screen with an "activity_name" extra of "offerActivity", then finishes
        // the host activity so it is removed from the back stack.
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, PCLoginActivity.class);
                i.putExtra("activity_name", "offerActivity");
                startActivity(i);
                context.finish();
            }
        });
        // This button only closes the host activity.
        btnMFY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.finish();
            }
        });
        featureItem=((LinearLayout)view.findViewById(R.id.featureItem));
        errorLayout = ((RelativeLayout) view.findViewById(R.id.networkError));
        recyclerView = ((RecyclerView) view.findViewById(R.id.offersRecyclerView));
        featuredOffers = ((RecyclerView) view.findViewById(R.id.featuredOffers));
        // A span count of 1 with horizontal orientation lays the featured offers out as a single
        // scrolling row.
        featuredOffers.setLayoutManager(new GridLayoutManager(context, 1, RecyclerView.HORIZONTAL, false));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        dataList = new ArrayList<>();
        dataList1 = new ArrayList<>();
        // Only the regular-offers adapter gets this fragment as its click listener; the featured
        // adapter gets none.
        adapter = new OffersAdapter(context, dataList, this,"O");
        recyclerView.setAdapter(adapter);
        adapter1 = new OffersFAdapter(context, dataList1,"F");
        featuredOffers.setAdapter(adapter1);

    }


    /**
     * Runs no check: it always hides both panels, starts the request and shows the lists. The
     * request is asynchronous, so showing the lists after starting it still happens before any
     * response arrives.
     */
    public void checkUserStatus() {
    notLoginLayout.setVisibility(View.GONE);
    newUserLayout.setVisibility(View.GONE);
    getDataFromApi();
    recyclerView.setVisibility(View.VISIBLE);
    featureItem.setVisibility(View.VISIBLE);
    text1.setVisibility(View.VISIBLE);
}
    @Override
    public void onClick(View view) {

    }
/**
 * Finds the shimmer placeholder views; Util.getData is called on the second text view first, then
 * on the first with the second passed in.
 */
public void ShimmerViewFindID( View view){
    llShimmer = view.findViewById(R.id.llShimmer);
    LogoView = view.findViewById(R.id.LogoView);
    tvSecond_text=view.findViewById(R.id.tvSecond_text);
    tvFirst_text=view.findViewById(R.id.tvFirst_text);
    Util.getData(tvSecond_text,null);
    Util.getData(tvFirst_text,tvSecond_text);
}
    @Override
    public void onRefereshClick() {
        getDataFromApi();
    }
    void offer() {
        // The request body carries no fields; the parameter map is empty.
        ConcurrentHashMap<String, String> mPostParam = new ConcurrentHashMap<String, String>();
        // The placeholder is shown before the request, and DialogClass.Shimmer is called on the
        // same layout on every outcome.
        llShimmer.setVisibility(View.VISIBLE);
        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestCompleted(String response, int tag) {
                DialogClass.Shimmer(llShimmer);
                Pvrlog.write("==offer=res=", response);
                try {
                    // A body Gson cannot parse, or a null status, throws here and lands in the
                    // catch, which shows a generic dialog whose OK does nothing.
                    OfferResponse offerResponse = new Gson().fromJson(response, OfferResponse.class);
                    // Success needs both a status of "Success" (any case) and a code equal to
                    // SUCCESS_CODE; anything else goes to the API error handler with the server's
                    // code and message.
                    if (offerResponse.getStatus().equalsIgnoreCase("Success") && offerResponse.getCode() == PCConstants.SUCCESS_CODE) {
                        List<Datum> data = offerResponse.getData();
                        // A null or empty data list leaves both lists and the slider unchanged.
                        if (data != null && data.size() > 0) {
                            updateAdapter(data);

                        }

                    } else
                        PCApiErrorHandler.handleErrorMessage(offerResponse.getCode().intValue(), offerResponse.getMessage(), context, dialog, errorLayout, PCOffersFragments.this, null, llShimmer);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    new PCOkDialog(context, context.getString(R.string.something_wrong), PCOffersFragments.this.context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {

                        }
                    }).show();
                }

            }


            @Override
            public void requestEndedWithError(VolleyError error, int tag) {
                // Without a network response there is no status code, so it goes straight to the
                // server error dialog.
                if (error.networkResponse != null) {
                    int responseCode = error.networkResponse.statusCode;
                    if (responseCode == PCConstants.HTTP_SC_UNAUTHORIZED || responseCode == PCConstants.HTTP_SC_FORBIDDEN) {
                        // Refresh the session token and retry on success
                        AuthUtil.getAuthToken(new GetSessionToken() {
                            @Override
                            public void onSessionTokenUpdate(boolean status) {
                                // On a refreshed token the whole request is repeated through
                                // getDataFromApi; if the refresh fails, the original error is
                                // reported.
                                if (status) {
                                    DialogClass.Shimmer(llShimmer);
                                    getDataFromApi();
                                } else
                                    ErrorViewHandler.serverErrorDialog(error, errorLayout, context, null, PCOffersFragments.this, dialog, llShimmer);
                            }
                        }, context);
                    } else
                        ErrorViewHandler.serverErrorDialog(error, errorLayout, context, null, PCOffersFragments.this, dialog, llShimmer);
                } else
                    ErrorViewHandler.serverErrorDialog(error, errorLayout, context, null, PCOffersFragments.this, dialog, llShimmer);
                // Also runs right after the token refresh is started, before its callback returns.
                DialogClass.Shimmer(llShimmer);
            }

            @Override
            public void requestStarted(int tag) {
            }
        }, PCApi.OFFER, mPostParam, 1, "offer", dialog, llShimmer, null);
    }




    private void getDataFromApi() {
     offer();
    }

    /**
     * Splits one response into two lists. For example, items A (ot "FEATURED"), B (ot null) and C
     * (ot "featured") give dataList1 [A, C] and dataList [B], since the match ignores case and a
     * null type counts as regular.
     */
    private void updateAdapter(List<Datum> data) {
        dataList.clear();
        dataList1.clear();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getOt() != null && data.get(i).getOt().equalsIgnoreCase("FEATURED"))
                dataList1.add(data.get(i));
            else
                dataList.add(data.get(i));
        }
        // Runs on every successful load, including refreshes, and each call inflates and appends a
        // new slider row, even when no featured items came back.
        createFeaturesOffers(dataList1);
        adapter.notifyDataSetChanged();
        adapter1.notifyDataSetChanged();

    }

    @Override
    public void onItemClick(Datum datum) {
        // The analytics label is the offer title.
        GoogleAnalyitics.setGAEventName(context, "Offers", "Offers", datum.getT());
        Bundle bundle = new Bundle();
        // The Firebase event name is the title with spaces replaced, so "Big Deal" gives
        // "offer_Big_Deal"; the bundle is empty.
        FirebaseEvent.hitEvent(context, "offer_" + datum.getT().replaceAll(" ", "_"), bundle);
        Intent i = new Intent(context, PcOfferDetailActivity.class);
        // The numeric id is passed to the detail screen as a string extra.
        i.putExtra("offerId", Integer.toString(datum.getId()));
        i.putExtra("title_header", datum.getT());
        startActivity(i);
    }
    public void createFeaturesOffers(List<Datum> data) {
        // Inflated without a parent; its layout params come from the wrapper row it is added to at
        // the end.
        View view = context.getLayoutInflater().inflate(R.layout.campaien_slider, null, false);
        RelativeLayout banner_slider = (RelativeLayout) view.findViewById(R.id.banner_slider);
        AutoScrollViewPager pager = (AutoScrollViewPager) view.findViewById(R.id.pager);
        setImage(data, pager);
        pager.setNestedScrollingEnabled(false);
        // A full-width horizontal row with a weight sum of 2, 10dp above and 6dp below, that holds
        // the slider.
        LinearLayout bookingLayout = new LinearLayout(context);
        LinearLayout.LayoutParams bookingLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bookingLayout.setOrientation(LinearLayout.HORIZONTAL);
        bookingLayout.setWeightSum(2f);
        bookingLayoutParams.setMargins(0, Util.convertDpToPixel(10, context), 0, Util.convertDpToPixel(6f, context));
        bookingLayout.setLayoutParams(bookingLayoutParams);
        llScrollParent.addView(bookingLayout);
        bookingLayout.addView(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setImage(final List<Datum> data, final AutoScrollViewPager viewPager) {
        viewPager.startAutoScroll();
        viewPager.setStopScrollWhenTouch(true);
        viewPager.setClipToPadding(false);
        if (data.size() > 1) {
            viewPager.setPadding(Util.convertDpToPixel(30f, context), 0, Util.convertDpToPixel(30f, context), 0);
            viewPager.setPageMargin(30);
        }
        final SliderOfferAdapter adapter = new SliderOfferAdapter(context, data);
        viewPager.setAdapter(adapter);
        // The shift depends on the pager's current item, not on each page's own offset, so every
        // page moves together. On the first item the pages shift 15dp left, unless there is only
        // one page. On the last item they shift 15dp right, and otherwise they are not shifted.
        // For example, with 3 pages and item 2 current, 2 equals count-1, so the shift is +15dp.
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float v) {
                if (viewPager.getCurrentItem() == 0) {
                    if (data.size() == 1)
                        page.setTranslationX(0);
                    else
                        page.setTranslationX(-Util.convertDpToPixel(15f, context));
                } else if (viewPager.getCurrentItem() == adapter.getCount() - 1)
                    page.setTranslationX(Util.convertDpToPixel(15f, context));
                else
                    page.setTranslationX(0);
            }
        });

    }
    /**
     * Sends a CleverTap event whose device is always "Android". When logged in, the first word of
     * user_name is added as the name: split with a limit of 2, "first middle last" gives ["first",
     * "middle last"], so "first" is sent. Any exception is swallowed, so analytics cannot break
     * view creation.
     */
    public void eventclevertap(String event){
        try {

            HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
            if (PCApplication.getPreference().getBoolean("is_login") ) {
                String[] parts= PCApplication.getPreference().getString("user_name").split(" ", 2);
                String first=parts[0];
                prodViewedAction.put(CleverTapAPIClass.NAME, first);
            }
            prodViewedAction.put(CleverTapAPIClass.DEVICE, "Android");
            CleverTapAPIClass.pushEvent(context, prodViewedAction, event);
        } catch (Exception e) {
        }
    }
}
