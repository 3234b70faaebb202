/*
 * Restyles the visible children of a horizontal strip by where each one sits relative to the
 * strip's middle. The centred item is fully opaque at full size. Neighbours shrink toward 0.55,
 * fade toward 0.6 alpha and are pulled in toward the centre, and items further out fade away.
 * attachToRecyclerView must run before updateChildViewParams, which expects a LinearLayoutManager.
 */
package com.brirevan.realtimeforbidden.helper;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.brirevan.widget.phone.headportraitanim.AnimUpdateHelper;
import com.brirevan.widget.phone.headportraitanim.HeadPortraitRecyclerView;

/**
 * Description :实时禁用界面动画帮助类
 *
 */
public class RealTimeSwitchAnimHelper extends AnimUpdateHelper {
    private static final float ITEM_OFFSET_X = 20;

    private HeadPortraitRecyclerView mRecyclerView;

    @Override
    public void attachToRecyclerView(HeadPortraitRecyclerView recyclerView) {
        this.mRecyclerView = recyclerView;
    }

    @Override
    public void updateChildViewParams(int scrollState) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();

        int width = layoutManager.getWidth();
        float centerX = width / 2;

        int childCount = layoutManager.getChildCount();
        View itemView;

        for (int i = 0; i < childCount; i++) {
            itemView = layoutManager.getChildAt(i);

            // Positions are measured from each child's left edge. The three bounds below are the
            // left edge one width left of centred, exactly centred, and one width right of
            // centred; with a width of 1080 and items 360 wide they are 0, 360 and 720.
            float itemCenterX = itemView.getLeft();
            float itemWidth = itemView.getWidth();

            float alpha;
            float scale;
            float translationX;
            float offset = dpToPixels(ITEM_OFFSET_X);
            float itemOffsetLeft = centerX - itemWidth * 3.0f / 2;
            float itemOffsetRight = centerX - itemWidth / 2;
            float itemOffsetCenter = centerX + itemWidth / 2;

            //最左边item
            if (itemCenterX <= itemOffsetLeft) {
                float offsetX = itemCenterX - itemOffsetLeft;
                // Here and in the rightmost branch, alpha starts at 0.6 on the bound and falls to
                // 0 a quarter width further out, while translation keeps pulling the item toward
                // the centre.
                alpha = 0.6f * (1.0f - Math.abs(offsetX) / (itemWidth / 4));
                scale = 0.55f;
                translationX = offset + Math.abs(offsetX) / 2;
            } else if (itemCenterX > itemOffsetLeft && itemCenterX <= itemOffsetRight) {
                //left->center
                float offsetX = itemCenterX - itemOffsetRight;
                // At offset 0 (centred), alpha and scale are 1 and translation is 0. A full item
                // width away they reach 0.6, 0.55 and the 20 dp offset, which matches where the
                // outer branches start.
                alpha = 1.0f - 0.4f * Math.abs(offsetX) / itemWidth;
                scale = 1.0f - 0.45f * Math.abs(offsetX) / itemWidth;
                translationX = offset * (Math.abs(offsetX) / itemWidth);
            } else if (itemCenterX > itemOffsetRight && itemCenterX <= itemOffsetCenter) {
                //center->right
                float offsetX = itemCenterX - itemOffsetRight;
                alpha = 1.0f - 0.4f * Math.abs(offsetX) / itemWidth;
                scale = 1.0f - 0.45f * Math.abs(offsetX) / itemWidth;
                translationX = -offset * (Math.abs(offsetX) / itemWidth);
            } else {
                //最右边item
                float offsetX = itemCenterX - itemOffsetCenter;
                alpha = 0.6f * (1.0f - Math.abs(offsetX) / (itemWidth / 4));
                scale = 0.55f;
                translationX = -offset - Math.abs(offsetX) / 2;
            }

            itemView.setAlpha(alpha);
            itemView.setScaleX(scale);
            itemView.setScaleY(scale);
            itemView.setTranslationX(translationX);
        }
    }

    /**
     * dp值转换成相应的像素值
     *
     * @param dp
     * @return 像素值
     */
    private float dpToPixels(float dp) {
        // Converts using the display density, e.g. 20 dp at density 3 gives 60 pixels.
        return dp * mRecyclerView.getResources().getDisplayMetrics().density;
    }
}
