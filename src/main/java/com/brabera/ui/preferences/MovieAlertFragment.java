/*
 * Shows the signed-in user's movie alerts in a vertical list and lets each one be removed. Bind
 * wires the views, shows any entries already held in RVoutput, and always starts a fetch. The
 * fetch posts the saved city and user id and hands the parsed Output list to updateAdapter. A
 * removal from the adapter posts the movie code to a delete endpoint; on success it clears that
 * code's stored flag and fetches the list again. On a 401 or 403, both requests ask AuthUtil for a
 * new token, and every error path casts the host activity to ViewRefreshListener, so the host must
 * implement it.
 */
package com.brabera.ui.preferences;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.brabera.Pvrlog;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.authtoken.AuthUtil;
import com.brabera.customeview.ErrorViewHandler;
import com.brabera.customeview.PCOkDialog;
import com.brabera.errors.PCApiErrorHandler;
import com.brabera.flurry.FlurryUtil;
import com.brabera.gcm.GoogleAnalyitics;
import com.brabera.listener.GetSessionToken;
import com.brabera.listener.OnPositiveButtonClick;
import com.brabera.listener.ViewRefreshListener;
import com.brabera.ui.moviealert.MovieAlertAdapter;
import com.brabera.ui.moviealert.getdao.MovieAlert;
import com.brabera.ui.moviealert.getdao.Output;
import com.brabera.util.DialogClass;
import com.brabera.util.FirebaseEvent;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * this fragment set MovieAlert listing page.
 */

public class MovieAlertFragment extends Fragment implements MovieAlertAdapter.MovieAlert_AdapterInterface {

