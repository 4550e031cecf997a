/*
 * Sends a user's edited profile details or a new profile image to the server, then caches the
 * returned profile in app preferences. updateInfo picks the path from isImageUpload: details go
 * through VolleyHelper as a form post, and an image goes through the UploadProfileImage task as a
 * multipart post on a background thread. Both paths show a non-cancellable progress dialog and
 * parse the reply into ProfileData. On success they store returned fields under keys such as
 * user_name and user_image. A failure status shows the server message and passes the code to the
 * optional UserInfoUpdateResponse, while network or parse errors go to ErrorViewHandler.
 */
package com.brabera.ui.preferences.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.brabera.Pvrlog;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.customeview.ErrorViewHandler;
import com.brabera.customeview.PCOkDialog;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.listener.ViewRefreshListener;
import com.brabera.networks.CustomMultiPartEntity;
import com.brabera.networks.utilites.Header;
import com.brabera.ui.preferences.profiledata.ProfileData;
import com.brabera.util.DialogClass;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.util.EntityUtils;

public class UploadUserInfo {

    /**
     * imagePath starts empty so it is non-null for the details constructor; only the image
     * constructor sets it and imageView.
     */
    String userName, phoneNumber, email, imagePath = "";
    ImageView imageView;
    Activity context;
    boolean isImageUpload;
    /**
     * Optional error callback, set only by the details constructor; it stays null for image
     * uploads, so every use checks for null first.
     */
    UserInfoUpdateResponse userInfoUpdateResponse;
    /**
     * rlInternetLayout and viewRefreshListener are only passed on to ErrorViewHandler when a
     * request fails.
     */
    RelativeLayout rlInternetLayout;
    ViewRefreshListener viewRefreshListener;

    /**
     * Builds an uploader for text details; updateInfo then sends them through the Volley form post
     * when isImageUpload is false.
     */
    public UploadUserInfo(String userName, String phoneNumber, String email, Activity context, boolean isImageUpload, UserInfoUpdateResponse userInfoUpdateResponse, RelativeLayout rlInternetLayout, ViewRefreshListener viewRefreshListener) {
        this.userName = userName;
        this.phoneNumber = phoneNumber;
        this.email = email;
        this.context = context;
        this.isImageUpload = isImageUpload;
        this.userInfoUpdateResponse = userInfoUpdateResponse;
        this.rlInternetLayout = rlInternetLayout;
        this.viewRefreshListener = viewRefreshListener;
    }


    /**
     * Builds an uploader for the file at imagePath, whose returned image URL is loaded into
     * imageView; name, phone and email stay null.
     */
    public UploadUserInfo(Activity context, boolean isImageUpload, ImageView imageView, String imagePath, RelativeLayout rlInternetLayout, ViewRefreshListener viewRefreshListener) {
        this.context = context;
        this.isImageUpload = isImageUpload;
        this.imagePath = imagePath;
        this.imageView = imageView;
        this.rlInternetLayout = rlInternetLayout;
        this.viewRefreshListener = viewRefreshListener;
    }

