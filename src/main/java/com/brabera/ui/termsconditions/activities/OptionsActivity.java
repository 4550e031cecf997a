/*
 * Shows a list of items read from a string array, plus the app version, and routes each tap.
 * Position 3 starts a PhonePe payment by fetching signed transaction data from the server; any
 * other position opens PrivacyActivity with the position as isFrom. onCreate must run initFields
 * before initData and registerClickListeners, because both use the views it looks up. An image
 * button opens the system notification settings for this app, and the toolbar back button finishes
 * the activity.
 */
package com.brabera.ui.termsconditions.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.flurry.android.FlurryAgent;
import com.phonepe.intent.sdk.api.PhonePe;
import com.phonepe.intent.sdk.api.PhonePeInitException;
import com.phonepe.intent.sdk.api.TransactionRequest;
import com.phonepe.intent.sdk.api.TransactionRequestBuilder;
import com.brabera.Pvrlog;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.customeview.CommonToolBar1;
import com.brabera.customeview.LinearLayoutManager;
import com.brabera.customeview.PCOkDialog;
import com.brabera.customeview.PCTextView;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.ui.PCBaseActivity;
import com.brabera.ui.termsconditions.adapters.TermConditionListAdapter;
import com.brabera.util.NotifyVisitorEvent;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.brabera.util.Util;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OptionsActivity extends PCBaseActivity implements View.OnClickListener, TermConditionListAdapter.RecycleViewItemClickListener {
    /**
     * The same object as this, kept so inner classes and helpers can take an Activity.
     */
    private Activity context = this;
    CommonToolBar1 toolBar;
    private RecyclerView mRecyclerView;
    ImageView button_change;
    private PCTextView versionPcTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_condition_and_privacy);
        NotifyVisitorEvent.showInAppNoti(context);
        initFields();
        initData();
        registerClickListeners();
    }

    private void initFields() {
        toolBar = new CommonToolBar1(context);
        mRecyclerView = (RecyclerView) findViewById(R.id.scroll);
        toolBar.title = (PCTextView) findViewById(R.id.title);
        toolBar.btnBack = (ImageView) findViewById(R.id.btnBack);
        versionPcTextView = (PCTextView) findViewById(R.id.versionTextview);
        button_change = (ImageView) findViewById(R.id.button_change);

        // Opens the system notification settings for this app
        button_change.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The settings screen learns which app to show from the package name and uid
                // extras.
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("app_package", OptionsActivity.this.getPackageName());
                intent.putExtra("app_uid", OptionsActivity.this.getApplicationInfo().uid);
                OptionsActivity.this.startActivity(intent);

            }
        });
    }

    private void initData() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter gets this activity as its listener, so onItemClick receives positions in the
        // order of this array.
        String[] terms_conditions_list = context.getResources().getStringArray(R.array.terms_condition_items);
        TermConditionListAdapter mAdapter = new TermConditionListAdapter(context, terms_conditions_list, this);
        mRecyclerView.setAdapter(mAdapter);
        Util.applyLetterSpacing(toolBar.title, context.getResources().getString(R.string.terms_condition_text), PCConstants.LETTER_SPACING);
        // getAppVersion returns an empty string on failure, so the label then shows only the
        // version prefix.
        versionPcTextView.setText(context.getResources().getString(R.string.version) + getAppVersion());
    }

    private void registerClickListeners() {
        toolBar.btnBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the toolbar back button is registered with this listener; the notification button
        // has its own.
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(int position) {
        // Position 3 never reaches PrivacyActivity; positions 0, 1 and 2 match its privacy,
        // terms-of-use and terms-and-conditions cases.
        if (position == 3) {
            paytmInit(OptionsActivity.this);
        } else {

            Intent intent = new Intent(OptionsActivity.this, PrivacyActivity.class);
            intent.putExtra("isFrom", position);
            startActivity(intent);
        }
    }

    /**
     * Posts the stored user id to the checksum endpoint with request id 0x01. On success, the
     * response's output object supplies bs as data, ch as checksum and api as URL for a PhonePe
     * TransactionRequest, whose intent is then started.
     */
    void paytmInit(final Activity context) {

        String url = PCApi.phonepe_checksum + "profile";
        ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>();
        // The user_id preference is the only parameter sent.
        map.put("userid", PCApplication.getPreference().getString("user_id"));
        VolleyHelper.postRequestVolley(context, new VolleyInterface() {
            @Override
            public void requestStarted(int id) {

            }

            @Override
            public void requestCompleted(String response, int id) {
                Pvrlog.write("==paytm=init==", response);
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    TransactionRequest transactionRequest = new TransactionRequestBuilder()
                            .setData(jsonResponse.getJSONObject("output").getString("bs"))
                            .setChecksum(jsonResponse.getJSONObject("output").getString("ch"))
                            .setUrl(jsonResponse.getJSONObject("output").getString("api"))
                            .build();

                    // Started on the outer activity rather than the context parameter;
                    // PhonePeInitException comes from the PhonePe calls in this block.
                    startActivity(PhonePe.getTransactionIntent(transactionRequest));

                } catch (JSONException e) {
                    // A missing output object or key lands here. The dialog's OK calls
                    // onBackPressed, which by default finishes this screen.
                    e.printStackTrace();
                    String message = context.getString(R.string.something_wrong);
                    String ok = context.getResources().getString(R.string.ok);
                    OnPositiveButtonClick onPositiveButtonClick = new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {
                            context.onBackPressed();
                        }
                    };
                    PCOkDialog pcOkDialog = new PCOkDialog(context, message, ok, onPositiveButtonClick);
                    pcOkDialog.show();
                } catch (PhonePeInitException e) {
                    // Only logged, so the user sees nothing when the PhonePe request cannot be
                    // built.
                    e.printStackTrace();
                }
            }

            @Override
            public void requestEndedWithError(VolleyError error, int id) {
                // Shows the same dialog as the parse failure; any exception while building or
                // showing it is swallowed.
                try {
                    String message = context.getString(R.string.something_wrong);
                    String ok = context.getResources().getString(R.string.ok);
                    OnPositiveButtonClick onPositiveButtonClick = new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {
                            context.onBackPressed();
                        }
                    };
                    PCOkDialog pcOkDialog = new PCOkDialog(context, message, ok, onPositiveButtonClick);
                    pcOkDialog.show();
                } catch (Exception e) {

                }
            }
        }, url, map, 0x01, "phonepeinit", null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs a page view each time the screen comes to the foreground, including on return from
        // the payment or settings screens.
        FlurryAgent.onPageView();
    }

    /**
     * Reads versionName from the package manager; returns an empty string if the info is null or
     * the package lookup fails.
     */
    public String getAppVersion() {
        try {
            PackageInfo pinfo = this.getPackageManager().getPackageInfo(
                    this.getPackageName(), 0);
            if (pinfo != null)
                return pinfo.versionName;
            else
                return "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
