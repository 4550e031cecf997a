/*
 * Shows a magazine screen with a banner slider, the newest edition, a two-column grid of the other
 * editions and a subscribe panel. onCreate binds the views and starts up to two POST requests
 * through VolleyHelper. A subscription check runs only when a stored email exists, and the
 * magazine list fetch always runs. Each callback updates the UI on its own: the subscription
 * replies only toggle bottom_panel, while the list reply fills the banner, header and grid. The
 * "from" extra decides where back navigation goes, and arriving from login resets the task to the
 * landing screen.
 */
package com.brabera.ui.Magazine;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.joooonho.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brabera.Pvrlog;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.customeview.PCOkCancelDialog;
import com.brabera.customeview.PCOkDialog;
import com.brabera.customeview.PCTextView;
import com.brabera.gcm.GoogleAnalyitics;
import com.brabera.listener.OnNegativeButtonClick;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.ui.PCBaseActivity;
import com.brabera.ui.landing.PCLandingActivity;
import com.brabera.ui.login.PCLoginActivity;
import com.brabera.util.DialogClass;
import com.brabera.util.NotifyVisitorEvent;
import com.brabera.util.PCApi;
import com.brabera.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds all its views in package-private fields declared at the end of the class. They stay null
 * until onCreate binds them, and the request callbacks rely on that having happened.
 */
