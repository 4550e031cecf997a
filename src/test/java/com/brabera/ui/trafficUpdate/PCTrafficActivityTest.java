/*
 * Robolectric test of the traffic screen's save button, with the activity launched with a cinema
 * name that must appear in its title view. Saving with an empty address keeps the screen open and
 * shows a prompt. Saving with a filled address writes it to SharePreference under "saved_address"
 * and finishes the screen with RESULT_OK.
 */
package com.brabera.ui.trafficUpdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.brabera.R;
import com.brabera.testsupport.TestBackend;
import com.brabera.util.SharePreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 49, traffic card: the place the user leaves from is saved for the ticket screen. */
@RunWith(RobolectricTestRunner.class)
public class PCTrafficActivityTest {

    @Test
    public void addressIsSavedForTheTicketOnlyWhenGiven() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PCTrafficActivity.class)
                .putExtra("cinema_name", "Harbour Lights: Andheri");
        PCTrafficActivity activity = Robolectric.buildActivity(PCTrafficActivity.class, intent).setup().get();
        assertTrue(((TextView) activity.findViewById(R.id.tvCinemaName)).getText().toString().contains("Harbour Lights: Andheri"));

        activity.findViewById(R.id.btnSave).performClick();
        // The address field is still empty, so the save is refused: the prompt text is shown and
        // the activity keeps running.
        assertTrue(TestBackend.dialogText().contains("Please enter your address"));
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.addressEditText)).setText("12 Hill Road, Bandra");
        activity.findViewById(R.id.btnSave).performClick();
        // The value is read back through a fresh SharePreference on the application context, so it
        // must have been persisted and not only held by the activity.
        assertEquals("12 Hill Road, Bandra", new SharePreference(RuntimeEnvironment.getApplication()).getString("saved_address"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
