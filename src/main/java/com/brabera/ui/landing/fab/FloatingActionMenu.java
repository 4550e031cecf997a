/*
 * Vertical LinearLayout that, once inflated, holds the action column above its own toggle button.
 * The column and button are built in the constructor but added only in onFinishInflate, after the
 * XML children are moved over. toggle flips opened, shows or hides the column, turns the icon, and
 * notifies the listener.
 */
package com.brabera.ui.landing.fab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.brabera.R;

/**
 * Floating menu: a toggle button that shows or hides the actions declared inside it. The actions
 * are moved into an inner column when inflated, so their own visibility stays as the screen sets
 * it.
 */
public class FloatingActionMenu extends LinearLayout {

    public interface OnMenuToggleListener {
        void onMenuToggle(boolean opened);
    }

    private final LinearLayout menuItems;
    private final ImageButton menuButton;
    private boolean opened;
    private boolean iconAnimated = true;
    private boolean closedOnTouchOutside;
    /**
     * Optional; toggle skips the call while it is null.
     */
    private OnMenuToggleListener toggleListener;

    public FloatingActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        menuItems = new LinearLayout(context);
        menuItems.setOrientation(VERTICAL);
        // Hidden at the start, matching opened being false.
        menuItems.setVisibility(GONE);
        menuButton = new ImageButton(context);
        menuButton.setImageResource(R.drawable.ic_add);
        menuButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Always takes index 0 because each removal shifts the rest down, which keeps the declared
        // order in the column.
        while (getChildCount() > 0) {
            View child = getChildAt(0);
            removeViewAt(0);
            menuItems.addView(child);
        }
        addView(menuItems);
        addView(menuButton);
    }

    public void toggle() {
        opened = !opened;
        menuItems.setVisibility(opened ? VISIBLE : GONE);
        if (iconAnimated) {
            // Rotates the icon 135 degrees when opening and back to 0 when closing.
            menuButton.animate().rotation(opened ? 135f : 0f);
        }
        if (toggleListener != null) {
            toggleListener.onMenuToggle(opened);
        }
    }

    public boolean isOpened() {
        return opened;
    }

    public void setIconAnimated(boolean animated) {
        iconAnimated = animated;
    }

    public void setClosedOnTouchOutside(boolean close) {
        closedOnTouchOutside = close;
    }

    public void setOnMenuToggleListener(OnMenuToggleListener listener) {
        toggleListener = listener;
    }

    /**
     * A touch that reaches the menu itself, not one of its buttons, is outside the actions.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the down event closes the menu, and returning true consumes it instead of passing
        // it to the layout.
        if (closedOnTouchOutside && opened && event.getAction() == MotionEvent.ACTION_DOWN) {
            toggle();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
