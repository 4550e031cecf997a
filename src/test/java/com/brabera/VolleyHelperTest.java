/*
 * Runs a local HttpServer on a free port and points the base URL property at it for the whole
 * class, putting back the old value afterwards. The server records each request and answers from a
 * per-path map, using "{}" for any other path. One test posts through VolleyHelper and checks the
 * reply, the method, the query and the X-TOKEN header. Two others start a PCTimer session with a
 * PCTimerBroadCast receiver and advance the main looper's clock to check the extend request, the
 * warning view, the ET update, the expiry dialog and the cancel request. requests is cleared
 * before each test, but answers carries over.
 */
package com.brabera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.brabera.application.PCApplication;
import com.brabera.sessiontimer.PCTimer;
import com.brabera.sessiontimer.PCTimerBroadCast;
import com.brabera.testsupport.TestBackend;
import com.brabera.ui.landing.PCLandingActivity;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Requests go to the base that brabera.api.url names, through the app's Volley queue. The marker
 * package gives this class its own sandbox, so PCApi loads there after the property names this
 * test's server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.brabera.volleyhelpertest")
public class VolleyHelperTest {
    private static HttpServer server;
    private static String previousBase;
    /** method, path, query, X-TOKEN of each request. */
    private static final List<String[]> requests = new CopyOnWriteArrayList<>();
    /**
     * The response body for each path. Tests set it before triggering the request, and entries
     * persist into later tests.
     */
    private static final Map<String, String> answers = new ConcurrentHashMap<>();
    private Activity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from getAddress below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(new String[]{exchange.getRequestMethod(), path, exchange.getRequestURI().getRawQuery(),
                    exchange.getRequestHeaders().getFirst("X-TOKEN")});
            // Every request gets a 200 status, and a path with no entry gets "{}".
            byte[] body = answers.getOrDefault(path, "{}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The old value is saved so stopServer can restore it, or clear the property if there was
        // none.
        previousBase = System.getProperty(TestBackend.URL_PROPERTY);
        System.setProperty(TestBackend.URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/CinemaCMS");
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
        if (previousBase == null)
            System.clearProperty(TestBackend.URL_PROPERTY);
        else
            System.setProperty(TestBackend.URL_PROPERTY, previousBase);
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Clearing per test keeps awaitRequest from matching a request made by an earlier test.
        requests.clear();
    }

    private String[] awaitRequest(String path) throws InterruptedException {
        // A one-element array lets the lambda store the match, because captured locals must be
        // effectively final.
        final String[][] found = new String[1][];
        TestBackend.await(() -> {
            // The loop keeps scanning after a match, so when a path was requested twice the later
            // request is returned.
            for (String[] r : requests)
                if (r[1].equals(path))
                    found[0] = r;
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void postReachesTheServerTheSettingNames() throws Exception {
        assertTrue(activity.getApplication() instanceof PCApplication);
        answers.put("/CinemaCMS/api/content/splashtxt", "{\"status\":\"Success\",\"code\":10001}");
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        params.put("city", "7");
        params.put("token", "t0k");
        // Another one-element holder that the callbacks fill and the await below polls.
        final String[] reply = new String[1];
        VolleyHelper.postRequestVolley(activity, new VolleyInterface() {
            @Override
            public void requestCompleted(String s, int requestCode) {
                reply[0] = s;
            }

            @Override
            public void requestEndedWithError(VolleyError error, int requestCode) {
                reply[0] = "error " + error;
            }

            @Override
            public void requestStarted(int requestCode) {
            }
        }, PCApi.SPLASH_DYNAMIC_TEXT, params, 1, "splash", null);

        TestBackend.await(() -> reply[0] != null);
        assertEquals("{\"status\":\"Success\",\"code\":10001}", reply[0]);
        String[] request = awaitRequest("/CinemaCMS/api/content/splashtxt");
        assertEquals("POST", request[0]);
        // A POST carries its parameters in the query: city from params, plus pt=ANDROID and a
        // non-empty did. The token parameter is checked as the X-TOKEN header instead.
        assertTrue(request[2], request[2].contains("city=7") && request[2].contains("pt=ANDROID")
                && request[2].matches(".*did=[^&]+.*"));
        assertEquals("t0k", request[3]);
    }

    /** Starts a 2 s + 3 s session on a screen that listens for the timer, as the booking screens do. */
    private RelativeLayout startSession() {
        RelativeLayout errorLayout = new RelativeLayout(activity);
        activity.setContentView(errorLayout);
        activity.registerReceiver(new PCTimerBroadCast(errorLayout, activity, "C1", "T1", "", "B1"),
                new IntentFilter(PCConstants.BroadCast.ACTIVE_BROADCAST));
        PCTimer.context = activity;
        // A 2000 ms period followed by 3000 ms. After 2.5 s the first period has ended and one
        // warning view has been added to errorLayout.
        PCTimer.startTimer(2000, 3000, "C1", "T1", "", "B1", false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(1, errorLayout.getChildCount());
        return errorLayout;
    }

    /** The extend goes out in the last second; the session's end waits for the answer. */
    @Test
    public void endOfTheWarningExtendsTheSessionWhenTheServerAgrees() throws Exception {
        answers.put("/CinemaCMS/api/trans/extendtrans", "{\"status\":\"Success\",\"code\":10001,\"data\":{\"et\":2,\"at\":1}}");
        RelativeLayout errorLayout = startSession();
        // This brings the clock to 5.1 s, past the end of the 5 s session, so the last-second
        // extend has been sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        // The extend request carries the transaction id given to startTimer.
        assertTrue(awaitRequest("/CinemaCMS/api/trans/extendtrans")[2].contains("transid=T1"));
        TestBackend.await(() -> errorLayout.getChildCount() == 0);
        // The answer's et of 2 is stored as 120000, that is 2 × 60000 ms. The warning view is
        // removed and no dialog is shown.
        assertEquals(120000, PCConstants.ET);
        assertEquals(null, ShadowDialog.getLatestDialog());
        answers.put("/CinemaCMS/api/trans/extendtrans", "{\"status\":\"Failure\",\"code\":12020}");
        // With the extended values stored, the clock runs to 1.5 s short of ET + AT and no dialog
        // may show. The next 1.5 s reaches that point, and since the extend now answers Failure,
        // the expiry dialog must appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PCConstants.ET + PCConstants.AT - 1500));
        assertEquals(null, ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        TestBackend.await(() -> TestBackend.dialogText().contains("Your session has expired."));
    }

    @Test
    public void expiredSessionIsCancelledAndTheUserSentHome() throws Exception {
        answers.put("/CinemaCMS/api/trans/extendtrans", "{\"status\":\"Failure\",\"code\":12001}");
        startSession();
        // 2.1 s after the warning, the clock is at 4.6 s, inside the last second, so the extend
        // has gone out and been refused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        awaitRequest("/CinemaCMS/api/trans/extendtrans");
        // One more second passes the 5 s end. The refused extend leaves the session to expire and
        // the dialog to show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(TestBackend.dialogText().contains("Your session has expired."));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        // Pressing OK sends the cancel to /CinemaCMS/canceltrans, outside /api, with the session's
        // transaction and booking ids, and then the landing screen opens.
        String[] cancel = awaitRequest("/CinemaCMS/canceltrans");
        assertTrue(cancel[2], cancel[2].contains("transid=T1") && cancel[2].contains("bookingid=B1"));
        assertEquals(PCLandingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
