/*
 * Animates a progress bar through a locate attempt in two phases, and when a phase is cancelled it
 * sweeps the bar to full before hiding. startAnimation runs a 4 s decelerating climb from 0 to 800
 * of 1000, and that animator's end listener starts a 36 s linear climb to 1000. Every update
 * passes through applyAnimatedProgress, which keeps currentProgress in step so a reset can start
 * from the position on screen. Cancelling a phase builds a reset animator up to 1000 whose end or
 * cancel hides the view. cancelAnimation, hideWhenIdle and clear end, hide or release the
 * animators.
 */
package com.brirevan.location.view.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;

import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.location.R;
import com.brirevan.location.view.controller.LocationBehaviorController;
import com.brirevan.location.view.listener.LocationFunListener;

public class LocationProgressbar extends ProgressBar implements LocationFunListener.ClearAllDataListener{

    /**
     * 第一阶段进度动画
     */
    private ValueAnimator firstPhaseAnimator;

    /**
     * 第二阶段进度动画
     */
    private ValueAnimator secondPhaseAnimator;

    /**
     * 进度重置进度动画
     */
    private ValueAnimator resetAnimator;

    private Context context;

    /**
     * 第一阶段进度动画时长为4秒
     */
    final int firstDuration = 4000;

    /**
     * 第二阶段进度动画时长为36秒
     */
    final int secondDuration = 36000;

    /**
     * 进度重置进度动画时长为0.5秒
     */
    final int resetDuration = 500;

    /**
     * 进度条的最大进度
     */
    final int maxProgress = 1000;

    /**
     * 进度动画第一阶段结束的进度，范围：0-maxProgress
     */
    final int firstPhaseEnd = 800;

    /**
     * 当前进度
     */
    private int currentProgress;

    public LocationProgressbar(Context context) {
        this(context, null);
    }

    public LocationProgressbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocationProgressbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 初始化
     */
    public void init(Context context){
        this.context = context;
        // 设置进度条最大进度
        setMax(maxProgress);

        // 为进度条绑定进度样式（自定义背景色以及进度条）
        setProgressDrawable(context.getResources().getDrawable(R.drawable.locate_progress_style));

        // 动画初始化相关
        firstPhaseAnimator = ValueAnimator.ofInt(0, firstPhaseEnd);		// 给动画赋初值、终值
        firstPhaseAnimator.setDuration(firstDuration);// 给动画设置时长
        firstPhaseAnimator.setInterpolator(new DecelerateInterpolator());	// 设置动画的插补器为减速
        firstPhaseAnimator.addUpdateListener(firstPhaseUpdateListener);	// 设置动画更新监听
        firstPhaseAnimator.addListener(phaseListener);		// 设置动画开始、结束等监听


        secondPhaseAnimator = ValueAnimator.ofInt(firstPhaseEnd, maxProgress); // 给动画赋初值、终值
        secondPhaseAnimator.setDuration(secondDuration);// 给动画设置时长
        secondPhaseAnimator.setInterpolator(new LinearInterpolator());	// 设置动画的插补器为线性
        secondPhaseAnimator.addUpdateListener(secondPhaseUpdateListener);	// 设置动画更新监听
        secondPhaseAnimator.addListener(secondPhaseListener);	// 设置动画开始、结束等监听

    }

    /**
     * 第一阶段动画监听器
     */
    Animator.AnimatorListener phaseListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            // Starting the first phase is what makes the bar visible; nothing else in this class
            // sets VISIBLE.
            setVisibility(VISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Android calls onAnimationEnd after onAnimationCancel as well. By then the reset
            // started in onAnimationCancel is running, so the second phase is chained only after a
            // normal finish or an end() call.
            if(resetAnimator == null || !resetAnimator.isRunning()){
                if (secondPhaseAnimator != null) {
                    secondPhaseAnimator.start();
                }
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            //原先进度位置 -> 满格
            resetAnimator = ValueAnimator.ofInt(currentProgress, maxProgress);
            resetAnimator.setDuration(resetDuration);
            resetAnimator.setInterpolator(new LinearInterpolator());	// 设置动画的插补器为线性
            resetAnimator.addUpdateListener(resetUpdateListener);	// 设置动画更新监听
            resetAnimator.addListener(resetListener);	// 设置动画开始、结束等监听
            resetAnimator.start();
        }
    };

