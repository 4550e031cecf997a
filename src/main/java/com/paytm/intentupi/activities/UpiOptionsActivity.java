/*
 * Shows an amount and a list of the installed apps that can open the UPI link. The apps are
 * queried from PackageManager with the same ACTION_VIEW intent that is later launched. Tapping an
 * entry targets that app's package and starts it for a result. onActivityResult turns the
 * "response" extra into onTransactionComplete, or into onError with TRANSACTION_CANCELLED when it
 * is absent, and then finishes. A back press also reports cancellation, and every outcome goes to
 * the listener held by SingletonClass.
 */
package com.paytm.intentupi.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.paytm.intentupi.R;
import com.paytm.intentupi.SingletonClass;
import com.paytm.intentupi.callbacks.PaytmResponseCode;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the apps that answer the UPI link (extra "data") with the amount (extra "amount"). The
 * chosen app gets the link, and its answer goes to the transaction's listener.
 */
public class UpiOptionsActivity extends AppCompatActivity {

    /**
     * Request code matched in onActivityResult to tell the UPI app's result apart from any other.
     */
    private static final int REQUEST_UPI_APP = 4021;

    private String upiString;
    /**
     * Kept from onCreate, so a list position maps back to the app shown at that index.
     */
    private List<ResolveInfo> upiApps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paytm_intent_upi_options);
        upiString = getIntent().getStringExtra("data");
        ((TextView) findViewById(R.id.paytm_intent_amount)).setText(getIntent().getStringExtra("amount"));

        PackageManager packageManager = getPackageManager();
        // Flags 0 returns every matching activity, not only default ones, and the order of this
        // list is the order shown.
        upiApps = packageManager.queryIntentActivities(new Intent(Intent.ACTION_VIEW, Uri.parse(upiString)), 0);
        List<CharSequence> names = new ArrayList<>();
        for (ResolveInfo app : upiApps) {
            names.add(app.loadLabel(packageManager));
        }
        ListView list = findViewById(R.id.paytm_intent_upi_apps);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(upiString));
            // setPackage keeps the system chooser out and sends the link straight to the tapped
            // app.
            intent.setPackage(upiApps.get(position).activityInfo.packageName);
            startActivityForResult(intent, REQUEST_UPI_APP);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_UPI_APP) {
            return;
        }
        // A null Intent, as when the app closes without answering, counts as a cancellation;
        // resultCode is not consulted.
        String response = data == null ? null : data.getStringExtra("response");
        if (response != null) {
            SingletonClass.getInstance().getListener().onTransactionComplete(response);
        } else {
            SingletonClass.getInstance().getListener().onError(PaytmResponseCode.TRANSACTION_CANCELLED, "No response from the UPI app");
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        SingletonClass.getInstance().getListener().onError(PaytmResponseCode.TRANSACTION_CANCELLED, "Cancelled by the user");
        super.onBackPressed();
    }
}
