/*
 * Recomputes alpha, scale and horizontal shift for every laid-out child of a head-portrait list,
 * based on where each child's left edge sits relative to the slot where it would be centered. It
 * also reports when a new adapter position reaches that centered slot. attachToRecyclerView must
 * be called first, because updateChildTransforms and dpToPix read the stored list, and that list
 * needs a LinearLayoutManager and a BaseRecyclerAdapter. The fade curve depends on the adapter's
 * real avatar count, while the scale and shift curves are the same for every count. Callers run
 * updateChildTransforms again whenever children move and receive crossings through setCallback.
 */
package com.brirevan.watch.view.homepage.component.switchwatch;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.brirevan.widget.phone.headportraitanim.BaseRecyclerAdapter;
import com.brirevan.widget.phone.headportraitanim.HeadPortraitRecyclerView;

/**
 * 主页切换手表头像动画帮助类
 *
 */

public class AnimUpdateHelper {

    private HeadPortraitRecyclerView mRecyclerView;

    /**
     * Last position passed to the callback; it starts at 0, so position 0 is not reported until
     * some other position has been reported first.
     */
    private int mOldPosition = 0;

    private static final float ITEM_OFFSET_X = 14; //缩放后相邻头像间的距离(dp)

    private AnimUpdateCallback callback;

    public void attachToRecyclerView(HeadPortraitRecyclerView recyclerView){
        mRecyclerView = recyclerView;

    }

