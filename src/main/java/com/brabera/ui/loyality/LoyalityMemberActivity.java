/*
 * Shows a loyalty member's profile screen. It posts the selected city and user id to the loyalty
 * profile endpoint, parses the JSON reply into a LoyalityPointsModel, and fills in the points,
 * voucher counts, nearest-expiry text and a small QR image. Vouchers from every group are
 * flattened into one list, each valid-dated one gets a remaining-days value, and they are split by
 * status, with the valid ones sorted by expiry. The lists then go to a two-page pager (vouchers,
 * history) that only the tab layouts can switch. The QR image opens a full-screen dialog, and an
 * unauthorized or forbidden reply triggers a token refresh and, if that succeeds, a fresh request.
 */
package com.brabera.ui.loyality;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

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
import com.brabera.ui.landing.PCLandingActivity;
import com.brabera.util.DialogClass;
import com.brabera.util.NotifyVisitorEvent;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.brabera.util.Util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity handles clicks for its own views and passes itself to ErrorViewHandler both as the
 * context and as the ViewRefreshListener.
 */
public class LoyalityMemberActivity extends AppCompatActivity implements View.OnClickListener, ViewRefreshListener {

    PCCustomViewPager viewPager = null;
    private PCTextView pointsPcTextView;
    private PCTextView totalVocPcTextView;
    private PCTextView namePointsTextView;
    private PCTextView totalVocExTextView;
    private PCTextView totalVocTextView;
    private PCTextView total_voc_box_in;
    private ImageView qrCodeView;
    private RelativeLayout rlInternetLayout;
    private CardView vocCardView;
    private CardView hisCardView;
    private RelativeLayout vocRelativeLayout;
    private RelativeLayout hisRelativeLayout;
    private Context context;
    private ImageView btnBack;
    PCTextView tvPoints;
    PCTextView tvPoints_data;
    RelativeLayout history;
    PCTextView tvLastHistory;
    PagerAdapter adapter;
    /**
     * Holds the last parsed profile reply. The QR click handler reads model.output.pt from it, so
     * it is null until the first response has been parsed.
     */
    private LoyalityPointsModel model;
    /**
     * Counts valid vouchers that share the earliest voucher's whole-day expiry value. It is added
     * to in requestCompleted and shown in the expiry text.
     */
    private int count = 0;
    private Dialog dialogQR = null;
    ProgressBar progressBar;
    /**
     * Number of vouchers with status V from the latest response. It is shown on screen and passed
     * to the QR dialog.
     */
    private int totalVoc = 0;
    List<Output> out_list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loyality_member);
        GoogleAnalyitics.setGoogleAnalyticsScreen(this, GoogleAnalyitics.Privilege_Detail_Screen);
        context = this;
        // bind must run before the visibility block below, because that block calls
        // totalVocExTextView, which bind assigns.
        bind();
        NotifyVisitorEvent.showInAppNoti(context);
        JSONObject append = new JSONObject();
        try {
            append.put("member", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tvPoints = findViewById(R.id.tvPoints);
        tvPoints_data = findViewById(R.id.tvPoints_data);
        // his_inactive_layout is also looked up in bind as hisRelativeLayout, so both fields refer
        // to the same view.
        history = findViewById(R.id.his_inactive_layout);
        progressBar = findViewById(R.id.ProgressBAR);
        // ProfileLoyalty is compared as the text "false". In that case the history tab, progress
        // bar, expiry text and points label are hidden, while tvPoints_data is only made INVISIBLE
        // so it keeps its space in the layout.
        if (PCConstants.ProfileLoyalty
                .equals("false")){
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
        // Starts the network load. The progress dialog it creates is dismissed by the callbacks or
        // handed to the vouchers fragment.
        getPoints();
    }

    public void bind() {
        rlInternetLayout = findViewById(R.id.networkError);
        pointsPcTextView = findViewById(R.id.points_txtview);
        btnBack = findViewById(R.id.btnBack);
        totalVocExTextView = findViewById(R.id.total_voc_ex);
        totalVocTextView = findViewById(R.id.total_voc_box);
        total_voc_box_in = findViewById(R.id.total_voc_box_in);
        totalVocPcTextView = findViewById(R.id.total_voc);
        namePointsTextView = findViewById(R.id.name_points_txtview);
        qrCodeView = findViewById(R.id.qr_code_img);
        viewPager = findViewById(R.id.view_pager);
        // The pager is configured here, before any adapter exists; setupViewPager attaches the
        // adapter once data arrives.
        viewPager.setOffscreenPageLimit(0);
        vocCardView = findViewById(R.id.voc_card);
        hisCardView = findViewById(R.id.history_card);
        vocRelativeLayout = findViewById(R.id.voc_inc_layout);
        hisRelativeLayout = findViewById(R.id.his_inactive_layout);
        tvLastHistory = findViewById(R.id.tvLastHistory);
        vocRelativeLayout.setOnClickListener(this);
        vocCardView.setOnClickListener(this);
        hisCardView.setOnClickListener(this);
        hisRelativeLayout.setOnClickListener(this);
        qrCodeView.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        NestedScrollView scrollView = (NestedScrollView) findViewById(R.id.nest_scrollview);
        scrollView.setFillViewport(true);
        // With scrolling disabled the user cannot swipe between pages, so the page changes only
        // through the tab clicks handled in onClick.
        viewPager.disableScroll(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;
            // Selecting vouchers shows the vouchers card and the inactive history layout, hides
            // their counterparts and moves to page 0. The history case below mirrors this for page
            // 1, and the page indexes must match the order used in setupViewPager.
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
            case R.id.qr_code_img:
                // Builds a 180x180 QR URL from the stored user number for the dialog; the inline
                // image uses an 80x80 one.
                String qrCodeUrl = PCApi.getLoyaltyQr(PCApplication.getPreference().getString("user_number"), "180x180");
                // Any exception while opening the dialog, for example when model is still null
                // before a response has been parsed, is caught and only logged.
                try {
                    OPenDialogQR(qrCodeUrl, model.output.pt, totalVoc);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    /**
     * Posts city and userid to LOYALITY_PROFILE with request code 1 and tag loyality_profile, and
     * passes the progress dialog along with the request. The callbacks below update the screen and
     * decide where that dialog is closed.
     */
    void getPoints() {
        final ProgressDialog dialog = DialogClass.getProgressDialog(context, "", "Please Wait...");


        ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>();

        String CITY_ID = PCApplication.getPreference().getString("selectedCityId");
        String userId = PCApplication.getPreference().getString("user_id");

        map.put("city", CITY_ID);
        map.put("userid", userId);
        VolleyHelper.postRequestVolley(this, new VolleyInterface() {
            @Override
            public void requestStarted(int requestCode) {

            }

            @Override
            public void requestCompleted(String response, int requestCode) {
                // Clears any error view left in rlInternetLayout by an earlier failed attempt
                // before the reply is processed.
                rlInternetLayout.removeAllViews();
                rlInternetLayout.setVisibility(View.GONE);
                try {
                    Gson gson = new Gson();
                    model = gson.fromJson(response, LoyalityPointsModel.class);
                    // A result other than Success shows the server message in an OK dialog. A
                    // Success reply without output only closes the progress dialog and leaves the
                    // screen unchanged.
                    if (model.result.equalsIgnoreCase("Success")) {
                        if (model.output != null) {
                            ArrayList<VoucherNewCombineList> combineListAll = new ArrayList<>();
                            ArrayList<VoucherNewCombineList> combineListPvr = new ArrayList<>();
                            ArrayList<VoucherNewCombineList> combineListValid = new ArrayList<>();
                            if (model.output.vou != null) {
                                Pvrlog.write("==vou size==", model.output.vou.size() + "");
                                try {
                                    // sync_time arrives as yyyy-MM-dd HH:mm:ss and is split into a
                                    // day-month-year part and a 12-hour time part. If either
                                    // conversion throws, the whole last-updated line is hidden
                                    // instead.
                                    if (!TextUtils.isEmpty(model.output.sync_time)) {
                                        String date = Util.GetDate("yyyy-MM-dd HH:mm:ss", "dd MMM yyyy", model.output.sync_time);
                                        String s = Util.GetDate("yyyy-MM-dd HH:mm:ss", "hh:mm a", model.output.sync_time);
                                        tvLastHistory.setText("Last Updated: " + date + " at " + s);
                                    }
                                } catch (Exception n) {
                                    tvLastHistory.setVisibility(View.GONE);
                                    n.printStackTrace();
                                }

                                // Every voucher of every group is wrapped together with its group
                                // name (getNm), so that later lists no longer depend on the group
                                // structure.
                                for (int i = 0; i < model.output.vou.size(); i++) {
                                    for (int j = 0; j < model.output.vou.get(i).getVouchers().size(); j++) {
                                        Pvrlog.write("==cd==", model.output.vou.get(i).getVouchers().get(j).getCd() + "");
                                        VoucherNewCombineList voucherNewCombineList = new VoucherNewCombineList();
                                        voucherNewCombineList.setVoucherVo(model.output.vou.get(i).getVouchers().get(j));
                                        voucherNewCombineList.setvName(model.output.vou.get(i).getNm());
                                        // Vouchers with a null or empty expiry skip this block and
                                        // get no remaining-days value here.
                                        if (voucherNewCombineList.getVoucherVo().getEx() != null && !voucherNewCombineList.getVoucherVo().getEx().equalsIgnoreCase("")) {
                                            Date currentDate = Calendar.getInstance().getTime();
                                            // The expiry pattern MMM dd yyyy hh:mma in US locale
                                            // matches the pattern the sort comparator below uses.
                                            DateFormat dateFormat = new SimpleDateFormat("MMM dd yyyy hh:mma", Locale.US);
                                            Date expDate = null;
                                            try {
                                                expDate = dateFormat.parse(voucherNewCombineList.getVoucherVo().getEx());
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }


                                            // The division truncates toward zero. An expiry 36
                                            // hours away gives 129600000 / 86400000 = 1 day, and
                                            // one 20 hours away gives 0, the same value as an
                                            // expiry already in the past.
                                            if (currentDate.getTime() <= expDate.getTime()) {
                                                // whole days left until the voucher expires
                                                int expiryRemainingDays = (int) (Long.valueOf(expDate.getTime() - currentDate.getTime()) / (1000 * 60 * 60 * 24));
                                                voucherNewCombineList.getVoucherVo().setExDays(expiryRemainingDays);
                                            } else {
                                                voucherNewCombineList.getVoucherVo().setExDays(0L);
                                            }
                                        }
                                        // Status V marks a valid voucher. Any other status goes to
                                        // combineListPvr, which is listed after the valid ones and
                                        // is not counted in totalVoc.
                                        if (model.output.vou.get(i).getVouchers().get(j).getSt().equalsIgnoreCase("V"))
                                            combineListValid.add(voucherNewCombineList);
                                        else combineListPvr.add(voucherNewCombineList);
                                    }
                                }


                                if (combineListValid.size() > 0) {
                                    // Sorts valid vouchers by parsed expiry, earliest first. An
                                    // expiry that cannot be parsed makes the comparator throw, and
                                    // the outer catch turns that into the generic error dialog.
                                    Collections.sort(combineListValid, new Comparator<VoucherNewCombineList>() {
                                        final java.text.DateFormat f = new SimpleDateFormat("MMM dd yyyy hh:mma", Locale.US);

                                        @Override
                                        public int compare(VoucherNewCombineList lhs, VoucherNewCombineList rhs) {
                                            try {
                                                return f.parse(lhs.getVoucherVo().getEx()).compareTo(f.parse(rhs.getVoucherVo().getEx()));

                                            } catch (Exception e) {
                                                throw new IllegalArgumentException(e);
                                            }
                                        }
                                    });
                                }
                                if (combineListValid.size() > 0) {

                                    // After sorting, index 0 is the soonest expiry, and this loop
                                    // counts every voucher with the same whole-day value,
                                    // including index 0 itself. For example, ExDays of 2, 2 and 5
                                    // adds 2 to count.
                                    for (int j = 0; j < combineListValid.size(); j++) {
                                        if (combineListValid.get(j).getVoucherVo().getExDays() == combineListValid.get(0).getVoucherVo().getExDays()) {
                                            count++;
                                        }
                                    }
                                }

                                // Valid vouchers come first in the combined list, followed by all
                                // other statuses, each group keeping its own order.
                                combineListAll.addAll(combineListValid);
                                combineListAll.addAll(combineListPvr);
                            }
                            // This runs even when vou is null; combineListValid is then empty, so
                            // the screen shows 0 vouchers.
                            totalVoc = combineListValid.size();

                            namePointsTextView.setText(PCApplication.getPreference().getString("user_name"));
                            pointsPcTextView.setText(model.output.pt + " points");
                            // Singular wording for 0 or 1 voucher, plural only above 1.
                            if (totalVoc > 1)
                                totalVocPcTextView.setText(totalVoc + " vouchers available");
                            else totalVocPcTextView.setText(totalVoc + " voucher available");
                            totalVocTextView.setText(totalVoc + "");
                            total_voc_box_in.setText(totalVoc + "");
                            // Loads the small inline QR for the stored user number; tapping it
                            // opens the larger version.
                            ImageLoader.getInstance().displayImage(PCApi.getLoyaltyQr(PCApplication.getPreference().getString("user_number"), "80x80"), qrCodeView, PCApplication.landingSquareImageOption);

                            if (combineListValid.size() > 0) {

                                // The wording depends on the earliest voucher's days: above 1 uses
                                // "days", 0 or less uses "Today", and exactly 1 uses "day". For
                                // example, count 2 with ExDays 1 reads "2 expiring in 1 day".
                                if (combineListValid.get(0).getVoucherVo().getExDays() > 1)
                                    totalVocExTextView.setText(count + " expiring in " + combineListValid.get(0).getVoucherVo().getExDays() + " days");
                                else if (combineListValid.get(0).getVoucherVo().getExDays() <= 0)
                                    totalVocExTextView.setText(count + " expiring in Today");
                                else
                                    totalVocExTextView.setText(count + " expiring in " + combineListValid.get(0).getVoucherVo().getExDays() + " day");
                            }

                            // The progress dialog is not dismissed on this path; it is passed to
                            // the vouchers fragment along with both lists, the points, ct and stf.
                            setupViewPager(viewPager, combineListAll, combineListValid, model.output.pt, model.output.ct, model.output.stf, dialog);
                        } else {
                            DialogClass.dismissDialog(dialog);
                        }
                    } else {
                        DialogClass.dismissDialog(dialog);
                        // The message dialog has an empty positive action, so pressing OK only
                        // closes it.
                        new PCOkDialog(LoyalityMemberActivity.this, model.msg, context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                            @Override
                            public void onPressed() {

                            }
                        }).show();
                    }
                } catch (Exception ex) {
                    // Any exception thrown in the block above, including a null result field or a
                    // comparator failure, ends here. The progress dialog is closed and a generic
                    // error is shown.
                    DialogClass.dismissDialog(dialog);
                    ex.printStackTrace();
                    new PCOkDialog(LoyalityMemberActivity.this, context.getString(R.string.something_wrong), context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {

                        }
                    }).show();
                }


            }

            @Override
            public void requestEndedWithError(final VolleyError error, int requestCode) {
                rlInternetLayout.removeAllViews();
                rlInternetLayout.setVisibility(View.GONE);

                // Only the two auth-related status codes from PCConstants start a token refresh.
                // On success the old progress dialog is closed and getPoints runs again with a new
                // one. If the refresh fails, or for any other error, ErrorViewHandler shows the
                // error in rlInternetLayout and receives the dialog.
                if (error.networkResponse != null && (error.networkResponse.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED || error.networkResponse.statusCode == PCConstants.HTTP_SC_FORBIDDEN)) {
                    AuthUtil.getAuthToken(new GetSessionToken() {
                        @Override
                        public void onSessionTokenUpdate(boolean isUpdated) {
                            if (isUpdated) {
                                DialogClass.dismissDialog(dialog);
                                getPoints();
                            } else
                                ErrorViewHandler.serverErrorDialog(error, rlInternetLayout, LoyalityMemberActivity.this, null, LoyalityMemberActivity.this, dialog);
                        }
                    }, LoyalityMemberActivity.this);
                } else
                    ErrorViewHandler.serverErrorDialog(error, rlInternetLayout, LoyalityMemberActivity.this, null, LoyalityMemberActivity.this, dialog);
            }
        }, PCApi.LOYALITY_PROFILE, map, 1, "loyality_profile", dialog);
    }

    /**
     * Builds a new adapter on each call, with the vouchers fragment at index 0 and the history
     * fragment at index 1; these indexes are the ones onClick selects. The vouchers fragment gets
     * the combined list, the valid list, the points, ct and the progress dialog, and the history
     * fragment gets this activity and stf.
     */
    public void setupViewPager(ViewPager viewPager, ArrayList<VoucherNewCombineList> combineList, ArrayList<VoucherNewCombineList> combineListValid, String pt, String ct, String stf, ProgressDialog dialog) {
        adapter = new PagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new PrivilegeVouchersFragment(combineList, pt, combineListValid, ct, dialog), "VOUCHERS");
        adapter.addFragment(new HistoryFrg(LoyalityMemberActivity.this, stf), "HISTORY");
        viewPager.setAdapter(adapter);
    }

    /**
     * Shows a full-screen, untitled dialog on a transparent background with the larger QR, the
     * points, the voucher count and the stored user name. Because it is not cancelable, only the
     * cross icon or the back key, handled by the key listener, closes it.
     */
    public void OPenDialogQR(String qrCodeUrl, String points, int totalVoc) {


        dialogQR = new Dialog(this);
        dialogQR.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogQR.setCancelable(false);
        dialogQR.setContentView(R.layout.activity_qr);
        dialogQR.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogQR.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialogQR.getWindow().setGravity(Gravity.CENTER);
        dialogQR.setTitle("");
        PCTextView points_txt = dialogQR.findViewById(R.id.points_txt);
        PCTextView vouchers_txt_ = dialogQR.findViewById(R.id.vouchers_txt_);
        PCTextView usernametxt = dialogQR.findViewById(R.id.TVusername);
        ImageView QRCodeGenrated = dialogQR.findViewById(R.id.ivImage);
        ImageView ivCross = dialogQR.findViewById(R.id.tvCross);
        String useName = PCApplication.getPreference().getString("user_name");
        // With an empty URL no image is requested, and the image view keeps whatever the layout
        // gives it.
        if (!TextUtils.isEmpty(qrCodeUrl))
            ImageLoader.getInstance().displayImage(qrCodeUrl, QRCodeGenrated, PCApplication.landingSquareImageOption);

        // Prepending "" turns each value into text, so a null points or user name is shown as the
        // word null.
        points_txt.setText("" + points);
        vouchers_txt_.setText("" + totalVoc);
        usernametxt.setText("" + useName);
        ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogQR.dismiss();
            }
        });
        dialogQR.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialogQR.dismiss();
                }
                // Returning true consumes every key event while the dialog is open; back dismisses
                // the dialog first, and other keys are simply swallowed.
                return true;
            }
        });
        dialogQR.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (getIntent().getExtras() != null && getIntent().getExtras().getString("from") != null) {
            String flag = getIntent().getExtras().getString("from");
            if (flag.equalsIgnoreCase("ticket") || flag.equalsIgnoreCase("login")) {
                Intent in = new Intent(this, PCLandingActivity.class);
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(in);
                finish();
            } else finish();
        }
    }

    /**
     * Required by ViewRefreshListener. The body is empty, so the activity takes no action when
     * this callback is invoked.
     */
    @Override
    public void onRefereshClick() {

    }
}
