/*
 * Sends the app's login, registration, OTP, movie-like and genre-like requests to the server, and
 * after a full login stores the returned profile and feeds it to analytics and messaging SDKs.
 * regLoginHit picks an endpoint and a form map from loginType and whichever input object that type
 * reads, shows a non-cancelable progress dialog and posts through VolleyHelper. Its callback
 * dismisses the dialog, parses a SocialResponse, and then does one of three things: hands OTP
 * steps back to the calling screen, opens the registration screen for social sign-ins, or saves
 * the session and navigates on. An unauthorized or forbidden status refreshes the auth token and
 * replays the call through registerUser. The like methods post small JSON bodies on PCNetwork's
 * shared queue, and getHash builds the SHA-512 tokens that OTP and registration requests carry.
 */
package com.brabera.ui.login.utilites;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melvalor.android.Melvalor;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.welmetix.welmetix.WelmeTixApi;
import com.salesforce.marketingcloud.MarketingCloudSdk;
import com.salesforce.marketingcloud.registration.RegistrationManager;
import com.brabera.Pvrlog;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.authtoken.AuthUtil;
import com.brabera.customeview.PCOkDialog;
import com.brabera.errors.PCApiErrorHandler;
import com.brabera.gcm.GoogleAnalyitics;
import com.brabera.listener.GetSessionToken;
import com.brabera.listener.OnCommonLikeDislikeUpdateListener;
import com.brabera.listener.OnGenreLikeUpdateListener;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.listener.OtpReceiveListener;
import com.brabera.listener.ViewRefreshListener;
import com.brabera.networks.PCNetwork;
import com.brabera.networks.PCNetworkRequest;
import com.brabera.networks.utilites.Header;
import com.brabera.ui.landing.dao.MovieLikeDao;
import com.brabera.ui.location.activity.PCLocationEnableActivity;
import com.brabera.ui.login.PCLoginActivity;
import com.brabera.ui.login.PcRegistrationActivity;
import com.brabera.ui.login.PcUserLoginActivity;
import com.brabera.ui.login.dao.RegisterUser;
import com.brabera.ui.login.dao.SocialLoginJson;
import com.brabera.ui.login.dao.SocialResponse;
import com.brabera.ui.login.dao.UserLogin;
import com.brabera.ui.tickets.dao.DataApiResponse;
import com.brabera.util.CleverTapAPIClass;
import com.brabera.util.DialogClass;
import com.brabera.util.FirebaseEvent;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.brabera.util.PaymentIntentData;
import com.brabera.util.SharePreference;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has only static members and no instance state, so callers never create an object; state outlives
 * a call only through PCApplication's preferences, the PCNetwork queue and SDK singletons.
 */