    /**
     * Root of the inflated layout; Bind looks every view up from it, so it must be set before Bind
     * runs.
     */
    View rootView;
    RecyclerView recyclerView;
    RelativeLayout noDataLayout,networkError;
    Activity activity;
    /**
     * Single backing list given to each adapter instance; updateAdapter replaces its contents
     * rather than the reference, and Bind reads it to show entries still held from an earlier view
     * of this fragment instance.
     */
    List<Output> RVoutput = new ArrayList<Output>();
    private MovieAlertAdapter adapter;
    LinearLayout llShimmer;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_movie_alert, container, false);
        activity = getActivity();
        GoogleAnalyitics.setGoogleAnalyticsScreen(getActivity(), getClass().getName());
        // Bind must follow the inflate above, because it looks up its views on rootView.
        Bind();
        // Records opening the watch list under the My Preferences category in Google Analytics,
        // then in Firebase with an empty bundle.
        GoogleAnalyitics.setGAEventName(getActivity(), "My Preferences", "WatchList", "");
        Bundle bundle = new Bundle();
        FirebaseEvent.hitEvent(activity, "my_preferences_WatchList", bundle);

        return rootView;
    }

    public void Bind() {

        recyclerView = rootView.findViewById(R.id.allMovieAlertRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(PCApplication.getAppContext()));
        noDataLayout = rootView.findViewById(R.id.noDataLayout);
        llShimmer = rootView.findViewById(R.id.llShimmer);
        networkError = rootView.findViewById(R.id.networkError);
        // Entries kept from an earlier view show at once; otherwise the empty-state layout shows
        // until the fetch answers.
        if (RVoutput != null && RVoutput.size() > 0) {
            updateAdapter(RVoutput);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        // Runs on every Bind, so each creation of the view reloads the list from the server, even
        // when cached entries were shown.
        getAllAlertMovies();
    }

    /**
     * Posts the selected city and user id. ConcurrentHashMap rejects null values, so either
     * put throws if the stored string is null.
     */
    private void getAllAlertMovies() {
        String url = PCApi.GET_ALL_ALERT_MOVIES;
        Pvrlog.write("==url=get movie=", url);
        ConcurrentHashMap<String, String> postparams = new ConcurrentHashMap<>();
        String ac = PCApplication.getPreference().getString("selectedCityId");

        String userId=PCApplication.getPreference().getString("user_id");
        postparams.put("city", ac);
        postparams.put("userid",userId);

        VolleyHelper.postRequestVolley(PCApplication.getAppContext(), new VolleyInterface() {
            @Override
            public void requestStarted(int reqType) {

            }

            @Override
            public void requestCompleted(String result, int reqType) {
                DialogClass.Shimmer(llShimmer);
                networkError.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                Pvrlog.write("get movie alert  res", result.toString());
                try {
                    Gson gson = new Gson();
                    MovieAlert   mResponse = gson.fromJson(result, MovieAlert.class);
                    // Both checks must pass: result "Success" in any letter case and code equal to
                    // PCConstants.SUCCESS_CODE. For example, result "success" with the success
                    // code takes the list branch, while "Success" with any other code goes to
                    // PCApiErrorHandler. A null result field throws here and lands in the catch
                    // below.
                    if (mResponse.getResult().equalsIgnoreCase("Success") && mResponse.getCode() == PCConstants.SUCCESS_CODE) {
                        noDataLayout.setVisibility(View.GONE);
                        if (mResponse.getOutput()!=null&&mResponse.getOutput().size() > 0) {
                            updateAdapter(mResponse.getOutput());
                        } else {
                            noDataLayout.setVisibility(View.VISIBLE);
                            // Passing RVoutput to itself empties it: updateAdapter clears the list
                            // before addAll, so addAll copies nothing and the empty layout stays
                            // visible.
                            updateAdapter(RVoutput);
                        }

                    } else {
                        noDataLayout.setVisibility(View.VISIBLE);
                        Integer code = mResponse.getCode();
                        String message = mResponse.getMsg();
                        // The host activity is cast to ViewRefreshListener and passed as the
                        // refresh target. A host that does not implement it throws
                        // ClassCastException here, which the catch below turns into the generic
                        // dialog.
                        PCApiErrorHandler.handleErrorMessage(code, message, getActivity(), null, networkError, (ViewRefreshListener) getActivity(), null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A detached fragment has no activity to build the dialog on, so the failure
                    // is only printed.
                    if (getActivity() == null) {
                        return;
                    }
                    new PCOkDialog(getActivity(), getActivity().getString(R.string.something_wrong), getActivity().getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {

                        }
                    }).show();
                }
            }

            @Override
            public void requestEndedWithError(final VolleyError error, int reqType) {
                Pvrlog.write("get movies err",error.toString());
                if(error.networkResponse!=null){
                    // Only 401 and 403 start a token refresh; the return below keeps the generic
                    // error view from showing while the refresh is pending.
                    if(error.networkResponse.statusCode ==PCConstants.HTTP_SC_UNAUTHORIZED||error.networkResponse.statusCode==PCConstants.HTTP_SC_FORBIDDEN){
                        AuthUtil.getAuthToken(new GetSessionToken() {
                            @Override
                            public void onSessionTokenUpdate(boolean isTokenUpdated) {
                                // A successful refresh refetches the list. A failed refresh
                                // shows the error view.
                                if(isTokenUpdated){
                                    getAllAlertMovies();
                                } else {
                                    DialogClass.Shimmer(llShimmer);
                                    ErrorViewHandler.serverErrorDialog(error, networkError, getActivity(), null, (ViewRefreshListener) getActivity(), null);
                                }
                            }
                        },getActivity());
                        return;
                    }
                }

                // Reached for errors without a network response, such as timeouts or no
                // connection, and for status codes other than 401/403. The error view is shown.
                DialogClass.Shimmer(llShimmer);
                ErrorViewHandler.serverErrorDialog(error, networkError, getActivity(), null, (ViewRefreshListener) getActivity(), null);
            }
        }, url, postparams, 5,"", null);
    }
    /**
     * Builds a new adapter around the shared RVoutput on every call, then swaps the list contents
     * to the given entries. Any exception, such as one from an unbound view, goes to FlurryUtil
     * instead of escaping the network callback.
     */
    private void updateAdapter(List<Output> list) {
        try {
            adapter = new MovieAlertAdapter(getActivity(), RVoutput,this);
            RVoutput.clear();
            RVoutput.addAll(list);
            recyclerView.setAdapter(adapter);
            // Empty-state visibility is settled here from the final list size, overriding what
            // callers set just before. For example, the fetch's empty branch sets the layout
            // VISIBLE, then updateAdapter(RVoutput) leaves size 0, so it stays VISIBLE.
            if (RVoutput.size() > 0) {
                noDataLayout.setVisibility(View.GONE);
             } else {
                noDataLayout.setVisibility(View.VISIBLE);
             }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            FlurryUtil.onError("exception", "update Theater adapter", e);
        }

    }

    /**
     * Adapter callback for a removal tap; the movie code goes straight to the delete request.
     */
    @Override
    public void onItemClick(String movieCode) {
        removeMovie(movieCode);
    }
    private void removeMovie(final String mCode) {
        String url = PCApi.DELETE_ALERT_MOVIE;
        Pvrlog.write("==url=get movie=", url);
        ConcurrentHashMap<String, String> postparams = new ConcurrentHashMap<>();
        String ct = PCApplication.getPreference().getString("selectedCityId");
        String userId=PCApplication.getPreference().getString("user_id");
        postparams.put("city", ct);
        postparams.put("userid",userId);
        // mcode names the alert to delete; like city and userid, it must not be null or the
        // ConcurrentHashMap put throws.
        postparams.put("mcode",mCode);

        VolleyHelper.postRequestVolley(PCApplication.getAppContext(), new VolleyInterface() {
            @Override
            public void requestStarted(int reqType) {

            }

            @Override
            public void requestCompleted(String result, int reqType) {
                DialogClass.Shimmer(llShimmer);
                networkError.setVisibility(View.GONE);
                Pvrlog.write("get movie alert  res", result.toString());
                try {
                    Gson gson = new Gson();
                    MovieAlert   mResponse = gson.fromJson(result, MovieAlert.class);
                    if (mResponse.getResult().equalsIgnoreCase("Success") && mResponse.getCode() == PCConstants.SUCCESS_CODE) {
                        // Stores false under the movie code as the key. It then reloads the whole
                        // list from the server instead of removing the row locally.
                        PCApplication.getPreference().putBoolean(mCode,false);
                        getAllAlertMovies();
                    } else {
                        Integer code = mResponse.getCode();
                        String message = mResponse.getMsg();
                        PCApiErrorHandler.handleErrorMessage(code, message, getActivity(), null, networkError, (ViewRefreshListener) getActivity(), null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    new PCOkDialog(getActivity(), getActivity().getString(R.string.something_wrong), getActivity().getResources().getString(R.string.ok), new OnPositiveButtonClick() {
                        @Override
                        public void onPressed() {

                        }
                    }).show();
                }
            }

            @Override
            public void requestEndedWithError(final VolleyError error, int reqType) {
                Pvrlog.write("get movies err",error.toString());
                if(error.networkResponse!=null){
                    if(error.networkResponse.statusCode ==PCConstants.HTTP_SC_UNAUTHORIZED||error.networkResponse.statusCode==PCConstants.HTTP_SC_FORBIDDEN){
                        AuthUtil.getAuthToken(new GetSessionToken() {
                            @Override
                            public void onSessionTokenUpdate(boolean isTokenUpdated) {
                                // Only a failed token refresh shows the error view; a successful
                                // one ends here without sending the delete again.
                                if(!isTokenUpdated){
                                    ErrorViewHandler.serverErrorDialog(error, networkError, getActivity(), null, (ViewRefreshListener) getActivity(), null);
                                }
                            }
                        },getActivity());
                        return;
                    }
                }

                // Covers errors with no network response and status codes other than 401 and 403.
                ErrorViewHandler.serverErrorDialog(error, networkError, getActivity(), null, (ViewRefreshListener) getActivity(), null);
            }
        }, url, postparams, 5,"", null);
    }
}
