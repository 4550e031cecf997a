/*
 * Shares one server across the JVM through a system property rather than a static field, because
 * static fields exist once per class loader while system properties are global. start() creates
 * the server lazily, and every other helper calls start() to find it. The helpers then run the
 * main looper while waiting for answers and read the text of the shown dialog, which is where
 * tests observe server replies.
 */
package com.brabera.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * The back-end stand-in (stubs/backend) for tests: started once per JVM, whatever class loader
 * asks first (Robolectric loads classes in several), and named by the system property
 * brabera.api.url, which ProjectEnvironment reads when PCApi loads. Call start() from
 * {@code @BeforeClass}, before any app class reads PCApi.
 */
public final class TestBackend {
    public static final String URL_PROPERTY = "brabera.api.url";

    private TestBackend() {
    }

    /** Starts the server unless brabera.api.url already names one; returns its base URL. */
    public static String start() {
        // Locking on the Properties object, which all class loaders share, makes the check and the
        // set one step, so two loaders cannot start two servers.
        synchronized (System.getProperties()) {
            String url = System.getProperty(URL_PROPERTY);
            if (url == null) {
                try {
                    // Port 0 is passed, and whatever URL the server returns becomes the shared
                    // one.
                    url = BackendServer.start(0);
                } catch (IOException e) {
                    // Rethrown unchecked so that start() can be called from @BeforeClass methods
                    // and the run listener without a throws clause.
                    throw new IllegalStateException("back-end stand-in did not start", e);
                }
                System.setProperty(URL_PROPERTY, url);
            }
            return url;
        }
    }

    /** The OTP the server issued last for a mobile (or for "reset:" + mobile); null if none. */
    public static String otp(String key) {
        return hook("otp", key);
    }

    /**
     * Calls a test hook of the running server (Routes.hook) over HTTP, so that it reaches the
     * server's state whichever class loader started it; null when the hook gives no value.
     */
    public static String hook(String name, String arg) {
        try {
            // The path is /__test/ followed by the hook name. The argument is URL-encoded, so keys
            // such as reset: plus a mobile arrive intact.
            HttpURLConnection c = (HttpURLConnection) new URL(start() + "/__test/" + name + "?arg="
                    + URLEncoder.encode(arg, StandardCharsets.UTF_8.name())).openConnection();
            // Any status other than 200 reads as null rather than as an error.
            if (c.getResponseCode() != 200) {
                return null;
            }
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new IllegalStateException("hook " + name + " failed", e);
        }
    }

    /**
     * Runs the main looper until the condition holds (Volley answers arrive from other threads);
     * fails after about 10 s.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // 500 passes with a 20 ms sleep each give the roughly 10 s limit. The looper is idled
        // before each check so that callbacks already posted are seen first.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met within 10 s");
    }

    /** The texts of the dialog shown last (where the app shows the server's messages); "" if none. */
    public static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        StringBuilder sb = new StringBuilder();
        // A dismissed dialog counts as none, so the text is empty again once the dialog is closed.
        if (d != null && d.isShowing()) {
            texts(d.getWindow().getDecorView(), sb);
        }
        return sb.toString();
    }

    /**
     * Walks the view tree depth-first and writes one line per TextView in child order. Buttons and
     * EditTexts are TextViews too, so their text is included.
     */
    private static void texts(View v, StringBuilder sb) {
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('\n');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
