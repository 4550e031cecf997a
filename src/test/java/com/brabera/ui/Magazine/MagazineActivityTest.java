package com.brabera.ui.Magazine;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabera.R;
import com.brabera.testsupport.TestBackend;
import com.brabera.util.SharePreference;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 68: the magazine editions and subscribing to them. */
@RunWith(RobolectricTestRunner.class)
public class MagazineActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Before
    public void signedIn() {
        SharePreference prefs = new SharePreference(RuntimeEnvironment.getApplication());
        prefs.putBoolean("is_login", true);
        prefs.putString("user_id", "100002");
        prefs.putString("user_name", "Vikram Nair");
        prefs.putString("user_number", "9123456780");
        prefs.putString("user_email", "vikram@example.com");
    }

    @Test
    public void showsTheEditionsAndSubscribes() throws Exception {
        MagazineActivity magazine = Robolectric.buildActivity(MagazineActivity.class).setup().get();
        View editions = magazine.findViewById(R.id.landingListView);
        View subscribe = magazine.findViewById(R.id.bottom_panel);
        // The test waits for both views to show before asserting, because the edition arrives from
        // the back end asynchronously and earlier reads would find an empty screen.
        TestBackend.await(() -> editions.getVisibility() == View.VISIBLE && subscribe.getVisibility() == View.VISIBLE);
        assertEquals("Screen Notes: Monsoon", ((TextView) magazine.findViewById(R.id.tvtitle)).getText().toString());
        assertEquals(2, ((RecyclerView) magazine.findViewById(R.id.RVChild)).getAdapter().getItemCount());

        magazine.findViewById(R.id.sub_btn).performClick();
        // The confirmation is taken as the latest dialog right after the click, so it must be read
        // before anything else opens a dialog.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btnOk).performClick();
        // Hiding the panel and showing the success message both depend on the server's reply, so
        // each is awaited rather than asserted at once.
        TestBackend.await(() -> subscribe.getVisibility() == View.GONE);
        TestBackend.await(() -> TestBackend.dialogText().contains("You are subscribed to the magazine"));
    }
}
