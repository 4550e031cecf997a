/*
 * Entry screen for gift cards, with a header and two images that each open GiftCardActivity with a
 * different "key" extra: "ECARD" for the e_giftcard image and "PCARD" for the physical one.
 */
package com.brabera.ui.giftcard.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.brabera.R;
import com.brabera.customeview.CommonToolBar1;
import com.brabera.customeview.PCTextView;
import com.brabera.ui.PCBaseActivity;
import com.brabera.util.NotifyVisitorEvent;
import com.brabera.util.PCConstants;
import com.brabera.util.Util;

public class GiftCardHome extends PCBaseActivity {
    ImageView e_giftcard,physical;
    Activity context=GiftCardHome.this;
    CommonToolBar1 toolBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_card_home);
        NotifyVisitorEvent.showInAppNoti(context);
        initHeader();
        e_giftcard=findViewById(R.id.e_giftcard);
        physical=findViewById(R.id.physical);

        e_giftcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "key" extra, "ECARD" here and "PCARD" below, is the only difference between
                // the two image taps.
                Intent intent=new Intent(context, GiftCardActivity.class);
                intent.putExtra("key","ECARD");
                startActivity(intent);
            }
        });

        physical.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, GiftCardActivity.class);
                intent.putExtra("key","PCARD");
                startActivity(intent);
            }
        });
    }

    /**
     * Binds the shared toolbar's title and back button to this layout, sets the localised header
     * text with the app's standard letter spacing, and makes back close the screen.
     */
    void initHeader() {
        toolBar = new CommonToolBar1(context);
        toolBar.title = (PCTextView) findViewById(R.id.title);
        toolBar.btnBack = (ImageView) findViewById(R.id.btnBack);
        String lanRequests = context.getResources().getString(R.string.gift_card_header);
        Util.applyLetterSpacing(toolBar.title, lanRequests, PCConstants.LETTER_SPACING);
        toolBar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
