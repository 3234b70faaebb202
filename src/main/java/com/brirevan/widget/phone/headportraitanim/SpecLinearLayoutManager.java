/*
 * Lays out a RecyclerView list like LinearLayoutManager, but centres a lone item horizontally and
 * tells smooth scrolling to move only along the x axis.
 */
package com.brirevan.widget.phone.headportraitanim;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.SmoothScroller.ScrollVectorProvider;
import android.util.AttributeSet;
import android.view.View;

/**
 * 用于控制移动方向和移动距离的相关参数计算
 */
public class SpecLinearLayoutManager extends LinearLayoutManager implements
		ScrollVectorProvider {

	public SpecLinearLayoutManager(Context context) {
		super(context);
	}

	public SpecLinearLayoutManager(Context context, int orientation,
			boolean reverseLayout) {
		super(context, orientation, reverseLayout);
	}

	public SpecLinearLayoutManager(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	// 控制RecycleView所含的item个数为1时，让它在水平方向居中显示;
	@Override
	public void onLayoutChildren(RecyclerView.Recycler recycler,
			RecyclerView.State state) {
		super.onLayoutChildren(recycler, state);
		// With exactly one item the normal layout is thrown away and redone: the item is measured
		// and placed at (width - childWidth) / 2, for example 1080 and 200 give a left edge of
		// 440, with its top at 0.
		if (getItemCount() == 1) {
			detachAndScrapAttachedViews(recycler);

			View child = recycler.getViewForPosition(0);
			measureChildWithMargins(child, 0, 0);

			int childWidth = getDecoratedMeasuredWidth(child);
			int childHeight = getDecoratedMeasuredHeight(child);

			int childLeft = (getWidth() - childWidth) / 2;

			addView(child);
			offsetChildrenHorizontal(childLeft);

			Rect decorationRect = new Rect();
			calculateItemDecorationsForChild(child, decorationRect);

			layoutDecorated(child, childLeft, 0, childLeft + childWidth,
					childHeight);
		}
	}

	// 控制item的移动方向
	@Override
	public PointF computeScrollVectorForPosition(int targetPosition) {
		if (getChildCount() == 0) {
			return null;
		}
		// Direction comes from the first attached child: a target before it gives (-1, 0) and any
		// other target gives (1, 0), so with first position 5 a target of 2 gives -1. Null is
		// returned when nothing is attached.
		final int firstChildPos = getPosition(getChildAt(0));
		final boolean direction = targetPosition < firstChildPos;
		final int direction_value = direction ? -1 : 1;
		return new PointF(direction_value, 0);// 通过这个返回值确定item的移动方向
	}

}
