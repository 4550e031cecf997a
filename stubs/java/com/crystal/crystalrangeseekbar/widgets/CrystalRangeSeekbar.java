// Stand-in for CrystalRangeSeekbar (the library is not served): a two-thumb range bar that reports its values.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;

/**
 * A horizontal bar with a thumb for the lower and one for the upper end of a range. The range runs
 * from the layout's android:min to android:max (0 to 100 if unset). Dragging a thumb moves its
 * value in whole steps, keeps the thumbs at least the gap apart, and reports both values; whole
 * values are reported as Integer.
 */
public class CrystalRangeSeekbar extends View {

    private static final int[] RANGE_ATTRS = {android.R.attr.max, android.R.attr.min};
    private static final int NONE = 0, MIN_THUMB = 1, MAX_THUMB = 2;

    private final float minValue;
    private final float maxValue;
    private float selectedMin;
    private float selectedMax;
    private float gap;
    private float steps;
    private int pressedThumb = NONE;
    private OnRangeSeekbarChangeListener listener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, RANGE_ATTRS);
        // The range comes from android:max and android:min here, while the library reads its own
        // min_value and max_value attributes, so a layout that sets only those gets 0 to 100 in
        // this stub.
        maxValue = a.getFloat(0, 100f);
        minValue = a.getFloat(1, 0f);
        a.recycle();
        selectedMin = minValue;
        selectedMax = maxValue;
        thumbRadius = 12 * getResources().getDisplayMetrics().density;
    }

    public void setGap(float gap) {
        this.gap = gap;
    }

    public void setSteps(float steps) {
        this.steps = steps;
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (2 * thumbRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private float left() {
        return getPaddingLeft() + thumbRadius;
    }

    private float trackWidth() {
        return Math.max(1f, getWidth() - getPaddingRight() - thumbRadius - left());
    }

    private float xOf(float value) {
        return left() + (value - minValue) / (maxValue - minValue) * trackWidth();
    }

    private float valueAt(float x) {
        float value = minValue + (x - left()) / trackWidth() * (maxValue - minValue);
        if (steps > 0) {
            value = minValue + Math.round((value - minValue) / steps) * steps;
        }
        return value;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        paint.setStrokeWidth(thumbRadius / 3);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(left(), cy, left() + trackWidth(), cy, paint);
        paint.setColor(Color.rgb(255, 193, 7));
        canvas.drawLine(xOf(selectedMin), cy, xOf(selectedMax), cy, paint);
        canvas.drawCircle(xOf(selectedMin), cy, thumbRadius, paint);
        canvas.drawCircle(xOf(selectedMax), cy, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float toMin = Math.abs(event.getX() - xOf(selectedMin));
                float toMax = Math.abs(event.getX() - xOf(selectedMax));
                // Equal distances (thumbs on top of each other): the side of the touch decides.
                pressedThumb = toMin < toMax || (toMin == toMax && event.getX() < xOf(selectedMin)) ? MIN_THUMB : MAX_THUMB;
                getParent().requestDisallowInterceptTouchEvent(true);
                setPressed(true);
                moveThumb(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
                moveThumb(event.getX());
                performClick();
                // fall through
            case MotionEvent.ACTION_CANCEL:
                pressedThumb = NONE;
                setPressed(false);
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return false;
        }
    }

    private void moveThumb(float x) {
        float value = valueAt(x);
        if (pressedThumb == MIN_THUMB) {
            value = Math.max(minValue, Math.min(value, selectedMax - gap));
            if (value == selectedMin) {
                return;
            }
            selectedMin = value;
        } else if (pressedThumb == MAX_THUMB) {
            value = Math.min(maxValue, Math.max(value, selectedMin + gap));
            if (value == selectedMax) {
                return;
            }
            selectedMax = value;
        } else {
            return;
        }
        invalidate();
        if (listener != null) {
            listener.valueChanged(asNumber(selectedMin), asNumber(selectedMax));
        }
    }

    private static Number asNumber(float value) {
        return value == Math.rint(value) ? (Number) Integer.valueOf((int) value) : (Number) Float.valueOf(value);
    }
}
