/*
 * Arranges child views into horizontally centered rows, stacked top to bottom with a dp-based gap
 * between rows and between neighbours. onMeasure estimates the group's size from a fixed width
 * budget taken from the screen in init. onLayout then re-measures every child against the group's
 * own padded measured width and packs the rows greedily. The margin field, converted to 10dp in
 * init, serves both passes as the horizontal gap and the row gap.
 */
package com.brabera.ui.languageselection.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.brabera.util.Util;

import java.util.ArrayList;

/**
 *  Lays out its children in horizontally centered rows.
 */
public class LanguageGroup extends ViewGroup {

    // the spacing between children, horizontally and between rows
    int margin = 10;

    int[] noOfItemsInEachRow;
    private final ArrayList<Integer> childDimen = new ArrayList<>();

    /**
     * Width budget read only by onMeasure: the display width minus 92dp, set once at construction.
     */
    int deviceWidth;

    public LanguageGroup(final Context context) {
        super(context);
        init(context);
    }
    public LanguageGroup(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public LanguageGroup(final Context context, final AttributeSet attrs) {
        this(context, attrs , 0);
    }

    /**
     * Called by every constructor path; the display size is read once here, so a later rotation or
     * resize does not update deviceWidth.
     */
    private void init(Context context){
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Replaces the 10px field default with 10dp in pixels before any measure or layout pass
        // runs.
        margin = Util.convertDpToPixel(10,context);
        deviceWidth = size.x- Util.convertDpToPixel(92,context);
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        final int count = getChildCount();
        final int paddingLeft = getPaddingLeft();
        final int paddingRight = getPaddingRight();
        final int paddingTop = getPaddingTop();
        final int paddingBottom = getPaddingBottom();

        int measuredWidth, measuredHeight;
        int position_y;
        int topIndex = 0;

        // Rows are packed against the padded measured width, not against deviceWidth, so both
        // passes can break rows at different children.
        final int width = getMeasuredWidth() - paddingRight - paddingLeft;
        final int height = getMeasuredHeight() - paddingTop - paddingBottom;
        int viewHeight;
        int i = 0;
        while (i < count) {
            final View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height,MeasureSpec.AT_MOST));

            viewHeight = child.getMeasuredHeight();
            // A child whose width plus one margin reaches the row width is placed alone at x = 0,
            // so the inner loop below always receives a child that fits and the outer loop keeps
            // advancing.
            if(child.getMeasuredWidth()+margin >= width){
                // a child too wide to share a row gets a row of its own
                measuredWidth = child.getMeasuredWidth();
                measuredHeight = child.getMeasuredHeight();
                // Rows are stacked by index, so a row's top is computed as if every earlier row
                // had this child's height; with a height of 40 and margin 10, the third row
                // (topIndex 2) starts at 100.
                position_y = topIndex * measuredHeight + topIndex * margin;
                child.layout(0, position_y, measuredWidth, position_y + measuredHeight);
                topIndex++;
                i++;
                continue;
            }

            // collect the children that fit into this row
            int rowWidth = 0;
            int collectiveWidth = 0;
            int currentPosition = i;
            // Example with width 300 and margin 10 and three children 100 wide: rowWidth becomes
            // 110, then 220, then 330, which breaks, leaving collectiveWidth 220 and two children
            // in the row.
            while (currentPosition<count) {
                View child1 = getChildAt(currentPosition);
                child1.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height,MeasureSpec.AT_MOST));
                rowWidth += child1.getMeasuredWidth()+margin;
                if(rowWidth >= width){
                    break;
                }
                collectiveWidth += child1.getMeasuredWidth()+margin;
                currentPosition++;
            }
            // center the row horizontally
            int startingPoint = (width+margin -collectiveWidth)/2;
            // viewHeight comes from the row's first child, which sets the row's vertical offset.
            position_y = topIndex * viewHeight + topIndex * margin;
            while (i<currentPosition) {
                View child1 = getChildAt(i);
                // Re-measured with the same specs as above, so the widths match those used to
                // compute the centering.
                child1.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height,MeasureSpec.AT_MOST));
                measuredWidth = child1.getMeasuredWidth();
                child1.layout(startingPoint, position_y, startingPoint + measuredWidth, position_y + child1.getMeasuredHeight());
                startingPoint += measuredWidth + margin;
                i++;
            }
            topIndex++;
        }
    }


    /**
     * Walks the visible children once, summing widths and adding one child height plus margin
     * whenever the running width reaches deviceWidth.
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {

        final int childCount = getChildCount();
        // Height starts at one margin, and totalHeight adds another margin below.
        int maxHeight = margin;

        int measureWidth = 0;

        noOfItemsInEachRow = new int[childCount];


        int childState = 0;
        int newWidth = 0;
        int count = 0;

        for (int i = 0; i < childCount; ++i) {
            final View child = getChildAt(i);

            if (child.getVisibility() != View.GONE) {

                this.measureChild(child, widthMeasureSpec, heightMeasureSpec);

                // A child that would push the running width past deviceWidth contributes the whole
                // deviceWidth instead of its own width, so the reported width grows by a full row.
                if(child.getMeasuredWidth()+newWidth < deviceWidth) {
                   newWidth += child.getMeasuredWidth() + margin;
                } else {
                    newWidth += deviceWidth + margin;
                }

                measureWidth += child.getMeasuredWidth() + margin;
                // Only the last child's trailing margin is trimmed, and only when that child is
                // visible.
                if(i == childCount-1){
                    newWidth -= margin;
                    measureWidth -= margin;
                }
                childDimen.add(child.getMeasuredWidth());
                // Integer division stays 0 while the running width is below deviceWidth; with
                // deviceWidth 280, margin 10 and children 100 wide, the sums 110 and 220 stay on
                // one row, and 330 starts a new row and resets the sum to 110.
                if(measureWidth/deviceWidth<=0) {
                    maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
                } else {
                    //next row
                    maxHeight += child.getMeasuredHeight() + margin;
                    measureWidth = child.getMeasuredWidth() + margin;
                    count  = 0;
                }
                noOfItemsInEachRow[0]=count;
                childState = combineMeasuredStates(childState, child.getMeasuredState());
                ++count;
            }
        }

        int totalWidth = Math.max(newWidth, getSuggestedMinimumWidth());
        int totalHeight = Math.max(maxHeight, getSuggestedMinimumHeight())+margin;

        // The child height state is shifted so that resolveSizeAndState reports the too-small flag
        // in the height bits.
        this.setMeasuredDimension(resolveSizeAndState(totalWidth, widthMeasureSpec, childState),
                resolveSizeAndState(totalHeight, heightMeasureSpec, childState << MEASURED_HEIGHT_STATE_SHIFT));
    }
}
