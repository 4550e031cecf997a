/*
 * Covers privilege enrolment for a signed-in user who is not yet a member. openForm follows the
 * non-member page's Enrol button into EnrollmentActivity and waits until the form has been
 * prefilled from the account that Members.registerNew created, so registerNew must run first in
 * every test. The tests then submit the form and check the result three ways: the stored
 * loyality_status and name, the server's own record, and either the quiz screen or an error dialog
 * from TestBackend.dialogText.
 */
package com.brabera.ui.loyality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.brabera.R;
import com.brabera.application.PCApplication;
import com.brabera.testsupport.TestBackend;
import com.brabera.ui.privilegequiz.PCStartQuizActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 56 and 57: a signed-in non-member joins from the privilege page, enrols and goes on to the quiz. */
@RunWith(RobolectricTestRunner.class)
public class EnrollmentActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /** The enrolment form, opened from the privilege page's Enrol button, once its prefill has arrived. */
    private static EnrollmentActivity openForm() throws Exception {
        LoyalityNonMemberActivity page = Robolectric.buildActivity(LoyalityNonMemberActivity.class).setup().get();
        page.findViewById(R.id.tvEnroll).performClick();
        // The intent is taken synchronously, so the Enrol button starts the form without a server
        // round trip.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(EnrollmentActivity.class.getName(), next.getComponent().getClassName());
        EnrollmentActivity form = Robolectric.buildActivity(EnrollmentActivity.class, next).setup().get();
        EditText name = form.findViewById(R.id.f_name_et);
        // The first name "Ria" comes from the "Ria Sen" account registerNew created. Waiting for
        // it ensures the asynchronous prefill is complete before fields are edited.
        TestBackend.await(() -> name.getText().toString().equals("Ria"));
        return form;
    }

    @Test
    public void nonMemberEnrolsAndIsSentToTheQuiz() throws Exception {
        String mobile = Members.registerNew();
        EnrollmentActivity form = openForm();
        assertEquals(mobile, ((EditText) form.findViewById(R.id.mobile_no_et)).getText().toString());
        // The date of birth is prefilled from the dob registerNew sent, shown in the form's "dd
        // MMM, yyyy" pattern.
        assertEquals("10 Jan, 1995", ((EditText) form.findViewById(R.id.dob_et)).getText().toString());
        ((EditText) form.findViewById(R.id.l_name_et)).setText("Sengupta");

        form.findViewById(R.id.tvEnroll).performClick();
        TestBackend.await(() -> shadowOf(form).peekNextStartedActivity() != null);
        // An empty dialog text means no error dialog was shown.
        assertEquals("", TestBackend.dialogText());
        assertEquals("true", PCApplication.getPreference().getString("loyality_status"));
        assertEquals("Ria Sengupta", PCApplication.getPreference().getString("user_name"));
        // The server's stored name is read back through the preferences endpoint, proving
        // enrolment updated the account and not just local state.
        assertEquals("Ria Sengupta", Members.post("/api/user/getprefrenences?userid="
                + PCApplication.getPreference().getString("user_id")).getAsJsonObject("data").get("un").getAsString());
        assertEquals(PCStartQuizActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void underThirteenIsRefusedByTheForm() throws Exception {
        Members.registerNew();
        EnrollmentActivity form = openForm();
        ((EditText) form.findViewById(R.id.dob_et)).setText(new java.text.SimpleDateFormat("dd MMM, yyyy")
                .format(new java.util.Date(System.currentTimeMillis() - 5L * 365 * 24 * 3600 * 1000)));
        form.findViewById(R.id.tvEnroll).performClick();
        TestBackend.await(() -> TestBackend.dialogText().contains("Minimum 13 years of age required"));
        assertNull(shadowOf(form).getNextStartedActivity());
        // loyality_status keeps the "" that registerNew stored.
        assertEquals("", PCApplication.getPreference().getString("loyality_status"));
    }

    @Test
    public void aMemberCannotEnrolAgain() throws Exception {
        Members.registerNew();
        EnrollmentActivity first = openForm();
        first.findViewById(R.id.tvEnroll).performClick();
        TestBackend.await(() -> shadowOf(first).peekNextStartedActivity() != null);
        // Local status is reset, so the second refusal can only come from the server's record of
        // the first enrolment.
        PCApplication.getPreference().putString("loyality_status", "");
        EnrollmentActivity again = openForm();
        again.findViewById(R.id.tvEnroll).performClick();
        TestBackend.await(() -> TestBackend.dialogText().contains("You are already a privilege member"));
    }
}
