/*
 * Checks the profile and preferences screen for a newly registered user: its profile fields,
 * picking a favourite language and confirming it on the server, keeping the wallet list when the
 * activity is recreated, and the signed-out layout. The screen is a ViewPager whose pages are
 * reached by index (1, 4 and 5 here), and each test waits for a view on the page before reading
 * it. The favourite is confirmed by querying the backend through Members.post, independent of the
 * UI.
 */
package com.brabera.ui.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.brabera.R;
import com.brabera.application.PCApplication;
import com.brabera.testsupport.TestBackend;
import com.brabera.ui.loyality.Members;
import com.google.gson.JsonElement;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 63: the profile screen shows the user's details and saves a language picked as a favourite. */
@RunWith(RobolectricTestRunner.class)
public class PcMyPreferencesActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /**
     * Returns the first child whose tvText equals the label, or null when none matches; a caller
     * that clicks the result throws on null, and the other caller asserts it non-null.
     */
    private static View chip(ViewGroup chips, String text) {
        for (int i = 0; i < chips.getChildCount(); i++) {
            if (((TextView) chips.getChildAt(i).findViewById(R.id.tvText)).getText().toString().equals(text)) {
                return chips.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Posts to the preferences endpoint for the stored user id and scans data.lang.liked for an
     * entry whose "na" field equals the language; returns false when nothing matches.
     */
    private static boolean likedLanguage(String language) throws Exception {
        for (JsonElement e : Members.post("/api/user/getprefrenences?userid=" + PCApplication.getPreference().getString("user_id"))
                .getAsJsonObject("data").getAsJsonObject("lang").getAsJsonArray("liked")) {
            if (e.getAsJsonObject().get("na").getAsString().equals(language)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void showsTheProfileAndSavesAFavouriteLanguage() throws Exception {
        // registerNew returns the mobile number of the new user, which is the expected phone text.
        String mobile = Members.registerNew();
        PcMyPreferencesActivity screen = Robolectric.buildActivity(PcMyPreferencesActivity.class).setup().get();
        TestBackend.await(() -> screen.findViewById(R.id.user_name) != null
                && ((TextView) screen.findViewById(R.id.user_name)).getText().toString().equals("Ria Sen"));
        assertEquals(mobile, ((TextView) screen.findViewById(R.id.user_phone_no)).getText().toString());
        assertEquals("10 Jan, 1995", ((TextView) screen.findViewById(R.id.user_dob)).getText().toString());

        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(5, false);
        TestBackend.await(() -> screen.findViewById(R.id.flexboxLayoutunselected) != null);
        ViewGroup languages = screen.findViewById(R.id.flexboxLayoutunselected);
        // Four chips are expected in the unselected group before any pick.
        assertEquals(4, languages.getChildCount());
        chip(languages, "Hindi").performClick();
        ViewGroup favourites = screen.findViewById(R.id.flexboxLayoutselected);
        // The chip moves into the selected group right after the click with no wait, unlike the
        // server check that follows.
        assertTrue(chip(favourites, "Hindi") != null);
        TestBackend.await(() -> {
            try {
                return likedLanguage("Hindi");
            } catch (Exception e) {
                // A failed request inside the polled condition is rethrown as an AssertionError so
                // it fails the test.
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void theProfileAndPaymentOptionsAreShownAgainWhenTheScreenIsRecreated() throws Exception {
        Members.registerNew();
        ActivityController<PcMyPreferencesActivity> controller = Robolectric.buildActivity(PcMyPreferencesActivity.class).setup();
        TestBackend.await(() -> controller.get().findViewById(R.id.user_name) != null
                && ((TextView) controller.get().findViewById(R.id.user_name)).getText().toString().equals("Ria Sen"));
        ((ViewPager) controller.get().findViewById(R.id.viewpager)).setCurrentItem(4, false);
        TestBackend.await(() -> controller.get().findViewById(R.id.wallets_add_ll) != null);
        // The wallet count before recreation is the count expected after it.
        int wallets = ((ViewGroup) controller.get().findViewById(R.id.wallets_add_ll)).getChildCount();
        assertTrue(wallets > 0);
        // recreate replaces the activity, so every later lookup goes through controller.get() to
        // reach the new instance.
        controller.recreate();
        TestBackend.await(() -> controller.get().findViewById(R.id.wallets_add_ll) != null
                && ((ViewGroup) controller.get().findViewById(R.id.wallets_add_ll)).getChildCount() == wallets);
        ((ViewPager) controller.get().findViewById(R.id.viewpager)).setCurrentItem(1, false);
        TestBackend.await(() -> controller.get().findViewById(R.id.user_name) != null
                && ((TextView) controller.get().findViewById(R.id.user_name)).getText().toString().equals("Ria Sen"));
    }

    @Test
    public void aSignedOutUserIsAskedToLogIn() {
        // Only is_login is cleared; no await is needed because the layouts are already switched
        // when setup returns.
        PCApplication.getPreference().putBoolean("is_login", false);
        PcMyPreferencesActivity screen = Robolectric.buildActivity(PcMyPreferencesActivity.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.notLoginLayout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.main_ll_preference).getVisibility());
    }
}
