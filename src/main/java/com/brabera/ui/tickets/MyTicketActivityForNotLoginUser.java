/*
 * Shows the My Tickets screen to a user who is not signed in. It offers a back button that closes
 * the screen and a login button that opens PCLoginActivity in its place.
 */
package com.brabera.ui.tickets;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.brabera.R;
import com.brabera.customeview.PCTextView;
import com.brabera.ui.PCBaseActivity;
import com.brabera.ui.login.PCLoginActivity;
import com.brabera.util.NotifyVisitorEvent;

public class MyTicketActivityForNotLoginUser extends PCBaseActivity {
    ImageView btnBack;
    PCTextView tvTitle,btnLogin;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotifyVisitorEvent.showInAppNoti(this);
        setContentView(R.layout.activity_my_ticket_activity_for_not_login_user);
        init();

    }
    /**
     * Must run after setContentView, because every lookup below searches the inflated layout.
     */
    public void init(){
        btnBack=(ImageView)findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvTitle=(PCTextView)findViewById(R.id.title);
        tvTitle.setText("MY TICKETS");
        btnLogin=(PCTextView)findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(MyTicketActivityForNotLoginUser.this, PCLoginActivity.class);
                // Because finish() follows at once, this activity is gone before any result for
                // request code 3 could return, so the login screen simply replaces it.
                startActivityForResult(intent,3);
                finish();
            }
        });
    }

}
