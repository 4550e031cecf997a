/*
 * Hosts the signed-in user's preference tabs, or a sign-in prompt when the stored login flag is
 * false. For a signed-in user, it posts the user id and city to the user-info endpoint and cleans
 * the returned profile fields into a Bundle. It then builds a six-tab pager of fragments from the
 * response. It also serves as the refresh listener for its own error view and for
 * MovieAlertFragment, reloading the profile when asked. Results from started activities go to
 * whichever UpdateUserData listener a fragment registered.
 */
package com.brabera.ui.preferences;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.authtoken.AuthUtil;
import com.brabera.customeview.ErrorViewHandler;
import com.brabera.customeview.PCOkDialog;
import com.brabera.customeview.PCTextView;
import com.brabera.errors.PCApiErrorHandler;
import com.brabera.gcm.GoogleAnalyitics;
import com.brabera.listener.GetSessionToken;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.listener.ViewRefreshListener;
import com.brabera.ui.PCBaseActivity;
import com.brabera.ui.comingsoon.dao.Data;
import com.brabera.ui.login.PCLoginActivity;
import com.brabera.ui.loyality.PagerAdapter;
import com.brabera.ui.preferences.dao.UserInfo;
import com.brabera.ui.preferences.fragments.LanguageFragment;
import com.brabera.ui.preferences.fragments.PaymentFragment;
import com.brabera.ui.preferences.fragments.PersonalFragment;
import com.brabera.ui.preferences.fragments.TheatresFragment;
import com.brabera.util.DialogClass;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.brabera.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * this activity set user info . it set LanguageFragment ,TheatreFragment ,PaymentFragment
 */
public class PcMyPreferencesActivity extends PCBaseActivity implements ViewRefreshListener, View.OnClickListener {
    /**
     * Set to this activity in onCreate; used for the keyboard service, dialogs and network
     * requests.
     */
    private Context context;
    ImageView backImageView;
    private RelativeLayout rlNotLoginLayoutl,rlInternetLayout;
    private PCTextView btnLogin, title;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * getPreference replaces this only when isMove is false, so a call with isMove true passes
     * along the dialog the previous call created.
     */
    private ProgressDialog dialog;
    /**
     * Stays hidden while signed out, and until a user-info response carrying data arrives.
     */
    private LinearLayout mainLinearLayout;

    final int Reload=5123;

    /**
     * Registered by a fragment through setUpdateUserData. onActivityResult calls it without a null
     * check, so it must be set before any result with extras arrives.
     */
    UpdateUserData updateUserData;
    public void setUpdateUserData(UpdateUserData updateUserData) {
        this.updateUserData=updateUserData;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleAnalyitics.setGoogleAnalyticsScreen(this, GoogleAnalyitics.Profile_Screen);
        setContentView(R.layout.activity_my_preferences);
        context = this;
        // Views must be bound first, because checkUserStatus changes the visibility of layouts
        // that bind looks up.
        bind();
        checkUserStatus();
    }

    List<Data> dataList = new ArrayList<>();


    void bind() {
        title = findViewById(R.id.title);
        mainLinearLayout = findViewById(R.id.main_ll_preference);
        rlNotLoginLayoutl = findViewById(R.id.notLoginLayout);
        rlInternetLayout = findViewById(R.id.networkError);
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.sliding_tabs);
        // Links the tabs to the pager now; the tabs fill in only once updateUI sets the pager
        // adapter.
        tabLayout.setupWithViewPager(viewPager);

        btnLogin = findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(this);
        Util.applyLetterSpacing(btnLogin, getResources().getString(R.string.singin_text), PCConstants.LETTER_SPACING);

        title.setText(getResources().getString(R.string.my_prefernce));

        backImageView = (ImageView) findViewById(R.id.btnBack);
        backImageView.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Hides the keyboard on every tab change, so a field focused on one tab does not
                // keep it open over the next.
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

                inputMethodManager.hideSoftInputFromWindow(viewPager.getWindowToken(), 0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Rechecks sign-in state whenever the running activity receives a new intent instead of
        // being recreated.
        checkUserStatus();
    }