public class ApiCall {
    public static String TAG = "API CALL";
    /**
     * Posts the movie id and master movie id to the like/unlike endpoint as a Gson-serialized
     * MovieLikeDao, so the JSON keys follow that class's fields. The request is queued and the
     * method returns at once, before any reply arrives.
     */
    public static void upDateMovieLiked(final Activity context, String maserMovieId, String movieId, final OnCommonLikeDislikeUpdateListener onCommonLikeDislikeUpdateListener) {
        Gson gson = new Gson();
        MovieLikeDao movieDao = new MovieLikeDao();
        movieDao.setMovieId(movieId);
        movieDao.setMasterMovieId(maserMovieId);
        String jsonParams = gson.toJson(movieDao);
        String url = PCApi.MOVIE_LIKE_UNLIKE_URL;
        // The reply body is mapped into DataApiResponse, and Header.getHeaders(context) supplies
        // the request headers built from the calling activity.
        final PCNetworkRequest<DataApiResponse> movieLikeUnlike = new PCNetworkRequest<>(Request.Method.POST, url,
                jsonParams, DataApiResponse.class, Header.getHeaders(context),
                new Response.Listener<DataApiResponse>() {
                    // Runs only for replies that parse as DataApiResponse; the status string is
                    // checked before the numeric code is read.
                    @Override
                    public void onResponse(final DataApiResponse pcApiResponse) {

                        // The status is compared case-insensitively, so "success" or "SUCCESS"
                        // pass as well as "Success".
                        if (pcApiResponse.getStatus().equalsIgnoreCase("Success")) {
                            int apicode = pcApiResponse.getCode();
                            switch (apicode) {
                                case PCConstants.SUCCESS_CODE:

                                    break;

                                default:

                                    break;
                            }
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }, null);
        // Raises the per-attempt timeout to 60000 ms (60 seconds) while keeping Volley's default
        // retry count and backoff multiplier.
        movieLikeUnlike.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queuing on the shared PCNetwork queue makes the call asynchronous; nothing after this
        // line waits for the reply.
        PCNetwork.getInstance().getRequestQueue().add(movieLikeUnlike);
    }
    /**
     * Posts one genre id to the genre like/unlike endpoint, and calls onGenreUpdate() on the
     * listener only when the reply carries both status Success and SUCCESS_CODE.
     */
    public static void updateLikeDislikeGenre(final Activity context, String genreId,
                                              final OnGenreLikeUpdateListener onGenreLikeUpdateListener) {
        Gson gson = new Gson();

        {
            // The body is assembled by concatenation and genreId is inserted verbatim: genreId 12
            // gives { "genreId": "12"}.
            final String jsonParams = "{ \"genreId\": \"" + genreId + "\"}";
            String url = PCApi.GENRE_LIKE_UNLIKE_URL;
            final PCNetworkRequest<DataApiResponse> movieLikeUnlike = new PCNetworkRequest<>(Request.Method.POST, url,
                    jsonParams, DataApiResponse.class, Header.getHeaders(context),
                    new Response.Listener<DataApiResponse>() {
                        @Override
                        public void onResponse(final DataApiResponse pcApiResponse) {

                            // Any other status or code, and any network error, leaves the listener
                            // uncalled, so a caller that waits for onGenreUpdate sees nothing on
                            // failure.
                            if (pcApiResponse.getStatus().equalsIgnoreCase("Success")) {
                                int apicode = pcApiResponse.getCode();
                                switch (apicode) {
                                    case PCConstants.SUCCESS_CODE:
                                        onGenreLikeUpdateListener.onGenreUpdate();
                                        break;

                                    default:

                                        break;
                                }
                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    }, null);
            // Same 60-second per-attempt timeout and default retry settings as the movie like
            // request.
            movieLikeUnlike.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            PCNetwork.getInstance().getRequestQueue().add(movieLikeUnlike);
        }

    }

    /**
     * Public entry point for every login, registration and OTP flow. It delegates to regLoginHit
     * and catches any exception thrown while the request is built, for example from getHash or
     * from a null map value, so the caller gets no exception. The token-refresh path in
     * requestEndedWithError calls back into this method to replay the request.
     */
    public static void registerUser(final Activity currentContext,
                                    final SocialLoginJson socialLoginJson,
                                    final UserLogin userLogin,
                                    final RegisterUser registerUser,
                                    final String loginType,
                                    final PaymentIntentData paymentIntentData,
                                    final String openActivityName,
                                    final RelativeLayout errorLayout,
                                    final ViewRefreshListener refresh) {



        try {
            regLoginHit(currentContext,
                    socialLoginJson,
                    userLogin,
                    registerUser,
                    loginType,
                    paymentIntentData,
                    openActivityName,
                    errorLayout,
                    refresh);

        } catch (Exception e) {
        }
    }
    /**
     * Chooses the endpoint and form map from loginType, then posts the map. "pvr" reads userLogin
     * for an OTP resend, an OTP verify or a password login. "fb", "gplus" and "TC" send
     * socialLoginJson to the social login URL, and "guest" sends registerUser's profile. Any other
     * value reads registerUser, whose user name picks OTP verify, OTP resend or a full
     * registration. loginType must be non-null, because equals is called on it, and the object its
     * branch reads must be non-null too.
     */
    static void regLoginHit(final Activity currentContext,
                            final SocialLoginJson socialLoginJson,
                            final UserLogin userLogin,
                            final RegisterUser registerUser,
                            final String loginType,
                            final PaymentIntentData paymentIntentData,
                            final String openActivityName,
                            final RelativeLayout errorLayout,
                            final ViewRefreshListener refresh) throws Exception
    {
        // Owned by the calling activity and not cancelable, so the user can't dismiss it; each
        // callback closes it, and it is also passed to VolleyHelper and to PCApiErrorHandler.
        final ProgressDialog progressDialog1 = new ProgressDialog(currentContext,
                R.style.AppCompatAlertDialogStyle);
        progressDialog1.setMessage("Please wait..");
        progressDialog1.setCancelable(false);

        String jsonParams = "";
        // Only this map is posted. ConcurrentHashMap rejects null values, so if any getter below
        // returns null, put() throws NullPointerException, registerUser catches it, and no request
        // is sent. That is why the fb branch substitutes "" for a missing email.
        ConcurrentHashMap<String, String> requestData = new ConcurrentHashMap<>();

        // Holds the endpoint URL chosen below. The response handler later compares it, as
        // finalCheckvar, to tell which flow just finished.
        String checkvar = "";
        if(loginType.equals("pvr")) {
            //Mobile Registration/Login
            if (userLogin != null) {
                // A non-null otp_required takes priority over an entered OTP, so a resend is sent
                // even when the user has already typed a code.
                if (userLogin.getOtp_required() != null) {
                    //Otp resend
                    requestData.put("mobile", userLogin.getMobile_no());
                    requestData.put("cname", "INDIA");
                    checkvar =PCApi.OTP_RESEND_V2;
                }

                else if (userLogin.getOtp()!=null && !TextUtils.isEmpty(userLogin.getOtp())) {
                    //Login with otp
                    checkvar =PCApi.OTP_VERIFY_V2;
                     requestData.put("mobile", userLogin.getMobile_no());
                     // The OTP itself isn't sent. The server gets the SHA-512 hex of mobile and
                     // OTP joined by a pipe, so mobile 9876543210 with OTP 1234 hashes the string
                     // 9876543210|1234.
                     requestData.put("token", getHash(userLogin.getMobile_no() + "|" + userLogin.getOtp()));
                } else {
                    // Password login sends only city, mobile and the fixed country name "INDIA" in
                    // the map.
                    requestData.put("city", userLogin.getCity());
                    requestData.put("mobile", userLogin.getMobile_no());
                    requestData.put("cname", "INDIA");

                    //Login normal via mobile
                    Gson gson = new Gson();
                    jsonParams = gson.toJson(userLogin);
                    checkvar = PCApi.USER_LOGIN_V2;
                }
            }
        } else if(loginType.equals("fb")) {
            Gson gson = new Gson();
            jsonParams = gson.toJson(socialLoginJson);

            requestData.put("city", socialLoginJson.getCity());

            // A missing email becomes an empty string so that put() doesn't throw on a null value.
            if(socialLoginJson.getEmail()!=null){
                requestData.put("email", socialLoginJson.getEmail());
            }else {
                requestData.put("email", "");
            }

            requestData.put("name", socialLoginJson.getUser_name());
            requestData.put("mobile", socialLoginJson.getMobile_no());
            // social_type always matches loginType; the server reads it to tell the providers
            // apart, since all three use the same URL.
            requestData.put("social_type", "fb");
            requestData.put("socialid", socialLoginJson.getUserId());
            requestData.put("dob", socialLoginJson.getDob());
            requestData.put("gender", socialLoginJson.getGender());
            requestData.put("platform", "android");
            requestData.put("password", "");
            requestData.put("profile_pic", socialLoginJson.getProfile_image());
            requestData.put("accesstoken",socialLoginJson.getAccessToken());

            checkvar = PCApi.SOCIAL_LOGIN_URL;
        } else if(loginType.equals("gplus")) {
            Gson gson = new Gson();
            jsonParams = gson.toJson(socialLoginJson);

            requestData.put("city", socialLoginJson.getCity());
            requestData.put("email", socialLoginJson.getEmail());
            requestData.put("name", socialLoginJson.getUser_name());
            requestData.put("mobile", socialLoginJson.getMobile_no());
            requestData.put("social_type", "gplus");
            requestData.put("socialid", socialLoginJson.getUserId());
            requestData.put("profile_pic", socialLoginJson.getProfile_image());
            requestData.put("dob",socialLoginJson.getDob());
            requestData.put("gender",socialLoginJson.getGender());
            requestData.put("platform","android");
            requestData.put("password", "");
            requestData.put("accesstoken",socialLoginJson.getAccessToken());
            checkvar=PCApi.SOCIAL_LOGIN_URL;
        } else if(loginType.equals("TC")) {
            Gson gson = new Gson();
            jsonParams = gson.toJson(socialLoginJson);

            requestData.put("city", socialLoginJson.getCity());
            requestData.put("email", socialLoginJson.getEmail());
            requestData.put("name", socialLoginJson.getUser_name());
            requestData.put("mobile", socialLoginJson.getMobile_no());
            requestData.put("social_type", "TC");
            requestData.put("socialid", socialLoginJson.getUserId());
            requestData.put("profile_pic", socialLoginJson.getProfile_image());
            requestData.put("dob",socialLoginJson.getDob());
            requestData.put("gender",socialLoginJson.getGender());
            requestData.put("platform","android");
            requestData.put("password", "");
            requestData.put("accesstoken",socialLoginJson.getAccessToken());
            checkvar=PCApi.SOCIAL_LOGIN_URL;
        } else if(loginType.equals("guest")) {

            // Guest login sends registerUser's profile, with profile_pic read from its public
            // field. It carries no token, OTP or password.
            requestData.put("city", registerUser.getCity());
            requestData.put("email",registerUser.getEmail());
            requestData.put("name", registerUser.getUser_name());
            requestData.put("mobile",registerUser.getMobile_no());
            requestData.put("profile_pic",registerUser.profile_pic);
            requestData.put("dob",registerUser.getDob());
            requestData.put("gender",registerUser.getGender());

            checkvar=PCApi.GUEST_LOGIN;

        }
        else {
            // Fallback for any other loginType. It runs only when registerUser is present;
            // otherwise the map and endpoint stay empty.
            if (registerUser != null) {
                Gson gson = new Gson();
                jsonParams = gson.toJson(registerUser);
                // The user name doubles as a mode flag. "OTPV" in any case verifies an OTP, "OTP"
                // resends one, and any other value is treated as a real name for a new account.
                if (registerUser.getUser_name().equalsIgnoreCase("OTPV")) {//otp verify user
                    checkvar=PCApi.OTP_VERIFY_V2;
                    requestData.put("mobile", registerUser.getMobile_no());
                    requestData.put("otp", registerUser.getOtp());
                    // The verify request carries both the raw OTP and its hash, e.g. mobile
                    // 9876543210 and OTP 1234 hash 9876543210|1234.
                    requestData.put("token", getHash(registerUser.getMobile_no() + "|" + registerUser.getOtp()));
                } else if (!registerUser.getUser_name().equalsIgnoreCase("OTP")) {
                    checkvar=PCApi.REGISTER_USER_EMAIL_V2;//register user

                    System.out.println("dataaaaa...."+registerUser.getMobile_no() +
                            "|" +
                            registerUser.getOtp() +
                            "|" +
                            registerUser.getEmail());
                    requestData.put("token", getHash(registerUser.getMobile_no() +
                            "|" +
                            registerUser.getOtp() +
                            "|" +
                            registerUser.getEmail()));

                    requestData.put("city", registerUser.getCity());
                    requestData.put("email",registerUser.getEmail());
                    requestData.put("name", registerUser.getUser_name());
                    requestData.put("mobile",registerUser.getMobile_no());
                    requestData.put("dob",registerUser.getDob());
                    requestData.put("gender",registerUser.getGender());
                    // Every value here must be non-null because the map rejects null. social_type,
                    // socialid and profile_pic are read from public fields instead of getters.
                    requestData.put("otp_required",registerUser.getOtp_required());
                    requestData.put("password",registerUser.getPassword());
                    requestData.put("otp",registerUser.getOtp());
                    requestData.put("social_type", registerUser.social_type);
                    requestData.put("socialid", registerUser.socialid);
                    requestData.put("profile_pic",registerUser.profile_pic);
                }  else{
                    // OTP resend: only the mobile number and the fixed country name are sent.
                    requestData.put("mobile", registerUser.getMobile_no());
                    checkvar=PCApi.OTP_RESEND_V2;
                    requestData.put("cname", "INDIA");
                }
            }
        }

        // Copied into a final local because the anonymous callback below can only capture
        // effectively final variables.
        final String finalCheckvar = checkvar;
        // Shown just before posting; both requestCompleted and requestEndedWithError dismiss it
        // first.
        progressDialog1.show();
        VolleyHelper.postRequestVolley(currentContext, new VolleyInterface() {
            @Override
            public void requestCompleted(final String data, int tag) {
                // Closed before any parsing, so the error dialogs, OTP callbacks and navigation
                // that follow all run without the spinner.
                if (progressDialog1 != null){
                    DialogClass.dismissDialog(progressDialog1);
                }
                Gson gson = new Gson();
                boolean wrongresponse = false;
                try {
                    // This first parse only tests whether the body fits SocialResponse and its
                    // result is discarded; malformed JSON or a wrong shape sets wrongresponse and
                    // shows the generic something-wrong dialog.
                    SocialResponse socialResponse = gson.fromJson(data, SocialResponse.class);
                } catch (IllegalStateException | JsonSyntaxException exception) {
                    wrongresponse = true;
                }
                if (wrongresponse) {
                    new PCOkDialog(currentContext, currentContext.getString(R.string.something_wrong), currentContext.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {
                        }
                    }).show();

                } else {
                    SocialResponse socialResponse = null;
                    try {
                        // Parsed a second time for use. Gson returns null for an empty body, and
                        // the null check below then skips all handling.
                        socialResponse = gson.fromJson(data, SocialResponse.class);
                        if (socialResponse != null) {
                            // Success needs both SUCCESS_CODE and a case-insensitive "Success"
                            // status. Any other reply goes to PCApiErrorHandler with the server's
                            // code and message.
                            if (socialResponse.getCode() == PCConstants.SUCCESS_CODE && socialResponse.getStatus().equalsIgnoreCase("Success")) {

                                // For a social sign-in, success opens PcRegistrationActivity with
                                // the booking data, the target screen name and the server's data.
                                // The method then returns before any session state is saved, so
                                // the login is finished on that screen.
                                if (loginType.equals("fb") ||
                                        loginType.equals("gplus") ||
                                        loginType.equals("TC")) {
                                    Intent intent = new Intent(currentContext, PcRegistrationActivity.class);
                                    intent.putExtra("ticket_booking_details", paymentIntentData);
                                    intent.putExtra("activity_name", openActivityName);
                                    intent.putExtra("should_password_visible", false);
                                    intent.putExtra("loginType", loginType);
                                    if (loginType.equals("gplus")) {
                                        Bundle bundle5 = new Bundle();
                                        bundle5.putString("method", "Google");
                                        FirebaseEvent.hitEvent(currentContext, "login", bundle5);

                                        intent.putExtra("social_type", "gplus");
                                        intent.putExtra("socialid", socialLoginJson.getUserId());
                                        intent.putExtra("profile_pic", socialLoginJson.getProfile_image());
                                    }
                                    if (loginType.equals("fb")) {
                                        Bundle bundle5 = new Bundle();
                                        bundle5.putString("method", "Facebook");
                                        FirebaseEvent.hitEvent(currentContext, "login", bundle5);

                                        intent.putExtra("social_type", "fb");
                                        intent.putExtra("socialid", socialLoginJson.getUserId());
                                        intent.putExtra("profile_pic", socialLoginJson.getProfile_image());
                                        // fb and TC store the social picture as user_image at this
                                        // point; gplus stores nothing until a later full login.
                                        PCApplication.getPreference().putString("user_image", socialLoginJson.getProfile_image());
                                    }
                                    if (loginType.equals("TC")) {
                                        Bundle bundle5 = new Bundle();
                                        bundle5.putString("method", "True-Caller");
                                        FirebaseEvent.hitEvent(currentContext, "login", bundle5);


                                        intent.putExtra("social_type", "TC");
                                        intent.putExtra("socialid", socialLoginJson.getUserId());
                                        intent.putExtra("profile_pic", socialLoginJson.getProfile_image());
                                        PCApplication.getPreference().putString("user_image", socialLoginJson.getProfile_image());
                                    }
                                    intent.putExtra("social_information", socialResponse.getData());

                                    currentContext.startActivity(intent);

                                    // The current screen is closed only when the caller came from
                                    // GrabABiteActivity; otherwise it stays under the registration
                                    // screen on the back stack.
                                    if (openActivityName.equalsIgnoreCase("GrabABiteActivity")) {
                                        currentContext.finish();
                                    }
                                    return;
                                } else {


                                    // When the server asks for an OTP, the reply is passed to the
                                    // calling screen through OtpReceiveListener and the flow stops
                                    // without saving a session.
                                    if (socialResponse.getData().getOtp_require() != null
                                            && socialResponse.getData().getOtp_require().equalsIgnoreCase("true")) {


                                        try{

                                            // From any screen other than PcRegistrationActivity
                                            // this cast throws ClassCastException. The catch then
                                            // treats the screen as PCLoginActivity and passes it
                                            // the server's nu value and the message joined by a
                                            // hyphen. If the screen is neither, the second cast
                                            // throws to the outer catch, which prints it.
                                            OtpReceiveListener otpReceiveListener =
                                                    (PcRegistrationActivity) currentContext;
                                            if(otpReceiveListener != null) {

                                                otpReceiveListener.onOtpReceived(socialResponse.getMessage());


                                            }
                                        }
                                        catch (Exception e){
                                            OtpReceiveListener otpReceiveListener =
                                                    (PCLoginActivity) currentContext;
                                            if(otpReceiveListener != null) {
                                                otpReceiveListener.onOtpReceived(
                                                        socialResponse.getData().getNu().toString()
                                                                +"-"+socialResponse.getMessage());


                                            }
                                        }
                                        return;
                                    }
                                    // An OTP sent to the login screen, or a registration
                                    // sent from the registration screen, stops here.
                                    if(currentContext instanceof PcUserLoginActivity &&
                                            finalCheckvar.equals(PCApi.OTP_RESEND_V2)){
                                        try{

                                            OtpReceiveListener otpReceiveListener =
                                                    (PcUserLoginActivity) currentContext;
                                            if(otpReceiveListener != null) {

                                                otpReceiveListener.onOtpReceived(socialResponse.getMessage());


                                            }
                                        }
                                        catch (Exception e){

                                        }
                                        return;
                                    }
                                    if(currentContext instanceof PcRegistrationActivity &&
                                            finalCheckvar.equals(PCApi.REGISTER_USER_EMAIL_V2)){
                                        try{

                                            OtpReceiveListener otpReceiveListener =
                                                    (PcRegistrationActivity) currentContext;
                                            if(otpReceiveListener != null) {

                                                otpReceiveListener.onOtpReceived(socialResponse.getMessage());


                                            }
                                        }
                                        catch (Exception e){

                                        }
                                        return;
                                    }

                                    // Checked only after the two screen-specific exits above, so a
                                    // registration sent from PcRegistrationActivity never reaches
                                    // this check.
                                    if (socialResponse.getData().getOtp_pass_require() != null &&
                                            socialResponse.getData().getOtp_pass_require().equalsIgnoreCase("true")) {
                                        try{

                                            OtpReceiveListener otpReceiveListener =
                                                    (PcRegistrationActivity) currentContext;
                                            if(otpReceiveListener != null) {
                                                // "CALL" is a fixed signal, not a server
                                                // message. Any other screen gets it in the catch.
                                                otpReceiveListener.onOtpReceived("CALL");


                                            }
                                        }
                                        catch (Exception e){
                                            OtpReceiveListener otpReceiveListener =
                                                    (OtpReceiveListener) currentContext;
                                            if(otpReceiveListener != null) {
                                                otpReceiveListener.onOtpReceived("CALL");

                                            }
                                        }

                                        return;
                                    }

                                    // These user attributes are passed to
                                    // WelmeTixApi.userIdentifier further down, keyed by the
                                    // server id.
                                    JSONObject object = new JSONObject();
                                    JSONObject jsonMember = new JSONObject();
                                    try {
                                        // Android's JSONObject.put removes the key when the value
                                        // is null, so the attributes hold only the fields the
                                        // server actually returned.
                                        object.put("name",socialResponse.getData().getUn() );
                                        object.put("number", socialResponse.getData().getPh());
                                        object.put("email", socialResponse.getData().getEm());
                                        object.put("lm", socialResponse.getData().getLoyaltyStatus());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    // Recorded for every reply that reaches the full-login path,
                                    // whatever the endpoint.
                                    GoogleAnalyitics.setGAEventName(currentContext, "Device Type", "ANDROID ", "");
                                    // Analytics depend on the endpoint that produced this reply.
                                    // Password login and OTP login each log a login event, a
                                    // logged_in event and a user_id event, registration logs only
                                    // sign_up, and guest login adds nothing.
                                    if (finalCheckvar.equalsIgnoreCase(PCApi.USER_LOGIN_V2)) {



                                        Bundle bundle5 = new Bundle();
                                        bundle5.putString("method", "Login With Password");
                                        FirebaseEvent.hitEvent(currentContext, "login", bundle5);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("method", "Logged In");
                                        bundle.putString("device", "Android");
                                        bundle.putString("mobileNumber", socialResponse.getData().getPh());
                                        FirebaseEvent.hitEvent(currentContext, "logged_in", bundle);

                                        Bundle bundle1 = new Bundle();
                                        // The user_id value joins the server id and the phone with
                                        // a hyphen, e.g. id 42 and phone 9876543210 give
                                        // 42-9876543210.
                                        bundle1.putString("user_id", socialResponse.getData().getId()+"-"+socialResponse.getData().getPh());
                                        FirebaseEvent.hitEvent(currentContext, "user_id", bundle1);

                                        GoogleAnalyitics.setGAEventName(currentContext, "Logged in", "Logged in ", socialResponse.getData().getPh());
                                    } else if (finalCheckvar.equalsIgnoreCase(PCApi.OTP_VERIFY_V2)) {

                                        Bundle bundle5 = new Bundle();
                                        bundle5.putString("method", "Login With OTP");
                                        FirebaseEvent.hitEvent(currentContext, "login", bundle5);

                                        Bundle bundle = new Bundle();
                                        bundle.putString("method", "Logged In");
                                        bundle.putString("device", "Android");
                                        bundle.putString("mobileNumber", socialResponse.getData().getPh());
                                        FirebaseEvent.hitEvent(currentContext, "logged_in", bundle);

                                        Bundle bundle1 = new Bundle();
                                        bundle1.putString("user_id", socialResponse.getData().getId()+"-"+socialResponse.getData().getPh());
                                        FirebaseEvent.hitEvent(currentContext, "user_id", bundle1);

                                        GoogleAnalyitics.setGAEventName(currentContext, "Logged in", "Logged in With OTP ", socialResponse.getData().getPh());
                                    } else if (finalCheckvar.equalsIgnoreCase(PCApi.REGISTER_USER_EMAIL_V2)) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("method", "Register form button");
                                        FirebaseEvent.hitEvent(currentContext, "sign_up", bundle);
                                    }

                                    // Builds the attributes sent with the SIGNUP or LOGIN event.
                                    // Wrapping the block in a try means a failure here, such as a
                                    // null user name, is printed and the login still continues.
                                    try{
                                        HashMap<String, Object> smsValues = new HashMap<>();


                                        SharePreference sp = new SharePreference(currentContext);
                                        smsValues.put(CleverTapAPIClass.MOBILE, socialResponse.getData().getPh());

                                        smsValues.put(CleverTapAPIClass.EMAIL, socialResponse.getData().getEm());
                                        smsValues.put("Name",socialResponse.getData().getUn());

                                        // split(" ", 2) keeps everything after the first space
                                        // together: "first middle last" gives first name "first"
                                        // and last name "middle last". A one-word name adds no
                                        // last name.
                                        String[] name = socialResponse.getData().getUn().split(" ", 2);
                                        smsValues.put(CleverTapAPIClass.NAME, name[0]);
                                        if (name.length > 1) {
                                            smsValues.put(CleverTapAPIClass.LAST_NAME, name[1]);
                                        }
                                        // The city comes from the screen's stored selection, or an
                                        // empty string when none has been picked yet.
                                        if (!TextUtils.isEmpty(sp.getString("selectedCityName"))) {

                                            smsValues.put(CleverTapAPIClass.LOCATION_CITY,  sp.getString("selectedCityName"));
                                        }else{
                                            smsValues.put(CleverTapAPIClass.LOCATION_CITY, "");
                                        }

                                        smsValues.put(CleverTapAPIClass.DEVICE, "Android");

                                     // The same attribute map is reused, and only the event name
                                     // changes with the endpoint: a registration reply sends
                                     // SIGNUP and every other reply sends LOGIN.
                                     if (finalCheckvar.equalsIgnoreCase(PCApi.REGISTER_USER_EMAIL_V2)){
                                         CleverTapAPIClass.pushEvent(currentContext, smsValues,CleverTapAPIClass.SIGNUP);
                                     }else{
                                         CleverTapAPIClass.pushEvent(currentContext, smsValues,CleverTapAPIClass.LOGIN);
                                     }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                

                                    try{
                                    HashMap<String, Object> profile = new HashMap<String, Object>();

                                        String[] profileName = socialResponse.getData().getUn().split(" ", 2);
                                        profile.put(CleverTapAPIClass.NAME, profileName[0]);
                                        profile.put(CleverTapAPIClass.LAST_NAME, profileName[1]);
                                        profile.put("Name", socialResponse.getData().getUn());
                                        profile.put("Identity", socialResponse.getData().getPh());
                                        profile.put("Email", socialResponse.getData().getEm());
                                        profile.put("Phone", "+91"+socialResponse.getData().getPh());

                                    // The server's gender text is mapped to M or F
                                    // case-insensitively; any other or empty value adds no Gender
                                    // key.
                                    if(!TextUtils.isEmpty(socialResponse.getData().getGd()) && socialResponse.getData().getGd().equalsIgnoreCase("Male")) {
                                        profile.put("Gender", "M");
                                    }else if(!TextUtils.isEmpty(socialResponse.getData().getGd()) && socialResponse.getData().getGd().equalsIgnoreCase("Female")) {
                                        profile.put("Gender", "F");
                                    }

                                    if(!TextUtils.isEmpty(socialResponse.getData().getMs()) &&
                                            socialResponse.getData().getMs().equalsIgnoreCase("Married")) {
                                        profile.put("Married", "Y");
                                    }else if(!TextUtils.isEmpty(socialResponse.getData().getMs()) &&
                                            socialResponse.getData().getMs().equalsIgnoreCase("Unmarried")) {
                                        profile.put("Married", "N");
                                    }

                                        if(!TextUtils.isEmpty(socialResponse.getData().getDob())) {
                                            // The date of birth must match the pattern dd MMM,
                                            // yyyy, e.g. 05 Mar, 1990; otherwise parse throws and
                                            // the catch skips the rest of this block.
                                            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM, yyyy");
                                            java.util.Date date = sdf.parse(socialResponse.getData().getDob());

                                            profile.put("DOB", date);
                                        }
                                        profile.put("Photo", socialResponse.getData().getIm());

                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }

                                    WelmeTixApi welmeTixApi =
                                            WelmeTixApi.getInstance(currentContext);
                                    welmeTixApi.userIdentifier(socialResponse.getData().getId(),
                                            object);

                                    // These keys form the session state that other screens read.
                                    // session_id, user_id and user_token all come from the reply,
                                    // and user_token holds the same server id as user_id.
                                    PCApplication.getPreference().putBoolean("is_login", true);
                                    PCApplication.getPreference().putString("user_image", socialResponse.getData().getIm());

                                    PCApplication.getPreference().putBoolean("is_login", true);
                                    PCApplication.getPreference().putString("user_image", socialResponse.getData().getIm());
                                    PCApplication.getPreference().putString("user_email", socialResponse.getData().getEm());
                                    PCApplication.getPreference().putString("user_number", socialResponse.getData().getPh());
                                    PCApplication.getPreference().putString("user_name", socialResponse.getData().getUn());
                                    PCApplication.getPreference().putString("session_id", socialResponse.getData().getSid());
                                    PCApplication.getPreference().putString("user_id", socialResponse.getData().getId());
                                    PCApplication.getPreference().putString("user_token", socialResponse.getData().getId());

                                    // Three preference flags are reset to "0" on every full login.
                                    PCApplication.getPreference().putString("api_call","0");
                                    PCApplication.getPreference().putString("api_call2","0");
                                    PCApplication.getPreference().putString("press","0");
                                    PCApplication.getPreference().putBoolean("corporate_user", socialResponse.getData().isCorporateuser());
                                    PCApplication.getPreference().putString("dob", socialResponse.getData().getDob());
                                    PCApplication.getPreference().putString("gender", socialResponse.getData().getGender());
                                    PCApplication.getPreference().putString("loyality_status", socialResponse.getData().getLoyaltyStatus());
                                    // is_whatsapp is true only for a case-insensitive "true" from
                                    // the server; empty or any other value stores false.
                                    if(!TextUtils.isEmpty(socialResponse.getData().getWopt()) &&
                                            socialResponse.getData().getWopt().equalsIgnoreCase("true")){
                                        PCApplication.getPreference().putBoolean("is_whatsapp",
                                                true);
                                    }
                                    else {
                                        PCApplication.getPreference().putBoolean("is_whatsapp",
                                                false);
                                    }




                                    // Register the logged-in user as a Marketing Cloud contact
                                    Pvrlog.write("==ContactKey=1","==ContactKey=");
                           // The listener may run after this method has moved on, once the SDK is
                           // ready. It therefore reads user_number and user_name back from
                           // preferences, which is why those writes must come before this call.
                           MarketingCloudSdk.requestSdk(new MarketingCloudSdk.WhenReadyListener() {
                               @Override
                               public void ready(MarketingCloudSdk sdk) {
                                   sdk.getPushMessageManager().enablePush();
                                   String number = PCApplication.getPreference().getString("user_number");
                                   RegistrationManager registrationEditor = sdk.getRegistrationManager();
                                   // The phone number becomes the contact key, and commit()
                                   // reports whether the edit was stored.
                                   boolean contactKeyStatus = registrationEditor.edit().setContactKey(number).commit();
                                   String UserName=PCApplication.getPreference().getString("user_name");
                                   // A name with no space yields one element, so FirstName and
                                   // LastName are set only for names with a space; everything
                                   // after the first space becomes LastName.
                                   String[] FullName = UserName.split(" ", 2);
                                   if(FullName.length==2) {
                                       registrationEditor.edit().setAttribute("FirstName", FullName[0]).commit();
                                       registrationEditor.edit().setAttribute("LastName", FullName[1]).commit();
                                       Pvrlog.write("==ContactKey=",String.valueOf(contactKeyStatus));
                                       Pvrlog.write("==ContactKey=",String.valueOf(number));
                                       Pvrlog.write("==ContactKey=",String.valueOf(registrationEditor.getContactKey()));
                                   }
                               }
                           });
                                    Pvrlog.write("==ContactKey=2","==ContactKey=");

                                    PCApplication.getPreference().putString("preflang", socialResponse.getData().getPreflang());
                                    // The server's city is used only when no city id is chosen yet
                                    // (empty) or no city name is stored (null), so a city the user
                                    // already picked survives login.
                                    if(PCApplication.getPreference().getString("selectedCityId").equals("") ||
                                            PCApplication.getPreference().getString("selectedCityName") == null) {
                                        PCApplication.getPreference().putString("selectedCityId", socialResponse.getData().getCid());
                                        PCApplication.getPreference().putString("selectedCityName", socialResponse.getData().getCn());
                                    }
                                    // With a city known, the user goes straight to the target
                                    // screen through ActivityCallBack. Without one, the user is
                                    // sent to PCLocationEnableActivity carrying the same booking
                                    // data and target name. Both paths set the Melvalor id from
                                    // the number saved above.
                                    if (PCApplication.getPreference().getString("selectedCityId") != null
                                            && !TextUtils.isEmpty(PCApplication.getPreference().getString("selectedCityId"))) {
                                        // A static flag on PCApplication, set to true on both
                                        // paths after login.
                                        PCApplication.loadBanner = true;
                                        ActivityCallBack.startActivityName(currentContext, paymentIntentData,
                                                openActivityName);
                                        setMelvalorUserId_SFCM();
                                    } else {
                                        setMelvalorUserId_SFCM();

                                        PCApplication.loadBanner = true;
                                        Intent intent = new Intent(currentContext, PCLocationEnableActivity.class);
                                        intent.putExtra("ticket_booking_details", paymentIntentData);
                                        intent.putExtra("activity_name", openActivityName);
                                        currentContext.startActivity(intent);
                                    }


                                    return;
                                }
                            } else {
                                // The dialog is passed along although it was already dismissed at
                                // the top of the callback.
                                PCApiErrorHandler.handleErrorMessage(socialResponse.getCode(), socialResponse.getMessage(), currentContext, progressDialog1, null, null, null);
                            }
                        }
                    } catch (Exception e) {
                        // Any runtime failure while handling a reply, such as getData() returning
                        // null, is printed here and nothing else happens on screen.
                        e.printStackTrace();

                    }

                }
            }

            @Override
            public void requestEndedWithError(VolleyError error, int tag) {
                if (progressDialog1 != null)
                    DialogClass.dismissDialog(progressDialog1);
                // Volley leaves networkResponse null when no HTTP reply arrived, for example on a
                // timeout or with no connection, so those errors go straight to the generic alert.
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null) {
                    switch (networkResponse.statusCode) {
                        case PCConstants.HTTP_SC_UNAUTHORIZED:
                        case PCConstants.HTTP_SC_FORBIDDEN:
                            // After a successful token refresh the whole call is replayed through
                            // registerUser with the same arguments and a null refresh listener. A
                            // failed refresh ends with no message.
                            AuthUtil.getAuthToken(new GetSessionToken() {
                                @Override
                                public void onSessionTokenUpdate(boolean response) {

                                    if (response) {
                                        registerUser(currentContext,
                                                socialLoginJson,
                                                userLogin,
                                                registerUser,
                                                loginType,
                                                paymentIntentData,
                                                openActivityName,
                                                errorLayout,
                                                null);
                                    }
                                }
                            }, currentContext);
                            // Returns so that the generic error alert below is not shown on top of
                            // the token-refresh retry.
                            return;
                    }
                }
                // Every other status, and every error without an HTTP reply, shows the generic
                // error message.
                DialogClass.alertDialog(currentContext, currentContext.getResources().getString(R.string.error_message));

            }

            @Override
            public void requestStarted(int tag) {

            }
        }, finalCheckvar, requestData, 1, "", progressDialog1);
    }

    /**
     * Sets the Melvalor user id to "VM" followed by the stored mobile number. Without a stored
     * number, every device reports the same fixed id.
     */
    public static void setMelvalorUserId_SFCM() {
        Melvalor melvalor = Melvalor.getInstance();
        try {
            // Reads the number saved during login; regLoginHit calls this method right after it
            // writes the session preferences.
            String userNumber = PCApplication.getPreference().getString("user_number");
            System.out.println("");
            // Only a non-null, non-empty number produces a per-user id; for 9876543210 the id is
            // VM9876543210.
            if (userNumber != null && !userNumber.isEmpty()) {
                melvalor.setUserId("VM" + userNumber);
                melvalor.setUserAttribute("user_name", "user_name");
                melvalor.setUserAttribute("email_address", "user_email");
            }else {
                melvalor.setUserId("VM0000000000");
            }
            System.out.println("melvalorId---"+melvalor.getUserId());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Returns the lowercase hex of the input's SHA-512 digest, always 128 characters for the 64
     * digest bytes. getBytes() uses the platform default charset, which is UTF-8 on Android.
     */
    public static String getHash(String password) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-512");
        byte[] bytes = md.digest(password.getBytes());
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Adding 0x100 forces three hex digits, and substring(1) drops the leading 1 to leave
            // a zero-padded pair: byte 0x0a gives 266, "10a", then "0a", and byte 0xff gives 511,
            // "1ff", then "ff".
            sb.append(Integer.toString((bytes[i] & 0xff) + 0x100, 16).substring(1));
        }
        return sb.toString();
    }
}
