// Stand-in for CircleProgressView (the library is not served): a ring showing a value out of a maximum, or spinning while it waits.
package at.grabner.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled in proportion to value / maxValue, with the value and its unit in the middle.
 * While spinning, a short arc turns round the ring and the middle shows the text (if
 * showTextWhileSpinning); stopSpinning goes back to the value. Movement is timed with Handler
 * posts (not frame animation), so a paused test looper only moves it when the test lets time pass.
 */
public class CircleProgressView extends View {

    private float maxValue = 100f;
    private float value;
    private String unit = "";
    private String text = "";
    private boolean showTextWhileSpinning;
    private boolean spinning;
    private static final long FRAME_MS = 30;
    private static final long VALUE_MS = 900;
    private static final long TURN_MS = 1200;

    private float fromValue;
    private float toValue;
    private long valueStart = -1;
    private long spinStart;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (valueStart >= 0) {
                float done = Math.min(1f, (SystemClock.uptimeMillis() - valueStart) / (float) VALUE_MS);
                value = fromValue + (toValue - fromValue) * done;
                if (done >= 1f) {
                    valueStart = -1;
                }
            }
            invalidate();
            if (spinning || valueStart >= 0) {
                handler.postDelayed(this, FRAME_MS);
            }
        }
    };

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private final float density;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the screen density is read here. The library takes settings such as max value,
        // value, colours, bar width and unit from its cpv_ layout attributes, but this stub
        // ignores them, so each starts at a fixed value and has to be set in code.
        density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(8 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(18 * density);
        textPaint.setColor(Color.DKGRAY);
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setValue(float value) {
        valueStart = -1;
        this.value = value;
        invalidate();
    }

    /**
     * Moves from the current value to the new one over a short animation.
     */
    public void setValueAnimated(float newValue) {
        fromValue = value;
        toValue = newValue;
        valueStart = SystemClock.uptimeMillis();
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    public void setUnit(String unit) {
        this.unit = unit;
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setShowTextWhileSpinning(boolean showTextWhileSpinning) {
        this.showTextWhileSpinning = showTextWhileSpinning;
        invalidate();
    }

    public void spin() {
        if (spinning) {
            return;
        }
        spinning = true;
        spinStart = SystemClock.uptimeMillis();
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    public void stopSpinning() {
        spinning = false;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.round(120 * density);
        int width = resolveSize(size, widthMeasureSpec);
        int height = resolveSize(size, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * The words in the middle: the text while spinning, otherwise the value and its unit.
     */
    private String middleText() {
        if (spinning) {
            return showTextWhileSpinning ? text : "";
        }
        return Math.round(value) + unit;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = ringPaint.getStrokeWidth();
        float side = Math.min(getWidth(), getHeight()) - 2 * inset;
        float left = (getWidth() - side) / 2f;
        float top = (getHeight() - side) / 2f;
        bounds.set(left, top, left + side, top + side);
        ringPaint.setColor(Color.LTGRAY);
        canvas.drawArc(bounds, 0, 360, false, ringPaint);
        ringPaint.setColor(Color.rgb(255, 193, 7));
        if (spinning) {
            float angle = 360f * ((SystemClock.uptimeMillis() - spinStart) % TURN_MS) / TURN_MS;
            canvas.drawArc(bounds, angle - 90, 60, false, ringPaint);
        } else if (maxValue > 0) {
            canvas.drawArc(bounds, -90, 360 * Math.min(value / maxValue, 1f), false, ringPaint);
        }
        canvas.drawText(middleText(), getWidth() / 2f, getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
