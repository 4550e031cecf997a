/*
 * Runs a full-screen ZXing camera scanner, reads each decoded QR code as a URI and routes the user
 * according to its path. Paths containing "food" or "booking" open GrabABiteActivity with cinema,
 * audi and seat, or SelectBookingActivity with the cinema and an optional type. onCreate builds
 * the overlay in code around the scanner view: instruction text, a flash toggle and a success
 * tick. onResume registers this activity as the result handler and starts the camera, and onPause
 * stops it. Flash, autofocus, the selected formats and the camera id survive recreation through
 * the saved-instance bundle. Error and message pop-ups pause the preview and resume it when they
 * close.
 */
package com.brabera.ui.pcsacnner;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.brabera.R;
import com.brabera.application.PCApplication;
import com.brabera.customeview.CommonToolBar1;
import com.brabera.ui.login.utilites.ActivityCallBack;
import com.brabera.ui.selectfood.activties.GrabABiteActivity;
import com.brabera.util.PCConstants;
import com.brabera.util.PaymentIntentData;
import com.brabera.util.Util;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class PCCouponScan extends FragmentActivity implements ZXingScannerView.ResultHandler,
        CameraSelectorDialogFragment.CameraSelectorDialogListener, View.OnClickListener {

    /**
     * Bundle keys for the scanner settings that onSaveInstanceState writes and onCreate reads
     * back.
     */
    private static final String FLASH_STATE = "FLASH_STATE";
    private static final String AUTO_FOCUS_STATE = "AUTO_FOCUS_STATE";
    private static final String SELECTED_FORMATS = "SELECTED_FORMATS";
    private static final String CAMERA_ID = "CAMERA_ID";
    private static final String ALLOWED_CHARACTERS = "-0123456789qwertyuiopasdfghjklzxcvbnm";
    private ZXingScannerView mScannerView;
    private boolean mFlash;
    private boolean mAutoFocus;
    ImageView successIMG;
    /**
     * Indices into ZXingScannerView.ALL_FORMATS. setupFormats fills this with every index when it
     * is null or empty.
     */
    private ArrayList<Integer> mSelectedIndices;
    /**
     * -1 means nothing has been picked in the camera selector yet. The value is passed as is to
     * startCamera.
     */
    private int mCameraId = -1;
    TextView textScan;
    PopupWindow showPopup;
    private CommonToolBar1 toolBar1;
    ImageView cancelCam;
    ImageView cancel;
    /**
     * mHandler and runnable are created by StopNewCamera. handleResult and onPause cancel the
     * pending runnable through them.
     */
    Handler mHandler;
    Runnable runnable;
    TextView messages;
    /**
     * Read by the auto-close timer in ExpireCoupon.
     */
    PopupWindow CameraPopup;
    String activityName = "";
    PopupWindow showEnterPin;
    PopupWindow ExpireCoupon;
    int flag = 0;



    @Override
    public void onCreate(Bundle state) {

        super.onCreate(state);
        // On recreation the stored settings are restored. The defaults are flash off, autofocus
        // on, all formats and camera -1.
        if(state != null) {
            mFlash = state.getBoolean(FLASH_STATE, false);
            mAutoFocus = state.getBoolean(AUTO_FOCUS_STATE, true);
            mSelectedIndices = state.getIntegerArrayList(SELECTED_FORMATS);
            mCameraId = state.getInt(CAMERA_ID, -1);
        } else {
            mFlash = false;
            mAutoFocus = true;
            mSelectedIndices = null;
            mCameraId = -1;
        }
        setContentView(R.layout.activity_pcscanner);

        toolBar1 = new CommonToolBar1(this);
        toolBar1.btnBack.setOnClickListener(this);
        textScan =  new TextView(this);
        textScan.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
        textScan.setTextAppearance(this, R.style.H10Point4Style);
        textScan.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        // setMargins takes raw pixels, not dp, so the text's offset changes with screen density.
        params.setMargins(30, 120, 30, 0);
        textScan.setLayoutParams(params);
        textScan.setTextColor(Color.parseColor("#FFFFFF"));
        String stringSpanned ="Scan QR code on the seat in\nfront of you to get the menu";
        textScan.setText(stringSpanned);
        // initData writes into toolBar1, so it must run after the toolbar is constructed.
        initData();
        ViewGroup contentFrame = (ViewGroup) findViewById(R.id.content_frame);
        mScannerView = new ZXingScannerView(this);
        successIMG = new ImageView(this);
        mScannerView.setBackgroundColor(Color.parseColor("#CCCCCC"));
        mScannerView.setBorderColor(getResources().getColor(R.color.pvr_yellow));
        mScannerView.setLaserColor(getResources().getColor(R.color.pvr_yellow));
        mScannerView.setBorderStrokeWidth(15);
        // mScannerView already exists at this point, so setupFormats both fills the indices and
        // applies the formats to the view.
        setupFormats();
        // FrameLayout draws children in the order they are added, so the text, flash button and
        // success tick appear above the camera view.
        contentFrame.addView(mScannerView);
        contentFrame.addView(textScan);
        if(getIntent().hasExtra("activity_name")) {
            activityName = getIntent().getStringExtra("activity_name");
        }

        final ImageView fabFlash = new ImageView(this);
        fabFlash.setImageResource(R.drawable.flash_off);
        contentFrame.addView(fabFlash);
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params1.gravity = Gravity.CENTER_HORIZONTAL| Gravity.BOTTOM;
        params1.bottomMargin = 100;
        fabFlash.setLayoutParams(params1);
        fabFlash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle updates both the icon and the live camera. onResume and
                // onCameraSelected reapply mFlash whenever the camera is reopened.
                mFlash = !mFlash;
                if(mFlash) {
                    fabFlash.setImageResource(R.drawable.flash_on);
                } else {
                    fabFlash.setImageResource(R.drawable.flash_off);
                }
                mScannerView.setFlash(mFlash);
            }
        });

        successIMG.setBackgroundResource(R.drawable.green_success);
        successIMG.setImageResource(R.drawable.ic_checked);
        // The tick starts hidden. It is shown only when a recognized code is about to open the
        // next screen.
        successIMG.setVisibility(View.GONE);
        contentFrame.addView(successIMG);
        successIMG.setScaleType(ImageView.ScaleType.CENTER);
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params2.gravity = Gravity.CENTER| Gravity.CENTER;

        successIMG.setLayoutParams(params2);


    }

    private void initData() {
        Util.applyLetterSpacing(toolBar1.title, "SCAN QR CODE", PCConstants.LETTER_SPACING);

    }

    @Override
    public void onResume() {
        // Clears the flag that the routing code sets to "scan" before leaving, so a return to this
        // screen starts clean.
        PCApplication.FromScan = "";
        textScan.setText("Scan QR code on the seat in\nfront of you to get the menu");

        if (successIMG != null){
            successIMG.setVisibility(View.GONE);
        }
        super.onResume();
        // The result handler is set before the camera starts, so frames decoded after startup
        // reach handleResult. Flash and autofocus are applied again because the camera is reopened
        // on every resume.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera(mCameraId);
        mScannerView.setFlash(mFlash);
        mScannerView.setAutoFocus(mAutoFocus);

    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        state.putBoolean(FLASH_STATE, mFlash);
        state.putBoolean(AUTO_FOCUS_STATE, mAutoFocus);
        // mSelectedIndices is saved so that setupFormats can rebuild the same format list after
        // recreation.
        state.putIntegerArrayList(SELECTED_FORMATS, mSelectedIndices);
        state.putInt(CAMERA_ID, mCameraId);
    }

    /**
     * The scanner calls this after decoding a code and then pauses delivery until
     * resumeCameraPreview is called. For that reason each rejection path below resumes the
     * preview.
     */
    @Override
    public void handleResult(final Result rawResult) {
        textScan.setText("Scan QR code on the seat in\nfront of you to get the menu");
        // Cancels a pending 15-second camera check scheduled by StopNewCamera, since a code has
        // now been read.
        if(mHandler != null) {
            mHandler.removeCallbacks(runnable);
            mHandler.removeCallbacksAndMessages(PCCouponScan.this);
        }
       if(rawResult.getText().toString()!=null){

               textScan.setText("");
               // Any exception while parsing or splitting falls through to the catch below, which
               // shows the invalid-code message and resumes the preview.
               try {
                   Uri uri = null;
                   uri = Uri.parse(rawResult.getText().toString());
                   uri.getAuthority();
                   String path = uri.getPath();
                   // For a path like "/food/12/3/A7", split gives ["", "food", "12", "3", "A7"],
                   // because the leading slash produces an empty first element. The length is 5,
                   // and parts[2] is the cinema, parts[3] the audi and parts[4] the seat.
                   final String[] parts = path.split("/");
                   final Handler handler = new Handler();
                   // This is a substring test on the whole path, so "food" or "booking" anywhere
                   // in the path passes, not only as a whole segment.
                   if (path.contains("food") || path.contains("booking")) {
                       // The routing runs 300 ms later on this thread's looper. The preview is not
                       // resumed on this path, so no further codes are handled meanwhile.
                       handler.postDelayed(new Runnable() {
                           @Override
                           public void run() {
                               // With exactly five parts the seat is fully known, so food ordering
                               // opens directly with the seat and audi as extras.
                               if (parts.length == 5) {
                                   successIMG.setVisibility(View.VISIBLE);
                                   PCApplication.FromScan = "scan";
                                   Intent intent = new Intent(PCCouponScan.this, GrabABiteActivity.class);
                                    PaymentIntentData paymentIntentData = new PaymentIntentData();
                                   intent.putExtra("from", "scan");
                                   paymentIntentData.setCinemaID(parts[2]);
                                   paymentIntentData.setPaymentType("inTheatre");
                                   paymentIntentData.setName("");
                                   paymentIntentData.setFnb(PCConstants.FNB);
                                   paymentIntentData.setSessionActive(true);
                                   intent.putExtra("ticket_booking_details", paymentIntentData);
                                   intent.putExtra("SEAT", parts[4]);
                                   intent.putExtra("AUDI", parts[3]);
                                   startActivity(intent);
                               } else if (parts.length > 2) {

                                   String type = "";
                                   PCApplication.FromScan = "scan";
                                   // read the "type" query parameter, if present
                                   if (rawResult.getText().contains("type")) {
                                       URI uri = null;
                                       try {
                                           uri = new URI(rawResult.getText());
                                           // Query values are decoded as UTF-8. If "type" occurs
                                           // more than once, the last value wins. The earlier
                                           // contains check matches "type" anywhere in the text,
                                           // so type can still end up empty here.
                                           List<NameValuePair> params = URLEncodedUtils.parse(uri, "UTF-8");
                                           for (NameValuePair param : params) {
                                               if (param.getName().equalsIgnoreCase("type")) {
                                                   type = param.getValue();
                                               }
                                           }
                                       } catch (URISyntaxException e) {
                                           e.printStackTrace();
                                       }

                                   }

                                   successIMG.setVisibility(View.VISIBLE);
                                   Intent intent = new Intent(PCCouponScan.this, SelectBookingActivity.class);
                                   PaymentIntentData paymentIntentData = new PaymentIntentData();
                                   intent.putExtra("from", "pscan");
                                   paymentIntentData.setCinemaID(parts[2]);
                                   paymentIntentData.setPaymentType("inTheatre");
                                   paymentIntentData.setName("");
                                   paymentIntentData.setFnb(PCConstants.FNB);
                                   paymentIntentData.setSessionActive(true);
                                   intent.putExtra("ticket_booking_details", paymentIntentData);
                                   intent.putExtra("SEAT", "");
                                   intent.putExtra("AUDI", "");
                                   // The type extra is added only when a non-empty value was
                                   // found.
                                   if(!TextUtils.isEmpty(type))
                                       intent.putExtra("type",type);
                                   startActivity(intent);
                               }
                           }
                       }, 300);

                   } else {
                       // For a path that is not recognized, the preview resumes at once so another
                       // code can be scanned.
                       successIMG.setVisibility(View.GONE);
                       textScan.setText("Invalid QR code!\nTry a new one or try again");
                       mScannerView.resumeCameraPreview(this);
                   }
               } catch (Exception e) {
                   successIMG.setVisibility(View.GONE);
                   textScan.setText("Invalid QR code!\nTry a new one or try again");
                   mScannerView.resumeCameraPreview(this);
               }
           }

        else {
            Toast.makeText(this ,"Invalid Coupon", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Dismisses the fragment registered under the given tag, if there is one. The cast requires
     * that fragment to be a DialogFragment.
     */
    public void closeDialog(String dialogTag) {
        Fragment f = getSupportFragmentManager().findFragmentByTag(dialogTag);
        if(f != null) {
            DialogFragment dialogFragment = (DialogFragment) f;
            dialogFragment.dismiss();
        }
    }

    @Override
    public void onCameraSelected(int cameraId) {
        mCameraId = cameraId;
        mScannerView.startCamera(mCameraId);
        mScannerView.setFlash(mFlash);
        mScannerView.setAutoFocus(mAutoFocus);
    }

    @TargetApi(19)
    public void setupFormats() {
        List<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();
        if(mSelectedIndices == null || mSelectedIndices.isEmpty()) {
            mSelectedIndices = new ArrayList<Integer>();
            for(int i = 0; i < ZXingScannerView.ALL_FORMATS.size(); i++) {
                mSelectedIndices.add(i);
            }
        }

        for(int index : mSelectedIndices) {
            formats.add(ZXingScannerView.ALL_FORMATS.get(index));
        }
        if(mScannerView != null) {
            mScannerView.setFormats(formats);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the camera whenever the activity leaves the foreground. It also cancels any
        // pending camera check, so no error pop-up opens after the activity is paused.
        mScannerView.stopCamera();
        if(mHandler != null) {
            mHandler.removeCallbacks(runnable);
            mHandler.removeCallbacksAndMessages(PCCouponScan.this);
        }

    }

    /**
     * Schedules a check 15 seconds later. The Handler is created on the calling thread, so the
     * runnable runs on that thread's looper even though the new Thread posts it. When it runs and
     * the scanner view is not focusable, it looks at the first non-null of showEnterPin, showPopup
     * and ExpireCoupon, and opens the camera-error pop-up only if that one is not showing. If all
     * three are null, it opens the pop-up directly.
     */
    public void StopNewCamera() {
        mHandler = new Handler();

        new Thread() {
            public void run() {
                try {

                    runnable = new Runnable() {
                        @TargetApi(21)
                        @Override
                        public void run() {
                            if (!mScannerView.isFocusable()){
                                if (showEnterPin!=null){
                                    if (!showEnterPin.isShowing()){
                                        CameraPopup();
                                    }
                                }
                                else if (showPopup!=null){
                                    if (!showPopup.isShowing()){
                                        CameraPopup();
                                    }
                                }
                                else if (ExpireCoupon!=null){
                                    if (!ExpireCoupon.isShowing()){
                                        CameraPopup();
                                    }
                                }
                                else {
                                    CameraPopup();
                                }

                            }

                        }
                    };
                    // runnable is assigned before it is posted, so onPause and handleResult can
                    // cancel it through the field.
                    mHandler.postDelayed(runnable, 15000);
                }
                catch (Exception e){
                }
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    /**
     * Pauses the preview and shows a full-screen error pop-up. Its close button dismisses the
     * pop-up and resumes scanning. The window is held in a local variable with the same name as
     * the field, and the close listener captures that local.
     */
    private void CameraPopup() {
        mScannerView.stopCameraPreview();
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);


        final View inflatedView = inflater.inflate(R.layout.camera_error, (ViewGroup) findViewById(R.id.newone));
        cancelCam = (ImageView)inflatedView.findViewById(R.id.cancelCam);

        final PopupWindow CameraPopup = new PopupWindow();
        CameraPopup.setContentView(inflatedView);
        CameraPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        CameraPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        CameraPopup.showAtLocation(inflatedView, Gravity.CENTER, 0, 0);
        CameraPopup.setFocusable(true);
        // Focusability is set after the window is shown, and update() applies that change to the
        // window already on screen.
        CameraPopup.update();
        cancelCam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraPopup.dismiss();
                mScannerView.resumeCameraPreview(PCCouponScan.this);

            }
        });

    }

    /**
     * Pauses the preview and shows a centered message pop-up. Type "1" gives green text without
     * the icon, "2" gives red text without the icon, and any other value gives red text with the
     * icon. The pop-up closes through its cancel button or by itself two seconds later, and both
     * paths resume scanning.
     */
    private void ExpireCoupon(String errMsg,String type) {
        mScannerView.stopCameraPreview();
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);


        final View inflatedView = inflater.inflate(R.layout.codeexpired, (ViewGroup) findViewById(R.id.expire));
        cancel = (ImageView) inflatedView.findViewById(R.id.cancel);
        final ImageView icon = (ImageView) inflatedView.findViewById(R.id.icon);
        messages = (TextView) inflatedView.findViewById(R.id.messages);
        if (type.equalsIgnoreCase("1")){
            messages.setTextColor(Color.parseColor("#00b33c"));
            icon.setVisibility(View.GONE);
        }
        else if (type.equalsIgnoreCase("2")){
            icon.setVisibility(View.GONE);
            messages.setTextColor(Color.parseColor("#ff3333"));
        }

        else{
            icon.setVisibility(View.VISIBLE);
            messages.setTextColor(Color.parseColor("#ff3333"));
        }

        messages.setText(errMsg);

        // Stored in the field so that the visibility check in StopNewCamera can see it.
        ExpireCoupon = new PopupWindow();
        ExpireCoupon.setContentView(inflatedView);
        ExpireCoupon.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        ExpireCoupon.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        ExpireCoupon.showAtLocation(inflatedView, Gravity.CENTER, 0, 0);
        ExpireCoupon.update();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExpireCoupon.dismiss();
                mScannerView.resumeCameraPreview(PCCouponScan.this);

            }
        });
        // close the popup automatically after two seconds
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // Besides this pop-up, the timer also closes a camera-error window held in the
                // CameraPopup field before resuming the preview.
                if (CameraPopup != null && CameraPopup.isShowing()) {
                    CameraPopup.dismiss();
                }
                mScannerView.resumeCameraPreview(PCCouponScan.this);
                ExpireCoupon.dismiss();

            }
        }, 2000);

    }

    @Override
    public void onClick(View v) {
        // Only the toolbar back button is handled. It goes through onBackPressed so that it
        // follows the same routing as the system back key.
        switch (v.getId()){
            case R.id.btnBack:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // An activity_name extra takes priority, and that screen is opened through
        // ActivityCallBack with empty payment data. Otherwise a launch from login returns to the
        // landing screen, and any other launch uses the default back behavior.
        if(!activityName.equalsIgnoreCase("")) {
            ActivityCallBack.startActivityName(this, new PaymentIntentData(), activityName);
        } else {
            if (getIntent().hasExtra("from") && getIntent().getStringExtra("from").equalsIgnoreCase("login")) {
                ActivityCallBack.startActivityName(this, new PaymentIntentData(), "landingActivity");
            } else {
                super.onBackPressed();
            }
        }
    }

}
