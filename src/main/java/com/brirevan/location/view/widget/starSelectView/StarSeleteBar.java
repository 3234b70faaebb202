/*
 * A five-star rating bar with submit and close buttons, inflated into itself. Tapping star i sets
 * the score to i + 1, updates which stars are selected and reports the score through
 * OnStarChangeListener. Submit and close only forward the clicked view to OnStarClickListener, so
 * the chosen score reaches callers through the change callback. showSurvey resets the score to
 * zero; after destroy, taps still update the stars but report nothing.
 */
package com.brirevan.location.view.widget.starSelectView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brirevan.location.R;

/**
 * wifi 定位满意度问卷条：五颗星评分，提交和关闭按钮
 */
public class StarSeleteBar extends LinearLayout {

    private static final int STAR_COUNT = 5;

    /**
     * Filled in initView in id order, so index 0 is the first star.
     */
    private final ImageView[] stars = new ImageView[STAR_COUNT];
    private float score;
    private OnStarChangeListener onStarChangeListener;
    private OnStarClickListener onStarClickListener;

    public StarSeleteBar(Context context) {
        this(context, null);
    }

    public StarSeleteBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarSeleteBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The layout is attached to this bar and must contain all five star ids plus the submit
        // and close ids, or the lookups below return null and setting the click listener throws.
        LayoutInflater.from(context).inflate(R.layout.layout_star_select_bar, this, true);
        int[] starIds = {R.id.iv_star_1, R.id.iv_star_2, R.id.iv_star_3, R.id.iv_star_4, R.id.iv_star_5};
        for (int i = 0; i < STAR_COUNT; i++) {
            // Each pass keeps its own final copy, so every star's listener reports its own value
            // from 1 to 5.
            final int starScore = i + 1;
            stars[i] = (ImageView) findViewById(starIds[i]);
            stars[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setScore(starScore);
                    if (onStarChangeListener != null) {
                        onStarChangeListener.onSeleteFinish(StarSeleteBar.this, score);
                    }
                }
            });
        }
        findViewById(R.id.tv_star_submit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onStarClickListener != null) {
                    onStarClickListener.onSubmitClick(v);
                }
            }
        });
        findViewById(R.id.iv_star_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onStarClickListener != null) {
                    onStarClickListener.onCloseClick(v);
                }
            }
        });
    }

    /**
     * 重新打开问卷时清空上次的评分
     */
    public void showSurvey() {
        setScore(0);
    }

    private void setScore(float score) {
        this.score = score;
        for (int i = 0; i < STAR_COUNT; i++) {
            // A star is selected when its index is below the score, e.g. score 3 selects indices
            // 0, 1 and 2, and score 0 clears them all.
            stars[i].setSelected(i < score);
        }
    }

    public void setOnStarChangeListener(OnStarChangeListener onStarChangeListener) {
        this.onStarChangeListener = onStarChangeListener;
    }

    public void setOnStarClickListener(OnStarClickListener onStarClickListener) {
        this.onStarClickListener = onStarClickListener;
    }

    /**
     * 页面销毁时解除监听
     */
    public void destroy() {
        onStarChangeListener = null;
        onStarClickListener = null;
    }

    public interface OnStarChangeListener {
        void onSeleteFinish(StarSeleteBar seleteBar, float score);
    }

    public interface OnStarClickListener {
        void onSubmitClick(View v);

        void onCloseClick(View v);
    }
}
