package com.brabera.ui.preferences;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.brabera.R;
import com.brabera.application.PCApplication;
import com.brabera.testsupport.TestBackend;
import com.brabera.ui.loyality.Members;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Job 64: the edited profile is saved and handed back to the profile screen. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void editedProfileIsSavedAndHandedBack() throws Exception {
        String mobile = Members.registerNew();
        Bundle profile = new Bundle();
        profile.putString("name", "Ria Sen");
        profile.putString("phone", mobile);
        profile.putString("email", "ria" + mobile + "@example.com");
        profile.putString("gender", "Female");
        profile.putString("status", "Unmarried");
        profile.putString("dob", "10 Jan, 1995");
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class,
                new Intent().putExtra("userData", profile)).setup().get();
        ((EditText) edit.findViewById(R.id.user_ed_name)).setText("Ria Sen Gupta");
        ((EditText) edit.findViewById(R.id.user_ed_email)).setText("ria.gupta" + mobile + "@example.com");
        edit.findViewById(R.id.submit_btn).performClick();

        TestBackend.await(edit::isFinishing);
        ShadowActivity shadow = shadowOf(edit);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Bundle saved = shadow.getResultIntent().getBundleExtra("data");
        assertEquals("Ria Sen Gupta", saved.getString("name"));
        assertEquals("Unmarried", saved.getString("status"));
        assertEquals("ria.gupta" + mobile + "@example.com", PCApplication.getPreference().getString("user_email"));
        assertEquals("Ria Sen Gupta", Members.post("/api/user/getprefrenences?userid="
                + PCApplication.getPreference().getString("user_id")).getAsJsonObject("data").get("un").getAsString());
    }
}
