/*
 * Shrinks and fades the avatar list during a collapse by interpolating from a snapshot taken
 * beforehand. saveChildStates records each laid-out child's scale and alpha in a static map keyed
 * by child index, and applyProgress later reads the same indices. The children must therefore not
 * be re-laid-out or reordered between the two calls. The centered child is scaled toward a 50 dp
 * width while the others shrink and fade. The map is shared by every instance.
 */
package com.brirevan.watch.view.homepage.component.switchwatch;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.brirevan.common.util.SizeConvertUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.headportraitanim.SpecLinearLayoutManager;

import java.util.HashMap;

/**
 * 处理头像列表项尺寸收缩动画
 *
 */

public class CollapsingUpdateHelper {

    private RecyclerView mRecyclerView;

    /**
     * 以下宽高缩放因子和透明度与属性名称
     */
    public static final String SCALE_X_KEY = "scaleX";
    public static final String SCALE_Y_KEY = "scaleY";
    public static final String ALPHA_KEY = "alpha";

    /**
     * Keyed by child index within the layout manager, not by adapter position; entries beyond the
     * current child count remain from earlier saves.
     */
    private static HashMap<Integer, Bundle> savedStates = new HashMap<>();

    public void attachToRecyclerView(RecyclerView mRecyclerView) {
        this.mRecyclerView = mRecyclerView;
    }

    /**
     * 保存当前可见Child的状态
     */
    public static void saveChildStates(RecyclerView mRecyclerView) {
        final LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        final int childCount = layoutManager.getChildCount();

        for (int i = 0 ; i < childCount; i ++) {
            Bundle bundle = new Bundle();

            View child = layoutManager.getChildAt(i);
            float scaleX = child.getScaleX();
            float scaleY = child.getScaleY();
            float alpha = child.getAlpha();

            bundle.putFloat(SCALE_X_KEY, scaleX);
            bundle.putFloat(SCALE_Y_KEY, scaleY);
            bundle.putFloat(ALPHA_KEY, alpha);
            savedStates.put(i, bundle);
        }
    }

    public void applyProgress(float progress, float smallProgress, float lateProgress) {
        final LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        final int childCount = layoutManager.getChildCount();

        for (int i = 0; i < childCount; i++) {
            ViewGroup cardView = (ViewGroup) layoutManager.getChildAt(i);

            Bundle bundle = savedStates.get(i);

            // A missing snapshot stops the whole pass, so later children are left unchanged for
            // this frame.
            if (bundle == null) {
                LogUtil.w("bundle is null");
                return;
            }

            float savedScaleX = bundle.getFloat(SCALE_X_KEY);
            float savedScaleY = bundle.getFloat(SCALE_Y_KEY);
            float alpha = bundle.getFloat(ALPHA_KEY);

            // Side children use separate progress values: smallProgress drives the shrink and
            // lateProgress the fade, and each reaches zero size or opacity at 1.
            if (!isChildCentered(i)) {
                cardView.setAlpha(alpha * (1 - lateProgress));
                cardView.setScaleX(savedScaleX * (1 - smallProgress));
                cardView.setScaleY(savedScaleY * (1 - smallProgress));
            } else {
                int width = cardView.getMeasuredWidth();
                int dp50 = SizeConvertUtil.dpTopx(cardView.getContext(), 50);

                // 居中的项宽高使用同一缩放因子
                float scale = savedScaleX - (savedScaleX - dp50 / (float) width) * (1 - progress);

                cardView.setScaleX(scale);
                cardView.setScaleY(scale);
            }
        }
    }

    private boolean isChildCentered(int index) {
        float layoutCenterX = mRecyclerView.getWidth();
        final SpecLinearLayoutManager layoutManager = (SpecLinearLayoutManager) mRecyclerView.getLayoutManager();

        View child = layoutManager.getChildAt(index);
        if (child == null) {
            return false;
        }

        float childCenter = child.getLeft();
        int width = child.getWidth();
        // This is the left edge a child of this width has when it is centered in the list; a left
        // edge within 5 px of it counts as centered.
        float offset = (layoutCenterX - width)/2;
        return Math.abs(childCenter - offset) <= 5;
    }

}
