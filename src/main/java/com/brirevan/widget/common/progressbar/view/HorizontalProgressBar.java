/*
 * Draws a horizontal progress bar along the vertical center line: a reached line, the percent
 * text, then an unreached line. onMeasure takes the width from the spec, asks measureHeight for
 * the height and stores mRealWidth, the width minus horizontal padding. onDraw uses mRealWidth as
 * the full drawing range. It moves the origin to the left padding and half height, finds where
 * progress ends, and clamps that point so the text stays inside. The paint, colors, heights and
 * offsets come from BaseProgressBar, and the color and stroke width are set again before each
 * line.
 */
package com.brirevan.widget.common.progressbar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class HorizontalProgressBar extends BaseProgressBar {

    public HorizontalProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 测量（非常重要）
     */
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 测量宽度
        int width = MeasureSpec.getSize(widthMeasureSpec);

        // 测量高度
        int height = measureHeight(heightMeasureSpec);

        // 设置宽高
        setMeasuredDimension(width, height);

        // 计算出控件实际能用的宽度，后面会使用这个宽度来绘制进度条
        mRealWidth = getMeasuredWidth() - getPaddingRight() - getPaddingLeft();
    }

    /**
     * 测量控件的高度
     */
    private int measureHeight(int heightMeasureSpec) {
        int result;// 最终要返回的高度值
        int mode = MeasureSpec.getMode(heightMeasureSpec);// 测量模式
        int size = MeasureSpec.getSize(heightMeasureSpec);// 尺寸

        // EXACTLY uses the spec size as it is. Otherwise the content height is the vertical
        // padding plus the largest of both bar heights and the text height. For example, padding
        // 4+4 with bars 2 and 3 and text 20 gives 28. AT_MOST 24 would cap that at 24.
        if (mode == MeasureSpec.EXACTLY) {
            // layout中指定了确定的值，比如100dp，或者match_parent
            result = size;
        } else {
            // 自己去计算最终得到的高度
            float textHeight = (mPaint.descent() - mPaint.ascent());
            result = (int) (getPaddingTop() + getPaddingBottom() + Math.max(Math.max(
                    mReachedProgressBarHeight, mUnReachedProgressBarHeight), Math.abs(textHeight)));

            if (mode == MeasureSpec.AT_MOST) {
                // layout中指定了wrap_content
                result = Math.min(result, size);// 使用计算的值与size相比较，取最小值
            }
        }

        return result;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Saving here lets restore undo the translate at the end.
        canvas.save();
        // 移动坐标
        canvas.translate(getPaddingLeft(), getHeight() / 2);

        // 定义进度条的终点，为了后面计算方便，在这里强转int类型了
        float endX = (int) (mRealWidth * (getProgress() * 1.0f / getMax()));

        // 定义字体
        String text = getProgress() + "%";// 字体
        float widthText = mPaint.measureText(text);// 字体宽度
        // Ascent is negative, so this half-sum is usually negative. Drawing the text at
        // -heightText puts its middle on y=0, the bar line.
        float heightText = (mPaint.descent() + mPaint.ascent()) / 2;// 字体高度

        // 字体的终点
        float endTextX = endX;
        // 是否已到达边界，到达则不绘制未达到的进度条
        boolean noNeedUnreached = true;
        if (mIfDrawText) {
            // Suppose mRealWidth is 300, max is 100 and the text is 30 wide. At progress 50, endX
            // is 150 and 180 fits, so the unreached line is drawn. At progress 95, endX is 285 and
            // 315 does not fit, so the text moves to 270 and no unreached line is drawn.
            if (endX + widthText > mRealWidth) {
                endTextX = mRealWidth - widthText;// 防止超过边界
                endX = endTextX;// 伴随处理
            } else {
                noNeedUnreached = false;
            }
        } else {
            // Without text, clamping only happens when progress is above max.
            if (endX> mRealWidth) {
                endTextX = mRealWidth;// 防止超过边界
                endX = endTextX;// 伴随处理
            } else {
                noNeedUnreached = false;
            }
        }

        // 进度条的停靠点
        float endTextX_ = mIfDrawText ? endTextX - mTextOffset / 2 : endTextX;
        // Subtracting half of mTextOffset leaves a gap before the text. Near zero progress the end
        // point is 0 or less, and the reached line is skipped.
        if (endTextX_ > 0) {
            // 绘制已达到的进度条
            mPaint.setColor(mReachedBarColor);
            mPaint.setStrokeWidth(mReachedProgressBarHeight);
            canvas.drawLine(0, 0, endTextX_, 0, mPaint);
        }

        // 绘制字体
        if (mIfDrawText) {
            mPaint.setColor(mTextColor);
            canvas.drawText(text, endTextX, -heightText, mPaint);
        }

        if (!noNeedUnreached && mIfDrawText) {
            // The unreached line starts past the text plus the other half of the gap.
            float startX = endX + mTextOffset / 2 + widthText;
            float stopX = mRealWidth;
            // 绘制未达到的进度条
            mPaint.setColor(mUnReachedBarColor);
            mPaint.setStrokeWidth(mUnReachedProgressBarHeight);
            canvas.drawLine(startX, 0, stopX, 0, mPaint);
        } else if (!noNeedUnreached && !mIfDrawText) {
            // Without text, the unreached line starts where the reached line stops.
            float startX = endX;
            float stopX = mRealWidth;
            // 绘制未达到的进度条
            mPaint.setColor(mUnReachedBarColor);
            mPaint.setStrokeWidth(mUnReachedProgressBarHeight);
            canvas.drawLine(startX, 0, stopX, 0, mPaint);
        }

        canvas.restore();
    }
}
