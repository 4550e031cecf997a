/*
 * onTouchEvent tests each finger lift against the compound drawables in the order right, left,
 * top, bottom, and reports only the first one hit. The event is then turned into a cancel, so the
 * field does not also react as to a normal tap. With only a Context constructor, the view can be
 * built in code but not inflated from a layout, which needs an AttributeSet constructor.
 */
package com.brabera.ui.offers.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * A coupon field whose compound drawables can be tapped: a tap on a drawable is reported to the
 * DrawableClickListener with its position and the view given with the listener.
 */
public class CouponEditText extends EditText {

    private DrawableClickListener clickListener;
    /**
     * Passed back unchanged with every click, so one listener can tell several fields apart.
     */
    private View clickView;

    public CouponEditText(Context context) {
        super(context);
    }

    public void setDrawableClickListener(DrawableClickListener listener, View view) {
        clickListener = listener;
        clickView = view;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only lifts are tested, so a press that starts elsewhere and ends on a drawable also
        // counts.
        if (clickListener != null && event.getAction() == MotionEvent.ACTION_UP) {
            // The array order is left, top, right, bottom.
            Drawable[] d = getCompoundDrawables();
            int x = (int) event.getX();
            int y = (int) event.getY();
            DrawableClickListener.DrawablePosition position = null;
            // The right hit area runs from the drawable's left edge to the view's edge, e.g. a
            // width of 300, right padding of 16 and a 40 px drawable give x ≥ 244.
            if (d[2] != null && x >= getWidth() - getPaddingRight() - d[2].getBounds().width()) {
                position = DrawableClickListener.DrawablePosition.RIGHT;
            } else if (d[0] != null && x <= getPaddingLeft() + d[0].getBounds().width()) {
                position = DrawableClickListener.DrawablePosition.LEFT;
            } else if (d[1] != null && y <= getPaddingTop() + d[1].getBounds().height()) {
                position = DrawableClickListener.DrawablePosition.TOP;
            } else if (d[3] != null && y >= getHeight() - getPaddingBottom() - d[3].getBounds().height()) {
                position = DrawableClickListener.DrawablePosition.BOTTOM;
            }
            if (position != null) {
                clickListener.onClick(position, clickView);
                // Changing the action to cancel stops the base view from treating the lift as a
                // tap.
                event.setAction(MotionEvent.ACTION_CANCEL);
            }
        }
        // Always passed on, so the field's own focus and cursor handling still run.
        return super.onTouchEvent(event);
    }

    public interface DrawableClickListener {
        enum DrawablePosition {TOP, BOTTOM, LEFT, RIGHT}

        void onClick(DrawablePosition position, View view);
    }
}
