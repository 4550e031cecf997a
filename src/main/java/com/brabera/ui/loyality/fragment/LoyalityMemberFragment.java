/*
 * Shows a loyalty member screen with a header (the user's name, photo, points and a progress bar
 * toward the next voucher) and a two-page pager for vouchers and history. onCreateView binds the
 * views and calls getPoints, which posts the city and user id to the loyalty profile endpoint. Its
 * success callback parses the reply into LoyalityPointsModel, splits vouchers into valid and other
 * lists, fills the header and builds the pager. The parsed model and the valid-voucher total stay
 * in fields, so a later tap on the QR image can show them in a dialog. Unauthorized or forbidden
 * replies refresh the session token and then call getPoints again.
 */
package com.brabera.ui.loyality.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brabera.Pvrlog;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.authtoken.AuthUtil;
import com.brabera.customeview.ErrorViewHandler;
import com.brabera.customeview.PCCustomViewPager;
import com.brabera.customeview.PCOkDialog;
import com.brabera.customeview.PCTextView;
import com.brabera.gcm.GoogleAnalyitics;
import com.brabera.listener.GetSessionToken;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.listener.ViewRefreshListener;
import com.brabera.ui.loyality.HistoryFrg;
import com.brabera.ui.loyality.LoyalityPointsModel;
import com.brabera.ui.loyality.PagerAdapter;
import com.brabera.ui.loyality.PrivilegeVouchersFragment;
import com.brabera.ui.loyality.VoucherNewCombineList;
import com.brabera.util.DialogClass;
import com.brabera.util.NotifyVisitorEvent;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.brabera.util.Util;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoyalityMemberFragment extends Fragment  implements View.OnClickListener, ViewRefreshListener {
    private ImageView btnBack;
    /**
     * Set from getActivity() in both onCreate and onCreateView. It is used for analytics, the
     * request, dialogs and image loading.
     */
    Activity context;
    private RelativeLayout rlInternetLayout;
    private PCTextView pointsPcTextView, namePointsTextView;
    private PCTextView totalVocPcTextView,total_voc_box_in;
    private PCTextView totalVocTextView;
    PCTextView tvFirst_text,tvSecond_text;
    PCCustomViewPager viewPager = null;
    PagerAdapter adapter;
    private ImageView qrCodeView;
    private RelativeLayout vocRelativeLayout, hisRelativeLayout;
    private CardView vocCardView, hisCardView;
    /**
     * The last parsed profile reply, null until the first reply is parsed. Addloyalty and the QR
     * click read model.output from it.
     */
    private LoyalityPointsModel model;
    private int count = 0;
    LinearLayout llShimmer;
    private PCTextView totalVocExTextView;
    /**
     * Replaced with a new Dialog on every QR tap.
     */
    private Dialog dialogQR = null;
    PCTextView tvLastHistory;

    /**
     * Number of valid vouchers in the last parsed reply. It is shown in the header and passed to
     * the QR dialog, and stays 0 until a reply arrives.
     */
    private int totalVoc = 0;
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=getActivity();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_loyality_member, null);
        context=getActivity();
        GoogleAnalyitics.setGoogleAnalyticsScreen(context, GoogleAnalyitics.Privilege_Detail_Screen);

        // bind must run before getPoints, because the request callbacks write into the views that
        // bind and newheader look up.
        bind(rootView);
        NotifyVisitorEvent.showInAppNoti(context);

        JSONObject jsonVaue = new JSONObject();
        try {
            jsonVaue.put("member", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // These four views are looked up after bind but before getPoints. Addloyalty writes to
        // tvPoints and tvPoints_data when the reply arrives, so they must be assigned by then.
        totalVocExTextView = (PCTextView) rootView.findViewById(R.id.total_voc_ex);
        tvPoints=  rootView.findViewById(R.id.tvPoints);
        tvPoints_data=  rootView.findViewById(R.id.tvPoints_data);
        history=  rootView.findViewById(R.id.his_inactive_layout);
        // progressBar and the ProgressBAR field set in newheader both look up R.id.ProgressBAR, so
        // they refer to the same view. It is toggled here and filled in Addloyalty.
        progressBar= rootView.findViewById(R.id.ProgressBAR);
        // The comparison is case-sensitive, so only the exact string "false" hides the history tab
        // view, the progress bar and the point texts. history is the same view as
        // hisRelativeLayout, so hiding it also removes the tap target for the History page.
        if (PCConstants.ProfileLoyalty.equals("false")){

           history.setVisibility(View.GONE);
           progressBar.setVisibility(View.GONE);
           totalVocExTextView.setVisibility(View.GONE);
           tvPoints.setVisibility(View.GONE);
           tvPoints_data.setVisibility(View.INVISIBLE);

        }else {
            history.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            tvPoints_data.setVisibility(View.VISIBLE);
            totalVocExTextView.setVisibility(View.VISIBLE);
            tvPoints.setVisibility(View.VISIBLE);


        }

        // A fresh request is sent every time the view is created.
        getPoints();
        return rootView;
    }
    /**
     * Looks up the header, tab and pager views. It registers this fragment as the click listener
     * for both tab layouts, both cards, the QR image and the back button, and onClick dispatches
     * on the view id.
     */
    public void bind(View view){
        llShimmer = (LinearLayout) view.findViewById(R.id.llShimmer);
        tvSecond_text=view.findViewById(R.id.tvSecond_text);
        tvFirst_text=view.findViewById(R.id.tvFirst_text);
        Util.getData(tvSecond_text,null);
        Util.getData(tvFirst_text,tvSecond_text);
        rlInternetLayout = (RelativeLayout) view.findViewById(R.id.networkError);
        pointsPcTextView = (PCTextView) view.findViewById(R.id.points_txtview);
        btnBack = (ImageView) view.findViewById(R.id.btnBack);
        totalVocTextView = (PCTextView) view.findViewById(R.id.total_voc_box);
        total_voc_box_in = (PCTextView) view.findViewById(R.id.total_voc_box_in);
        totalVocPcTextView = (PCTextView) view.findViewById(R.id.total_voc);
        namePointsTextView = (PCTextView) view.findViewById(R.id.name_points_txtview);
        qrCodeView = (ImageView) view.findViewById(R.id.qr_code_img);
        viewPager = (PCCustomViewPager) view.findViewById(R.id.view_pager);
        viewPager.setOffscreenPageLimit(0);
        vocCardView = (CardView) view.findViewById(R.id.voc_card);
        hisCardView = (CardView) view.findViewById(R.id.history_card);
        vocRelativeLayout = (RelativeLayout) view.findViewById(R.id.voc_inc_layout);
        hisRelativeLayout = (RelativeLayout) view.findViewById(R.id.his_inactive_layout);
        tvLastHistory=view.findViewById(R.id.tvLastHistory);
         vocRelativeLayout.setOnClickListener(this);
        vocCardView.setOnClickListener(this);
        hisCardView.setOnClickListener(this);
        hisRelativeLayout.setOnClickListener(this);
        qrCodeView.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        NestedScrollView nested=view.findViewById(R.id.nest_scrollview);

        nested.setFillViewport(true);
        // Set on the custom pager; the tab views in onClick change pages through setCurrentItem.
        viewPager.disableScroll(true);
        newheader(view);
    }
    /*header*/
    ImageView imgUserImage;
    PCTextView tvName;
    PCTextView tvvoucher,tvExpiry,tvPoints,tvPoints_data;

    ProgressBar ProgressBAR;
    RelativeLayout history;
    ProgressBar progressBar;
    /**
     * Fills the header name and photo from the stored preferences "user_name" and "user_image".
     */
    public void newheader(View view){
        imgUserImage=view.findViewById(R.id.imgUserImage);
        tvName=view.findViewById(R.id.tvName);
         ProgressBAR=view.findViewById(R.id.ProgressBAR);

        tvvoucher=view.findViewById(R.id.tvvoucher);
        tvExpiry=view.findViewById(R.id.tvExpiry);

        String imgurl=PCApplication.getPreference().getString("user_image");
        tvName.setText(PCApplication.getPreference().getString("user_name"));
        /*User Image*/
        if (!TextUtils.isEmpty(imgurl)) {
            Picasso.with(getContext())
                    .load(imgurl)
                    .error(getResources().getDrawable(R.drawable.user_png_img))
                    .placeholder(getResources().getDrawable(R.drawable.user_png_img))
                    .into(imgUserImage);
        }
    }

    /**
     * Shows the shimmer view, then sends the profile request. All later work happens in the
     * anonymous VolleyInterface callbacks.
     */
    void getPoints()
    {
        llShimmer.setVisibility(View.VISIBLE);
        // Both values come from preferences: the selected city id and the user id.
        ConcurrentHashMap<String, String> loginParam = new ConcurrentHashMap<String, String>();
        String city= PCApplication.getPreference().getString("selectedCityId");
        String userid= PCApplication.getPreference().getString("user_id");

        loginParam.put("city",city);
        loginParam.put("userid",userid);

        // Posts loginParam to PCApi.LOYALITY_PROFILE with request code 1 and tag
        // "loyality_profile". The two callbacks below handle success and error.
        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestStarted(int requestCode) {
            }
            @SuppressLint("SetTextI18n")
            @Override
            public void requestCompleted(String response, int requestCode) {
                // Clears and hides any network error view left by an earlier failed request before
                // handling the new reply.
                rlInternetLayout.removeAllViews();
                rlInternetLayout.setVisibility(View.GONE);
                try {
                    Gson gson = new Gson();
                    model = gson.fromJson(response, LoyalityPointsModel.class);
                    if (model.result.equalsIgnoreCase("Success")) {
                        if (model.output!=null){
                            // validList holds vouchers with status "V" and nonValidList holds all
                            // others. finalList is later valid-first and is handed to the vouchers
                            // page.
                            ArrayList<VoucherNewCombineList> finalList = new ArrayList<VoucherNewCombineList>();
                            ArrayList<VoucherNewCombineList> nonValidList = new ArrayList<VoucherNewCombineList>();
                            ArrayList<VoucherNewCombineList> validList = new ArrayList<VoucherNewCombineList>();

                            if (model.output.vou!=null){

                                Pvrlog.write("==vou size==", ""+model.output.vou.size());


                                try {
                                    // sync_time is read in the "yyyy-MM-dd HH:mm:ss" pattern and
                                    // shown as a "dd MMM yyyy" date and an "hh:mm a" time. If
                                    // formatting throws, the "Last Updated" label is hidden
                                    // instead.
                                    if (!TextUtils.isEmpty(model.output.sync_time)){
                                        String date = Util.GetDate("yyyy-MM-dd HH:mm:ss", "dd MMM yyyy", model.output.sync_time);

                                        String time = Util.GetDate("yyyy-MM-dd HH:mm:ss", "hh:mm a", model.output.sync_time);
                                        tvLastHistory.setText("Last Updated: "+date+" at "+time);

                                    }

                                }catch (Exception e){
                                    tvLastHistory.setVisibility(View.GONE);
                                    e.printStackTrace();
                                }

                                // Flattens the nested reply. Each group in vou contributes all of
                                // its vouchers, and each voucher is wrapped together with its
                                // group's getNm() so the list item carries the group name.
                                for (int i = 0; i < model.output.vou.size(); i++) {
                                    for (int j = 0; j < model.output.vou.get(i).getVouchers().size(); j++) {
                                        Pvrlog.write("==cd==", ""+model.output.vou.get(i).getVouchers().get(j).getCd());
                                        VoucherNewCombineList combinedVoucher = new VoucherNewCombineList();
                                        combinedVoucher.setVoucherVo(model.output.vou.get(i).getVouchers().get(j));
                                        combinedVoucher.setvName(model.output.vou.get(i).getNm());
                                        // Vouchers with an empty or null expiry string skip this
                                        // block and get no setExDays call here.
                                        if(combinedVoucher.getVoucherVo().getEx()!=null&&!combinedVoucher.getVoucherVo().getEx().equalsIgnoreCase("")){
                                            Calendar webCalender = Calendar.getInstance();
                                            Date date = webCalender.getTime();
                                            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd yyyy hh:mma", Locale.US);
                                            Date startDate = null;
                                            try {
                                                startDate = sdf.parse(combinedVoucher.getVoucherVo().getEx());
                                            } catch (ParseException p) {
                                                p.printStackTrace();
                                            }
                                            if(date.getTime()<=startDate.getTime()) {
                                                long diff = (startDate.getTime()) - (date.getTime());
                                                // Whole days remaining, truncated. For example, a
                                                // voucher expiring 60 hours from now gives
                                                // 216,000,000 ms / 86,400,000 = 2 days.
                                                int days = (int) (Long.valueOf(diff) / (1000 * 60 * 60 * 24));
                                                combinedVoucher.getVoucherVo().setExDays(days);
                                            }else {
                                                // An expiry already in the past gets 0 days, which
                                                // the header shows as "Today".
                                                combinedVoucher.getVoucherVo().setExDays(0);
                                            }



                                        }
                                        // The status check is case-insensitive, so "v" also counts
                                        // as valid.
                                        if (model.output.vou.get(i).getVouchers().get(j).getSt().equalsIgnoreCase("V")) {
                                            validList.add(combinedVoucher);
                                        } else
                                            nonValidList.add(combinedVoucher);
                                    }
                                }

                                if (validList.size()>0){
                                    // Sorts valid vouchers by parsed expiry timestamp, earliest
                                    // first, so validList.get(0) is the soonest to expire. The
                                    // count loop and the expiry text depend on that. A parse
                                    // failure is rethrown as IllegalArgumentException and handled
                                    // by the outer catch.
                                    Collections.sort(validList, new Comparator<VoucherNewCombineList>() {
                                        DateFormat f = new SimpleDateFormat("MMM dd yyyy hh:mma", Locale.US);
                                        @Override
                                        public int compare(VoucherNewCombineList o1, VoucherNewCombineList o2) {
                                            try {
                                                return f.parse(o1.getVoucherVo().getEx()).compareTo(f.parse(o2.getVoucherVo().getEx()));
                                            } catch (Exception e) {
                                                throw new IllegalArgumentException(e);
                                            }
                                        }
                                    });
                                }
                                // count is the number of valid vouchers with the same day count as
                                // the earliest one. For example, day counts 2, 2, 5 give count 2.
                                // count is reset to 0 here before each response is counted.
                                count = 0;
                                if (validList.size()>0){
                                    for (int i = 0; i <validList.size() ; i++) {
                                        if(validList.get(i).getVoucherVo().getExDays()==validList.get(0).getVoucherVo().getExDays()){
                                            count++;
                                        }

                                    }
                                }

                                // Valid vouchers come first in expiry order, followed by the other
                                // vouchers in reply order.
                                finalList.addAll(validList);
                                finalList.addAll(nonValidList);

                            }
                            // When vou is null, both lists are empty and the header reads "0
                            // voucher available", with the expiry text left unchanged.
                            totalVoc=validList.size();
                            namePointsTextView.setText(PCApplication.getPreference().getString("user_name"));
                            // pt is a string from the reply and is shown as given, followed by "
                            // Points".
                            pointsPcTextView.setText(model.output.pt+" Points");
                            if (totalVoc>1){
                                tvvoucher.setText(totalVoc+" vouchers available");

                            }else {
                                tvvoucher.setText(totalVoc+" voucher available");

                            }
                            totalVocTextView.setText(""+totalVoc);
                            total_voc_box_in.setText(""+totalVoc);

                            // Loads an 80x80 QR image for the stored user number into the header.
                            // A 180x180 version is used in the dialog.
                            ImageLoader.getInstance().displayImage(PCApi.getLoyaltyQr(PCApplication.getPreference().getString("user_number"), "80x80"), qrCodeView, PCApplication.landingSquareImageOption);
                            if (totalVoc>1){
                                tvvoucher.setText(totalVoc+" vouchers available");

                            }else {
                                tvvoucher.setText(totalVoc+" voucher available");

                            }

                            tvPoints_data.setText(model.output.pt+" Points");

                            // Example: with a first valid voucher of 3 days and count 2, the text
                            // is "2 expiring in 3 days". With 1 day it is "2 expiring in 1 day",
                            // and with 0 it is "2 expiring in Today".
                            if (validList.size()>0){
                                if(validList.get(0).getVoucherVo().getExDays()>1){
                                    tvExpiry.setText(count + " expiring in " + validList.get(0).getVoucherVo().getExDays() + " days");
                                }else if( validList.get(0).getVoucherVo().getExDays()<=0){
                                    tvExpiry.setText(count + " expiring in Today");
                                }else {
                                    tvExpiry.setText(count + " expiring in " + validList.get(0).getVoucherVo().getExDays() + " day");
                                }
                            }
                            // Runs before the pager is built. Since it parses pt, a non-numeric
                            // value throws here and the catch below skips setupViewPager.
                            Addloyalty();
                            // Passes the points, the ct and stf fields of the reply, and the
                            // shimmer view on to the two pages.
                            setupViewPager(viewPager, finalList, validList,model.output.pt,model.output.ct,model.output.stf,llShimmer);
                        }else {
                            // Success with no output still hands the shimmer view to
                            // DialogClass.Shimmer, as the error paths do.
                            DialogClass.Shimmer(llShimmer);
                        }


                    } else {
                        // No Result
                        PCOkDialog pcOkDialog = new PCOkDialog(context, model.msg, context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                            @Override
                            public void onPressed() {

                            }
                        });
                        // When result is not "Success", shows the server's msg in a one-button
                        // dialog whose OK handler does nothing more.
                        pcOkDialog.show();
                    }
                } catch (Exception e) {
                    // Any exception while parsing or filling views hands the shimmer view to
                    // DialogClass.Shimmer and prints the stack trace; the screen keeps whatever
                    // was already set.
                    DialogClass.Shimmer(llShimmer);
                    e.printStackTrace();
                    if (context != null && !context.isFinishing()) {
                        if (e.getMessage().contains("Fragment has not been attached yet")) {
                        }
                    }
                }

            }
            @Override
            public void requestEndedWithError(final VolleyError error, final int requestCode) {
                // Like the success path, starts by clearing the error view so ErrorViewHandler can
                // fill it again.
                rlInternetLayout.removeAllViews();
                rlInternetLayout.setVisibility(View.GONE);
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null) {
                    // Only HTTP unauthorized or forbidden statuses go through the token refresh.
                    // Other statuses, and errors with no network response, go straight to
                    // serverErrorDialog.
                    if (networkResponse.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED || networkResponse.statusCode == PCConstants.HTTP_SC_FORBIDDEN) {
                        // Refresh the session token and retry on success
                        AuthUtil.getAuthToken(new GetSessionToken() {
                            @Override
                            public void onSessionTokenUpdate(boolean flag) {
                                // When the token refresh succeeds, the whole request is repeated
                                // through getPoints, which shows the shimmer again.
                                if(flag) {
                                    DialogClass.Shimmer(llShimmer);
                                    getPoints();
                                }else {
                                    ErrorViewHandler.serverErrorDialog(error, rlInternetLayout, context, null, LoyalityMemberFragment.this, null, llShimmer);
                                }

                            }
                        }, context);
                    } else {
                        ErrorViewHandler.serverErrorDialog(error, rlInternetLayout, context, null, LoyalityMemberFragment.this, null, llShimmer);

                    }
                } else {
                    ErrorViewHandler.serverErrorDialog(error, rlInternetLayout, context, null, LoyalityMemberFragment.this, null, llShimmer);
                }
                // Runs on every error branch right after the branch's own handling, whether or not
                // a token refresh was started.
                DialogClass.Shimmer(llShimmer);


            }
        }, PCApi.LOYALITY_PROFILE, loginParam, 1, "loyality_profile", null, llShimmer,null);

    }


    @Override
    public void onClick(View v) {
        // The two tab views swap which card and inactive layout are visible. Page 0 is the
        // vouchers page and page 1 is history, matching the order in which setupViewPager adds
        // them.
        switch (v.getId()) {

            case R.id.voc_inc_layout:
                hisRelativeLayout.setVisibility(View.VISIBLE);
                hisCardView.setVisibility(View.GONE);
                vocCardView.setVisibility(View.VISIBLE);
                vocRelativeLayout.setVisibility(View.GONE);
                viewPager.setCurrentItem(0);
                break;

            case R.id.his_inactive_layout:
                hisRelativeLayout.setVisibility(View.GONE);
                hisCardView.setVisibility(View.VISIBLE);
                vocCardView.setVisibility(View.GONE);
                vocRelativeLayout.setVisibility(View.VISIBLE);
                viewPager.setCurrentItem(1);
                break;
            // Builds the larger 180x180 QR URL from the stored user number.
            case R.id.qr_code_img:
                final String urlQr = PCApi.getLoyaltyQr(PCApplication.getPreference().getString("user_number"), "180x180");
                try {
                    // If no reply has been parsed yet, model is null, the call throws, and the
                    // catch prints the error, so no dialog opens.
                    OPenDialogQR(urlQr, model.output.pt, totalVoc);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;


        }
    }
    /**
     * Opens a full-screen, transparent, untitled dialog showing the QR image from the first
     * argument. The second argument goes into the points text, the third into the voucher count
     * text, and the stored user name into the name text.
     */
    public void OPenDialogQR(String loyality, String ProfileCity, int id) {

        dialogQR = new Dialog(context);
        dialogQR.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With cancel disabled, the dialog closes only through the cross image or the back-key
        // handler below.
        dialogQR.setCancelable(false);
        dialogQR.setContentView(R.layout.activity_qr);
        dialogQR.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogQR.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialogQR.getWindow().setGravity(Gravity.CENTER);
        dialogQR.setTitle("");
        PCTextView pT = (PCTextView) dialogQR.findViewById(R.id.points_txt);
        PCTextView voc = (PCTextView) dialogQR.findViewById(R.id.vouchers_txt_);
        PCTextView tvusername = (PCTextView) dialogQR.findViewById(R.id.TVusername);
        ImageView closecross = (ImageView) dialogQR.findViewById(R.id.tvCross);
        ImageView imageView = dialogQR.findViewById(R.id.ivImage);
        String name = PCApplication.getPreference().getString("user_name");


        // The image is loaded only for a non-empty URL; otherwise the layout's own image stays.
        if (!TextUtils.isEmpty(loyality)) {
            ImageLoader.getInstance().displayImage(loyality, imageView, PCApplication.landingSquareImageOption);
        }
        pT.setText("" + ProfileCity);
        voc.setText("" + id);
        tvusername.setText("" + name);
        closecross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogQR.dismiss();
            }
        });

        dialogQR.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialogQR.dismiss();
                }
                // Returning true consumes every key event sent to the dialog, not only back.
                return true;
            }
        });
        dialogQR.show();
    }
    /**
     * Creates a new adapter from the child fragment manager on each successful reply and attaches
     * it to the pager.
     */
    public void setupViewPager(ViewPager viewPager, ArrayList<VoucherNewCombineList> finalList,
                               ArrayList<VoucherNewCombineList> validList, String get_points,String getCT,String filter,LinearLayout llShimmer) {


        adapter = new PagerAdapter(getChildFragmentManager());

        PrivilegeVouchersFragment vouchers = new PrivilegeVouchersFragment(finalList, get_points, validList,getCT,llShimmer);
        // Added first so it is page 0. It gets the combined list, the points string, the valid
        // list, the ct value and the shimmer view.
        adapter.addFragment(vouchers, "VOUCHERS");

        HistoryFrg history= new HistoryFrg(context,filter);
        // Added second so it is page 1. It receives the stf value from the reply as its filter.
        adapter.addFragment(history, "HISTORY");

        viewPager.setAdapter(adapter);
    }
