// Stand-in for StoriesProgressView (the library is not served): a row of story segments that fill in turn, with next / prev / complete.
package jp.shts.android.storiesprogressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * One bar segment per story. startStories fills the first segment over the story duration; when a
 * segment is full (or skip() is called) the next one starts and the listener hears onNext, after
 * the last one it hears onComplete. reverse() restarts the previous story (onPrev), or the first
 * story again when on the first. Progress is timed with Handler posts (not frame animation), so a
 * paused test looper only moves it when the test lets time pass.
 */
public class StoriesProgressView extends LinearLayout {

    public interface StoriesListener {
        void onNext();

        void onPrev();

        void onComplete();
    }

    private static final long FRAME_MS = 30;

    private final List<Segment> segments = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long storyDuration = 2000L;
    private int current = -1;
    private boolean running;
    private boolean paused;
    private long startTime;
    private long pausedElapsed;
    private StoriesListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long elapsed = SystemClock.uptimeMillis() - startTime;
            if (elapsed >= storyDuration) {
                running = false;
                finishCurrent();
            } else {
                segments.get(current).setProgress(elapsed / (float) storyDuration);
                handler.postDelayed(this, FRAME_MS);
            }
        }
    };

    public StoriesProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setStoriesCount(int count) {
        destroy();
        removeAllViews();
        segments.clear();
        int height = Math.round(3 * getResources().getDisplayMetrics().density);
        int space = Math.round(2 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            Segment segment = new Segment(getContext());
            LayoutParams params = new LayoutParams(0, height, 1f);
            params.setMargins(space, space, space, space);
            addView(segment, params);
            segments.add(segment);
        }
    }

    public void setStoryDuration(long duration) {
        storyDuration = duration;
    }

    public void setStoriesListener(StoriesListener listener) {
        this.listener = listener;
    }

    public void startStories() {
        if (!segments.isEmpty()) {
            play(0);
        }
    }

    /**
     * Nothing marks the stories complete in this stub, so skip after the last story calls
     * onComplete again; the library ignores skip and reverse once the stories are complete.
     */
    public void skip() {
        if (current >= 0) {
            stop();
            finishCurrent();
        }
    }

    public void reverse() {
        if (current < 0) {
            return;
        }
        // This stub replays the first story without calling onPrev; the library's reverse calls
        // onPrev on the first story as well.
        if (current == 0) {
            play(0);
            return;
        }
        play(current - 1);
        if (listener != null) {
            listener.onPrev();
        }
    }

    public void pause() {
        if (running) {
            stop();
            pausedElapsed = SystemClock.uptimeMillis() - startTime;
            paused = true;
        }
    }

    public void resume() {
        if (paused) {
            run(SystemClock.uptimeMillis() - pausedElapsed);
        }
    }

    /**
     * Stops the running story and empties every segment; startStories begins again.
     */
    public void destroy() {
        stop();
        paused = false;
        current = -1;
        for (Segment segment : segments) {
            segment.setProgress(0f);
        }
    }

    private void play(int index) {
        stop();
        current = index;
        for (int i = 0; i < segments.size(); i++) {
            segments.get(i).setProgress(i < index ? 1f : 0f);
        }
        run(SystemClock.uptimeMillis());
    }

    private void run(long since) {
        startTime = since;
        paused = false;
        running = true;
        handler.post(tick);
    }

    /**
     * Stops timing the current story without counting it as finished.
     */
    private void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    private void finishCurrent() {
        segments.get(current).setProgress(1f);
        if (current + 1 < segments.size()) {
            play(current + 1);
            if (listener != null) {
                listener.onNext();
            }
        } else if (listener != null) {
            listener.onComplete();
        }
    }

    /**
     * One story's bar: a dim track filled from the left by the story's progress.
     */
    private static final class Segment extends View {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float progress;

        Segment(Context context) {
            super(context);
        }

        void setProgress(float progress) {
            this.progress = progress;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            paint.setColor(Color.argb(96, 255, 255, 255));
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
            paint.setColor(Color.WHITE);
            canvas.drawRect(0, 0, getWidth() * progress, getHeight(), paint);
        }
    }
}
