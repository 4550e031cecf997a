/*
 * Sends POST requests through the application's shared Volley queue and reports each result to a
 * VolleyInterface listener, together with the caller's request code. Both postRequestVolley
 * overloads first check isConnected. When online, they add fixed client fields to the caller's
 * params, encode the whole map into the URL query with replaceUriParameter, and queue a
 * StringRequest whose getHeaders reads the static token. When offline, they stop HomeFragment's
 * refresh spinner, show the matching buttonClicked "No Internet Connection" dialog and dismiss the
 * caller's progress dialog. The token field is shared by every request, so a token passed once
 * keeps being sent as X-TOKEN on later calls that omit it.
 */
package com.brabera;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.brabera.application.PCApplication;
import com.brabera.customeview.PCTextView;
import com.brabera.networks.utilites.Header;
import com.brabera.ui.landing.fragments.HomeFragment;
import com.brabera.util.DialogClass;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ConcurrentHashMap;

public final class VolleyHelper {


    /**
     * Values a caller passes as trackApi; getHeaders compares trackApi against the first two,
     * ignoring case, to decide whether to add the User-Agent header.
     */
    public static String ozone_check_nework = "ozone_check_nework";

    public static String ozone_login = "ozone_login";
    public static String ozone_status = "ozone_status";
    /**
     * Last non-null "token" param seen by either postRequestVolley overload, and sent as X-TOKEN;
     * it stays the empty string until some caller supplies one.
     */
    public static String token = "";

