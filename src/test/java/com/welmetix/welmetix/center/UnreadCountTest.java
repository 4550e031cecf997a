/*
 * Robolectric test of WelmeTixApi.getNotificationCount, using a list set directly on
 * WelmeTixApiCore and a reset time stored in the preferences. A notification counts as unread only
 * when it was sent after nv_ReadPushResetTime and has not been opened through NVClickHandler. The
 * @After hook clears the static list so it cannot reach other tests.
 */
package com.welmetix.welmetix.center;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.welmetix.welmetix.WelmeTixApi;
import com.welmetix.welmetix.WelmeTixApiCore;
import com.welmetix.welmetix.internal.NVClickHandler;
import com.welmetix.welmetix.internal.NVPreferenceManager;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UnreadCountTest {

    /**
     * Builds an entry with only nid and send time set, the two fields the count depends on here.
     */
    private static NotificationsListDetails sent(String nid, String sendTime) {
        NotificationsListDetails details = new NotificationsListDetails();
        details.nid = nid;
        details.send_time = sendTime;
        return details;
    }

    /** Unread: sent after the center was last opened, and not opened from the tray since. */
    @Test
    public void countLeavesOutSeenAndTappedNotifications() {
        Application app = RuntimeEnvironment.getApplication();
        // Notifications sent before this time count as already seen.
        new NVPreferenceManager(app).writeP("nv_ReadPushResetTime", "2030-01-01 12:00:00");
        ArrayList<NotificationsListDetails> list = new ArrayList<>();
        list.add(sent("1", "2030-01-01 11:00:00"));
        list.add(sent("2", "2030-01-01 13:00:00"));
        list.add(sent("3", "2030-01-01 14:00:00"));
        WelmeTixApiCore.detailsArrayList = list;
        // Creating NVClickHandler with nid 3 marks that notification as opened from the tray, so
        // it drops out of the count.
        Robolectric.buildActivity(NVClickHandler.class, new Intent(app, NVClickHandler.class)
                .putExtra("nid", "3").putExtra("target", "5")).create();

        // The counter starts at -1, so a callback that never runs cannot pass as a real count.
        final int[] count = {-1};
        WelmeTixApi.getInstance(app).getNotificationCount(c -> count[0] = c);
        shadowOf(Looper.getMainLooper()).idle();

        // Of the three entries, 1 was sent before the reset time and 3 was opened, which leaves
        // only 2 unread.
        assertEquals(1, count[0]);
    }

    @After
    public void forgetList() {
        WelmeTixApiCore.detailsArrayList = null;
    }
}
