/*
 * Recomputes alpha, scale and horizontal translation for each laid-out child of a
 * HeadPortraitRecyclerView from how far its left edge sits from the centred position, so the item
 * nearest the middle looks largest. attachToRecyclerView must run first, because
 * updateChildViewParams and dp both read the stored view. That view's layout manager must be a
 * LinearLayoutManager and its adapter a BaseRecyclerAdapter. The alpha curve depends on the
 * adapter's head portrait count, while scale and translation use one curve for all counts. When a
 * new adapter position comes within 100 pixels of centre, it is sent to the registered
 * AnimUpdateCallback.
 */
package com.brirevan.widget.phone.headportraitanim;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

/**
 * {@hide} 辅助类。当RecyclerView在发生滚动或者状态改变时，更新child的动画效果参数以达到中心head portrait
 * 效果
 */
public class AnimUpdateHelper {

    private HeadPortraitRecyclerView mRecyclerView;

    private AnimUpdateCallback mAnimUpdateCallback;

    /**
     * Starts at 0, so position 0 reaching the middle is not reported until some other position has
     * been.
     */
    private int mOldPosition = 0;// 记录先前通过中线的item的position

    private static final float ITEM_OFFSET_X = 14f;


    public void attachToRecyclerView(HeadPortraitRecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    /**
     * 更新child的动画参数
     */
    public void updateChildViewParams(int dx) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        BaseRecyclerAdapter adapter = (BaseRecyclerAdapter) mRecyclerView.getAdapter();
        // Integer division happens before the float conversion, so an odd width of 1081 gives 540.
        float layoutMidX = layoutManager.getWidth() / 2;
        int visibleCount = layoutManager.getChildCount(); // 当前在RV的child的个数
        int headPortraitCount = adapter.getHeadPortraitCount(); // 头像总个数
        // 遍历child并更新
        for (int i = 0; i < visibleCount; i++) {
            View child = layoutManager.getChildAt(i);
            float left = child.getLeft();
            float alpha = 0f;
            float childW = child.getWidth();

            // Counts other than 1 to 5 match no case, so alpha stays 0 and the child is hidden.
            switch (headPortraitCount) { // 根据滚动的距离调整alpha
                case 1: // 只有一张头像，处于中央
                    alpha = 1.0f;
                    break;
                case 2: // 两张头像
                    // Visible band runs from one width left of centred to centred; with childW 100
                    // and mid 540 that is left 390 to 590.
                    float childLeftMin = layoutMidX - childW * 3 / 2;
                    float childLeftMax = layoutMidX + childW / 2;
                    if (left < childLeftMin)
                        alpha = 0.0f;
                    else if (left <= childLeftMax) {
                        float dLeft = Math.abs(left - (layoutMidX - childW / 2));
                        // A child one width off centre gets 1 - 0.36 = 0.64; a centred child gets
                        // 1.
                        alpha = 1.0f - (0.9f * dLeft) / (2.5f * childW);
                        // At either end of the band the child is hidden if the list cannot scroll
                        // further that way.
                        if (left == childLeftMin && !mRecyclerView.canScrollHorizontally(-1))
                            alpha = 0.0f;
                        if (left == childLeftMax && !mRecyclerView.canScrollHorizontally(1))
                            alpha = 0.0f;
                    } else
                        alpha = 0.0f;
                    break;
                case 3: // 三张头像
                    childLeftMin = layoutMidX - childW * 5 / 2;
                    float childW_3 = (3 * childW / 2);
                    float childLeftCenter1 = layoutMidX - childW_3;
                    float childRightCenter1 = layoutMidX + childW / 2;
                    float childRightCenter2 = layoutMidX + childW_3;
                    if (left <= childLeftMin)
                        alpha = 0.0f;
                    else if (left <= childLeftCenter1) {
                        // Fades in across the width before the left neighbour slot, reaching 0.6
                        // at one width off.
                        float dLeft = Math.abs(left - childLeftMin);
                        alpha = (0.6f * dLeft) / (childW);
                    } else if (left <= childRightCenter1) {
                        float dLeft = Math.abs(left - (layoutMidX - childW / 2));
                        alpha = 1.0f - (0.9f * dLeft) / (2.5f * childW);
                    } else if (left <= childRightCenter2) {
                        float dLeft = Math.abs(left - (childRightCenter2));
                        alpha = (0.6f * dLeft) / (childW);
                    } else
                        alpha = 0.0f;
                    break;
                case 4: // 四张头像
                    childLeftMin = layoutMidX - childW * 5 / 2;
                    float distance = 0;
                    if (left < childLeftMin) {
                        distance = Math.abs(left - childLeftMin);
                        // Beyond two and a half widths left, alpha falls from 0.5 and reaches 0
                        // after a fifth of a width.
                        alpha = (1.0f - distance / (0.2f * childW)) * 0.5f;
                    } else {
                        childRightCenter1 = layoutMidX + ((1 * childW) / 2);
                        if (left <= childRightCenter1) {
                            float dLeft = Math.abs(left - (layoutMidX - childW / 2));
                            alpha = 1.0f - (0.5f * dLeft) / (2 * childW);
                        } else {
                            distance = Math.abs(left - childRightCenter1);
                            // Right of the centred slot, alpha starts at 0.75 and fades over one
                            // width.
                            alpha = (1.0f - distance / childW) * 0.75f;
                        }
                    }
                    break;
                case 5:
                    childLeftMin = layoutMidX - childW * 5 / 2;
                    if (left < childLeftMin) {
                        distance = Math.abs(left - childLeftMin);
                        alpha = (1.0f - distance / (0.2f * childW)) * 0.5f;
                    } else {
                        // Unlike four items, full fading is kept until one width right of centre,
                        // then drops to 0 within a fifth of a width.
                        childRightCenter1 = layoutMidX + ((3 * childW) / 2);
                        if (left <= childRightCenter1) {
                            float dLeft = Math.abs(left - (layoutMidX - childW / 2));
                            alpha = 1.0f - (0.5f * dLeft) / (2 * childW);
                        } else {
                            distance = Math.abs(left - childRightCenter1);
                            alpha = (1.0f - distance / (0.2f * childW)) * 0.5f;
                        }
                    }
                    break;
            }

            float dLeft = Math.abs(left - (layoutMidX - childW / 2));
            // Scale loses 0.25 per child width off centre: childW 100 and dLeft 100 give 0.75.
            // Past four widths it would go negative and is set to 0.
            float scale = 1.0f - (0.5f * dLeft / (2 * childW));
            if (scale < 0 || scale > 1)
                scale = 0f;

            float translationX = 0f;
            float childLeftCenter2 = layoutMidX - childW * 3 / 2;
            // Children more than one width left of centre are pushed right by half the offset plus
            // 1.75 offsets per further width.
            if (left <= childLeftCenter2) {
                float dLeft0 = Math.abs(left - childLeftCenter2);
                translationX = dp(ITEM_OFFSET_X) / 2 + dp(ITEM_OFFSET_X) * 1.75f * (dLeft0 / childW);
            } else {
                childLeftCenter2 = layoutMidX - childW / 2;
                float childLeftCenter3 = layoutMidX - childW / 2;
                float childRightCenter3 = layoutMidX + childW / 2;
                float childRightCenter4 = layoutMidX + childW / 2;
                if (left <= childLeftCenter3) {
                    float dLeft1 = Math.abs(left - childLeftCenter3);
                    // Near the centre the shift grows linearly to half the offset at one width
                    // away, matching the outer branch at its boundary; with density 2, 28 px
                    // becomes 14 px there.
                    translationX = dp(ITEM_OFFSET_X) * (dLeft1 / (2 * childW));
                } else if (left <= childLeftCenter2) {
                    translationX = 0;
                } else if (left <= childRightCenter3) {
                    float dLeft2 = Math.abs(left - childLeftCenter3);
                    translationX = -dp(ITEM_OFFSET_X) * (dLeft2 / (2 * childW));
                } else {
                    // Mirror of the far-left branch, shifting right-side children leftwards.
                    float dLeft3 = Math.abs(left - childRightCenter4);
                    translationX = -dp(ITEM_OFFSET_X) / 2 - dp(ITEM_OFFSET_X) * 1.75f * (dLeft3 / childW);
                }
            }
            // 更新child参数
            child.setAlpha(alpha);
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setTranslationX(translationX);
            // 检测当前的头像位置
            dLeft = Math.abs(left - (layoutMidX - childW / 2));
            // A fixed 100-pixel window, not scaled by density, decides which child counts as
            // centred.
            if (dLeft <= 100) {
                // Assumes child index i matches adapter position first visible plus i.
                int midPosition = layoutManager.findFirstVisibleItemPosition() + i;
                if (mOldPosition != midPosition && mAnimUpdateCallback != null) {
                    mAnimUpdateCallback.onAcrossMidPosition(midPosition);
                    mOldPosition = midPosition;
                }
            }
        }
    }

    private float dp(float value) {
        // Converts dp to pixels with the display density of the attached view.
        return value * mRecyclerView.getResources().getDisplayMetrics().density;
    }

    public void setAnimUpdateCallback(AnimUpdateCallback animUpdateCallback) {
        mAnimUpdateCallback = animUpdateCallback;
    }

    public interface AnimUpdateCallback {

        void onAcrossMidPosition(int position);
    }

}