/**
 * Computes the points still needed and the progress percentage from pt and the stored
 * "loyality_status". Nothing changes when pt is empty.
 */
public void Addloyalty(){

         if (!TextUtils.isEmpty(model.output.pt)){
             float getloyality= Float.parseFloat(model.output.pt);
              String value;
              float percentage=0;
             // GOLD uses a 50-point target, for example pt 20 gives "30.00" points left and 20 *
             // 100 / 50 = 40 percent.
             if(PCApplication.getPreference().getString("loyality_status").equalsIgnoreCase("GOLD")){
                  value =String.format("%.2f", (50 - getloyality));
                   percentage = (getloyality * 100) / 50;
             }else {
                  // Any other status uses a 100-point target, so the points equal the percentage,
                  // for example pt 35 gives "65.00" left and 35 percent.
                  value =String.format("%.2f", (100 - getloyality));
                   percentage = getloyality;
                 System.out.println("percentage==========="+percentage);
             }
    System.out.println("percentage==========="+percentage);

            // The cast truncates, so 33.9 percent sets progress 33.
            int percent= (int) percentage;
    ProgressBAR.setProgress(percent);

    // Bolds the remaining-points figure in front of the fixed "to unlock next voucher" text.
    tvPoints.setText(Html.fromHtml("<b>"+value+" points</b>"+" to unlock next voucher"));
        }

}
    /**
     * This fragment is passed to ErrorViewHandler.serverErrorDialog as the refresh listener. This
     * callback has an empty body, so it starts no new request.
     */
    @Override
    public void onRefereshClick() {

    }


}