    /**
     * Returns at once in both branches, because results arrive later in callbacks or
     * onPostExecute; preferences are not yet updated when this method returns.
     */
    public void updateInfo() {
        if (isImageUpload) {
            new UploadProfileImage().execute();

        } else {
            final ProgressDialog pd = new ProgressDialog(context);
            pd.setMessage("Please wait...");
            // Not cancellable, so it stays on screen until a callback below dismisses it or passes
            // it to ErrorViewHandler.
            pd.setCancelable(false);
            pd.show();
            // User and city ids come from stored preferences, and the rest comes from the
            // constructor. ConcurrentHashMap.put throws NullPointerException on a null value, so
            // every value here must be non-null before the request is sent.
            ConcurrentHashMap<String, String> uploadInfo = new ConcurrentHashMap<>();
            String userId = PCApplication.getPreference().getString("user_id");
            String cityId = PCApplication.getPreference().getString("selectedCityId");
            uploadInfo.put("userid", userId);
            uploadInfo.put("cityId", cityId);
            uploadInfo.put("email", email);
            uploadInfo.put("mobile", phoneNumber);
            uploadInfo.put("name", userName);

            // Posts uploadInfo to PCApi.EditProfile; the anonymous VolleyInterface below receives
            // the body or the error.
            VolleyHelper.postRequestVolley(context, new VolleyInterface() {
                @Override
                public void requestStarted(int requestCode) {

                }

                @Override
                public void requestCompleted(String responsBody, int requestCode) {

                    // Dismissed before any parsing, so no outcome below leaves the dialog showing.
                    DialogClass.dismissDialog(pd);
                    try {
                        Gson gson = new Gson();
                        // A null or empty body does nothing further: no message, no preference
                        // update, no callback.
                        if (responsBody != null && !responsBody.equals("")) {
                            try {
                                ProfileData profileData = gson.fromJson(responsBody, ProfileData.class);
                                if (profileData != null) {
                                    // Success needs a Success status, compared case-insensitively,
                                    // and a code equal to PCConstants.SUCCESS_CODE; either one
                                    // alone goes to the else branch. A null status throws here,
                                    // and the inner catch turns that into the server error view.
                                    if (profileData.getStatus().equalsIgnoreCase("Success") &&
                                            profileData.getCode() == PCConstants.SUCCESS_CODE) {
                                        // Overwrites all four cached profile values with what the
                                        // server returned.
                                        PCApplication.getPreference().putString("user_image", profileData.getData().getIm());
                                        PCApplication.getPreference().putString("user_email", profileData.getData().getEm());
                                        PCApplication.getPreference().putString("user_number", profileData.getData().getPh());
                                        PCApplication.getPreference().putString("user_name", profileData.getData().getUn());
                                        if (isImageUpload) {
                                            if (profileData.getData().getIm() != null && !profileData.getData().getIm().equals("")) {
                                                Picasso.with(context).load(profileData.getData().getIm()).into(imageView);
                                            }
                                        }

                                    } else {
                                        // Shows the server's message, then reports its code to the
                                        // callback if one was given.
                                        DialogClass.alertDialog(context, profileData.getMessage());
                                        if (userInfoUpdateResponse != null)
                                            userInfoUpdateResponse.onError(profileData.getCode());
                                    }

                                }
                            } catch (Exception e) {
                                // Malformed JSON, or a null status or data object, ends up here
                                // and shows the server error view.
                                ErrorViewHandler.serverErrorDialog(null, rlInternetLayout, context, null, viewRefreshListener,pd);

                            }
                        }
                    } catch (Exception e) {
                        // Covers failures outside the inner parse block and shows a generic
                        // message whose OK handler is empty.
                        e.printStackTrace();
                        new PCOkDialog(context, context.getString(R.string.something_wrong), context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                            @Override
                            public void onPressed() {
                            }
                        }).show();
                    }
                }

                @Override
                public void requestEndedWithError(VolleyError error, int requestCode) {

                    // Network or HTTP failure; the dialog is handed to ErrorViewHandler instead of
                    // being dismissed here.
                    ErrorViewHandler.serverErrorDialog(null, rlInternetLayout, context, null, viewRefreshListener,pd);

                }
            }, PCApi.EditProfile, uploadInfo, 1, "editprofile", null);
        }

    }

    /**
     * Reports the server's failure code; it is called only for a parsed non-success reply, never
     * for network or parse errors.
     */
    public interface UserInfoUpdateResponse {
        void onError(int errorCode);
    }

    /**
     * onPreExecute shows the dialog on the UI thread, doInBackground runs the blocking post and
     * returns the body, and onPostExecute parses it back on the UI thread. All request inputs come
     * from the outer instance fields.
     */
    public class UploadProfileImage extends AsyncTask<List<NameValuePair>, Integer, String> {
        /**
         * Belongs to this task: created in onPreExecute, then dismissed or handed on in
         * onPostExecute.
         */
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(context);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(List<NameValuePair>... params) {
            // Stays empty if anything below throws, and onPostExecute then handles it like an
            // empty reply.
            String msg = "";
            HttpResponse response = null;
            HttpEntity resultEntity = null;
            try {

                // The header helper supplies these values, and four of them are copied onto the
                // post by name.
                final Map<String, String> headers = Header.getHeaders(context);
                HttpClient httpClient;
                // API level P and above builds the client with HttpClientBuilder; earlier releases
                // use DefaultHttpClient.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    httpClient = HttpClientBuilder.create().build();
                } else {
                    httpClient = new DefaultHttpClient();
                }
                StringBuilder url = new StringBuilder(PCApi.UploadImage);

                Pvrlog.write("==Pc Upload image==", url.toString());
                HttpPost httpPost = new HttpPost(url.toString());
                httpPost.setHeader("Accept", headers.get("Accept"));
                httpPost.setHeader("Authorization", headers.get("Authorization"));
                httpPost.setHeader("deviceid", headers.get("deviceid"));
                httpPost.setHeader("sid", headers.get("sid"));
                // The progress listener body is empty, so transfer progress is not reported
                // anywhere.
                CustomMultiPartEntity multipartContent = new CustomMultiPartEntity(new CustomMultiPartEntity.ProgressListener() {
                    @Override
                    public void transferred(long num) {

                    }
                });

                File fileToUpload = new File(imagePath);


                // When the file does not exist, neither the file nor the userid part is added, yet
                // the post still goes out with the remaining parts. A failure while building these
                // two parts is only printed.
                if (fileToUpload.exists()) {
                    try {
                        String userId = PCApplication.getPreference().getString("user_id");
                        StringBody userIdStringBody = new StringBody(userId);
                        FileBody fileBody = new FileBody(fileToUpload);
                        multipartContent.addPart("file", fileBody);
                        multipartContent.addPart("userid", userIdStringBody);
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }

                // Detail fields are added only for a non-image run; updateInfo starts this task
                // only when isImageUpload is true.
                if (!isImageUpload) {
                    multipartContent.addPart("email", new StringBody(email));
                    multipartContent.addPart("user_name", new StringBody(userName));
                    multipartContent.addPart("mobile_no", new StringBody(phoneNumber));
                }
                // cityId is sent on every run, even when no file part was added.
                String cityId = PCApplication.getPreference().getString("selectedCityId");
                multipartContent.addPart("cityId", new StringBody(cityId));
                httpPost.setEntity(multipartContent);
                // Blocking network call; any exception from here on is caught below and leaves msg
                // empty.
                response = httpClient.execute(httpPost);
                resultEntity = response.getEntity();
                // Reads the whole response entity into one string for onPostExecute.
                msg = EntityUtils.toString(resultEntity);

            } catch (Exception e) {

                e.printStackTrace();

            }
            return msg;
        }


        @Override
        protected void onPostExecute(String responsBody) {
            super.onPostExecute(responsBody);
            // Dismisses the task's own dialog before handling the reply.
            DialogClass.dismissDialog(pd);
            try {
                Gson gson = new Gson();
                if (responsBody != null && !responsBody.equals("")) {
                    try {
                        ProfileData profileData = gson.fromJson(responsBody, ProfileData.class);
                        if (profileData != null) {
                            Pvrlog.write("==profile=data=", profileData.toString());
                            if (profileData.getStatus().equalsIgnoreCase("Success") &&
                                    profileData.getCode() == PCConstants.SUCCESS_CODE) {
                                // Storage depends on the upload kind: a details run writes email,
                                // phone and name, while an image run writes only user_image.
                                if (!isImageUpload) {
                                    PCApplication.getPreference().putString("user_email", profileData.getData().getEm());
                                    PCApplication.getPreference().putString("user_number", profileData.getData().getPh());
                                    PCApplication.getPreference().putString("user_name", profileData.getData().getUn());
                                }
                                if (isImageUpload) {
                                    PCApplication.getPreference().putString("user_image", profileData.getData().getIm());
                                    Pvrlog.write("image url",profileData.getData().getIm());
                                    if (profileData.getData().getIm() != null && !profileData.getData().getIm().equals("")) {
                                        // Evicts any cached copy of this URL and loads with memory
                                        // and network caching disabled. A new image served at the
                                        // same address is therefore fetched fresh instead of shown
                                        // from cache.
                                        Picasso.with(context).invalidate(profileData.getData().getIm());
                                        Picasso.with(context).load(profileData.getData().getIm()).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).into(imageView);
                                    }
                                }

                            } else {
                                // userInfoUpdateResponse is null for tasks built by the image
                                // constructor, so in that case only the message appears.
                                DialogClass.alertDialog(context, profileData.getMessage());
                                if (userInfoUpdateResponse != null)
                                    userInfoUpdateResponse.onError(profileData.getCode());
                            }

                        }
                    } catch (Exception e) {
                        // A parse failure checks connectivity: when connected, the server error
                        // view appears; otherwise VolleyHelper.buttonClicked handles the offline
                        // case with pd.
                        if (VolleyHelper.isConnected(context)) {
                            ErrorViewHandler.serverErrorDialog(null, rlInternetLayout, context, null, viewRefreshListener,pd);
                        } else {
                            VolleyHelper.buttonClicked(context, pd);
                        }

                    }
                } else {
                    // An empty body, including one left by an exception in doInBackground, goes
                    // through the same connectivity check.
                    if (VolleyHelper.isConnected(context)) {
                        ErrorViewHandler.serverErrorDialog(null, rlInternetLayout, context, null, viewRefreshListener,pd);
                    } else {
                        VolleyHelper.buttonClicked(context, pd);
                    }

                }


            } catch (Exception e) {
                e.printStackTrace();
                // Reached only when something outside the inner handlers throws; shows a generic
                // message with an empty OK handler.
                new PCOkDialog(context, context.getString(R.string.something_wrong), context.getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                    @Override
                    public void onPressed() {
                    }
                }).show();
            }
        }
    }
}
