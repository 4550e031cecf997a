/*
 * Robolectric tests of the UPI intent SDK's transaction flow. A single listener appends every
 * callback to results, so each test compares the whole callback sequence as one string.
 * transaction builds a request with fixed payee data and a chosen amount. startTransaction then
 * takes one of three paths: it shows the no-app bottom sheet, starts UpiOptionsActivity with the
 * deep link, or reports invalid parameters and shows nothing. The path depends on whether the
 * package manager lists an activity for the upi scheme and whether the parameters pass validation.
 */
package com.paytm.intentupi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.paytm.intentupi.activities.NoPspFoundBottomSheet;
import com.paytm.intentupi.activities.UpiOptionsActivity;
import com.paytm.intentupi.callbacks.PaytmResponseCode;
import com.paytm.intentupi.callbacks.SetPaytmUpiSdkListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class PaytmIntentUpiSdkTest {

    /**
     * Shared by both listener methods. JUnit creates a new test object for each test method, so
     * each test starts with an empty list.
     */
    private final List<String> results = new ArrayList<>();
    private final SetPaytmUpiSdkListener listener = new SetPaytmUpiSdkListener() {
        @Override
        public void onTransactionComplete(String response) {
            results.add(response);
        }

        @Override
        public void onError(PaytmResponseCode code, String message) {
            // Errors are recorded as "CODE: message" so they can be told apart from successful
            // responses in the same list.
            results.add(code + ": " + message);
        }
    };

    private PaytmIntentUpiSdk transaction(String amount) {
        return new PaytmIntentUpiSdk.PaytmIntentUpiSdkBuilder("cinema@bank", "Cinema", "7832", "TR42", amount, listener).build();
    }

    private AppCompatActivity payingActivity() {
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void withoutUpiAppTheNoAppSheetShowsAndClosingItReachesTheListener() {
        AppCompatActivity activity = payingActivity();
        transaction("250.00").startTransaction(activity);
        // The sheet is added through a fragment transaction, so the looper must run before the
        // sheet can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();

        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("NoPspFoundBottomSheet");
        assertTrue(sheet instanceof NoPspFoundBottomSheet);
        assertTrue(sheet.getDialog().isShowing());
        // No app that handles upi links is registered here, so nothing is launched.
        assertNull(shadowOf(activity).getNextStartedActivity());

        sheet.getDialog().findViewById(R.id.paytm_intent_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Closing the sheet reports NO_UPI_APP_FOUND exactly once through onError.
        assertEquals("[NO_UPI_APP_FOUND: No UPI app found]", results.toString());
    }

    @Test
    public void installedUpiAppIsListedAndItsAnswerReachesTheListener() {
        // A fake app is registered with a filter for ACTION_VIEW, the upi scheme and the default
        // category, so a query for upi links resolves to it.
        ComponentName upiApp = new ComponentName("com.example.upiapp", "com.example.upiapp.PayActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("upi");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.addActivityIfNotPresent(upiApp);
        packageManager.addIntentFilterForActivity(upiApp, filter);

        AppCompatActivity activity = payingActivity();
        transaction("250.00").startTransaction(activity);
        Intent options = shadowOf(activity).getNextStartedActivity();
        assertEquals(UpiOptionsActivity.class.getName(), options.getComponent().getClassName());
        // Parameters keep the builder's order of pa, pn, mc, tr and am, and the @ in the payee
        // address is percent-encoded as %40.
        assertEquals("upi://pay?pa=cinema%40bank&pn=Cinema&mc=7832&tr=TR42&am=250.00", options.getStringExtra("data"));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("NoPspFoundBottomSheet"));

        UpiOptionsActivity optionsActivity = Robolectric.buildActivity(UpiOptionsActivity.class, options).setup().get();
        ListView apps = optionsActivity.findViewById(R.id.paytm_intent_upi_apps);
        assertEquals(1, apps.getAdapter().getCount());
        // Picking the only row starts the chosen package with the same upi link as its data.
        apps.performItemClick(null, 0, 0);
        Intent pay = shadowOf(optionsActivity).getNextStartedActivity();
        assertEquals("com.example.upiapp", pay.getPackage());
        assertEquals(options.getStringExtra("data"), pay.getDataString());

        // The app's answer comes back in the "response" extra and reaches onTransactionComplete
        // unchanged, after which the options screen finishes.
        shadowOf(optionsActivity).receiveResult(pay, Activity.RESULT_OK, new Intent().putExtra("response", "txnId=T1&Status=SUCCESS&txnRef=TR42"));
        assertEquals("[txnId=T1&Status=SUCCESS&txnRef=TR42]", results.toString());
        assertTrue(optionsActivity.isFinishing());
    }

    @Test
    public void invalidParametersAreReportedAndNothingIsShown() {
        AppCompatActivity activity = payingActivity();
        // "250" has no decimal places and fails amount validation, while "250.00" in the other
        // tests passes.
        transaction("250").startTransaction(activity);
        new PaytmIntentUpiSdk.PaytmIntentUpiSdkBuilder("cinema@bank", "Cinema", "7832", "TR42", "1.00", listener)
                .setGenericDeepLink("upi://pay?pa=a@b@c&pn=C&mc=1&tr=2&am=1.00").build().startTransaction(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // Both failures arrive in call order, and neither starts an activity nor shows the sheet.
        assertEquals("[INVALID_PARAM: Invalid Amount. It should be upto 2 decimal places, INVALID_PARAM: Invalid PayeeVpa]", results.toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("NoPspFoundBottomSheet"));
    }
}
