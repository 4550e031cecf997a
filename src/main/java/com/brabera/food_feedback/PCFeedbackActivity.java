/*
 * Collects a four-part rating and a free-text comment for one transaction and posts them to the
 * food feedback endpoint. onCreate reads the transaction id from the launching intent, then sets
 * up the toolbar and views. Each rating bar listener keeps its last value in an int field, and the
 * submit button reads those fields to build the request. The server reply either opens a
 * one-button confirmation dialog that leaves the screen, or goes to the shared error handlers; 401
 * and 403 replies first go through a session token refresh.
 */
package com.brabera.food_feedback;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.brabera.Pvrlog;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.authtoken.AuthUtil;
import com.brabera.customeview.CommonToolBar1;
import com.brabera.customeview.ErrorViewHandler;
import com.brabera.customeview.PCTextView;
import com.brabera.errors.PCApiErrorHandler;
import com.brabera.listener.GetSessionToken;
import com.brabera.listener.ViewRefreshListener;
import com.brabera.ui.PCBaseActivity;
import com.brabera.util.DialogClass;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.brabera.util.Util;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PCFeedbackActivity extends PCBaseActivity implements ViewRefreshListener {

    /**
     * Kept as a field so the anonymous listeners and Volley callbacks below can pass the activity
     * wherever a Context or Activity is needed.
     */
    private Activity context = PCFeedbackActivity.this;
    /**
     * Last whole-star value of each rating bar. Each starts at 0 and changes only when its
     * listener in initViews fires; the submit check and submitFeedback read it.
     */
    int fos_val=0;
    int cl_val=0;
    int se_val=0;
    int qf_val=0;
    private EditText feed_text;
    private ProgressDialog progressDialog;
    private RelativeLayout errorLayout;
    private PCTextView btnSubmit;
    private RatingBar fos;
    private RatingBar cl;
    private RatingBar se;
    private RatingBar qf;
    /**
     * Sent as pktransid. It is replaced in onCreate by the "bi" extra before any submit can
     * happen.
     */
    private String pkTransId="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pcfeedback);
        // The launching intent must carry extras with a "bi" string. It is read before the views
        // are wired, so the id is in place before the submit button exists.
        pkTransId =getIntent().getExtras().getString("bi");
        initHeader();
        initViews();
    }


    /**
     * Looks up views from activity_pcfeedback, so it must run after setContentView.
     */
    void initViews()
    {
        feed_text = findViewById(R.id.feed_text);
        errorLayout = findViewById(R.id.errorLayout);
        btnSubmit =findViewById(R.id.btnSubmit);
        fos=findViewById(R.id.fos);
        cl=findViewById(R.id.cl);
        se=findViewById(R.id.se);
        qf=findViewById(R.id.qf);
        fos.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The float rating is truncated, so a half-star value such as 3.5 is stored as 3.
                // The other three bars use the same cast.
                fos_val=(int) ratingBar.getRating();

            }
        });
        cl.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                cl_val=(int) ratingBar.getRating();
            }
        });
        se.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                se_val=(int) ratingBar.getRating();

            }
        });

        qf.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    qf_val=(int) ratingBar.getRating();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submission is blocked only when all four ratings are below 1. One rated bar is
                // enough: qf_val 4 with the rest at 0 submits and sends "0" for the unrated ones.
                // The comment box is not checked.
                if(qf_val<1 && se_val<1 &&  cl_val<1 && fos_val<1){
                    Toast.makeText(context,"Please provide your feedback!",Toast.LENGTH_SHORT).show();
                }else {
                    submitFeedback();
                }
            }
        });
    }
    /**
     * Sets the toolbar title to "FEEDBACK" with the app's letter spacing. Back finishes the
     * activity without submitting.
     */
    private void initHeader()
    {
        CommonToolBar1 toolbar = new CommonToolBar1(this);
        Util.applyLetterSpacing(toolbar.title, "FEEDBACK", PCConstants.LETTER_SPACING);
        toolbar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * Sends the current rating fields, the comment text, the transaction id and the stored user id
     * as request parameters. It shows a progress dialog that the callbacks below either dismiss or
     * hand to the error handlers.
     */
    void submitFeedback(){
        // ConcurrentHashMap rejects null values, so any put below throws if its value is null. The
        // ratings go through String.valueOf and are never null.
        ConcurrentHashMap<String, String> params1 = new ConcurrentHashMap<>();
        params1.put("pktransid",pkTransId);
        params1.put("userid", PCApplication.getPreference().getString("user_id"));
        params1.put("qa",String.valueOf(qf_val));
        params1.put("service",String.valueOf(se_val));
        params1.put("cleanliness",String.valueOf(cl_val));
        params1.put("friendliness",String.valueOf(fos_val));
        params1.put("comments",feed_text.getText().toString());

        String urlOfUserEvent =  PCApi.FOOD_FEEDBACK;
        // Stored in the field so the error callbacks, the token refresh and the confirmation
        // dialog all dismiss this same dialog.
        progressDialog = DialogClass.getProgressDialog(context, "", "Please wait..");
        Pvrlog.write("==seat url==",urlOfUserEvent);
        VolleyHelper.postRequestVolley(this, new VolleyInterface() {
            @Override
            public void requestEndedWithError(VolleyError volleyError, int requestId) {
                NetworkResponse err = volleyError.networkResponse;
                    // && binds tighter than ||, so this reads as (err non-null and 401) or (err
                    // non-null and 403). An error without a networkResponse falls to the else
                    // branch.
                    if (err != null && err.statusCode == PCConstants.HTTP_SC_UNAUTHORIZED || (err != null && err.statusCode==PCConstants.HTTP_SC_FORBIDDEN)) {
                        AuthUtil.getAuthToken(new GetSessionToken() {
                            @Override
                            public void onSessionTokenUpdate(boolean isUpdate) {
                                // When the token is refreshed, only the progress dialog is closed;
                                // nothing is resent from here.
                                if (isUpdate) {
                                    DialogClass.dismissDialog(progressDialog);
                                } else {
                                    ErrorViewHandler.serverErrorDialog(volleyError, errorLayout, context, null, PCFeedbackActivity.this, progressDialog);
                                }
                            }
                        },context);
                    } else{
                        ErrorViewHandler.serverErrorDialog(volleyError, errorLayout, context, null, PCFeedbackActivity.this, progressDialog);
                    }

            }

            @Override
            public void requestStarted(int requestId) {

            }

            @Override
            public void requestCompleted(String response, int requestId) {
                Pvrlog.write("==seat response==",response);
                    // Dismissed before parsing. A reply that is not valid JSON closes the dialog
                    // and is otherwise ignored by the empty catch.
                    DialogClass.dismissDialog(progressDialog);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Success needs both code "10001" and result "success", compared without
                        // regard to case. For example, code "10001" with result "fail" goes to the
                        // error handler.
                        if (jsonObject.getString("code").equalsIgnoreCase("10001")
                                && jsonObject.getString("result").equalsIgnoreCase("success")) {
                            buttonClicked(jsonObject.getString("msg"));
                        }else{
                            // getInt accepts a numeric string such as "10002". A code that is not
                            // numeric throws JSONException, and nothing is shown.
                            PCApiErrorHandler.handleErrorMessage(jsonObject.getInt("code"), jsonObject.getString("msg"), context, progressDialog, errorLayout, PCFeedbackActivity.this, "");
                        }
                    } catch (JSONException ignored){}
                }
        }, urlOfUserEvent, params1, 1, "feedback", progressDialog);

    }
    /**
     * Shows the server message in a dialog built from the shared delete/cancel layout. The title
     * and delete button are hidden, and the cancel button becomes "OK".
     */
    public void buttonClicked(String msg) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside taps cannot close it, so OK is the only way out.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.layout_alert_delete_cancel_dialog);
        // A transparent window background removes the default dialog frame, so only the layout's
        // own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setTitle("");
        PCTextView tv_title = dialog.findViewById(R.id.title);
        View view1 = dialog.findViewById(R.id.view1);
        tv_title.setVisibility(View.GONE);
        view1.setVisibility(View.VISIBLE);
        TextView txt_msg = dialog.findViewById(R.id.message);
        PCTextView tv_delete = dialog.findViewById( R.id.delete);
        txt_msg.setText(msg);
        tv_delete.setText("");
        tv_delete.setVisibility( View.GONE);
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        PCTextView tv_cancel = (PCTextView) dialog.findViewById(R.id.cancel);
        tv_cancel.setText("OK");
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Once feedback is accepted, onBackPressed leaves this screen. The progress dialog
                // is then closed in case it is still showing.
                onBackPressed();
                if(progressDialog!=null)
                {
                    DialogClass.dismissDialog( progressDialog );
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onRefereshClick() {

    }
}
