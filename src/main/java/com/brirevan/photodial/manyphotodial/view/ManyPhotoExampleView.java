/*
 * Runs a looping slideshow of four bundled photos over a background image, with a title picture on
 * top. init stacks four ImageViews and builds one AnimationSet that fades and scales nextImage in.
 * The animation listener swaps the photos at start, advances position at end, and queues a message
 * 3000 ms later. MyHandler turns that message back into startSwitching, so there is a one-second
 * transition on each cycle. onVisibilityChanged starts this cycle when the view becomes visible
 * and stops it, dropping queued messages, otherwise.
 */
package com.brirevan.photodial.manyphotodial.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.util.SystemLanguageUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.photodial.R;
import com.brirevan.widget.utils.util.DimenUtil;

import java.lang.ref.WeakReference;

public class ManyPhotoExampleView extends RelativeLayout {
    private ImageView currentImage;
    private ImageView nextImage;
    private ImageView titleImage;
    private ImageView backgroundImage;
    private AnimationSet animationSet;
    /**
     * Ring of drawable ids, indexed by position modulo its length.
     */
    private int[] photoResIds = new int[4];
    private int position;
    private static final int MSG_NEXT_PHOTO = 1;
    /**
     * Set in onAnimationStart and copied into position in onAnimationEnd.
     */
    private int nextPosition;
    /**
     * Holds the view only weakly, so a delayed message does not keep a detached view alive.
     */
    private MyHandler handler;

    public  ManyPhotoExampleView(Context context) {
        this(context, null);
    }

    public ManyPhotoExampleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ManyPhotoExampleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        handler = new MyHandler(this);
        position = 0;
        photoResIds[0] = R.drawable.ic_photo_01;
        photoResIds[1] = R.drawable.ic_photo_03;
        photoResIds[2] = R.drawable.ic_photo_04;
        photoResIds[3] = R.drawable.ic_photo_05;

        currentImage = new ImageView(getContext());
        nextImage = new ImageView(getContext());
        titleImage = new ImageView(getContext());
        backgroundImage = new ImageView(getContext());

        // Children added later draw on top, so the stack is title, then current, then next, then
        // background.
        addImageViewToLayout(backgroundImage);
        addImageViewToLayout(nextImage);
        addImageViewToLayout(currentImage);
        addImageViewToLayout(titleImage);

        boolean isChinese = (SystemLanguageUtil.getFinalLanguage(getContext()) == "zh-CN"
                || SystemLanguageUtil.getFinalLanguage(getContext()) == "zh-HK");
        boolean isNewTheme = FunSupportUtil.isSupportNewPhotoDialPreview(getContext());
        int id = R.drawable.dial_ys_gz;
        // Two flags pick one of four title drawables. For example, a Chinese language without the
        // new theme gives dial_ys_gz_zh. The value set just above is replaced in every branch.
        if (isChinese && isNewTheme) {
            id = R.drawable.dial_ys_gz_new_zh;
        } else if (isChinese && !isNewTheme) {
            id = R.drawable.dial_ys_gz_zh;
        } else if (!isChinese && isNewTheme) {
            id = R.drawable.dial_ys_gz_new;
        } else {
            id = R.drawable.dial_ys_gz;
        }
        backgroundImage.setImageResource(R.drawable.add_dial_model_big);
        titleImage.setImageResource(id);
        titleImage.setScaleType(ImageView.ScaleType.FIT_END);
        // Posted so it runs after layout, when backgroundImage has a measured width. Run earlier,
        // getWidth would still be 0. For example, a background 500 px wide gives a title 300 px
        // wide, aligned left with a 20 dp margin.
        titleImage.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params = (LayoutParams) titleImage.getLayoutParams();
                params.width = backgroundImage.getWidth() * 3 / 5;
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.leftMargin = DimenUtil.dp2Px(getContext(), 20);
                titleImage.setLayoutParams(params);
            }
        });
        // Shows the first photo before any animation has run.
        currentImage.setImageResource(photoResIds[position]);
        createSwitchAnimation();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        // Every change to visible restarts the cycle from startSwitching. Every other value
        // removes pending restarts.
        if (visibility == VISIBLE) {
            startSwitching();
        } else {
            stopSwitching();
        }
    }

    private void addImageViewToLayout(ImageView view) {
        if (view != null) {
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            RelativeLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            view.setLayoutParams(params);
            addView(view);
        }
    }

    private void createSwitchAnimation() {
        // Alpha goes from 0.4 to 1 and scale from 95% to 100% around the centre, each over 1000
        // ms. Passing false to the set lets each child keep its own interpolator.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.4f, 1.0f);
        alphaAnimation.setDuration(1000);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.95f, 1.0f, 0.95f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1000);
        animationSet = new AnimationSet(false);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setDuration(1000);
        // Keeps nextImage at its final frame after the set ends.
        animationSet.setFillAfter(true);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Hides currentImage so that the animating nextImage underneath shows through. For
                // example, position 3 gives nextPosition (3 + 1) % 4 = 0, which wraps back to the
                // first photo.
                currentImage.setImageResource(photoResIds[position]);
                currentImage.setImageAlpha(0);
                nextPosition = (position + 1) % photoResIds.length;
                nextImage.setImageResource(photoResIds[nextPosition]);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Commits the step and hands the next cycle to the handler after 3000 ms.
                position = nextPosition;
                currentImage.setImageResource(photoResIds[position]);
                currentImage.setImageAlpha(1);
                handler.sendEmptyMessageDelayed(MSG_NEXT_PHOTO, 3000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void startSwitching() {
        // Clearing first means that a restart replaces a running animation instead of stacking on
        // it.
        nextImage.clearAnimation();
        nextImage.startAnimation(animationSet);
    }

    public void stopSwitching() {
        // A null token removes every queued message and callback, so no restart fires after the
        // view is hidden.
        handler.removeCallbacksAndMessages(null);
        nextImage.clearAnimation();
    }

    static class MyHandler extends Handler {
        WeakReference<ManyPhotoExampleView> reference;
        public MyHandler(ManyPhotoExampleView view) {
            this.reference = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the view has already been collected, the message is logged and dropped.
            if (reference != null) {
                ManyPhotoExampleView exampleView = reference.get();
                if (exampleView == null) {
                    LogUtil.w("exampleView is null");
                    return;
                }
                switch (msg.what) {
                    case MSG_NEXT_PHOTO:
                        exampleView.startSwitching();
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
