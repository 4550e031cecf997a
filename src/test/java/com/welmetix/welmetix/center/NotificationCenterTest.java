/*
 * Robolectric tests of the notification center launched by WelmeTixApi.showNotifications. Before
 * each test, three entries are written to nv_push_notifications.txt: one tagged "offers", one
 * tagged "movies" and one untagged. The in-memory list in WelmeTixApiCore is cleared, so the
 * center builds its content from the file. Each test follows the started intent, builds
 * NotificationsListActivity from it and waits for the tabs or list to appear, then counts tabs,
 * pages and rows. waitFor polls the window, and find walks the view tree depth first.
 */
package com.welmetix.welmetix.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welmetix.welmetix.WelmeTixApi;
import com.welmetix.welmetix.WelmeTixApiCore;
import com.welmetix.welmetix.utilities.NVUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationCenterTest {
    private Application app;

    /** The center list the server sent last, cached by NotificationCenterApiAsync. */
    @Before
    public void storeCenterList() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Cleared so a list cached by an earlier test cannot replace the file contents.
        WelmeTixApiCore.detailsArrayList = null;
        JSONArray list = new JSONArray()
                .put(entry("1", "Weekend offer", new JSONArray().put("offers")))
                .put(entry("2", "New release", new JSONArray().put("movies")))
                .put(entry("3", "Your booking", null));
        new NVUtils(app).writeToFile("nv_push_notifications.txt", list.toString());
    }

    /**
     * Builds one entry with a fixed type, message, target and send time. A null tags argument
     * makes JSONObject.put drop the "tags" key, which gives the untagged entry.
     */
    private static JSONObject entry(String nid, String title, JSONArray tags) throws Exception {
        return new JSONObject().put("nid", nid).put("type", "1").put("title", title).put("message", "Tap to open")
                .put("target", "0").put("send_time", "2030-01-01 10:00:00").put("tags", tags);
    }

    @Test
    public void showNotificationsOpensTheCenterWithItsTabs() throws Exception {
        NVCenterStyleConfig config = new NVCenterStyleConfig();
        // The first argument is the tag the tab filters on, and the second is the title shown on
        // the tab.
        config.setFirstTabDetail("offers", "Offers");
        config.setSecondTabDetail("all", "All");
        WelmeTixApi.getInstance(app).showNotifications(0, config);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationsListActivity.class.getName(), started.getComponent().getClassName());
        // Only create is run at first, so the SDK call on the next line happens between onCreate
        // and onStart.
        ActivityController<NotificationsListActivity> opening = Robolectric.buildActivity(NotificationsListActivity.class, started).create();
        WelmeTixApi.getInstance(app); // an SDK call from elsewhere (an event, a push) before the tabs are built
        NotificationsListActivity center = opening.start().postCreate(null).resume().visible().get();
        // The tabs appear only after loading finishes, hence the wait instead of a direct lookup.
        TabLayout tabs = waitFor(center, TabLayout.class);

        assertEquals(2, tabs.getTabCount());
        assertEquals("Offers", tabs.getTabAt(0).getText().toString());
        assertEquals("All", tabs.getTabAt(1).getText().toString());
        ViewPager pager = find(center.getWindow().getDecorView(), ViewPager.class);
        assertEquals(2, pager.getAdapter().getCount());
        RecyclerView firstTab = find(pager, RecyclerView.class);
        // Only entry 1 carries the "offers" tag, so the first tab shows a single row.
        assertEquals(1, firstTab.getAdapter().getItemCount());
    }

    @Test
    public void othersTabListsEveryNotificationWithoutAConfiguredTag() throws Exception {
        NVCenterStyleConfig config = new NVCenterStyleConfig();
        config.setFirstTabDetail("offers", "Offers");
        config.setSecondTabDetail("others", "Others");
        WelmeTixApi.getInstance(app).showNotifications(0, config);

        Intent started = shadowOf(app).getNextStartedActivity();
        NotificationsListActivity center = Robolectric.buildActivity(NotificationsListActivity.class, started).setup().get();
        TabLayout tabs = waitFor(center, TabLayout.class);
        assertEquals("Others", tabs.getTabAt(1).getText().toString());
        ViewPager pager = find(center.getWindow().getDecorView(), ViewPager.class);
        // Moving to the second page makes the pager create that page's view, and idling the looper
        // lays it out.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();

        // The pager's last child is taken as the page just created for the second tab.
        RecyclerView othersTab = find(pager.getChildAt(pager.getChildCount() - 1), RecyclerView.class);
        // Entries 2 and 3 lack the "offers" tag, so the "others" tab lists both: the one tagged
        // "movies" and the untagged one.
        assertEquals(2, othersTab.getAdapter().getItemCount());
    }

    @Test
    public void showNotificationsWithoutTabsListsEveryNotification() throws Exception {
        WelmeTixApi.getInstance(app).showNotifications(0);

        Intent started = shadowOf(app).getNextStartedActivity();
        NotificationsListActivity center = Robolectric.buildActivity(NotificationsListActivity.class, started).setup().get();
        RecyclerView list = waitFor(center, RecyclerView.class);

        // With no tab configuration, all three entries appear in one list.
        assertEquals(3, list.getAdapter().getItemCount());
    }

    /**
     * Polls up to 100 times, about 10 seconds in all, draining the main looper on each round and
     * sleeping only while nothing is found. It fails with the view type's name if nothing appears.
     */
    private static <T extends View> T waitFor(NotificationsListActivity activity, Class<T> type) throws InterruptedException {
        T view = null;
        for (int i = 0; i < 100 && view == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            view = find(activity.getWindow().getDecorView(), type);
            if (view == null) {
                Thread.sleep(100);
            }
        }
        assertNotNull(type.getSimpleName() + " shown", view);
        return view;
    }

    /**
     * Returns the view itself if it matches. Otherwise it returns the first match from a
     * depth-first search over children in index order, or null if none matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
