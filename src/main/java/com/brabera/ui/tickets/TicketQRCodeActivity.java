/*
 * Untitled screen that shows a ticket's QR code image. The image address arrives in the
 * "qrcode_url" intent extra and is drawn with the shared ImageLoader. A touch anywhere on the
 * layout outside the image closes the screen.
 */
package com.brabera.ui.tickets;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brabera.R;
import com.brabera.application.PCApplication;
import com.brabera.gcm.GoogleAnalyitics;
import com.brabera.util.NotifyVisitorEvent;

public class TicketQRCodeActivity extends Activity {

    ImageView qrCode;
    RelativeLayout qrCodeLayout;
    String qrCodeUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Portrait is forced only below Android O; on newer versions no orientation is requested
        // here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_ticket_qr_code);
        GoogleAnalyitics.setGoogleAnalyticsScreen(TicketQRCodeActivity.this, GoogleAnalyitics.TicketQr_Code_Screen);
        NotifyVisitorEvent.showInAppNoti(this);
        // Without the extra, qrCodeUrl stays null and initView skips loading, so the image view
        // stays empty.
        if (getIntent().getStringExtra("qrcode_url")!=null)
        qrCodeUrl=getIntent().getStringExtra("qrcode_url");
        initView();

    }

    private void initView() {
        qrCodeLayout=(RelativeLayout)findViewById(R.id.qrCodeLayout);
        qrCode=(ImageView)findViewById(R.id.qrCode);
        // An empty address is treated the same as a missing one.
        if (qrCodeUrl!=null && !qrCodeUrl.isEmpty())
        ImageLoader.getInstance().displayImage(qrCodeUrl, qrCode, PCApplication.landingSquareImageOption);
        // The first touch event on the layout, even the initial press, finishes the activity;
        // returning false does not undo that.
        qrCodeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                finish();
                return false;
            }
        });
        // Consume touches on the code itself so they do not close the screen
        qrCode.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return true;
            }
        });

    }
}
