/*
 * Tests the FCM entry points: MyFcmMessageListenerService.onMessageReceived, the
 * GenerateNotification activity that a tapped notification starts, and onNewToken followed by the
 * auth-token request. Marketing Cloud routing is measured as the change in the SDK's
 * handled-message list. The offer case follows the started activities until the offer screen
 * appears. The token case watches Volley's queue for the request the refresh sends.
 */
package com.brabera.gcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.google.firebase.messaging.RemoteMessage;
import com.brabera.authtoken.AuthUtil;
import com.brabera.networks.PCNetwork;
import com.brabera.testsupport.TestBackend;
import com.brabera.ui.offers.PcOfferDetailActivity;
import com.salesforce.marketingcloud.MarketingCloudSdk;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Pushes: only Marketing Cloud data messages go to that SDK, and a tapped offer push opens the
 * offer through the GenerateNotification trampoline; a new token is what the token refresh sends.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /**
     * Builds a data-only message. The _sid key names the sender that the routing test varies, and
     * alert carries the text looked for afterwards.
     */
    private static RemoteMessage push(String sender, String text) {
        Bundle data = new Bundle();
        data.putString("_sid", sender);
        data.putString("alert", text);
        return new RemoteMessage(data);
    }

    @Test
    public void onlyMarketingCloudPushesReachThatSdk() {
        final List<Map<String, String>> handled = new ArrayList<>();
        // The handled list is read before and after the pushes, and only the difference is
        // checked, so messages already handled before this test do not matter.
        MarketingCloudSdk.requestSdk(sdk -> handled.addAll(sdk.getPushMessageManager().getHandledMessages()));
        int before = handled.size();
        MyFcmMessageListenerService service = Robolectric.setupService(MyFcmMessageListenerService.class);
        service.onMessageReceived(push("other", "not ours"));
        service.onMessageReceived(push("SFMC", "film tonight"));
        // Cleared so that the second read gives the list as it is now, rather than appending to
        // the first snapshot.
        handled.clear();
        MarketingCloudSdk.requestSdk(sdk -> handled.addAll(sdk.getPushMessageManager().getHandledMessages()));
        // Exactly one more message must be handled, the SFMC one at index before; the message from
        // the other sender must not be added.
        assertEquals(before + 1, handled.size());
        assertEquals("film tonight", handled.get(before).get("alert"));
    }

    @Test
    public void offerPushOpensTheOffer() {
        // Carries the extras a notification tap would: the class to open, the notification type,
        // and the offer id and title.
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), GenerateNotification.class)
                .putExtra("nextactivity", PcOfferDetailActivity.class.getName())
                .putExtra("ntype", "3")
                .putExtra("offerid", "OF7")
                .putExtra("offertitle", "Popcorn deal");
        Robolectric.buildActivity(GenerateNotification.class, tap).setup();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // GenerateNotification may start other screens first, so the loop skips them until the
        // offer detail screen. If that screen never starts, opened is null and the next line
        // throws.
        while (opened != null && !PcOfferDetailActivity.class.getName().equals(opened.getComponent().getClassName()))
            opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The extras are renamed on the way through: offerid arrives as offerId and offertitle as
        // title_header.
        assertEquals("OF7", opened.getStringExtra("offerId"));
        assertEquals("Popcorn deal", opened.getStringExtra("title_header"));
    }

    @Test
    public void aNewTokenIsWhatTheTokenRefreshSends() throws Exception {
        // The token is passed only to onNewToken, so the request body checked below can only have
        // it from this call.
        Robolectric.setupService(MyFcmMessageListenerService.class).onNewToken("fcm-token-7");
        final List<Request<?>> queued = new ArrayList<>();
        // The listener is added before getAuthToken so that the first queued request is the token
        // refresh, which queued.get(0) relies on.
        PCNetwork.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) queued.add(request);
        });
        final boolean[] updated = new boolean[1];
        AuthUtil.getAuthToken(isUpdated -> updated[0] = isUpdated, RuntimeEnvironment.getApplication());
        TestBackend.await(() -> updated[0]);
        assertEquals("fcm-token-7", new JSONObject(new String(queued.get(0).getBody())).getString("notifyid"));
    }
}