    public void updateChildTransforms(){
        final LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        final BaseRecyclerAdapter adapter = (BaseRecyclerAdapter)mRecyclerView.getAdapter();

        // The width is divided as an integer before it becomes a float, so an odd width rounds
        // down; a child is centered when its left edge equals centerX - childWidth / 2.
        final float centerX = layoutManager.getWidth() / 2;
        final int childCount = layoutManager.getChildCount();
        final int headPortraitCount = adapter.getHeadPortraitCount();

        for (int i = 0; i < childCount; i++) {
            View child = layoutManager.getChildAt(i);

            // Every comparison below uses the left edge, not the middle, which is why the
            // thresholds add or subtract childWidth / 2.
            float childCenterX = child.getLeft();
            float childWidth = child.getWidth();

            float alpha;
            float scale;
            float translationX;
            // One avatar stays fully opaque and two to five use piecewise fades around the
            // centered slot; any other count, including zero or more than five, leaves children
            // transparent.
            switch(headPortraitCount){
                case 1:
                    alpha = 1;
                    break;
                case 2:
                    // With two avatars only the centered slot and the one slot to its left can be
                    // visible; anything further out is hidden.
                    if(childCenterX < centerX - childWidth * 3f/2){
                        alpha = 0;
                    }  else if (childCenterX > centerX + childWidth / 2f){
                        alpha = 0;
                    } else {
                        alpha = 1 - 0.9f*Math.abs((childCenterX - (centerX - childWidth / 2f)))/(2.5f*childWidth);

                        // A child resting exactly in an outer slot is hidden when the list cannot
                        // scroll any further in that direction.
                        if(isNearlyEqual(childCenterX, centerX - childWidth * 3f/2) && !mRecyclerView.canScrollHorizontally(-1)){
                            alpha = 0;
                        }

                        if(isNearlyEqual(childCenterX, centerX + childWidth / 2f) && !mRecyclerView.canScrollHorizontally(1)){
                            alpha = 0;
                        }

                    }
                    break;
                case 3:
                    if(childCenterX <= centerX - 5f*childWidth/2) {
                        alpha = 0;
                    } else if(childCenterX <= centerX - childWidth*3f/2) {
                        // Example with width 100 and centerX 540: a left edge of 340 lies halfway
                        // through this band and gets 0.6 * 50 / 100 = 0.3.
                        alpha = 0.6f*Math.abs((childCenterX - (centerX - 5f*childWidth/2)))/childWidth;
                    } else if(childCenterX <= centerX + childWidth / 2f) {
                        // Peaks at 1 for the centered left edge (490 in the example) and falls to
                        // 0.64 one width away on either side, e.g. at 590.
                        alpha = 1 - 0.9f*Math.abs((childCenterX - (centerX - childWidth / 2f)))/(2.5f*childWidth);
                    } else if(childCenterX <= centerX + childWidth*3f/2) {
                        alpha = 0.6f*Math.abs((childCenterX - (centerX + childWidth*3f/2)))/childWidth;
                    } else {
                        alpha = 0;
                    }
                    break;
                case 4:
                    if(childCenterX < centerX - 5f*childWidth/2) {
                        alpha = (1 - Math.abs((childCenterX - (centerX - 5f*childWidth/2)))/(0.2f*childWidth))*0.5f;
                    } else if(childCenterX <= centerX + childWidth / 2f) {
                        alpha = 1 - 0.5f*Math.abs((childCenterX - (centerX - childWidth/2f)))/(2f * childWidth);
                    } else {
                        alpha = (1 - Math.abs((childCenterX - (centerX + childWidth / 2f)))/childWidth)*0.75f;
                    }
                    break;
                case 5:
                    if(childCenterX < centerX - 5f*childWidth/2) {
                        alpha = (1 - Math.abs((childCenterX - (centerX - 5 * childWidth / 2)))/(0.2f*childWidth)) * 0.5f;
                    } else if(childCenterX <= centerX + childWidth * 3f / 2) {
                        alpha = 1 - 0.5f*Math.abs((childCenterX - (centerX - childWidth/2f)))/(2f * childWidth);
                    } else {
                        alpha = (1 - Math.abs((childCenterX - (centerX + childWidth * 3f / 2)))/(0.2f*childWidth))*0.5f;
                    }
                    break;
                default:
                    alpha = 0;
                    break;
            }
            //缩放公式f(x) = 1-(0.5*|x-c|/2w)，c=centerX-childWidth/2, w=childWidth
            //头像为圆形，宽高缩放因子一致
            float circleOffset = childCenterX - (centerX - childWidth / 2);
            float circleWidth = child.getWidth();
            // Example: a child one width off center gets 1 - 0.5 * 100 / 200 = 0.75; scale reaches
            // 0 at four widths, and any value outside 0..1 is forced to 0.
            scale = 1 - (0.5f*Math.abs(circleOffset)/(2f*circleWidth));
            if(scale < 0 || scale > 1){
                scale = 0;
            }

                // Children left of center shift right and children right of center shift left,
                // more with distance, so shrunken neighbors are drawn closer to the centered one;
                // at one width off center the shift is half of ITEM_OFFSET_X (7 dp) either way.
                if (childCenterX <= centerX - 3*childWidth/2) {
                    translationX = dpToPix(ITEM_OFFSET_X) / 2 + dpToPix(ITEM_OFFSET_X) * 1.75f * (Math.abs(childCenterX - (centerX - 3*childWidth/2))/childWidth);
                } else if (childCenterX <= centerX - 1 * childWidth / 2) {
                    translationX = dpToPix(ITEM_OFFSET_X) * (Math.abs(childCenterX - (centerX - 1 * childWidth / 2))/( 2*childWidth));
                } else if (childCenterX <= centerX - 1 * childWidth / 2) {
                    translationX = 0;
                } else if (childCenterX <= centerX + 1 * childWidth / 2) {
                    translationX = -dpToPix(ITEM_OFFSET_X) * (Math.abs(circleOffset)/( 2*childWidth));
                } else {
                    translationX = -dpToPix(ITEM_OFFSET_X)/2 - dpToPix(ITEM_OFFSET_X) * 1.75f * (Math.abs(childCenterX - (centerX + childWidth/2))/childWidth);
                }

            child.setAlpha(alpha);
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setTranslationX(translationX);
            // Distance from the centered slot; within 100 px the child counts as crossing the
            // middle, and its adapter position is the first visible position plus the child index.
            float offset = childCenterX - centerX + childWidth/2;
            if (Math.abs(offset) <= 100) {
                int position = layoutManager.findFirstVisibleItemPosition() + i;
                // Only a change of position fires the callback, so repeated frames on the same
                // item report it once.
                if (mOldPosition!=position && callback!=null){
                    callback.onAcrossMidPosition(position);
                    mOldPosition = position;
                }
            }
        }
    }

    private boolean isNearlyEqual(final float x, final float y) {
        // The 0.001 px tolerance absorbs float error in the slot comparisons above.
        return Math.abs(x-y) <= 0.001;
    }

    private float dpToPix(float dp){
        // Uses the attached list's display density, e.g. 14 dp at density 3 gives 42 px.
        return dp * mRecyclerView.getResources().getDisplayMetrics().density;
    }

    public void setCallback(AnimUpdateCallback callback) {
        this.callback = callback;
    }

    public interface AnimUpdateCallback{

        /**
         * Receives the adapter position, not the data index, of the child that came within 100 px
         * of the centered slot.
         */
        void onAcrossMidPosition(int position);

    }

}
