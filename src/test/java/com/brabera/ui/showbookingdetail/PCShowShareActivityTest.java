/*
 * Reuses PCShowSelectionActivityTest.open() to load the shows, then follows the share icon to
 * PCShowShareActivity, built from the captured intent. Continue is pressed first with nothing
 * picked and must show the please-select message. Then the first show time of the first cinema is
 * tapped. Continue must now start an ACTION_SEND whose text lists the cinema name, a colon, a line
 * break and the picked time.
 */
package com.brabera.ui.showbookingdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brabera.R;
import com.brabera.testsupport.TestBackend;
import com.brabera.ui.showbookingdetail.activity.PCShowSelectionActivity;
import com.brabera.ui.showbookingdetail.activity.PCShowShareActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 34: picked show times of a movie are shared as text, by cinema. */
@RunWith(RobolectricTestRunner.class)
public class PCShowShareActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void sharesThePickedShowTimes() throws Exception {
        PCShowSelectionActivity shows = PCShowSelectionActivityTest.open();
        shows.findViewById(R.id.imgShare).performClick();
        Intent next = shadowOf(shows).getNextStartedActivity();
        assertEquals(PCShowShareActivity.class.getName(), next.getComponent().getClassName());

        PCShowShareActivity share = Robolectric.buildActivity(PCShowShareActivity.class, next).setup().get();
        // With no show picked, Continue must report this through a dialog.
        share.findViewById(R.id.btnContinue).performClick();
        assertTrue(TestBackend.dialogText().contains(share.getString(R.string.please_select_show)));

        RecyclerView list = share.findViewById(R.id.scroll);
        // The share list needs a layout pass before its rows can be read; the same helpers find
        // the first show time and click its parent.
        PCShowSelectionActivityTest.layout(list);
        ((View) PCShowSelectionActivityTest.texts(list.getChildAt(0), R.id.showTime).get(0).getParent()).performClick();
        share.findViewById(R.id.btnContinue).performClick();
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // Per cinema, the text is expected as the name, a colon, a newline and then each picked
        // time, for example 09:30 AM.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("Harbour Lights: Andheri:\n09:30 AM"));
    }
}
