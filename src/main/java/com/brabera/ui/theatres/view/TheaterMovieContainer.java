/*
 * Lays out its children left to right in a wrapping flow, with a 10-pixel gap before and between
 * them. onMeasure measures the visible children as a single row, stops once the running width
 * reaches the screen width minus 100 pixels, and records how many children it counted. onLayout
 * then places children by index up to that count, moving to a new row whenever the next child
 * would pass the right padding.
 */
package com.brabera.ui.theatres.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class TheaterMovieContainer extends ViewGroup {
	int deviceWidth;
	/**
	 * Gap in pixels, used as the left indent, the space between children and the extra space below
	 * each row.
	 */
	private int margin = 10;
	private int noOfVisibleItems;

	public TheaterMovieContainer(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public TheaterMovieContainer(Context context) {
		this(context, null, 0);
	}

	public TheaterMovieContainer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void init(Context context) {

		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		// The width budget is computed once here and never updated; a 1080-pixel-wide screen, for
		// example, gives 980.
		deviceWidth = size.x - 100;

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int viewLeft = getPaddingLeft() + margin;
		int viewTop = getPaddingTop();

		int childRight = getMeasuredWidth() - getPaddingRight();
		int childBottom = getMeasuredHeight() - getPaddingBottom();

		final int childWidth = childRight - viewLeft;
		final int childHeight = childBottom - viewTop;
		int childBottom2 = 0;
		// Runs from index 0 through noOfVisibleItems inclusive, and a GONE child ends the loop, so
		// any later children are not laid out in this pass.
		for (int i = 0; i <= noOfVisibleItems; i++) {
			View view = getChildAt(i);
			if (view != null) {
                if(view.getVisibility()==View.GONE){
                    return;
                }
				view.measure(
						MeasureSpec.makeMeasureSpec(childWidth,
								MeasureSpec.AT_MOST), MeasureSpec
								.makeMeasureSpec(childHeight, MeasureSpec.AT_MOST));
				int width = view.getMeasuredWidth();
				int height = view.getMeasuredHeight();
				// wrap to the next row when the child does not fit
				if (viewLeft + width > childRight) {
					viewLeft = getPaddingLeft() + margin;
					// The row step is childBottom2, which tracks the tallest child of the row plus
					// margin as set below.
					viewTop = viewTop + childBottom2;
					childBottom2 = 0;
				}
				view.layout(viewLeft, viewTop, viewLeft + width, viewTop
						+ height);
				// childBottom2 only grows when a child is taller than the stored value: heights 30
				// then 35 keep it at 40, while heights 30 then 50 raise it to 60.
				if (childBottom2 < height) {
					childBottom2 = height + margin;
				}
				viewLeft = viewLeft + width + margin;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int count = getChildCount();
		int maxHeight = 0;
		int maxWidth = 0;
		int childState = 0;
		noOfVisibleItems = 0;
		
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if(child!=null && child.getVisibility() != View.GONE){
				measureChild(child, widthMeasureSpec, heightMeasureSpec);
				// The check runs before the child's width is added, so the child that crosses the
				// limit is still counted. With a 980 budget and 300-pixel children the totals run
				// 310, 620, 930 and 1240, giving four items and a width of 1240.
				if(maxWidth>=deviceWidth){
					break;
				}
				maxWidth += child.getMeasuredWidth() + margin;
				noOfVisibleItems++;
				maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
				childState = combineMeasuredStates(childState, child.getMeasuredState());
			}
		}
		maxHeight = Math.max(maxHeight, getSuggestedMinimumHeight());	

		// The width is the single-row total, resolved against the parent's spec together with the
		// children's combined measured states.
		setMeasuredDimension(resolveSizeAndState(
				Math.max(maxWidth, getSuggestedMinimumWidth()),
				widthMeasureSpec, childState),
				resolveSizeAndState(maxHeight, heightMeasureSpec,
						childState << MEASURED_HEIGHT_STATE_SHIFT));
	}
}
