/*
 * Shows a bitmap spun about the view's center in twelve discrete 30-degree steps. initView decodes
 * the bitmap once, and onLayout stores the view size. startAnim runs an endless linear
 * ValueAnimator whose updates set mAngle and invalidate. onDraw then rotates the canvas by mAngle
 * and draws the bitmap centered at its own pixel size. cancelAnim stops the animator and drops it,
 * and recycleBitmap also frees the bitmap.
 */
package com.brirevan.widget.common.loadinganim;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.brirevan.widget.phone.R;

public class ChartMsgLoadingView extends View {

    private Paint mPaint;
    private Rect mSrcRect;
    private Rect mDestRect;
    private float mAngle;//当前角度
    private int mWidth;
    private int mHeight;
    private Bitmap mLoadingBmp;//等待的图片
    private ValueAnimator mLoadingAnim;//进度值动画

    private static final int DURATION = 1200;//动画时间

    public ChartMsgLoadingView(Context context) {
        super(context);
        initView();
    }

    public ChartMsgLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ChartMsgLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        mSrcRect = new Rect();
        mDestRect = new Rect();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mLoadingBmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_chat_msg_loading);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        mWidth = right - left;
        mHeight = bottom - top;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // The pivot is the center from onLayout, found by integer division, so an odd size such as
        // 41 gives a pivot of 20.
        canvas.rotate(mAngle, mWidth / 2, mHeight / 2);
        drawBitmap(canvas, mLoadingBmp, mPaint);
        canvas.restore();
    }

    private void drawBitmap(Canvas canvas, Bitmap bitmap, Paint paint) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        mSrcRect.set(0, 0, bitmapWidth, bitmapHeight);
        // The destination keeps the bitmap's own size and centers it. For example, a 100x100 view
        // with a 40x40 bitmap gives (30,30,70,70). A bitmap larger than the view gets negative
        // offsets.
        mDestRect.set(
                (mWidth - bitmapWidth) / 2,
                (mHeight - bitmapHeight) / 2,
                (mWidth + bitmapWidth) / 2,
                (mHeight + bitmapHeight) / 2);

        canvas.drawBitmap(bitmap, mSrcRect, mDestRect, paint);
    }

    /**
     * start
     */
    public void startAnim() {
        // Any earlier animator is stopped first, so only one listener writes mAngle.
        cancelAnim();
        // The range 0..1200 is run over the 1200 ms DURATION and restarts forever.
        mLoadingAnim = ValueAnimator.ofInt(0, 1200);
        mLoadingAnim.setDuration(DURATION);
        mLoadingAnim.setRepeatMode(ValueAnimator.RESTART);
        mLoadingAnim.setRepeatCount(ValueAnimator.INFINITE);
        mLoadingAnim.setInterpolator(new LinearInterpolator());
        mLoadingAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                // 整数除法：每次跳转30度
                mAngle = value / 100 * 30.0F;
                invalidate();
            }
        });
        mLoadingAnim.start();
    }

    /**
     * 取消进度动画
     */
    public void cancelAnim() {
        // When no animator exists this does nothing. Nulling the field makes isAnimRunning return
        // false afterwards.
        if (mLoadingAnim != null) {
            mLoadingAnim.cancel();
            mLoadingAnim = null;
        }
    }

    /**
     * 动画是否正在运行
     *
     * @return 是否正在转圈
     */
    public boolean isAnimRunning() {
        return mLoadingAnim != null && mLoadingAnim.isRunning();
    }

    public void recycleBitmap() {
        cancelAnim();
        // The isRecycled check keeps a second call from recycling the bitmap again.
        if (mLoadingBmp != null && !mLoadingBmp.isRecycled()) {
            mLoadingBmp.recycle();
        }
    }


}
