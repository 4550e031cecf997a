/*
 * Points the JVM's http.proxyHost and http.proxyPort at TestBackend, so the Wi-Fi screen's
 * requests and this test's own HttpURLConnection calls reach it. The screen is checked twice. With
 * the hotspot hook off, it shows the connect-your-phone prompt and hides the connect button. With
 * it on, the button appears, and a mobile entered there leads through the sign-in page and
 * OzoneWebView to the landing screen. The proxy properties are put back in finally, so the rest of
 * the JVM run is unaffected.
 */
package com.brabera.ui.ozone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brabera.R;
import com.brabera.testsupport.TestBackend;
import com.brabera.ui.landing.PCLandingActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 69: with the JVM's HTTP proxy set to the stand-in (which answers the Wi-Fi provider's host),
 * the screen tells no hotspot from a hotspot, and a mobile signed in at the hotspot gets connected.
 */
@RunWith(RobolectricTestRunner.class)
public class OzoneWifiActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /**
     * System.setProperty rejects a null value, so a property that was unset before is cleared
     * instead of set.
     */
    private static void restore(String name, String value) {
        if (value == null) {
            System.clearProperty(name);
        } else {
            System.setProperty(name, value);
        }
    }

    @Test
    public void atAHotspotTheSignedInMobileIsConnected() throws Exception {
        // start() returns the backend's base URL; its host and port become the proxy.
        URL server = new URL(TestBackend.start());
        String proxyHost = System.getProperty("http.proxyHost"), proxyPort = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyHost", server.getHost());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        try {
            TestBackend.hook("hotspot", "off");
            // Built after the hook is switched off, so this screen's check sees no hotspot.
            OzoneWifiActivity away = Robolectric.buildActivity(OzoneWifiActivity.class).setup().get();
            TextView status = away.findViewById(R.id.tvStatus);
            TestBackend.await(() -> status.getText().toString().startsWith("Connect your phone"));
            assertEquals(View.GONE, away.findViewById(R.id.btnConnect).getVisibility());

            TestBackend.hook("hotspot", "on");
            // A second activity is built after switching the hook, so it checks again from the
            // start.
            OzoneWifiActivity there = Robolectric.buildActivity(OzoneWifiActivity.class).setup().get();
            TestBackend.await(() -> there.findViewById(R.id.btnConnect).getVisibility() == View.VISIBLE);
            ((EditText) there.findViewById(R.id.mobileEditText)).setText("9876543210");
            there.findViewById(R.id.btnConnect).performClick();
            // The sign-in intent carries the page address in "url" and the form body in "data".
            Intent signIn = shadowOf(there).getNextStartedActivity();

            // the hotspot's sign-in page, posted as OzoneWebView's web view posts it
            HttpURLConnection page = (HttpURLConnection) new URL(signIn.getStringExtra("url")).openConnection();
            // setDoOutput makes HttpURLConnection send a POST with "data" as the body; 200 shows
            // the page accepts it.
            page.setDoOutput(true);
            page.getOutputStream().write(signIn.getStringExtra("data").getBytes(StandardCharsets.UTF_8));
            assertEquals(200, page.getResponseCode());
            OzoneWebView web = Robolectric.buildActivity(OzoneWebView.class, signIn).setup().get();
            TestBackend.await(() -> {
                // Each poll advances the main looper by five seconds, so delayed work the web view
                // schedules gets to run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
                return shadowOf(web).peekNextStartedActivity() != null;
            });
            assertEquals(PCLandingActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        } finally {
            restore("http.proxyHost", proxyHost);
            restore("http.proxyPort", proxyPort);
        }
    }
}
