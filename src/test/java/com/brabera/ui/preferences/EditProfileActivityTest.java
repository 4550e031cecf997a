/*
 * Drives the profile editor in Robolectric against the shared test backend, which is started once
 * for the class. The first test seeds the screen with a profile bundle, edits two fields and
 * submits. It then checks the three places the change must reach: the result handed back to the
 * caller, the stored preferences and the server's copy. The second test captures the photo upload
 * task instead of letting it run, replays it with the reported SDK level lowered, and then follows
 * the stored picture address to the uploaded bytes.
 */
package com.brabera.ui.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Job 64: the edited profile is saved and handed back to the profile screen; a new photo is
 * uploaded as the user's picture.
 */
@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void editedProfileIsSavedAndHandedBack() throws Exception {
        // registerNew hands back the new member's mobile number, which the test reuses in the
        // phone, email and cd values so they belong to this member.
        String mobile = Members.registerNew();
        Bundle profile = new Bundle();
        profile.putString("name", "Ria Sen");
        profile.putString("phone", mobile);
        profile.putString("email", "ria" + mobile + "@example.com");
        profile.putString("gender", "Female");
        profile.putString("status", "Unmarried");
        profile.putString("dob", "10 Jan, 1995");
        profile.putString("cd", "PC" + mobile);
        // The editor reads its starting values from the userData bundle extra; setup() takes the
        // activity through create, start and resume so its views exist before the fields are
        // edited.
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class,
                new Intent().putExtra("userData", profile)).setup().get();
        ((EditText) edit.findViewById(R.id.user_ed_name)).setText("Ria Sen Gupta");
        ((EditText) edit.findViewById(R.id.user_ed_email)).setText("ria.gupta" + mobile + "@example.com");
        edit.findViewById(R.id.submit_btn).performClick();

        // Submitting is asynchronous, so the result code and extras are read only after the
        // activity is finishing.
        TestBackend.await(edit::isFinishing);
        ShadowActivity shadow = shadowOf(edit);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // Status and cd were never edited, so they must come back unchanged: the handed-back
        // bundle is the whole profile, not just the two edits.
        Bundle saved = shadow.getResultIntent().getBundleExtra("data");
        assertEquals("Ria Sen Gupta", saved.getString("name"));
        assertEquals("Unmarried", saved.getString("status"));
        assertEquals("PC" + mobile, saved.getString("cd"));
        // The new email must also reach the app's stored preference under user_email, not only the
        // result bundle.
        assertEquals("ria.gupta" + mobile + "@example.com", PCApplication.getPreference().getString("user_email"));
        // The server's copy is read back through the preferences call for the stored user_id; its
        // un field must hold the edited name.
        assertEquals("Ria Sen Gupta", Members.post("/api/user/getprefrenences?userid="
                + PCApplication.getPreference().getString("user_id")).getAsJsonObject("data").get("un").getAsString());
    }

    /**
     * The upload runs through the app's pre-Android-9 client (DefaultHttpClient): the Android 9+
     * branch (HttpClientBuilder of httpclient 4.5) cannot run on this host, whose android-all
     * carries its own older org.apache.http classes (NoSuchFieldError INSTANCE).
     */
    @Test
    public void pickedPhotoIsUploadedAsTheUsersPicture() throws Exception {
        // Called for its side effect only; the checks below read user_id from the stored
        // preferences rather than the returned number.
        Members.registerNew();
        // Permissions are granted up front so that tapping the picture starts an activity for
        // result, which the next lines read.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class,
                new Intent().putExtra("userData", new Bundle())).setup().get();
        edit.findViewById(R.id.user_imgvw).performClick();
        // The started intent is kept because receiveResult must be given that same intent to route
        // the result back to this request.
        Intent chooser = shadowOf(edit).getNextStartedActivityForResult().intent;
        List<Runnable> upload = new ArrayList<>();
        // From here on, AsyncTask work is only queued into the list, so the upload can be run by
        // hand under a changed SDK level.
        ShadowPausedAsyncTask.overrideExecutor(upload::add);
        // An 8x8 ARGB bitmap under the data extra has the shape of a camera thumbnail result.
        Intent shot = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        shadowOf(edit).receiveResult(chooser, Activity.RESULT_OK, shot);
        // The result must have queued exactly one task, the upload, and it has not run yet.
        assertEquals(1, upload.size());

        int sdk = Build.VERSION.SDK_INT;
        // O_MR1 is the last level below Android 9; the finally block restores the real value even
        // if the upload throws, so later tests in the same JVM see the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.O_MR1);
        try {
            upload.get(0).run();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // The upload's response is awaited through the preference: the test goes on once
        // user_image is no longer empty.
        TestBackend.await(() -> !PCApplication.getPreference().getString("user_image").isEmpty());
        String picture = PCApplication.getPreference().getString("user_image");
        // The address must sit under this member's own image path; the address itself is the
        // assertion message, so a failure shows it.
        assertTrue(picture, picture.contains("/api/user/image/" + PCApplication.getPreference().getString("user_id") + "/"));
        // Fetching the stored address proves the server kept the file; FF followed by D8 is the
        // JPEG start-of-image marker.
        try (InputStream in = new URL(picture).openStream()) {
            assertEquals(0xFF, in.read()); // the JPEG the screen made of the photo
            assertEquals(0xD8, in.read());
        }
    }
}