    /**
     * Returns false when getActiveNetworkInfo gives null, meaning there is no active network; a
     * network that is still connecting already counts as connected.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }


    /**
     * htttpMethod holds the request URL; the HTTP method is always POST. Online, requestStarted
     * runs on the caller's thread, then the request is queued and Volley later calls
     * requestCompleted or requestEndedWithError with the same reqCode. Offline, no listener
     * callback runs at all. params is changed in place, so the caller's map gains the fixed
     * fields.
     */
    public static void postRequestVolley(final Context context, final VolleyInterface json, String htttpMethod,
                                         @NonNull final ConcurrentHashMap<String, String> params, final int reqCode, final String trackApi, ProgressDialog dialog) {
        final String url = htttpMethod;
        if (isConnected(context)) {
            json.requestStarted(reqCode);
            Pvrlog.write("==url==", url + params);
            // Fixed fields overwrite any the caller put under the same keys. ConcurrentHashMap
            // rejects null values, so the "did" put throws NullPointerException if Header has no
            // "deviceid" entry.
            params.put("av", "15.4");
            params.put("pt", "ANDROID");
            params.put("did", (String) Header.getHeaders(context).get("deviceid"));
            params.put("isSpi", "YES");
            // A token in params replaces the shared static; without one, the previous token is
            // kept and still sent.
            if (params.get("token") != null) {
                token = params.get("token");
            }


            Pvrlog.write("PARAMS is::", "" + params.toString());
            // StringRequest gets no body from params here; every entry, including the fixed fields
            // just added, travels in the query string. Because replaceUriParameter's result starts
            // with "&", url "u" with {pt=ANDROID} becomes "u?&pt=ANDROID".
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url + "?" + replaceUriParameter(params), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Pvrlog.write("==response=", response);
                    // reqCode is echoed unchanged so one listener can tell several outstanding
                    // requests apart.
                    json.requestCompleted(response, reqCode);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Volley reports timeouts, connection failures and non-2xx statuses here
                    // instead of calling onResponse.
                    json.requestEndedWithError(error, reqCode);
                }
            }) {
                @Override
                protected Response<String> parseNetworkResponse(NetworkResponse response) {
                    int status = response.statusCode;
                    return super.parseNetworkResponse(response);
                }

                /**
                 * Passing some request headers
                 */
                @NonNull
                @Override
                public ConcurrentHashMap<String, String> getHeaders() throws AuthFailureError {
                    // Volley calls this when the request is sent, so X-TOKEN takes the static
                    // token's value at that moment, not its value when postRequestVolley ran.
                    ConcurrentHashMap<String, String> headers = new ConcurrentHashMap<String, String>();

                    headers.put("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");

                    headers.put("Accept", "application/json");
                    // X-TOKEN is put before getParams() is touched, so the header is set even when
                    // that call throws and the catch swallows the exception.
                    try {
                        headers.put("X-TOKEN", token);
                        getParams().remove("token");
                    } catch (Exception ignored) {

                    }
                    // Matching ignores case, so "OZONE_LOGIN" also qualifies; a null trackApi
                    // throws here.
                    if (trackApi.equalsIgnoreCase(ozone_check_nework)
                            || trackApi.equalsIgnoreCase(ozone_login)) {
                        // Appends the platform's default http.agent property after a fixed app
                        // label; a null property turns into the text "null".
                        headers.put("User-Agent", "PVR_WiFiApp " + System.getProperty("http.agent"));

                    }

                    // the token header is left out of the printed copy
                    ConcurrentHashMap<String, String> loggedHeaders = new ConcurrentHashMap<String, String>(headers);
                    loggedHeaders.remove("X-TOKEN");
                    System.out.println("params--->" + loggedHeaders);
                    return headers;
                }
            };
            stringRequest.setRetryPolicy(new DefaultRetryPolicy());
            // Replaces the policy set on the line above with a 100000 ms timeout, zero retries and
            // a backoff multiplier of 1.0, so a slow request fails once instead of being resent.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(100000, 0, 1.0f));
            PCApplication.getInstance().addToRequestQueue(stringRequest);
        } else {
            // HomeFragment's static refresh layout may be unset, hence the null check before
            // stopping its spinner.
            if (HomeFragment.swipeRefreshLayout != null) {
                HomeFragment.swipeRefreshLayout.setRefreshing(false);
            }
            try {
                // The cast throws when context is not an Activity; the catch then drops the
                // exception, no offline dialog appears, and the progress dialog is still dismissed
                // below.
                buttonClicked((Activity) context, dialog);
            } catch (Exception ex) {
            }
            // The same progress dialog is also handed to the offline dialog, whose OK button
            // dismisses it again.
            if (dialog != null) {
                DialogClass.dismissDialog(dialog);
            }
            Pvrlog.write("==not connected to internet", "==not connected");
        }
    }

    /**
     * Same online flow as the overload above. Offline, it also hands llShimmer to
     * DialogClass.Shimmer and shows profileLayout, both immediately and again when the user taps
     * OK in the offline dialog.
     */
    public static void postRequestVolley(final Context context, final VolleyInterface json, String htttpMethod,
                                         @NonNull final ConcurrentHashMap<String, String> params, final int reqCode, final String trackApi, ProgressDialog dialog, LinearLayout llShimmer, ViewGroup profileLayout) {
        final String url = htttpMethod;
        if (isConnected(context)) {
            json.requestStarted(reqCode);
            Pvrlog.write("==url==", url + params);
            params.put("av", "15.4");
            params.put("pt", "ANDROID");
            params.put("isSpi", "YES");
            params.put("did", (String) Header.getHeaders(context).get("deviceid"));

            if (params.get("token") != null) {
                token = params.get("token");
            }


            Pvrlog.write("PARAMS is::", "" + params.toString());
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url + "?" + replaceUriParameter(params), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Pvrlog.write("==response=", response);
                    json.requestCompleted(response, reqCode);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    json.requestEndedWithError(error, reqCode);
                }
            }) {
                @Override
                protected Response<String> parseNetworkResponse(NetworkResponse response) {
                    int status = response.statusCode;
                    return super.parseNetworkResponse(response);
                }

                /**
                 * Passing some request headers
                 */
                @NonNull
                @Override
                public ConcurrentHashMap<String, String> getHeaders() throws AuthFailureError {
                    ConcurrentHashMap<String, String> headers = new ConcurrentHashMap<String, String>();

                    headers.put("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");

                    headers.put("Accept", "application/json");
                    try {
                        headers.put("X-TOKEN", token);
                        getParams().remove("token");
                    } catch (Exception ignored) {

                    }
                    if (trackApi.equalsIgnoreCase(ozone_check_nework)
                            || trackApi.equalsIgnoreCase(ozone_login)) {
                        headers.put("User-Agent", "PVR_WiFiApp " + System.getProperty("http.agent"));

                    }

                    // the token header is left out of the printed copy
                    ConcurrentHashMap<String, String> loggedHeaders = new ConcurrentHashMap<String, String>(headers);
                    loggedHeaders.remove("X-TOKEN");
                    System.out.println("params--->" + loggedHeaders);
                    return headers;
                }
            };
            stringRequest.setRetryPolicy(new DefaultRetryPolicy());
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(100000, 0, 1.0f));
            PCApplication.getInstance().addToRequestQueue(stringRequest);
        } else {
            if (HomeFragment.swipeRefreshLayout != null) {
                HomeFragment.swipeRefreshLayout.setRefreshing(false);
            }
            try {
                // Passes the shimmer and profile views so that the dialog's OK button can repeat
                // the restore done below.
                buttonClicked((Activity) context, dialog, llShimmer, profileLayout);
            } catch (Exception ex) {
            }

            if (dialog != null) {
                DialogClass.dismissDialog(dialog);
            }
            // These restore steps run right after the offline dialog is shown, without waiting for
            // OK.
            DialogClass.Shimmer(llShimmer);
            if (profileLayout != null) {
                profileLayout.setVisibility(View.VISIBLE);
            }
            Pvrlog.write("==not connected to internet", "==not connected");
        }
    }

    /**
     * Shows a non-cancelable "No Internet Connection" message whose one visible action is the
     * cancel view, relabelled OK. Tapping it dismisses this dialog, and also progressDialog when
     * one was given. Creating and showing a Dialog must happen on the UI thread with a live
     * Activity.
     */
    public static void buttonClicked(Activity activity, ProgressDialog progressDialog) {
        Dialog dialog = new Dialog(activity);
        final PCTextView tvTitle;
        LinearLayout llNo;
        LinearLayout llYes;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.layout_alert_delete_cancel_dialog);
        // Drops the default window background so only the layout draws, then sizes the window to
        // its content and centres it.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setTitle("");
        tvTitle = (PCTextView) dialog.findViewById(R.id.title);
        llNo = (LinearLayout) dialog.findViewById(R.id.noView);
        llYes = (LinearLayout) dialog.findViewById(R.id.yesView);
        View v = (View) dialog.findViewById(R.id.view1);
        tvTitle.setVisibility(View.VISIBLE);
        v.setVisibility(View.VISIBLE);
        tvTitle.setText("No Internet Connection");
        TextView tvMessage = (PCTextView) dialog.findViewById(R.id.message);
        PCTextView delete = (PCTextView) dialog.findViewById(R.id.delete);
        tvMessage.setText("You are offline please check your internet connection.");
        delete.setText("NO");
        // With the delete view and noView both hidden, the cancel view is left as the single
        // action.
        delete.setVisibility(View.GONE);
        llNo.setVisibility(View.GONE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        PCTextView cancel = (PCTextView) dialog.findViewById(R.id.cancel);
        cancel.setText("OK");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (progressDialog != null)
                DialogClass.dismissDialog(progressDialog);
            }
        });

        dialog.show();
    }

    /**
     * Same dialog as the two-argument version; OK additionally passes llShimmer to
     * DialogClass.Shimmer and shows profileLayout when it is non-null.
     */
    public static void buttonClicked(Activity activity, ProgressDialog progressDialog, LinearLayout llShimmer, ViewGroup profileLayout) {
        Dialog dialog = new Dialog(activity);
        LinearLayout llNo;
        LinearLayout llYes;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.layout_alert_delete_cancel_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setTitle("");
        PCTextView tvTitle = (PCTextView) dialog.findViewById(R.id.title);
        llNo = (LinearLayout) dialog.findViewById(R.id.noView);
        llYes = (LinearLayout) dialog.findViewById(R.id.yesView);
        TextView tvTitle1 = (PCTextView) dialog.findViewById(R.id.title);
        View v = (View) dialog.findViewById(R.id.view1);
        tvTitle1.setVisibility(View.VISIBLE);
        v.setVisibility(View.VISIBLE);
        tvTitle1.setText("No Internet Connection");
        TextView tvMessage = (PCTextView) dialog.findViewById(R.id.message);
        PCTextView delete = (PCTextView) dialog.findViewById(R.id.delete);
        tvMessage.setText("You are offline please check your internet connection.");
        delete.setText("NO");
        delete.setVisibility(View.GONE);
        llNo.setVisibility(View.GONE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        PCTextView cancel = (PCTextView) dialog.findViewById(R.id.cancel);
        cancel.setText("OK");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (progressDialog != null)
                    DialogClass.dismissDialog(progressDialog);
                DialogClass.Shimmer(llShimmer);
                if (profileLayout != null)
                    profileLayout.setVisibility(View.VISIBLE);
            }
        });

        dialog.show();
    }

    /**
     * Joins every entry as "&key=value", URL-encoding the value as UTF-8 and leaving the key as
     * is. For example, {pt=ANDROID, q=a b} gives "&pt=ANDROID&q=a+b" or the same pairs in the
     * other order, since ConcurrentHashMap iteration order is unspecified. An empty map gives "",
     * so the URL ends in a bare "?".
     */
    private static String replaceUriParameter(ConcurrentHashMap<String, String> map) {
        String s = "";
        for (ConcurrentHashMap.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            try {
                s += "&" + key + "=" + URLEncoder.encode(value, StandardCharsets.UTF_8.toString());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return s;
    }

}
