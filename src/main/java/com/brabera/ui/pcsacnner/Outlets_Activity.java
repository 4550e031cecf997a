/*
 * Lists outlets that arrive as a sticky EventBus event: one inflated row per Output, with its name
 * and an optional image. Tapping a row opens GrabABiteActivity for that outlet. Booking details
 * from the launching intent are forwarded to that screen. The activity registers with EventBus in
 * onCreate and unregisters in onDestroy.
 */
package com.brabera.ui.pcsacnner;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.brabera.R;
import com.brabera.application.PCApplication;
import com.brabera.customeview.PCTextView;
import com.brabera.ui.pcsacnner.pojoscanner.Output;
import com.brabera.ui.selectfood.activties.GrabABiteActivity;
import com.brabera.util.PaymentIntentData;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Outlets_Activity extends AppCompatActivity {

    LinearLayout llOutlets;
    private PaymentIntentData paymentIntentData = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outlets_);
        llOutlets = (LinearLayout)findViewById(R.id.llOutlets);
        // A sticky event can be delivered during registration itself, so llOutlets must already be
        // bound here. paymentIntentData is only read when a row is clicked, so assigning it after
        // this call still reaches the click handler.
        EventBus.getDefault().register(this);

        if(getIntent().getParcelableExtra("ticket_booking_details") != null ){
            paymentIntentData = (PaymentIntentData)getIntent().getParcelableExtra("ticket_booking_details");
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Sticky delivery hands over the last posted outlet list even if it was posted before this
     * activity existed. Main-thread delivery lets the rows be added to views directly. An
     * exception prints its trace, and rows after the failing one are not added.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void OnCustomOutlets(final List<Output> output){
        try {
            for (int i = 0; i < output.size(); i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.outlets_layout, llOutlets, false);
                PCTextView tvOutlets = (PCTextView) view.findViewById(R.id.tvOutlets);
                ImageView ivImage = (ImageView)view.findViewById(R.id.ivImage);
                // Concatenating with an empty string displays the text "null" instead of throwing
                // when the outlet name is null.
                tvOutlets.setText(""+output.get(i).getFout());
                // The image is loaded only when a URL is present, so rows without one keep the
                // layout's default image.
                if(!TextUtils.isEmpty(output.get(i).getFoutimg()))
                Picasso.with(this).load(output.get(i).getFoutimg()).into(ivImage);
                // The loop index is copied into a final local so that the anonymous listener
                // captures this row's position.
                final int finalI = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PCApplication.FromScan = "scan";
                                Intent intent = new Intent(Outlets_Activity.this, GrabABiteActivity.class);
                         intent.putExtra("from", "pscan");
                        intent.putExtra("ticket_booking_details", paymentIntentData);
                        // An outlet named CINEMA, in any letter case, is sent without the outlet
                        // extra. Every other name is sent as "outlet".
                        if(!output.get(finalI).getFout().equalsIgnoreCase("CINEMA")) {
                            intent.putExtra("outlet", output.get(finalI).getFout());
                        }
                        // SEAT and AUDI are always sent as empty strings from this screen.
                        intent.putExtra("SEAT", "");
                        intent.putExtra("AUDI", "");
                        startActivity(intent);

                    }
                });
                llOutlets.addView(view);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
}
