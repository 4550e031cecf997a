/*
 * Launches the app under Robolectric the way the launcher or a deep link would, after setting up
 * the saved state that the system properties ask for. It then follows the chain of screens the app
 * opens. Setup writes preferences, calls the test back end over HTTP through post, and runs the
 * app's own OTP registration call in signIn. The main loop resolves each intent to one of the
 * app's activities with screenOf, builds it, lets next run it until it starts another screen or
 * closes, and writes a PNG and a report line. Each report line goes to standard output at once and
 * to screens.txt at the end. The run fails only when a screen can't be resolved or built.
 */
package com.brabera.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.brabera.application.PCApplication;
import com.brabera.testsupport.ScreenCheck;
import com.brabera.testsupport.TestBackend;
import com.brabera.testsupport.UnrootedDevice;
import com.brabera.ui.login.dao.UserLogin;
import com.brabera.ui.login.utilites.ApiCall;
import com.brabera.util.PCApi;
import com.brabera.util.PaymentIntentData;
import com.brabera.util.SharePreference;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start (README): starts the app under Robolectric against the back-end stand-in, as the
 * launcher would (PCApplication, then PCSplash with the launcher intent or a deep link), follows
 * the screens it opens, prints them and writes a screenshot of each to target/start/.
 * Not a test: surefire runs it only when named (-Dtest=StartApp). Options (system properties):
 * start.link (deep link), start.city (saved city id), start.user (mobile of a user of the
 * stand-in, signed in through the app's OTP login), start.onboarded=true (a logged-out user who
 * has seen the onboarding), start.wait (seconds a screen may take, 10), start.screens (8).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UnrootedDevice.class, instrumentedPackages = "com.scottyab.rootbeer", qualifiers = ScreenCheck.PHONE)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private static final File OUT = new File("target/start");
    /**
     * Lines of the run report, in order. They are written to screens.txt after the loop, also when
     * the loop stops early.
     */
    private final List<String> report = new ArrayList<>();

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SharePreference prefs = PCApplication.getPreference();
        String link = System.getProperty("start.link", "");
        String city = System.getProperty("start.city", "");
        String user = System.getProperty("start.user", "");
        // Boolean.getBoolean is true only when the property's text is true, ignoring case; an
        // absent property or any other text means a first-time user.
        boolean onboarded = Boolean.getBoolean("start.onboarded");
        say("back end " + System.getProperty(TestBackend.URL_PROPERTY));
        if (!city.isEmpty() || !user.isEmpty() || onboarded) {
            // not the first start: the splash wipes the preferences on the first one
            prefs.putString("doclear", "true");
        }
        if (onboarded) {
            prefs.putString("is_onboarding", "done");
        }
        if (!city.isEmpty()) {
            // Asks the back end to save the city and takes the id and name from the data object of
            // its reply. A reply without data fails the run and shows the server's message.
            JsonObject saved = post(PCApi.SAVE_CITY, "city", city);
            Assert.assertTrue("start.city " + city + ": " + saved.get("message"), saved.has("data"));
            prefs.putString("selectedCityId", saved.getAsJsonObject("data").get("id").getAsString());
            prefs.putString("selectedCityName", saved.getAsJsonObject("data").get("name").getAsString());
        }
        if (!user.isEmpty()) {
            // Runs before the screens start, so the splash already finds a signed-in user in the
            // preferences.
            signIn(user);
        }
        say("state: city '" + prefs.getString("selectedCityId") + "' " + prefs.getString("selectedCityName")
                + ", " + (prefs.getBoolean("is_login") ? "signed in as " + prefs.getString("user_name") : "logged out")
                + (link.isEmpty() ? "" : ", link " + link));

        // A deep link becomes a browsable VIEW intent, as a browser would send it; otherwise the
        // launcher intent of the app's own package is used.
        Intent intent = link.isEmpty() ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        OUT.mkdirs();
        // The property is read as seconds, so the default of 10 becomes 10000 ms. A value that is
        // not a number falls back to the default.
        long wait = Long.getLong("start.wait", 10) * 1000;
        int max = Integer.getInteger("start.screens", 8);
        boolean failed = false;
        // Stops after max screens, when a screen opens nothing (next returns null), or on a
        // failure. A chain of screens that keep opening others is therefore cut off at
        // start.screens.
        for (int n = 1; intent != null && n <= max; n++) {
            String name = screenOf(intent);
            // An intent that no activity of the app takes ends the run as a failure, because there
            // is nothing to build.
            if (name == null) {
                say(n + ". no screen of the app takes " + intent);
                failed = true;
                break;
            }
            Activity screen;
            try {
                screen = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
            } catch (Throwable e) {
                say(n + ". " + name + " failed to open: " + e);
                e.printStackTrace();
                failed = true;
                break;
            }
            long started = System.currentTimeMillis();
            // The screen runs before its picture is taken, so the screenshot shows what it had
            // loaded by the time it moved on, closed or ran out of time.
            intent = next(screen, wait);
            File png = new File(OUT, n + "-" + screen.getClass().getSimpleName() + ".png");
            screenshot(screen, png);
            Dialog d = ShadowDialog.getLatestDialog();
            // Only a dialog owned by this screen is reported. Its text comes from
            // TestBackend.dialogText, with line breaks flattened for the one-line report.
            String dialog = d != null && d.getOwnerActivity() == screen ? TestBackend.dialogText().replace('\n', ' ').trim() : "";
            say(n + ". " + name + " (" + (System.currentTimeMillis() - started) / 1000.0 + " s) -> " + png
                    + (dialog.isEmpty() ? "" : ", dialog: " + dialog)
                    + (intent != null ? ", opens " + screenOf(intent) : screen.isFinishing() ? ", closed" : ", stays"));
        }
        try (PrintWriter w = new PrintWriter(new File(OUT, "screens.txt"), "UTF-8")) {
            report.forEach(w::println);
        }
        // Fails only for a screen that could not be resolved or built. A screen that merely stays
        // or closes passes.
        Assert.assertFalse("a screen failed to open (see above)", failed);
    }

    /** The activity of the app that takes the intent; null for none (another app or the system). */
    private static String screenOf(Intent intent) {
        Context app = RuntimeEnvironment.getApplication();
        // A copy of the intent is restricted to the app's own package, so an intent that only
        // other apps or the system take resolves to nothing. The caller's intent is left
        // unchanged.
        ResolveInfo r = app.getPackageManager().resolveActivity(new Intent(intent).setPackage(app.getPackageName()), 0);
        return r == null ? null : r.activityInfo.name;
    }

    /**
     * Runs the screen (looper, clock, back-end answers) until it starts a screen of the app, closes
     * or the time is up; returns the started screen's intent (what it asks of other apps is printed).
     */
    private Intent next(Activity screen, long wait) throws InterruptedException {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        long end = System.currentTimeMillis() + wait;
        while (System.currentTimeMillis() < end) {
            Intent started = app.getNextStartedActivity();
            // An intent for the app ends the wait after one more idle, so the current screen
            // finishes its pending work before its picture is taken.
            if (started != null && screenOf(started) != null) {
                shadowOf(Looper.getMainLooper()).idle();
                return started;
            } else if (started != null) {
                say("   (asks outside the app: " + started + ")");
            } else if (screen.isFinishing()) {
                break;
            }
            // Advances 100 ms of shadow time and sleeps 20 ms of real time per round, so replies
            // from other threads can be posted between rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // null means the screen closed or the time ran out.
        return null;
    }

    /** The screen's window, with the dialog shown on it (if any) drawn in the middle, as a PNG. */
    private static void screenshot(Activity screen, File png) throws Exception {
        View root = screen.getWindow().getDecorView();
        // At least 1x1, because createBitmap refuses a zero dimension, which a window that was
        // never laid out would have.
        Bitmap bmp = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        root.draw(canvas);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing() && d.getOwnerActivity() == screen) {
            View dv = d.getWindow().getDecorView();
            // The dialog window is drawn centred over the screen. For a 540x1110 px screen and a
            // 400x300 dialog, the canvas moves by 70 and 405.
            canvas.translate((bmp.getWidth() - dv.getWidth()) / 2f, (bmp.getHeight() - dv.getHeight()) / 2f);
            dv.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Signs a user of the stand-in in as the app does: mobile login, then ApiCall's OTP verification. */
    private void signIn(String mobile) throws Exception {
        // A known user's login reply has data.nu equal to the text false. Any other reply fails
        // the run with the server's message.
        JsonObject sent = post(PCApi.USER_LOGIN_V2, "mobile", mobile);
        Assert.assertTrue("start.user " + mobile + " is not a user of the back-end stand-in (stubs/backend/resources/backend/login.json): "
                + sent.get("message"), sent.has("data") && "false".equals(sent.getAsJsonObject("data").get("nu").getAsString()));
        UserLogin login = new UserLogin();
        login.setMobile_no(mobile);
        // The OTP for that mobile comes from TestBackend, so the verification succeeds without a
        // message being read.
        login.setOtp(TestBackend.otp(mobile));
        // A bare activity serves as the context ApiCall needs; the call's other arguments are null
        // or empty.
        Activity otpScreen = Robolectric.buildActivity(Activity.class).setup().get();
        ApiCall.registerUser(otpScreen, null, login, null, "pvr", new PaymentIntentData(), "", null, null);
        // Waits until the app's own code has marked the preferences as signed in.
        TestBackend.await(() -> PCApplication.getPreference().getBoolean("is_login"));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the screen the login goes on to is not part of the start
        }
    }

    private static JsonObject post(String url, String key, String value) throws Exception {
        // The single parameter goes in the query string, URL-encoded, with an empty POST body. For
        // example, key city and value New Delhi give ?city=New+Delhi.
        HttpURLConnection c = (HttpURLConnection) new URL(url + "?" + key + "=" + URLEncoder.encode(value, "UTF-8")).openConnection();
        c.setRequestMethod("POST");
        // getInputStream throws on an HTTP error status, so a failing back-end call ends the run
        // with an exception rather than returning a JSON reply.
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /**
     * Each line is kept for screens.txt and printed at once, so progress can be seen while the run
     * is still going.
     */
    private void say(String line) {
        report.add(line);
        System.out.println("[start] " + line);
    }
}
