/*
 * Follows the SDK's push notifications from payload to screen under Robolectric, and checks the
 * posted notifications through the shadow NotificationManager and the intents saved in their
 * PendingIntents. A plain message goes through getNV_FCMPayload and a click through
 * NVClickHandler; a rating push is redrawn by UpdateRatingPN after a star tap; a delayed push goes
 * through an alarm, DelayedPushReceiver, the job scheduler and back to PushIntentService. The gif
 * and carousel tests start PushDismissListener and UpdateCrouselPN directly, from state written to
 * files and preferences beforehand. Receivers, services and activities are run by hand with the
 * intents the previous step saved, so each test drives the whole chain in order.
 */
package com.welmetix.welmetix.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.brabera.ui.offers.PcOfferDetailActivity;
import com.welmetix.welmetix.R;
import com.welmetix.welmetix.WelmeTixApi;
import com.welmetix.welmetix.center.NotificationsListActivity;
import com.welmetix.welmetix.internal.NVBitmapMethods;
import com.welmetix.welmetix.internal.NVClickHandler;
import com.welmetix.welmetix.push.crousel.UpdateCrouselPN;
import com.welmetix.welmetix.push.rate.RatingPN;
import com.welmetix.welmetix.push.rate.UpdateRatingPN;
import com.welmetix.welmetix.utilities.NVUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushFlowTest {

    @Test
    public void payloadBecomesANotificationWhoseTapOpensItsTarget() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // WorkManager is one per process: an earlier test's application may hold it, so this
        // test's application gets its own (as WorkManager.initialize would give it).
        Configuration config = new Configuration.Builder().setExecutor(Runnable::run).build();
        // The executor Runnable::run makes queued work run on the thread that queues it, so the
        // notification is posted without a background pool.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, config, new WorkManagerTaskExecutor(config.getTaskExecutor())));
        // actionParams is a JSON array of k/v pairs, and the opened activity is expected to get
        // them as extras (movieId = 42); the button extras describe the first action button.
        Intent payload = new Intent()
                .putExtra("nv_source", "1").putExtra("type", "1").putExtra("nid", "101").putExtra("tag", "offers")
                .putExtra("title", "Weekend offer").putExtra("message", "Two tickets for one")
                .putExtra("target", "0").putExtra("url", NotificationsListActivity.class.getName())
                .putExtra("btnTitleOne", "Book now").putExtra("btnTargetOne", "0").putExtra("btnUrlOne", PcOfferDetailActivity.class.getName())
                .putExtra("actionParams", "[{\"k\":\"movieId\",\"v\":\"42\"}]");

        WelmeTixApi.getInstance(app).getNV_FCMPayload(payload);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = null;
        // Polls up to 100 times, idling the main looper and sleeping 100 ms between misses, until
        // the notification with tag "offers" and id 101 is posted.
        for (int i = 0; i < 100 && posted == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            posted = shadowOf(manager).getNotification("offers", 101);
            if (posted == null) {
                Thread.sleep(100);
            }
        }
        assertTrue("notification posted", posted != null);
        assertEquals("Weekend offer", shadowOf(posted).getContentTitle().toString());

        // The content tap and the first action button each carry a saved intent, and both are
        // replayed below.
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        Intent bookNow = shadowOf(posted.actions[0].actionIntent).getSavedIntent();
        assertEquals(NVClickHandler.class.getName(), tap.getComponent().getClassName());
        // Creating NVClickHandler with the tap intent is what starts the target and clears the
        // notification.
        Robolectric.buildActivity(NVClickHandler.class, tap).create();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationsListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("42", opened.getStringExtra("movieId"));
        // After the tap, no notification is left in the manager.
        assertEquals(0, shadowOf(manager).size());

        Robolectric.buildActivity(NVClickHandler.class, bookNow).create();
        assertEquals(PcOfferDetailActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** A star tap redraws the rating push with the tapped stars in the campaign's colour. */
    @Test
    public void starTapRedrawsTheRatingPushInTheCampaignColour() {
        Application app = RuntimeEnvironment.getApplication();
        Intent payload = new Intent().putExtra("type", "8").putExtra("nid", "102").putExtra("tag", "rate")
                .putExtra("title", "Rate the film").putExtra("message", "How was it?").putExtra("crousel", "#FF0000");
        new RatingPN(app, payload).initiate();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The expanded RemoteViews are inflated into a throwaway FrameLayout so that the third
        // star can be clicked as a real view.
        View stars = shadowOf(manager).getNotification("rate", 102).bigContentView.apply(app, new FrameLayout(app));
        stars.findViewById(R.id.rating_star3).performClick();

        // The star click starts a service; its intent is replayed into UpdateRatingPN, which posts
        // the notification again under the same tag and id.
        Robolectric.buildService(UpdateRatingPN.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        View redrawn = shadowOf(manager).getNotification("rate", 102).bigContentView.apply(app, new FrameLayout(app));
        // The crousel extra "#FF0000" is the colour expected on the tapped star, and it equals
        // Color.RED.
        assertEquals(Color.RED, ((TextView) redrawn.findViewById(R.id.rating_star3)).getCurrentTextColor());
    }

    /** A push with a delay is shown when its alarm fires: the alarm's receiver queues it for PushIntentService. */
    @Test
    public void delayedPushIsShownWhenItsAlarmFires() {
        Application app = RuntimeEnvironment.getApplication();
        Intent payload = new Intent().putExtra("type", "1").putExtra("nid", "104").putExtra("tag", "later")
                .putExtra("title", "Show starts soon").putExtra("message", "Doors open at 7").putExtra("time", 30L);
        PushIntentService service = Robolectric.buildService(PushIntentService.class).create().get();
        service.onHandleWork(payload);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(null, shadowOf(manager).getNotification("later", 104));

        AlarmManager alarms = (AlarmManager) service.getSystemService(Context.ALARM_SERVICE);
        // The next scheduled alarm's PendingIntent must be a broadcast to DelayedPushReceiver.
        PendingIntent alarm = shadowOf(alarms).getNextScheduledAlarm().operation;
        Intent fired = shadowOf(alarm).getSavedIntent();
        assertTrue(shadowOf(alarm).isBroadcastIntent());
        assertEquals(PushIntentService.DelayedPushReceiver.class.getName(), fired.getComponent().getClassName());
        new PushIntentService.DelayedPushReceiver().onReceive(app, fired);
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The receiver queues the work as a job with the id 557890 for PushIntentService; the test
        // then hands the fired intent to the service directly.
        assertEquals(PushIntentService.class.getName(), jobs.getPendingJob(557890).getService().getClassName());
        service.onHandleWork(fired);
        assertEquals("Show starts soon", shadowOf(shadowOf(manager).getNotification("later", 104)).getContentTitle().toString());
    }

    /** A tap on a gif push's image after the app's process was restarted plays it again from its saved frames and intent. */
    @Test
    public void gifTapAfterARestartPlaysItFromItsSavedFrames() {
        Application app = RuntimeEnvironment.getApplication();
        Intent payload = new Intent().putExtra("type", "5").putExtra("nid", "105").putExtra("tag", "trailer")
                .putExtra("title", "New trailer").putExtra("message", "Tap to pause");
        // One 8×8 frame, encoded by NVBitmapMethods, is saved in gif_file.txt as a JSON array with
        // a single d entry.
        new NVUtils(app).writeToFile("gif_file.txt", "[{\"d\":\"" + NVBitmapMethods.bitmapToString(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)) + "\"}]");
        // The payload is kept as an intent URI under GifData, so it can be rebuilt without the
        // original Intent object.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("GifData", payload.toUri(Intent.URI_INTENT_SCHEME)).apply();

        Intent tap = new Intent(app, PushDismissListener.class).putExtra("id", 113);
        // PushDismissListener rebuilds the gif push from the saved frame and intent, and posts it
        // under its own tag and id.
        Robolectric.buildService(PushDismissListener.class, tap).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("New trailer", shadowOf(shadowOf(manager).getNotification("trailer", 105)).getContentTitle().toString());
    }

    /** A redrawn type 6 carousel keeps its custom buttons: each one opens its own URL. */
    @Test
    public void redrawnCarouselButtonsOpenTheirOwnUrls() {
        Application app = RuntimeEnvironment.getApplication();
        // Slide data for notification 103 is read from a file named with that id, so the file name
        // and the nid extra must match.
        new NVUtils(app).writeToFile("crousel_file_custom_103.txt", "[{\"imageName\":\"slide0.png\",\"k\":\"0\",\"v\":\"\"}]");
        Intent slide = new Intent(app, UpdateCrouselPN.class).putExtra("type", "6").putExtra("nid", "103").putExtra("tag", "slides")
                .putExtra("title", "Now showing").putExtra("message", "Swipe the films").putExtra("nextId", 0)
                .putExtra("btnTitleOne", "Offers").putExtra("btnTargetOne", "0").putExtra("btnUrlOne", PcOfferDetailActivity.class.getName())
                .putExtra("btnTitleTwo", "Alerts").putExtra("btnTargetTwo", "0").putExtra("btnUrlTwo", NotificationsListActivity.class.getName());
        // Starting UpdateCrouselPN with nextId 0 redraws the carousel with both custom buttons.
        Robolectric.buildService(UpdateCrouselPN.class, slide).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification("slides", 103);
        // Previous and Next come first, then the two custom buttons
        Intent offers = shadowOf(shown.actions[2].actionIntent).getSavedIntent();
        Intent alerts = shadowOf(shown.actions[3].actionIntent).getSavedIntent();
        // Both buttons route through NVClickHandler, and each carries its own class name as the
        // url extra.
        assertEquals(NVClickHandler.class.getName(), offers.getComponent().getClassName());
        assertEquals(PcOfferDetailActivity.class.getName(), offers.getStringExtra("url"));
        assertEquals(NVClickHandler.class.getName(), alerts.getComponent().getClassName());
        assertEquals(NotificationsListActivity.class.getName(), alerts.getStringExtra("url"));
    }
}
