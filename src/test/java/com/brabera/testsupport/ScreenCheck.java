/*
 * Checks a window's view tree for what a user would meet as broken, and drives touches into it as
 * a finger would. look draws the window to a PNG, walks the tree with collect (which applies fault
 * to every visible view with an app id that is a control or shows words), and writes a dump
 * followed by the faults. touch first scrolls the view into view and runs the same fault check,
 * then dispatches a down and an up at the view's middle through the root, so the touch passes
 * through normal dispatch. Callers receive faults either as returned lines or as a thrown
 * AssertionError.
 */
package com.brabera.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Looks at a shown window as a user of a phone sees it: each view of the app's layouts that is shown
 * and that a user reads or touches (a text with words, a control with a click listener or an input)
 * has a size, lies inside its parents (a scrolling parent lets it out along its axis), shows a word or
 * an image, has text in another colour than its background, and a touch at its middle, where it is in
 * view, reaches it ({@link #touch} scrolls it into view first).
 */
public final class ScreenCheck {
    /** A phone of 360 by 740 dp. */
    public static final String PHONE = "w360dp-h740dp-hdpi";
    private static final File OUT = new File("target/walk");

    private ScreenCheck() {
    }

    /** The faults of the window whose root is given, one line each. */
    private static List<String> faults(View root) {
        List<String> out = new ArrayList<>();
        collect(root, root, out);
        return out;
    }

    private static void collect(View root, View v, List<String> out) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // The root itself is never judged. Views without an app id are not judged either, but
        // their children are still walked.
        if (v != root && ownId(v) && (control(v) || words(v))) {
            String fault = fault(root, v);
            if (fault != null) {
                out.add(name(v) + ": " + fault);
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(root, ((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static String fault(View root, View v) {
        // A zero-size container whose children are all gone is not a fault; any other zero width
        // or height is.
        if ((v.getWidth() == 0 || v.getHeight() == 0) && !holdsNothingNow(v)) {
            return "0 px (" + v.getWidth() + "x" + v.getHeight() + ")";
        }
        String outside = outside(root, v);
        if (outside != null) {
            return outside;
        }
        if (control(v) && blank(v)) {
            return "shows no word or image";
        }
        // Contrast is checked only for text with words. ground is null where a picture lies behind
        // the text, and then no colour check is made.
        Integer ground = words(v) ? background(root, v) : null;
        if (ground != null && sameColour(((TextView) v).getCurrentTextColor(), ground)) {
            return "text in the colour of its background";
        }
        Rect seen = new Rect();
        int[] at = middle(root, v);
        // Overlap is tested only where the view's middle is actually within its visible rectangle;
        // a control with its middle scrolled out of view is not judged here.
        if (control(v) && v.getGlobalVisibleRect(seen) && seen.contains(at[0], at[1])) {
            View hit = target(root, at[0], at[1]);
            // Reaching the view itself, or any view inside it such as a child that takes its own
            // clicks, counts as reaching it.
            if (hit != null && hit != v && !inside(hit, v)) {
                return "a touch at its middle reaches " + name(hit);
            }
        }
        return null;
    }

    /** A panel whose views are all gone till code shows them (a filter sheet's touch catcher) has no size of its own. */
    private static boolean holdsNothingNow(View v) {
        // A leaf or an empty group is never treated as holding nothing; only a group whose
        // children are all GONE is.
        if (!(v instanceof ViewGroup) || ((ViewGroup) v).getChildCount() == 0) {
            return false;
        }
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            if (((ViewGroup) v).getChildAt(i).getVisibility() != View.GONE) {
                return false;
            }
        }
        return true;
    }

    /** Whether the view lies outside one of its parents (or the window) along an axis that does not scroll there. */
    private static String outside(View root, View v) {
        // Walks from the view up to the root, adding up its offset in each parent's coordinates,
        // so the view's box is compared with every parent's size in turn.
        float left = 0, top = 0;
        boolean scrollsX = false, scrollsY = false;
        View child = v;
        float w = v.getWidth(), h = v.getHeight();
        while (child != root && child.getParent() instanceof View) {
            left += child.getLeft() + child.getTranslationX();
            top += child.getTop() + child.getTranslationY();
            View p = (View) child.getParent();
            left -= p.getScrollX();
            top -= p.getScrollY();
            // The flags only accumulate through |=. Once any parent scrolls along an axis, that
            // axis is exempt at every level above, so a row 2000 px down a vertical RecyclerView
            // is not counted as off its window.
            scrollsX |= p instanceof HorizontalScrollView || p instanceof ViewPager
                    || p instanceof RecyclerView && ((RecyclerView) p).getLayoutManager() != null && ((RecyclerView) p).getLayoutManager().canScrollHorizontally();
            scrollsY |= p instanceof ScrollView || p instanceof NestedScrollView || p instanceof AbsListView
                    || p instanceof RecyclerView && ((RecyclerView) p).getLayoutManager() != null && ((RecyclerView) p).getLayoutManager().canScrollVertically();
            // A 1 px slack absorbs rounding: a box from -0.5 to 360.5 in a 360 px parent passes,
            // while one starting at -2 is off.
            if (!scrollsX && (left < -1 || left + w > p.getWidth() + 1)) {
                return "off " + name(p) + " sideways (" + (int) left + ".." + (int) (left + w) + " of " + p.getWidth() + ")";
            }
            if (!scrollsY && (top < -1 || top + h > p.getHeight() + 1)) {
                return "off " + name(p) + " (" + (int) top + ".." + (int) (top + h) + " of " + p.getHeight() + ")";
            }
            child = p;
        }
        return null;
    }

    private static boolean ownId(View v) {
        // Only ids of the app's own resources count: package byte 0x7f, as Android gives an app's
        // resources, and a package name equal to the context's. Framework ids and generated ids
        // are left out.
        return v.getId() > 0 && (v.getId() >>> 24) == 0x7f && v.getResources().getResourcePackageName(v.getId()).equals(v.getContext().getPackageName());
    }

    /**
     * A control is a clickable view that has a click listener or is a CompoundButton, or any
     * EditText, whether clickable or not.
     */
    private static boolean control(View v) {
        // a view the code made unclickable hands its touches on (a like view's heart)
        return v.isClickable() && (v.hasOnClickListeners() || v instanceof android.widget.CompoundButton) || v instanceof android.widget.EditText;
    }

    private static boolean words(View v) {
        // Whitespace alone does not count as words.
        return v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0;
    }

    private static boolean blank(View v) {
        // A text view is blank only when it has no words, no hint, no compound drawable and no
        // background, and is not a CompoundButton, which draws its own button.
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            boolean icons = false;
            for (Drawable d : t.getCompoundDrawables()) {
                icons |= d != null;
            }
            return t.getText().toString().trim().isEmpty() && (t.getHint() == null || t.getHint().length() == 0) && !icons && v.getBackground() == null
                    && !(v instanceof android.widget.CompoundButton);
        }
        if (v instanceof ImageView) {
            // An image view is blank only when it has neither a drawable nor a background.
            return ((ImageView) v).getDrawable() == null && v.getBackground() == null;
        }
        // a bare View with a click listener is a touch area over what lies under it (a story's halves)
        return v.getClass() != View.class && v.getBackground() == null && !(v instanceof ViewGroup && ((ViewGroup) v).getChildCount() > 0);
    }

    /**
     * The colour drawn behind the view's middle: the nearest plain background of it, of a view drawn
     * before it there, or of its parents; white for none; null where a picture lies behind it.
     */
    private static Integer background(View root, View v) {
        int[] at = middle(root, v);
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            Integer c = plain(p);
            // 0 means no plain colour here, so the search goes on. A picture (null) or a real
            // colour ends the search.
            if (c == null || c != 0) {
                return c;
            }
            if (p.getParent() instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) p.getParent();
                for (int i = g.getChildCount() - 1; i >= 0; i--) {
                    View s = g.getChildAt(i);
                    // A sibling is drawn before p when it has a lower z, or the same z and a lower
                    // index; only those siblings can lie under p.
                    boolean before = s.getZ() < p.getZ() || s.getZ() == p.getZ() && i < g.indexOfChild(p);
                    int[] sAt = middle(root, s);
                    // The sibling must cover the view's middle. For a sibling 200 px wide centred
                    // at x=100, a middle at x=150 is 50 away, and 100 < 200, so it counts.
                    if (before && s.getVisibility() == View.VISIBLE && Math.abs(at[0] - sAt[0]) * 2 < s.getWidth() && Math.abs(at[1] - sAt[1]) * 2 < s.getHeight()) {
                        // A sibling image with a drawable gives null, so no contrast check is made
                        // over a picture.
                        Integer under = s instanceof ImageView && ((ImageView) s).getDrawable() != null ? null : plain(s);
                        if (under == null || under != 0) {
                            return under;
                        }
                    }
                }
            }
        }
        // With no plain background anywhere up to the root, white is assumed.
        return Color.WHITE;
    }

    /** The view's own background colour: 0 for none, null for a picture. */
    private static Integer plain(View p) {
        // getCurrent picks the drawable for the state now shown, for instance one state of a
        // selector.
        Drawable d = p.getBackground() == null ? null : p.getBackground().getCurrent();
        if (d == null) {
            return 0;
        }
        Integer c = d instanceof ColorDrawable ? Integer.valueOf(((ColorDrawable) d).getColor())
                : d instanceof GradientDrawable ? (((GradientDrawable) d).getColor() == null ? Integer.valueOf(0) : Integer.valueOf(((GradientDrawable) d).getColor().getDefaultColor())) : null;
        // A colour with alpha of at most 200 out of 255 is treated as none, so the search looks
        // through it to what lies underneath.
        return c != null && Color.alpha(c) <= 200 ? Integer.valueOf(0) : c;
    }

    private static boolean sameColour(int a, int b) {
        // Two colours count as the same when their summed channel difference is under 60. For
        // example, 0x333333 and 0x444444 differ by 17 per channel, 51 in all. Text with alpha
        // under 60 also counts, as unreadable.
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b)) < 60
                || Color.alpha(a) < 60;
    }

    private static int[] middle(View root, View v) {
        int[] r = new int[2];
        int[] w = new int[2];
        // Both positions are in window coordinates, so subtracting the root's position gives the
        // middle in the root's frame. Halving rounds down: a view 101 px wide gives +50.
        v.getLocationInWindow(w);
        root.getLocationInWindow(r);
        return new int[]{w[0] - r[0] + v.getWidth() / 2, w[1] - r[1] + v.getHeight() / 2};
    }

    /** The view that takes a touch at (x, y) of the window, found as ViewGroup hands a touch down: the last-drawn child first. */
    private static View target(View v, float x, float y) {
        // x and y are in v's own coordinates, and a point on the right or bottom edge already
        // falls outside.
        if (v.getVisibility() != View.VISIBLE || x < 0 || y < 0 || x >= v.getWidth() || y >= v.getHeight()) {
            return null;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            List<View> order = new ArrayList<>();
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                order.add(g.getChildAt(i));
            }
            // The list is built last child first and then sorted by z, highest first. The sort is
            // stable, so among equal z the last-drawn child is tried first, as ViewGroup dispatch
            // does.
            order.sort((a, b) -> Float.compare(b.getZ(), a.getZ()));
            for (View c : order) {
                // Moves the point into the child's coordinates: add the group's scroll, then
                // subtract the child's position and translation.
                View hit = target(c, x + g.getScrollX() - c.getLeft() - c.getTranslationX(), y + g.getScrollY() - c.getTop() - c.getTranslationY());
                if (hit != null) {
                    return hit;
                }
            }
        }
        // A view that takes no touch returns null, so its parent gets the chance to take it.
        // Scroll views count because they take drags.
        return v.isClickable() || v.isLongClickable() || v instanceof ScrollView || v instanceof NestedScrollView ? v : null;
    }

    private static boolean inside(View child, View parent) {
        for (View p = child; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p == parent) {
                return true;
            }
        }
        return false;
    }

    /** Touches the middle of a view of the activity's window (the dialog's window when it is on one), as a finger does. */
    public static void touch(View v) {
        View root = v.getRootView();
        // Asks the parents to scroll the whole view onto the screen at once, then idles the looper
        // so that the scroll and any relayout are done before anything is measured.
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        // A view that is not shown, because it or a parent is not visible or it is not attached,
        // fails without being touched.
        String fault = v.isShown() ? fault(root, v) : "not shown";
        if (fault != null) {
            throw new AssertionError(name(v) + " can't be touched: " + fault);
        }
        int[] at = middle(root, v);
        // The up comes 50 ms after the down, so the pair is a tap. Both events carry the middle in
        // root coordinates.
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0], at[1], 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0], at[1], 0);
        // Dispatched through the root so that every parent's dispatch and intercept logic takes
        // part, not only the target view.
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        // Runs what the touch posted to the main looper, such as the click itself, before the
        // caller looks at the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Writes the window's picture and each shown view's place and size to target/walk/name.png and .txt; returns its faults. */
    public static List<String> look(View root, String name) throws Exception {
        OUT.mkdirs();
        Bitmap bmp = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        // Draws the window as it is now laid out; a root never laid out gives a 1x1 picture.
        root.draw(new Canvas(bmp));
        try (FileOutputStream out = new FileOutputStream(new File(OUT, name + ".png"))) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Faults are gathered from the same state the picture shows and are appended after the
        // dump.
        List<String> faults = faults(root);
        try (PrintWriter w = new PrintWriter(new File(OUT, name + ".txt"), "UTF-8")) {
            dump(root, "", w);
            faults.forEach(f -> w.println("FAULT " + f));
        }
        return faults;
    }

    public static List<String> look(Activity screen, String name) throws Exception {
        return look(screen.getWindow().getDecorView(), name);
    }

    private static void dump(View v, String indent, PrintWriter w) {
        // Gone views and their subtrees are left out; invisible ones are listed and marked as
        // invisible.
        if (v.getVisibility() == View.GONE) {
            return;
        }
        int[] at = new int[2];
        v.getLocationInWindow(at);
        w.println(indent + name(v) + " [" + at[0] + "," + at[1] + " " + v.getWidth() + "x" + v.getHeight() + "]"
                + (v.getVisibility() == View.INVISIBLE ? " invisible" : "") + (v.hasOnClickListeners() ? " click" : "")
                + (v instanceof TextView ? " '" + ((TextView) v).getText().toString().replace('\n', ' ') + "'" : ""));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), indent + "  ", w);
            }
        }
    }

    private static String name(View v) {
        // A view without an id prints as its class name only.
        String id = v.getId() > 0 ? "#" + idName(v) : "";
        return v.getClass().getSimpleName() + id;
    }

    private static String idName(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            // An id with no resource name, such as one made at run time, falls back to its hex
            // value.
            return Integer.toHexString(v.getId());
        }
    }
}
