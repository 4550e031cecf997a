/*
 * Drives a Facebook check-in for a movie: find a page for the movie, find a place, then open the
 * share dialog at that place. getPageId runs a Graph page search and passes one page id to a
 * CallBackListener. createLocationRequest builds a places search, and getLocationList runs it and
 * hands the first place id, or the built-in default, to checkIN. checkIN shows the dialog, and its
 * outcome arrives through the caller's CallbackManager, so the caller must forward activity
 * results to it.
 */
package com.brabera.ui.facebook;

import android.app.Activity;
import android.app.ProgressDialog;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareOpenGraphAction;
import com.facebook.share.model.ShareOpenGraphContent;
import com.facebook.share.model.ShareOpenGraphObject;
import com.facebook.share.widget.ShareDialog;
import com.brabera.Pvrlog;
import com.brabera.R;
import com.brabera.util.DialogClass;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookCheckIn{

    private static final String TAG = "PlacePickerFragment";
    /**
     * Fallback place id, used when the places search has no data array or an empty one.
     */
    private static String defaultLocationId = "100510213402466";
    private static final String ID = "id";
    private static final String NAME = "name";
    private static final String LOCATION = "location";
    private static final String CATEGORY = "category";
    private static final String WERE_HERE_COUNT = "were_here_count";
    private static final String EAT_ACTION_TYPE ="og:video.watches";
    /**
     * Each call re-initialises the SDK and activates app events with the app id resource before
     * sharing. A non-empty pageId is appended to the Facebook site root and set as the movie
     * object's og:url.
     */
    public static void checkIN(Activity activity,String locationId,String movieName,String pageId,CallbackManager callBackManager){
        FacebookSdk.sdkInitialize(activity.getApplicationContext());
        AppEventsLogger.activateApp(activity, activity.getResources().getString(R.string.app_id));
        List<String> permission = new ArrayList<>();
        String fbPageName = "";
        if(pageId != null && !pageId.equals("")){
            fbPageName = "https://www.facebook.com/"+pageId;
        }

        permission.add("AaI0igRZ9mVAMUmVDAwgmB-lXvxVRI6odrRsvs1KCTgcc0e7HQFr--uouNv91BHbcxRbJT4y7crUVzn-_A39Yj2Il_fISoNh5uilqg8hOr5_1Q");
          ShareOpenGraphObject.Builder movieBuilder = new ShareOpenGraphObject.Builder()
                .putString("og:type", "video.movie")
                .putString("og:title", movieName);
        if(fbPageName != null && !fbPageName.equals("")){
            movieBuilder.putString("og:url",fbPageName); // This has to be url of movie..not logo of fb
        }
        Pvrlog.write("==org:url",fbPageName);
        ShareOpenGraphObject movie = movieBuilder.build();
        // The action holds the movie object under the key movie, which setPreviewPropertyName
        // below refers to.
        ShareOpenGraphAction action = new ShareOpenGraphAction.Builder()
                .setActionType("video.watches")
                .putObject("movie", movie)
                .putInt("expires_in", 300)
                .build();
        ShareOpenGraphContent watchAction = new ShareOpenGraphContent.Builder()
                .setPreviewPropertyName("movie")
                .setPlaceId(locationId)
                .setAction(action)
                .build();

        ShareDialog shareDialog = new ShareDialog(activity);
        // The callback must be registered before show so the CallbackManager can route the
        // dialog's outcome here. Each outcome is only logged.
        shareDialog.registerCallback(callBackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Pvrlog.write("==sucess","sucess");
            }

            @Override
            public void onCancel() {
                Pvrlog.write("==cancel","cancel");
            }

            @Override
            public void onError(FacebookException error) {
                Pvrlog.write("==error","error");
            }
        });

        // The dialog opens only when link content can be shown; otherwise nothing appears and no
        // callback fires. The shown content carries the place id and movie title.
        if(ShareDialog.canShow(ShareLinkContent.class)){
            shareDialog.show(new ShareLinkContent.Builder()
                    .setPlaceId(locationId)
                    .setContentTitle(movieName)
                    .build());
        }
    }





    /**
     * Runs the request asynchronously as a one-element batch. The callback set here replaces any
     * earlier one and ignores the response.
     */
    public static void startLoading(GraphRequest request) {
        request.setCallback(new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
            }
        });
        GraphRequestBatch batch = new GraphRequestBatch(request);
        GraphRequest.executeBatchAsync(batch);
    }



    private static void requestCompleted(GraphResponse response) {
        response.getRequest();

        addResults(response);
    }

    private static void addResults(GraphResponse response) {
        response.getJSONObject().optJSONArray("data").length();
    }
    /**
     * Builds a request on the page's taggable_friends edge with the current access token.
     * extraFields must be non-null because it is copied into a HashSet. Id and name are always
     * added, and duplicates collapse. For extraFields {name, picture} the fields value holds id,
     * name and picture in set iteration order.
     */
    public static GraphRequest createFriendPickerRequest(String pageId,Set<String> extraFields ){
        GraphRequest request =  GraphRequest.newGraphPathRequest(
                AccessToken.getCurrentAccessToken(),
                (pageId + "/" + "taggable_friends"),
                null);

        Set<String> fields = new HashSet<String>(extraFields);
        String[] requiredFields = new String[] {
                ID,
                NAME
        };
        fields.addAll(Arrays.asList(requiredFields));

        // The request's own parameters are read, extended and set back, so parameters the SDK
        // already placed are kept.
        Bundle parameters = request.getParameters();
        parameters.putString("fields", TextUtils.join(",", fields));

        request.setParameters(parameters);
        return request;
    }

    public static void getFriendList(GraphRequest request,Activity activity){
        FacebookSdk.sdkInitialize(activity.getApplicationContext());
        AppEventsLogger.activateApp(activity, activity.getResources().getString(R.string.app_id));
        request.setCallback(new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                requestCompleted(response);
            }
        });
        request.executeAsync();
    }

    /**
     * A progress dialog is shown before the request and dismissed first in the callback, so it
     * closes whatever the outcome. The movie name, page id and callback manager are carried
     * through to checkIN.
     */
    public static void getLocationList(GraphRequest request,final Activity activity, final String movieName, final String moviePageId,final CallbackManager callBackManager){
        final ProgressDialog dialog =  DialogClass.getProgressDialog(activity,"","Please Wait...");
        FacebookSdk.sdkInitialize(activity.getApplicationContext());
        AppEventsLogger.activateApp(activity, activity.getResources().getString(R.string.app_id));
        request.setCallback(new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                DialogClass.dismissDialog(dialog);
                // A null response ends here without a check-in. Otherwise the first place's id is
                // used, and an empty or missing data array falls back to defaultLocationId. Any
                // exception, such as a missing body or id field, is printed, and no check-in
                // starts.
                if(response != null) {
                    try {
                        if (response.getJSONObject().has("data")) {
                            JSONArray dataArray = response.getJSONObject().optJSONArray("data");
                            if (dataArray.length() > 0) {
                               String locationId =  dataArray.getJSONObject(0).getString("id");
                                checkIN(activity, locationId, movieName, moviePageId,callBackManager);
                            } else {
                                checkIN(activity, defaultLocationId, movieName, moviePageId,callBackManager);
                            }
                        } else {
                            checkIN(activity, defaultLocationId, movieName, moviePageId,callBackManager);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
        request.executeAsync();
    }

    /**
     * Location may be null, as the activity passes it, which leaves searchText to drive the
     * search. The fields are extraFields plus id, name, location, category and were_here_count,
     * joined like the friend request.
     */
    public static GraphRequest createLocationRequest(Location location, int radiusInMeters, int resultsLimit, String searchText, Set<String> extraFields ){
        GraphRequest request = GraphRequest.newPlacesSearchRequest(
                AccessToken.getCurrentAccessToken(),
                location,
                radiusInMeters,
                resultsLimit,
                searchText,
                null);

        Set<String> fields = new HashSet<String>(extraFields);
        String[] requiredFields = new String[] {
                ID,
                NAME,
                LOCATION,
                CATEGORY,
                WERE_HERE_COUNT,
        };
        fields.addAll(Arrays.asList(requiredFields));

        Bundle parameters = request.getParameters();
        parameters.putString("fields", TextUtils.join(",", fields));

        request.setParameters(parameters);
        return request;

    }

    /**
     * Searches pages by movie name, asking for id, name, is_verified and category. The chosen id
     * reaches callBackListener asynchronously.
     */
    public static void getPageId(Activity activity,String movieName,final CallBackListener callBackListener){
        FacebookSdk.sdkInitialize(activity);
        AppEventsLogger.activateApp(activity, activity.getResources().getString(R.string.app_id));
        Bundle params = new Bundle(3);
        params.putString("type", "page");
        params.putString("q", movieName);
        params.putString("fields", "id,name,is_verified,category");
        GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), "search", params,
                HttpMethod.GET, new GraphRequest.Callback() {
            public void onCompleted(GraphResponse response) {
                JSONObject object = response.getJSONObject();
                JSONArray jsonArray = null;
                // A missing body or a missing data array leads to the else branch below, which
                // reports an empty page id.
                if(object != null) {

                    jsonArray = object.optJSONArray("data");
                }
               if(jsonArray != null){
                   // An empty data array reports nothing, so the listener is not called.
                   if(jsonArray.length() > 0){
                       boolean matchFound = false;
                       //prefer a verified movie page, else send the first result.
                       try{
                           // Takes the first result whose category equals Movie, ignoring case,
                           // and whose is_verified reads as true. For results Community/verified
                           // then movie/verified, the second id is sent. If no result matches, the
                           // first result's id is sent.
                           for (int i=0;i < jsonArray.length();i++){
                               JSONObject object1 = jsonArray.getJSONObject(i);
                               String id = object1.getString("id");
                               String category = object1.getString("category");
                               String isVerified = object1.getString("is_verified");
                               if(category.equalsIgnoreCase("Movie") && Boolean.parseBoolean(isVerified)){
                                   if(callBackListener != null){
                                     callBackListener.onCallBack(id);
                                       matchFound = true;
                                       break;
                                   }
                               }
                           }
                           if(!matchFound) {
                               if (callBackListener != null) {
                                   JSONObject object1 = jsonArray.getJSONObject(0);
                                   callBackListener.onCallBack(object1.getString("id"));
                               }
                           }
                       }catch (JSONException e){
                           e.printStackTrace();
                       }

                   }
               }else {
                   callBackListener.onCallBack("");
               }
            }
        });
        request.executeAsync();
    }
    /**
     * Receives the chosen page id, or an empty string when the search returned no data.
     */
    public interface CallBackListener{
        void onCallBack(String pageId);
    }
}
