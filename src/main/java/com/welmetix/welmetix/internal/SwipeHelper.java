/*
 * Subclasses supply the buttons for a row through instantiateUnderlayButton, which runs every time
 * a row is drawn while it is swiped left. The most recently drawn set is what the threshold and
 * the touch listener use. Only one row is open at a time, and swipedPos holds its adapter
 * position. While a row is open, a press on the RecyclerView is checked against the buttons' last
 * drawn rectangles. The row is then redrawn closed through notifyItemChanged. The constructor
 * attaches this helper to the RecyclerView and sets that view's touch listener.
 */
package com.welmetix.welmetix.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Swiping a row to the left uncovers the buttons the subclass supplies for it; tapping a button
 * runs its listener with the row's adapter position. Swiping another row or tapping elsewhere
 * closes the open row.
 */
public abstract class SwipeHelper extends ItemTouchHelper.SimpleCallback {
    /**
     * Converted to pixels once in the constructor, so a density of 2.0 gives 160 px per button.
     */
    private static final int BUTTON_WIDTH_DP = 80;
    private final RecyclerView recyclerView;
    private final int buttonWidth;
    /**
     * Replaced on each left-swipe draw and read by the threshold and the touch listener, so it
     * always reflects the row drawn most recently.
     */
    private List<UnderlayButton> buttons = new ArrayList<>();
    /**
     * -1 means no row is open.
     */
    private int swipedPos = -1;

    @SuppressLint("ClickableViewAccessibility")
    public SwipeHelper(Context context, RecyclerView recyclerView) {
        // Drag flags of 0 turn off dragging, so only left swipes are handled.
        super(0, ItemTouchHelper.LEFT);
        this.recyclerView = recyclerView;
        this.buttonWidth = (int) (BUTTON_WIDTH_DP * context.getResources().getDisplayMetrics().density);
        // This replaces any touch listener set on the RecyclerView before.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                // Returning false lets normal touch handling go on when no row is open or the
                // event is not a press.
                if (swipedPos < 0 || e.getAction() != MotionEvent.ACTION_DOWN) {
                    return false;
                }
                for (UnderlayButton button : buttons) {
                    // Only the first button whose region holds the point runs its listener. Any
                    // press while a row is open then closes that row and consumes the event, even
                    // when no button was hit.
                    if (button.onClick(e.getX(), e.getY(), swipedPos)) {
                        break;
                    }
                }
                recoverSwipedItem();
                return true;
            }
        });
        new ItemTouchHelper(this).attachToRecyclerView(recyclerView);
    }

    public abstract void instantiateUnderlayButton(RecyclerView.ViewHolder viewHolder, List<UnderlayButton> underlayButtons);

    @Override
    public boolean onMove(@NonNull RecyclerView rv, @NonNull RecyclerView.ViewHolder vh, @NonNull RecyclerView.ViewHolder target) {
        // Returning false means rows are never reordered.
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // While the adapter is updating, this can be RecyclerView.NO_POSITION (-1), which then
        // reads as no open row.
        int pos = viewHolder.getAdapterPosition();
        // Swiping a different row closes the row that was open before.
        if (swipedPos != pos) {
            recoverSwipedItem();
        }
        swipedPos = pos;
    }

    @Override
    public float getSwipeThreshold(@NonNull RecyclerView.ViewHolder viewHolder) {
        // The threshold is half the button area as a fraction of the row width. Two buttons of 160
        // px on a 1080 px row give 0.5 * 2 * 160 / 1080 ≈ 0.148, so a swipe of about 15% is
        // enough. With no buttons drawn yet the threshold is 0.
        return 0.5f * buttons.size() * buttonWidth / viewHolder.itemView.getWidth();
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView rv, @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        float translationX = dX;
        View itemView = viewHolder.itemView;
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && dX < 0) {
            List<UnderlayButton> rowButtons = new ArrayList<>();
            instantiateUnderlayButton(viewHolder, rowButtons);
            buttons = rowButtons;
            // The row moves no further than the width of its buttons, which are drawn right to
            // left in the uncovered space.
            translationX = Math.max(dX, -buttons.size() * buttonWidth);
            float right = itemView.getRight();
            // Each button gets an equal share of the width uncovered so far, so the buttons widen
            // as the row moves. With dX -200 and two 160 px buttons, the limit is -320 and the
            // translation stays -200, giving 100 px each. Math.max with 1 avoids dividing by zero
            // when there are no buttons.
            float width = -translationX / Math.max(buttons.size(), 1);
            for (UnderlayButton button : buttons) {
                button.onDraw(c, new RectF(right - width, itemView.getTop(), right, itemView.getBottom()));
                right -= width;
            }
        }
        // Passing the clamped translation stops the row from sliding past the edge of its buttons.
        super.onChildDraw(c, rv, viewHolder, translationX, dY, actionState, isCurrentlyActive);
    }

    /**
     * notifyItemChanged makes the row redraw at rest. swipedPos is reset even when there is no
     * adapter.
     */
    private void recoverSwipedItem() {
        if (swipedPos >= 0 && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyItemChanged(swipedPos);
        }
        swipedPos = -1;
    }

    public interface UnderlayButtonClickListener {
        void onClick(int pos);
    }

    /**
     * One button under a row: a coloured block with an icon, or its text when the icon is 0.
     */
    public static class UnderlayButton {
        private final String text;
        private final int imageResId;
        private final int color;
        private final UnderlayButtonClickListener clickListener;
        private final Resources resources;
        /**
         * clickRegion is null until the button is first drawn. It then holds the last drawn
         * rectangle, so presses are matched against where the button actually appeared.
         */
        private RectF clickRegion;

        public UnderlayButton(String text, int imageResId, int color, UnderlayButtonClickListener clickListener, Resources resources) {
            this.text = text;
            this.imageResId = imageResId;
            this.color = color;
            this.clickListener = clickListener;
            this.resources = resources;
        }

        /**
         * Returns false when the button has not been drawn yet or when the point lies outside it.
         */
        boolean onClick(float x, float y, int pos) {
            if (clickRegion != null && clickRegion.contains(x, y)) {
                clickListener.onClick(pos);
                return true;
            }
            return false;
        }

        void onDraw(Canvas c, RectF rect) {
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setColor(color);
            c.drawRect(rect, p);
            if (imageResId != 0) {
                Drawable icon = resources.getDrawable(imageResId);
                // The icon is a square one third the shorter side of the block, centred in it. A
                // 160 by 120 block gives a 40 px icon.
                int size = (int) Math.min(rect.width(), rect.height()) / 3;
                int left = (int) rect.centerX() - size / 2;
                int top = (int) rect.centerY() - size / 2;
                icon.setBounds(left, top, left + size, top + size);
                icon.draw(c);
            } else {
                // The fallback text is drawn in white at 14 scaled pixels. drawText takes the
                // centre y as the baseline, so the text sits slightly above the middle.
                p.setColor(0xFFFFFFFF);
                p.setTextSize(14 * resources.getDisplayMetrics().scaledDensity);
                p.setTextAlign(Paint.Align.CENTER);
                c.drawText(text, rect.centerX(), rect.centerY(), p);
            }
            clickRegion = rect;
        }
    }
}