public class MagazineActivity extends PCBaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.magazine_layout);
        NotifyVisitorEvent.showInAppNoti(context);
        GoogleAnalyitics.setGoogleAnalyticsScreen(MagazineActivity.this,GoogleAnalyitics.Magazine_Screen);
        // Shimmer views must be bound here, before getMagazineDetail makes llShimmer visible, or
        // that call would reach a null field.
        ShimmerViewFindID();
        // Stored profile values replace the empty-string field defaults and are sent unchanged in
        // both subscription requests.
        username = PCApplication.getPreference().getString("user_name");
        usernum = PCApplication.getPreference().getString("user_number");
        useremail = PCApplication.getPreference().getString("user_email");
        itemLayout = findViewById(R.id.mag_layout);
        // Starts mag_layout empty; nothing else in this class adds children to it.
        itemLayout.removeAllViews();
        bottom_panel = findViewById(R.id.bottom_panel);
        landingListView = findViewById(R.id.landingListView);
        sub_btn = findViewById(R.id.sub_btn);
        imageLandingScreen = findViewById(R.id.imageLandingScreen);
        Imagesmall = findViewById(R.id.Imagesmall);
        tvtitle = findViewById(R.id.tvtitle);
        tvDate = findViewById(R.id.tvDate);
        tvDownload = findViewById(R.id.tvDownload);
        tvRead = findViewById(R.id.tvRead);
        tvDec = findViewById(R.id.tvDec);
        RVChild = (RecyclerView) findViewById(R.id.RVChild);
        banner_slider = findViewById(R.id.banner_slider);
        CirclePageIndicator = (PagerIndicator) findViewById(R.id.custom_indicator);
        // The slider draws the indicator placed in the layout instead of its built-in one.
        banner_slider.setCustomIndicator(CirclePageIndicator);
        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only a "from" extra equal to login, case ignored, leads to the landing screen. A
                // missing bundle, a missing extra or any other value just closes this screen.
                if (getIntent().getExtras() != null) {
                    String tag = getIntent().getExtras().getString("from");
                    if (!TextUtils.isEmpty(tag) && tag.equalsIgnoreCase("login")) {
                        Intent intent = new Intent(MagazineActivity.this, PCLandingActivity.class);
                        // NEW_TASK together with CLEAR_TASK empties the back stack, so back from
                        // the landing screen cannot return to the login flow that brought the user
                        // here.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        });
        // With a stored email, the panel's visibility waits for the server's answer. Without one,
        // the panel is shown right away so the user can subscribe.
        if (!useremail.equalsIgnoreCase("")) {
            checkSubs();
        }else {
            bottom_panel.setVisibility(View.VISIBLE);
        }
        // Runs alongside checkSubs; the two callbacks touch different views, so the order in which
        // replies arrive does not matter.
        getMagazineDetail();
        sub_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged-out users go to login, tagged with this screen's name, and this activity
                // finishes. Logged-in users must confirm in a dialog before doSub posts anything.
                if (!PCApplication.getPreference().getBoolean("is_login")) {
                    Intent intent = new Intent(context, PCLoginActivity.class);
                    intent.putExtra("activity_name", "magazineactivity");
                    startActivity(intent);
                    finish();
                }else {
                    new PCOkCancelDialog(context, "Do you want to subscribe magazine ?",
                            context.getResources().getString(R.string.ok),
                            context.getResources().getString(R.string.cancel), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {
                            doSub();
                        }
                    }, new OnNegativeButtonClick() {
                        @Override
                        public void onPressed() {
                        }
                    }).show();
                }
            }
        });

    }

    /**
     * Shimmer view find by id
     */
    public void ShimmerViewFindID() {
        llShimmer = findViewById(R.id.llShimmer);
        tvSecond_text = findViewById(R.id.tvSecond_text);
        tvFirst_text = findViewById(R.id.tvFirst_text);
        SF_Top = findViewById(R.id.SF_Top);
        SF_Top_text = findViewById(R.id.SF_Top_text);
        SF_center = findViewById(R.id.SF_center);
        SF_Bottom_text = findViewById(R.id.SF_Bottom_text);
        SF_Bottom = findViewById(R.id.SF_Bottom);
        Util.getData(tvSecond_text, null);
        Util.getData(tvFirst_text, tvSecond_text);
    }

    /**
     * Posts the stored name, number and email with ifSubscribed set to true. A Success reply whose
     * output says subscribed hides the panel and shows the server's msg, while output saying not
     * subscribed shows the panel. A reply that cannot be parsed, is not Success or has no output
     * changes nothing, and network errors are ignored.
     */
    void doSub() {
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<String, String>();
        params.put("uname",username);
        params.put("mobile",usernum);
        params.put("email",useremail);
        params.put("ifSubscribed","true");
        VolleyHelper.postRequestVolley(MagazineActivity.this, new VolleyInterface() {

            @Override
            public void requestStarted(int reqestType) {

            }

            @Override
            public void requestCompleted(String response, int reqestType) {
                MagazineSubsModel checksubs = readSubs(response);
                if (checksubs != null && "Success".equalsIgnoreCase(checksubs.result)){
                    if (checksubs.output != null){
                        if (checksubs.output.ifSubscribed){
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("uname",username);
                                jsonObject.put("mobile",usernum);
                                jsonObject.put("email",useremail);
                                jsonObject.put("ifSubscribed","true");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Hiding the panel before the dialog opens means the subscribe button
                            // is already gone when the success message appears.
                            bottom_panel.setVisibility(View.GONE);
                            new PCOkDialog(context, checksubs.msg, context.getResources().getString(R.string.ok),
                                    new OnPositiveButtonClick() {
                                        @Override
                                        public void onPressed() {

                                        }
                                    }).show();
                        }else {
                            bottom_panel.setVisibility(View.VISIBLE);
                        }
                    }
                }

            }

            @Override
            public void requestEndedWithError(VolleyError error, int requestType) {

            }

        }, PCApi.SUBSCRIBE_MAGAZINE, params, 3, "subscribemagazine", null);
    }

    /**
     * The subscription reply, or null when the body is not the JSON the model reads.
     */
    private static MagazineSubsModel readSubs(String response) {
        // Gson throws JsonSyntaxException for malformed JSON and IllegalStateException when the
        // shape differs, for example an array where an object is expected. Both become null, which
        // both callers check before reading any field.
        try {
            return new Gson().fromJson(response, MagazineSubsModel.class);
        } catch (JsonSyntaxException | IllegalStateException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Asks the server whether the stored user is subscribed and reads the reply the same way doSub
     * does, but only toggles the panel. Its request type 2 and tag checksubs differ from the other
     * two calls, which use 1 and 3.
     */
    void checkSubs() {
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<String, String>();
        params.put("uname",username);
        params.put("mobile",usernum);
        params.put("email",useremail);
        VolleyHelper.postRequestVolley(MagazineActivity.this, new VolleyInterface() {

            @Override
            public void requestStarted(int reqestType) {

            }

            @Override
            public void requestCompleted(String response, int reqestType) {
                MagazineSubsModel checksubs = readSubs(response);
                if (checksubs != null && "Success".equalsIgnoreCase(checksubs.result)){
                    if (checksubs.output != null){
                        if (checksubs.output.ifSubscribed){
                            bottom_panel.setVisibility(View.GONE);
                        }else {
                            bottom_panel.setVisibility(View.VISIBLE);
                        }
                    }
                }

            }

            @Override
            public void requestEndedWithError(VolleyError error, int requestType) {

            }

        }, PCApi.CHECK_MAGAZINE_SUBS, params, 2, "checksubs", null);
    }

    /**
     * Shows the shimmer placeholder, posts mtype WEBSITE, and on a Success reply renders the
     * banners and editions.
     */
    void getMagazineDetail() {
        llShimmer.setVisibility(View.VISIBLE);
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<String, String>();
        params.put("mtype", "WEBSITE");
        VolleyHelper.postRequestVolley(MagazineActivity.this, new VolleyInterface() {

            @Override
            public void requestStarted(int reqestType) {

            }

            @Override
            public void requestCompleted(String response, int reqestType) {
                // The same shimmer call runs on success and on error, so the placeholder is dealt
                // with whatever the outcome.
                DialogClass.Shimmer(llShimmer);
                boolean isErrorDetected = false;
                Gson gsonObj = new Gson();
                try {
                    // This first parse only probes whether the body can be read. A body that fails
                    // it gets the generic error dialog instead of reaching the rendering code.
                    gsonObj.fromJson(response, MagazineModel.class);
                } catch (IllegalStateException jsonException) {
                    isErrorDetected = true;
                } catch (JsonSyntaxException jsonSyntaxException) {
                    isErrorDetected = true;
                }
                if (isErrorDetected) {
                    new PCOkDialog(MagazineActivity.this, getString(R.string.something_wrong), getResources()
                            .getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {
                        }
                    }).show();
                } else {
                    try {
                        // Parsed again for use. The broad catch below also absorbs failures raised
                        // while rendering, such as a null result or output, null banners, an empty
                        // edition list or a non-numeric edition. None of these crash the screen,
                        // and whatever was drawn before the failure stays shown.
                        MagazineModel filmsCinemasModel = gsonObj.fromJson(response, MagazineModel.class);
                        if (filmsCinemasModel.result.equalsIgnoreCase("Success")) {
                            showBanner(filmsCinemasModel.output.banners);
                            ArrayList<MagazineModel.Output> filmsCinemasVOs = filmsCinemasModel.output.magazineVOs;
                            adddata(filmsCinemasVOs);
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void requestEndedWithError(VolleyError error, int requestType) {
                DialogClass.Shimmer(llShimmer);
            }
        }, PCApi.GET_MAGAZINE_URL, params, 1, "getmagazine", null);
    }

    /**
     * Opens pdfurl for the Download action. When no app handles ACTION_VIEW for the URI, the user
     * sees a toast instead of a crash.
     */
    void openBrowser(String url) {
        Pvrlog.write("==url==", url);
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

        } catch(ActivityNotFoundException e) {
            Toast.makeText(this, "No application can handle this request."
                    + " Please install a webbrowser",  Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Works like openBrowser without the log line; the Read action uses it with downloadurl.
     */
    void ViewBrowser(String url) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        } catch(ActivityNotFoundException e) {
            Toast.makeText(this, "No application can handle this request."
                    + " Please install a webbrowser",  Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The super call performs the default back handling. The checks below add the landing
        // redirect when the screen was reached from login.
        super.onBackPressed();
        if (getIntent().getExtras() != null) {
            String tag = getIntent().getExtras().getString("from");
            if (!TextUtils.isEmpty(tag) && tag.equalsIgnoreCase("login")) {
                Intent intent = new Intent(MagazineActivity.this, PCLandingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            } else {
                finish();
            }
        }
    }

    /**
     * Splits a comma-separated list of image URLs, trimming spaces around each comma, so "a.jpg ,
     * b.jpg" gives two slides. An empty string hides the slider, and so does a string of only
     * commas such as ",,", which splits to zero items. banners must not be null.
     */
    public void showBanner(String banners) {
        if (banners.equalsIgnoreCase("")){
            banner_slider.setVisibility(View.GONE);
        }else {
            System.out.println("images" + banners);
            List<String> items = Arrays.asList(banners.split("\\s*,\\s*"));
            System.out.println("items" + items.size() );
            if (items.size() > 0) {
                banner_slider.setVisibility(View.VISIBLE);
            }else {
                banner_slider.setVisibility(View.GONE);
            }
            // Each URL becomes a fitted slide whose click listener does nothing, so tapping a
            // banner has no effect.
            for (int i = 0; i < items.size(); i++) {
                BaseSliderView textSliderView = new DefaultSliderView(context);
                textSliderView.image(items.get(i))
                        .setScaleType(BaseSliderView.ScaleType.Fit)
                        .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                            @Override
                            public void onSliderClick(BaseSliderView slider) {
                            }
                        });
                banner_slider.addSlider(textSliderView);
            }
        }
    }

    /**
     * Splits the list: the first edition fills the header views and the rest go to the grid. The
     * list must hold at least one item and is changed in place.
     */
    public void adddata(List<MagazineModel.Output> magazineVOS){
        final MagazineModel.Output magazineVO = magazineVOS.get(0);
        if (magazineVO.highlightimgurl != null){
            ImageLoader.getInstance().displayImage(magazineVO.highlightimgurl, imageLandingScreen, PCApplication.landingRectangleImageOption);
        }
        if (magazineVO.coverimgurl != null){
            ImageLoader.getInstance().displayImage(magazineVO.coverimgurl, Imagesmall, PCApplication.landingSquareImageOption);
        }
        tvDec.setText(magazineVO.description);
        tvtitle.setText(magazineVO.mname);
        // edition is read as a string of epoch milliseconds and shown as the full month name and a
        // two-digit year in the device's default locale.
        Date date = new Date(Long.parseLong(magazineVO.edition));
        SimpleDateFormat sdf = new SimpleDateFormat("MMMM yy");
        final String formattedDate = sdf.format(date);
        tvDate.setText(formattedDate);
        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When its URL is null or empty the action does nothing at all, analytics event
                // included.
                if (magazineVO.pdfurl != null && !magazineVO.pdfurl.equals("")) {
                    openBrowser(magazineVO.pdfurl);
                    GoogleAnalyitics.setGAEventName(MagazineActivity.this, "PVR Magazine", "Download Button Click ", formattedDate);
                }
            }
        });
        tvRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (magazineVO.downloadurl != null && !magazineVO.downloadurl.equals("")) {
                    ViewBrowser(magazineVO.downloadurl);
                    GoogleAnalyitics.setGAEventName(MagazineActivity.this, "PVR Magazine", "Read Button Click ", formattedDate);
                }
            }
        });
        // Removing the shown edition leaves the rest for the grid. For example, five editions give
        // one header and four cells laid out in two columns and two rows.
        if (magazineVOS.size() > 0) {
            magazineVOS.remove(0);
        }
        MagazineAdapter magazineAdapter = new MagazineAdapter(MagazineActivity.this, magazineVOS);
        RVChild.setLayoutManager(new GridLayoutManager(MagazineActivity.this, 2));
        RVChild.setAdapter(magazineAdapter);
        landingListView.setVisibility(View.VISIBLE);
        RVChild.setNestedScrollingEnabled(false);
    }

    /**
     * Set to this activity when the object is built, so it is ready before onCreate; the dialogs,
     * slides and login intent use it.
     */
    Activity context = MagazineActivity.this;
    LinearLayout itemLayout,bottom_panel,landingListView;
    /**
     * Stay empty strings until onCreate reads the stored profile.
     */
    String username = "",usernum = "",useremail = "";
    ShimmerFrameLayout SF_Bottom_text,SF_Top_text,SF_center, SF_Bottom,SF_Top;
    ImageView btnBack;
    RecyclerView RVChild;
    SliderLayout banner_slider;
    PagerIndicator CirclePageIndicator;
    LinearLayout llShimmer;
    PCTextView tvFirst_text, tvSecond_text,tvDate,sub_btn;
    SelectableRoundedImageView imageLandingScreen, Imagesmall;
    PCTextView tvtitle,tvDownload,tvRead,tvDec;
}