    public void checkUserStatus() {
        // The is_login flag in the app preferences decides which layout shows; signed-out users
        // trigger no request.
        if (PCApplication.getPreference().getBoolean("is_login")) {
            rlNotLoginLayoutl.setVisibility(View.GONE);
            getPreference(false);
        } else {
            rlNotLoginLayoutl.setVisibility(View.VISIBLE);
            mainLinearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * get user Preference using getby UserId
     */
    void getPreference(final boolean isMove) {
        // With isMove false, a new progress dialog is shown; with true, none is shown and the
        // earlier dialog reference is reused.
        if(!isMove){
             dialog = DialogClass.getProgressDialog(this, "", "Please Wait...");
        }
        ConcurrentHashMap<String, String> postparams = new ConcurrentHashMap<>();
        postparams.put("userid", PCApplication.getPreference().getString("user_id"));
        // Both values must be non-null strings, since ConcurrentHashMap rejects null values.
        postparams.put("city",PCApplication.getPreference().getString("selectedCityId"));

        VolleyHelper.postRequestVolley(context, new VolleyInterface() {

            @Override
            public void requestStarted(int reqType) {

            }

            @Override
            public void requestCompleted(String result, int reqType) {
                // Dismissed first, so every outcome below, including a parse failure, clears the
                // spinner.
                DialogClass.dismissDialog(dialog);
                try {
                    Gson gson = new Gson();
                    UserInfo mResponse = gson.fromJson(result, UserInfo.class);
                    // Success needs status "Success" in any letter case and code SUCCESS_CODE. A
                    // success with null data leaves the main layout hidden and shows nothing else.
                    if (mResponse.getStatus().equalsIgnoreCase("Success") && mResponse.getCode() == PCConstants.SUCCESS_CODE) {
                        if (mResponse.getData() != null) {
                            updateUI(mResponse.getData(), isMove);
                            mainLinearLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        Integer code = mResponse.getCode();
                        String message = mResponse.getMessage();
                        // This activity is passed as the refresh listener, so a refresh from the
                        // error view comes back through onRefereshClick.
                        PCApiErrorHandler.handleErrorMessage(code, message, PcMyPreferencesActivity.this, dialog, rlInternetLayout, PcMyPreferencesActivity.this, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    new PCOkDialog(PcMyPreferencesActivity.this, PcMyPreferencesActivity.this.context.getString(R.string.something_wrong), context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {

                        }
                    }).show();
                }
            }
            @Override
            public void requestEndedWithError(final VolleyError error, int reqType) {
                if(error.networkResponse!=null){
                    if(error.networkResponse.statusCode ==PCConstants.HTTP_SC_UNAUTHORIZED||error.networkResponse.statusCode==PCConstants.HTTP_SC_FORBIDDEN){
                        AuthUtil.getAuthToken(new GetSessionToken() {
                            @Override
                            public void onSessionTokenUpdate(boolean isTokenUpdated) {
                                // After a refreshed token, the old dialog is dismissed and the
                                // same call repeats with the same isMove, which shows a fresh
                                // dialog when isMove is false.
                                if(isTokenUpdated){
                                    DialogClass.dismissDialog(dialog);
                                    getPreference(isMove);
                                }else{
                                    ErrorViewHandler.serverErrorDialog(error, rlInternetLayout, context, null, PcMyPreferencesActivity.this,dialog);
                                }
                            }
                        },context);
                        return;
                    }
                }
                // Covers errors without a network response and status codes other than 401 and
                // 403.
                ErrorViewHandler.serverErrorDialog(error, rlInternetLayout, context, null, PcMyPreferencesActivity.this,dialog);
            }
        }, PCApi.USER_INFO, postparams, 1, "getprefrence", dialog);
    }

    @Override
    public void onRefereshClick() {
        // Called by error views that were given this activity as their listener; it always reloads
        // with a progress dialog.
        getPreference(false);
    }

    @Override
    public void onClick(View v) {
        Intent topLayoutintent = null;
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnLogin:
                topLayoutintent = new Intent(PcMyPreferencesActivity.this.context, PCLoginActivity.class);
                // The extra tells the login screen which screen started it.
                topLayoutintent.putExtra("activity_name", "preferencesActivity");
                startActivity(topLayoutintent);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void updateUI(com.brabera.ui.preferences.dao.Data data, boolean isMove) {

        Bundle bundle = new Bundle();
        // Each profile field follows the same rule: empty, null or the literal text "null" in any
        // case becomes "". So PersonalFragment never receives null or "null". For example, a phone
        // of "NULL" is stored as "", while "abc" is kept as it is.
        if (TextUtils.isEmpty(data.getUn()) || data.getUn().equalsIgnoreCase("null")) {
            bundle.putString("name", "");
        } else {
            bundle.putString("name", data.getUn());
        }
        if (TextUtils.isEmpty(data.getCd()) || data.getCd().equalsIgnoreCase("null")) {
            bundle.putString("cd", "");
        } else {
            bundle.putString("cd", data.getCd());
        }
        if (TextUtils.isEmpty(data.getPh()) || data.getPh().equalsIgnoreCase("null")) {
            bundle.putString("phone", "");
        } else {
            bundle.putString("phone", data.getPh());

        }

        if (TextUtils.isEmpty(data.getDob()) || data.getDob().equalsIgnoreCase("null")) {
            bundle.putString("dob", "");
        } else {
            bundle.putString("dob", data.getDob());
        }

        if (TextUtils.isEmpty(data.getG()) || data.getG().equalsIgnoreCase("null")) {
            bundle.putString("gender", "");
        } else {
            bundle.putString("gender", data.getG());
        }

        if (TextUtils.isEmpty(data.getMs()) || data.getMs().equalsIgnoreCase("null")) {
            bundle.putString("status", "");
        } else {
            bundle.putString("status", data.getMs());
        }

        if (TextUtils.isEmpty(data.getDoa()) || data.getDoa().equalsIgnoreCase("null")) {
            bundle.putString("doa", "");
        } else {
            bundle.putString("doa", data.getDoa());
        }

        if (TextUtils.isEmpty(data.getEm()) || data.getEm().equalsIgnoreCase("null")) {
            bundle.putString("email", "");
        } else {
            bundle.putString("email", data.getEm());
        }

        if (TextUtils.isEmpty(data.getIm()) || data.getIm().equalsIgnoreCase("null")) {
            bundle.putString("image", "");
        } else {
            bundle.putString("image", data.getIm());
        }

       // The payment value is stored only when non-empty, so an empty value in the response keeps
       // whatever was stored before.
       if(data.getPp()!= null && !TextUtils.isEmpty(data.getPp())) {
           PCApplication.getPreference().putString("payment", data.getPp());
       }

        dataList = data.getWl();
        // A new adapter is built on each call, so a reload replaces every tab with fresh fragments
        // built from the latest response.
        PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager());
        // Tab order fixes the pager positions, from Movie Alerts at 0 to Language at 5.
        // LanguageFragment appears twice: true marks the genre list and false the language list.
        adapter.addFragment(new MovieAlertFragment(), "Movie Alerts");
        adapter.addFragment(new PersonalFragment(bundle), "Personal");
        adapter.addFragment(new LanguageFragment(data.getGenre(),true), "Genre");
        adapter.addFragment(new TheatresFragment(data.getTheater()), "Theatres");
        adapter.addFragment(new PaymentFragment(data.getPon(),data.getPp()), "Payment");
        adapter.addFragment(new LanguageFragment(data.getLang(),false), "Language");

        viewPager.setAdapter(adapter);
    }
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    /**
     * Any result with extras, whatever its request or result code, forwards the "data" bundle to
     * the registered listener.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if(data!=null&&data.getExtras()!=null){
            updateUserData.status(data.getBundleExtra("data"));
        }
    }
}
