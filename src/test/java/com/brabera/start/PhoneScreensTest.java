/*
 * Drives the app through Robolectric by simulated touches, starting from the launcher intent, and
 * checks every screen it reaches with ScreenCheck. It collects the findings instead of stopping at
 * the first one. The walk is a chain of touch, next and open: touch drains intents started earlier
 * and taps the view, next polls for the intent that tap started, and open builds that activity and
 * looks at it. Faults from ScreenCheck.touch and ScreenCheck.look build up in one list, and a
 * single assertion at the end reports them all. The counter n numbers each look so the written
 * pictures sort in walk order.
 */
package com.brabera.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brabera.R;
import com.brabera.testsupport.ScreenCheck;
import com.brabera.testsupport.TestBackend;
import com.brabera.testsupport.UnrootedDevice;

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
import org.robolectric.shadows.ShadowDialog;

/**
 * The screens on a phone of 360 by 740 dp, walked by touch from the first start as a user goes:
 * onboarding, login, location, city, the landing's tabs and filter, a movie, its shows, the seat
 * map; then sign-in, forgot password and sign-up. Each screen's picture and views go to
 * target/walk/; a control or text that is 0 px or off the screen, or a touch that does not reach
 * its control, fails the walk.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UnrootedDevice.class, instrumentedPackages = "com.scottyab.rootbeer", qualifiers = ScreenCheck.PHONE)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneScreensTest {
    /**
     * Messages of every refused touch and every screen fault. The walk goes on past each one, and
     * they are joined into the final assertion message.
     */
    private final List<String> faults = new ArrayList<>();
    /**
     * Sequence number of the last look, shared by all screens of the walk, so pictures are named
     * 1-, 2-, and so on in the order they were checked.
     */
    private int n;

    @BeforeClass
    public static void backend() {
        // The back end is started before any activity is built, because the screens load their
        // content from it during the walk.
        TestBackend.start();
    }

    @Test
    public void walkFromTheStartByTouch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The launcher intent of the app's own package names its first activity, and open builds
        // that activity with this intent, as the launcher would.
        Activity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Activity onboarding = open(next(splash));
        touch(onboarding.findViewById(R.id.getStarted));
        // Kept so that the login screen can be opened a second time, for the sign-in branch, after
        // the booking path ends.
        Intent toLogin = next(onboarding);
        Activity login = open(toLogin);
        touch(login.findViewById(R.id.skipTextView));
        Activity location = open(next(login));
        touch(location.findViewById(R.id.noThanksTextView));
        Activity city = open(next(location));
        // The row is found by its words, and clickable climbs from that text to the view holding
        // the click listener, because the text view itself may have none.
        touch(clickable(withText(city.findViewById(R.id.selectCityRecyclerView), "Bengaluru")));
        Activity landing = open(next(city));
        touch(landing.findViewById(R.id.ivCross)); // the city's stories come first
        // Each tab is touched and then looked at on the same landing activity. Home comes last so
        // that the landing is back on its first tab for the filter and the movie card.
        for (int tab : new int[]{R.id.llOfferTab, R.id.llCinemaTab, R.id.llPrivilege, R.id.llMoreTab, R.id.llHomeTab}) {
            touch(landing.findViewById(tab));
            look(landing);
        }
        touch(landing.findViewById(R.id.tvFilter));
        look(landing);
        // The filter sheet is closed again so that the list underneath can be touched.
        touch(landing.findViewById(R.id.ivCrossFilter));
        // The card is found once and reused. Touching it opens the movie screen, and later its
        // book button is touched on the landing, which still holds the card.
        View card = clickable(withText(landing.findViewById(R.id.llLayout), "Quiet Harbour"));
        touch(card);
        // The movie screen is only checked; the walk continues from the landing.
        open(next(landing));
        touch(card.findViewById(R.id.tvBook));
        Activity shows = open(next(landing));
        // Child 1 of the date strip is the second entry; child 0 would be the first.
        touch(((ViewGroup) shows.findViewById(R.id.llScrollParent)).getChildAt(1)); // tomorrow
        look(shows);
        // The first showTime view inside the scroll is used, and clickable raises it to the view
        // that takes the click.
        touch(clickable(shows.findViewById(R.id.scroll).findViewById(R.id.showTime)));
        open(next(shows));

        // A second activity is built from the intent saved at the first login. The sign-in,
        // forgot-password and sign-up branches all start from it.
        Activity signIn = open(toLogin);
        ((TextView) signIn.findViewById(R.id.phonelIdEditText)).setText("9876543210");
        touch(signIn.findViewById(R.id.allReadyAMemberTextView));
        // The reply to this touch comes through the back end, so the dialog only appears later;
        // await polls until it is showing before the screen is looked at.
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        look(signIn);
        // The OK button lives in the dialog's window, so ScreenCheck.touch takes that window as
        // its root.
        touch(ShadowDialog.getLatestDialog().findViewById(R.id.btnOk));
        open(next(signIn));
        // The links are touched on the same sign-in activity. Each next only sees the intent
        // started by its own touch, because touch drains older ones.
        touch(signIn.findViewById(R.id.forgotPassword));
        open(next(signIn));
        touch(signIn.findViewById(R.id.registerWithEmailTextView));
        open(next(signIn));
        // Fails once with every fault of the walk, one per line; an empty list passes.
        Assert.assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    /**
     * Depth-first search, in child order, for the first TextView whose whole text equals the given
     * string. Returns null when nothing matches.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        // The loop condition doubles as the type check: a leaf view runs no iterations.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The view a touch on v is meant for: v or the nearest parent with a click listener. */
    private static View clickable(View v) {
        // Stops at the top of the tree, where the parent is no longer a View, and returns that
        // root even if it has no listener.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Touches the view as a finger does (a fault when it can't be touched) and lets the screen answer. */
    private void touch(View v) throws InterruptedException {
        // Empties the queue of started intents so that next sees only what this touch opens.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what was opened before this touch
        }
        try {
            // A touch that ScreenCheck refuses is recorded as a fault. The click is then made
            // directly so the walk can still reach the next screen.
            ScreenCheck.touch(v);
        } catch (AssertionError e) {
            faults.add(e.getMessage());
            v.performClick();
        }
        settle();
    }

    /** The screen of the app the last touch (or the screen itself) opened. */
    private Intent next(Activity screen) throws InterruptedException {
        // Allows five seconds of wall time. Each round advances the main looper 100 ms of shadow
        // time, so back-end replies delivered from other threads get handled.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Started intents with no component are skipped and the wait goes on.
            if (started != null && started.getComponent() != null) {
                return started;
            }
            settle();
        }
        throw new AssertionError(screen.getClass().getSimpleName() + " opened nothing");
    }

    private Activity open(Intent intent) throws Exception {
        // Builds the activity class named in the intent through setup (create, start, resume,
        // visible), with the intent as its start intent.
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        look(screen);
        return screen;
    }

    private static void settle() throws InterruptedException {
        // idleFor runs main-looper tasks due within 100 ms of the shadow clock. The short real
        // sleep gives other threads, such as network replies, time to post their results before
        // the next round.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(20);
    }

    /** The screen's faults (and its dialog's); a control that lies under something is judged where it is touched. */
    private void look(Activity screen) throws Exception {
        // Fifteen rounds give 1.5 s of shadow time and 300 ms of real time for the back end's
        // replies to land before the screen is drawn.
        for (int i = 0; i < 15; i++) {
            settle(); // the back end's answers
        }
        // The pre-increment makes the first picture 1-<activity class>.
        String name = ++n + "-" + screen.getClass().getSimpleName();
        List<String> seen = new ArrayList<>(ScreenCheck.look(screen, name));
        Dialog d = ShadowDialog.getLatestDialog();
        // Only a dialog shown by this very activity is checked, so a dialog left over from an
        // earlier screen is not counted again.
        if (d != null && d.isShowing() && d.getOwnerActivity() == screen) {
            seen.addAll(ScreenCheck.look(d.getWindow().getDecorView(), name + "-dialog"));
        }
        for (String f : seen) {
            // Overlap findings are dropped here. A covered control is judged when it is touched,
            // by ScreenCheck.touch, which scrolls it into view first.
            if (!f.contains("a touch at its middle reaches")) {
                faults.add(name + ": " + f);
            }
        }
    }
}
