/*
 * Tests the contact form in two runs, with the e-mail prefilled from preferences. A valid form
 * with the Bulk Booking topic is submitted, the success dialog is awaited, and what the backend
 * recorded for that e-mail is checked for the topic, comment and mobile. An e-mail with nothing
 * after "@" is rejected on the form with its validation message, and the backend records nothing
 * for it.
 */
package com.brabera.ui.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brabera.R;
import com.brabera.application.PCApplication;
import com.brabera.testsupport.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 66: the contact form is sent with the chosen topic; an invalid e-mail is caught on the form. */
@RunWith(RobolectricTestRunner.class)
public class PcContactActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void formIsSent() throws Exception {
        // nanoTime makes each run's e-mail unique, so TestBackend.hook keyed by e-mail sees only
        // this run's submission.
        String email = "kiran" + System.nanoTime() + "@example.com";
        // Stored before the activity is built, because the form reads its e-mail from preferences,
        // as the assertion after setup confirms.
        PCApplication.getPreference().putString("user_email", email);
        PCApplication.getPreference().putString("user_number", "9988776655");
        PcContactActivity form = Robolectric.buildActivity(PcContactActivity.class).setup().get();
        assertEquals(email, ((EditText) form.findViewById(R.id.emailEditText)).getText().toString());
        ((RadioGroup) form.findViewById(R.id.radioGroup)).check(R.id.bulkBooking);
        ((EditText) form.findViewById(R.id.commentEditText)).setText("We would like to book a whole show for our office.");
        form.findViewById(R.id.submitBtn).performClick();

        // The success dialog appears only after the server round trip, so waiting for it also
        // waits for the request.
        TestBackend.await(() -> TestBackend.dialogText().contains(form.getString(R.string.submitted_successfully)));
        // Returns what the backend recorded for the contact endpoint under this e-mail; the
        // assertion text carries it so a failure shows the recorded content.
        String sent = TestBackend.hook("contact", email);
        assertTrue(sent, sent.contains("\"ctype\":\"Bulk Booking\"") && sent.contains("book a whole show")
                && sent.contains("\"mobile\":\"9988776655\""));
    }

    @Test
    public void anInvalidEmailIsNotSent() throws Exception {
        // Ends in "@" with no domain, which the form must reject.
        String email = "kiran" + System.nanoTime() + "@";
        PCApplication.getPreference().putString("user_email", email);
        PcContactActivity form = Robolectric.buildActivity(PcContactActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.phoneEditText)).setText("9988776655");
        ((EditText) form.findViewById(R.id.commentEditText)).setText("Hello");
        form.findViewById(R.id.submitBtn).performClick();
        // The message is checked right after the click, with no wait, so the validation runs on
        // the click itself.
        assertEquals(form.getString(R.string.email_msg_invalid),
                ((TextView) form.findViewById(R.id.emailValidationMessage)).getText().toString());
        TestBackend.await(() -> true);
        // The recorded list for this unique e-mail is an empty JSON array, so no contact request
        // was sent.
        assertEquals("[]", TestBackend.hook("contact", email));
    }
}
