/*
 * Shows an enrollment screen where enrolling requires a ticked terms checkbox. The back button
 * closes the activity, and the terms text opens PrivacyActivity. Tapping enroll with the box
 * unticked shows a toast. Tapping it with the box ticked sends a logged-out user to the login
 * screen, with an extra naming this flow.
 */
package com.brabera.ui.loyality.subscription;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.brabera.R;
import com.brabera.application.PCApplication;
import com.brabera.customeview.PCTextView;
import com.brabera.ui.login.PCLoginActivity;
import com.brabera.ui.termsconditions.activities.PrivacyActivity;

public class Join_pvrprivilege_unlimited extends AppCompatActivity {
    ImageView btnBack;
    PCTextView tvTerms;
    TextView tvEnroll;
    CheckBox ch_term;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_pvrprivilege_unlimited);
        btnBack=(ImageView)findViewById(R.id.btnBack);
        tvEnroll=(TextView)findViewById(R.id.tvEnroll);
        ch_term=(CheckBox)findViewById(R.id.ch_term);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvTerms=(PCTextView)findViewById(R.id.tvTerms);
        tvTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(Join_pvrprivilege_unlimited.this, PrivacyActivity.class);
                i.putExtra("isFrom", 1100);
                startActivity(i);
            }
        });
        tvEnroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checkbox is read when the click happens, so ticking it after a refused
                // attempt lets the next tap go through.
                if (!ch_term.isChecked()){
                    Toast.makeText(Join_pvrprivilege_unlimited.this,"Please Accept Term And Condition ",Toast.LENGTH_SHORT).show();
                }else {
                    // If the user is already logged in, a ticked enroll tap does nothing further;
                    // only logged-out users are routed anywhere.
                    if (!PCApplication.getPreference().getBoolean("is_login")) {
                        Intent mIntent = new Intent(Join_pvrprivilege_unlimited.this, PCLoginActivity.class);
                        // This tags the login request with its origin, so the login screen
                        // receives "loyalityunlimited" under the activity_name key.
                        mIntent.putExtra("activity_name", "loyalityunlimited");
                        startActivity(mIntent);
                    }
                }

            }
        });
    }
}