    /**
     * 第二阶段动画监听器
     */
    Animator.AnimatorListener secondPhaseListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // After a cancel, onAnimationEnd follows onAnimationCancel, so the reset started there
            // is running and the view is hidden at once while the reset keeps updating the
            // progress.
            if (resetAnimator != null && resetAnimator.isRunning()) {
                setVisibility(GONE);
                return;
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            //原先进度位置 -> 满格
            resetAnimator = ValueAnimator.ofInt(currentProgress, maxProgress);
            // This reset lasts 1000 ms instead of resetDuration, so a cancel at 900 sweeps to 1000
            // over a full second.
            resetAnimator.setDuration(1000);
            resetAnimator.setInterpolator(new LinearInterpolator());	// 设置动画的插补器为线性
            resetAnimator.addUpdateListener(resetUpdateListener);	// 设置动画更新监听
            resetAnimator.addListener(resetListener);	// 设置动画开始、结束等监听
            resetAnimator.start();
        }
    };

    /**
     * 重置进度动画监听
     */
    Animator.AnimatorListener resetListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Hiding on both end and cancel means the bar is gone once a reset stops, including
            // when cancelAnimation ends it.
            setVisibility(GONE);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            setVisibility(GONE);
        }
    };

    /**
     * 第一阶段动画逻辑
     */
    ValueAnimator.AnimatorUpdateListener firstPhaseUpdateListener = new ValueAnimator.AnimatorUpdateListener() {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // 获取实时进度
            applyAnimatedProgress(animation);
        }
    };

    /**
     * 第二阶段动画逻辑
     */
    ValueAnimator.AnimatorUpdateListener secondPhaseUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            applyAnimatedProgress(animation);
        }
    };

    /**
     * 重置动画逻辑
     */
    ValueAnimator.AnimatorUpdateListener resetUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // 获取实时进度
            applyAnimatedProgress(animation);
        }
    };

    /**
     * 获取动画进度值并更新刷新进度条、记录当前进度
     *
     * @param animation
     */
    public void applyAnimatedProgress(ValueAnimator animation) {
        // The ofInt animators built here yield Integer values. Storing the value in
        // currentProgress lets a later reset start from the position on screen.
        if (animation == null) {
            return;
        }
        Integer realTimeProgress = (Integer) animation.getAnimatedValue();
        if (realTimeProgress == null) {
            return;
        }
        this.currentProgress = realTimeProgress;
        this.setProgress(realTimeProgress);
    }

    public void startAnimation(){
        // Nothing happens while either phase or a reset is running, so repeated calls do not
        // restart the bar. The code relies on clear() not having nulled the two phase animators.
        if (!firstPhaseAnimator.isRunning() && !secondPhaseAnimator.isRunning()) {
            if(resetAnimator != null && resetAnimator.isRunning()){
                return ;
            }
            // The start time goes into a static field of LocationBehaviorController, and only when
            // a new run actually begins.
            LocationBehaviorController.locateStartTime = SystemDateUtil.getCurrentDate().getTime();
            this.setProgress(0);
            firstPhaseAnimator.start();			// 开启第一阶段动画
        }
    }

    public void cancelAnimation(){
        // Unlike cancel(), end() jumps an animator to its end value and fires only onAnimationEnd,
        // so no reset is created here. Ending the first phase fires its end listener, which starts
        // the second phase; the next check then ends that phase if it reports running.
        if (firstPhaseAnimator != null && firstPhaseAnimator.isRunning()) {
            firstPhaseAnimator.end();
        }

        if (secondPhaseAnimator != null && secondPhaseAnimator.isRunning()) {
            secondPhaseAnimator.end();
        }

        if (resetAnimator != null && resetAnimator.isRunning()) {
            resetAnimator.end();
        }
        // Progress returns to 0. The view is hidden here only if a running reset was ended above,
        // because its listener sets GONE.
        this.setProgress(0);
    }

    @Override
    public void clear() {
        // Only idle animators are released. A running animator keeps its listeners and its
        // reference, so calling clear() during an animation leaves that animator in place.
        if(firstPhaseAnimator != null && !firstPhaseAnimator.isRunning()){
            firstPhaseAnimator.removeUpdateListener(firstPhaseUpdateListener);
            firstPhaseAnimator.removeListener(phaseListener);
            firstPhaseAnimator.end();
            firstPhaseAnimator = null;
        }
        if(secondPhaseAnimator != null && !secondPhaseAnimator.isRunning()){
            secondPhaseAnimator.removeUpdateListener(secondPhaseUpdateListener);
            secondPhaseAnimator.removeListener(secondPhaseListener);
            secondPhaseAnimator.end();
            secondPhaseAnimator = null;
        }
        if(resetAnimator != null && !resetAnimator.isRunning()){
            resetAnimator.removeUpdateListener(resetUpdateListener);
            resetAnimator.removeListener(resetListener);
            resetAnimator.end();
            resetAnimator = null;
        }
        //清除view上的animation
        clearAnimation();
    }

    /**
     * 返回进度条是否仍在动画运行中
     * @return true：动画运行中
     */
    public boolean isAnimating(){
        // Each check is null-safe because clear() may have released any of the three animators.
        return (firstPhaseAnimator != null && firstPhaseAnimator.isRunning())
                || (secondPhaseAnimator != null && secondPhaseAnimator.isRunning())
                || (resetAnimator != null && resetAnimator.isRunning());
    }


    /**
     * location不为空时设置背景
     */
    public void updateLocationBackground(DBLocation location){
        if (location == null) {
            return;
        }
        // Any non-null location sets the same color resource as background; none of its fields are
        // read.
        setBackgroundResource(R.color.location_white_FFFFFF_ALPHA_96);
    }

    public void hideWhenIdle(){
        // The method acts only when idle, so a running phase or reset is never cut short here.
        // cancelAnimation resets the progress to 0 before the view is hidden.
        if (isAnimating()) {
            //do nothing
        } else {
            cancelAnimation();
            setVisibility(GONE);
        }
    }
}
