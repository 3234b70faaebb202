/*
 * Lets the user pick a daily step goal for the current watch on a ruler seek bar and save it to
 * the server. onCreate reads the watch id and account, binds views, then initData loads the
 * locally stored step count and goal (default 8000) and syncs the ruler, the five digit images and
 * the reward text. A last-week data request and a matching goal event both re-run initData, and a
 * separate request fills the table that maps step ranges to award points. Saving checks the range,
 * posts the goal, and on success broadcasts the new goal with today's steps over EventBus and
 * closes; every request is bound to the TAG/on_destroy key that onDestroy cancels.
 */
package com.brirevan.watch.view.dailyexercise.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.data.phone.file.WatchHeadUtils;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.dailyexercise.DailyExerciseService;
import com.brirevan.watch.service.dailyexercise.impl.DailyExerciseServiceImpl;
import com.brirevan.watch.third.behavior.dailyexercise.DailyExerciseBeh;
import com.brirevan.watch.third.eventbus.EventBusData;
import com.brirevan.watch.view.dailyexercise.bean.CurStep;
import com.brirevan.watch.view.dailyexercise.bean.DailyExerciseTarget;
import com.brirevan.watch.view.dailyexercise.bean.LastWeekData;
import com.brirevan.watch.view.dailyexercise.bean.SportAwardIntegralEntity;
import com.brirevan.watch.view.dailyexercise.bean.SportData;
import com.brirevan.watch.view.dailyexercise.event.DailyExerciseTargetEvent;
import com.brirevan.watch.view.widget.sportview.RulerSeekBar;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * @description 运动目标 页面
 */
public class MovingTargetActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "MovingTargetActivity";
    private String watchId;
    private MobileAccount mobileAccount;
    /**
     * 步数数字的图片
     */
    ImageView stepOneImage, stepTwoImage, stepThreeImage, stepFourImage, stepFiveImage;

    SimpleDraweeView babyHeadView;
    RulerSeekBar rulerSeekBar;
    TextView titleText, rewardText, saveButton;
    private LoadingDialog mLoadingDialog;
    private int screenHeight, screenWidth, densityDpi;
    DisplayMetrics displayMetrics;
    View dashLine, emptyView;
    FrameLayout seekbarTouchLayout;
    /**
     * 最小走步目标
     */
    private static final int MIN_STEP_GOAL = 1000;

    /**
     * 奖励的分段
     */
    private static final int AWARD_TIER_1_MAX = 4999,
            AWARD_TIER_2_MIN = 5000, AWARD_TIER_2_MAX = 7999,
            AWARD_TIER_3_MIN = 8000, AWARD_TIER_3_MAX = 14999;


    /**
     * 最大走步目标
     */
    private static final int MAX_STEP_GOAL = 2000 * 100;

    /**
     * now step
     */
    private int curStep;

    /**
     * Goal as of the last initData run. onTouchEnd compares the ruler's target against it to
     * enable save, so each re-run of initData resets this baseline.
     */
    private int initialSteps;

    /**
     * 将要设置的步数目标
     */
    private int targetSteps;
    /**
     * isFirstLoad is set in onCreate and cleared by the first syncRulerScale, so only the first
     * ruler sync takes the first-load branch.
     */
    private boolean isFirstLoad, canSave = true;
    /**
     * Award table from the server; it stays null until loadAwardIntegrals delivers a non-empty
     * list, and while it is null or empty the reward text uses the fixed tiers in
     * updateRewardTextByStep.
     */
    private List<SportAwardIntegralEntity> awardIntegralList;


    /**
     * 保存步数目标,用于判断步数是否修改
     */
    private int savedSteps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_moving_target);
        // Registered before any goal event can arrive and unregistered in onDestroy;
        // onDailyExerciseTargetEvent depends on this registration.
        EventBus.getDefault().register(this);
        isFirstLoad = true;
        displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        densityDpi = displayMetrics.densityDpi;
        // init must run first: initView uses watchId for the head image and initData uses it for
        // the local lookups.
        init();
        initView();
        initData();
        // Both requests start after initData, so the screen first shows local values and is
        // refreshed when they answer.
        loadLastWeekData(1);// 获取上周的显示
        loadAwardIntegrals();// 获取计步数奖励积分列表
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        DialogUtil.dismissDialog(mLoadingDialog);
        // Cancels every request composed with bindLifeEvent(TAG, "on_destroy"), so no callback
        // touches views after the activity is gone.
        RxLifeManager.getInstance().cancelSubscribe(TAG, "on_destroy");
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
        mLoadingDialog = null;
    }

    private void init() {
        watchId = StateManager.getInstance().getCurrentWatchId(this);
        mobileAccount = StateManager.getInstance().getLoginedMobileAccount(this);
    }

    private void initView() {
        findViews();

        // && binds tighter than ||, so this reads (480 <= width < 960) || dpi == 160. For example,
        // a 720x1280 screen gets 1280*0.04 = 51 px of spacer, while a 1080x1920 screen at another
        // density gets 1920*0.07 = 134 px, because the casts truncate.
        if (screenWidth < 960 && screenWidth >= 480 || densityDpi == 160) {
            emptyView.getLayoutParams().height = (int) (screenHeight * 0.04f);
        } else {
            emptyView.getLayoutParams().height = (int) (screenHeight * 0.07f);
        }

        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(getResources().
                getString(R.string.daily_submit_data)), false);
        mLoadingDialog.setCancelable(true);
        // Save stays disabled until onTouchEnd sees a target that differs from initialSteps.
        saveButton.setClickable(false);

        // Decoding the head bitmap can run out of memory; the error is logged and a collection is
        // requested instead of letting it end the activity.
        try {
            WatchHeadUtils.setHeadBitMapByWatchId(watchId, babyHeadView,
                    R.drawable.bab_head_30k);
        } catch (OutOfMemoryError e) {
            LogUtil.e(e);
            System.gc();
        }
        LogUtil.d("MovingTargetActivity", "initView");

        rulerSeekBar.setOnMoveListener(new RulerSeekBar.OnMoveListener() {
            @Override
            public void onMove() {

            }

            @Override
            public void onTouchEnd() {
                // Runs when the finger lifts. A target different from the one loaded by initData
                // enables save with the active background, and moving back to that value disables
                // it again.
                if (targetSteps != initialSteps) {
                    canSave = false;
                    saveButton.setClickable(true);
                    saveButton.setBackgroundResource(R.drawable.bg_btn_yellow_long);
                } else {
                    canSave = true;
                    saveButton.setClickable(false);
                    saveButton.setBackgroundResource(R.drawable.bg_btn_yellow_long_disable);
                }
            }
        });

        // 设置圆形边框
        int borderColor = Color.parseColor("#f5f5f5");
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(94.0f);
        roundingParams.setBorder(borderColor, 6.0f);
        roundingParams.setRoundAsCircle(true);
        babyHeadView.getHierarchy().setRoundingParams(roundingParams);
        dashLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    private void findViews() {
        titleText = (TextView) findViewById(R.id.tv_titleBar_title);
        babyHeadView = (SimpleDraweeView) findViewById(R.id.baby_head);
        stepOneImage = (ImageView) findViewById(R.id.iv_step_number_one);
        stepTwoImage = (ImageView) findViewById(R.id.iv_step_number_two);
        stepThreeImage = (ImageView) findViewById(R.id.iv_step_number_three);
        stepFourImage = (ImageView) findViewById(R.id.iv_step_number_four);
        stepFiveImage = (ImageView) findViewById(R.id.iv_step_number_five);
        dashLine = findViewById(R.id.line_dash);
        rulerSeekBar = (RulerSeekBar) findViewById(R.id.ruler_seekbar);
        seekbarTouchLayout = (FrameLayout) findViewById(R.id.fl_seekbar_touch);
        rewardText = (TextView) findViewById(R.id.tv_target_reward);
        saveButton = (TextView) findViewById(R.id.tv_target_save);
        emptyView = findViewById(R.id.view_empty);
        findViewById(R.id.iv_titleBarView_left).setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    private void initData() {
        DailyExerciseService dailyExerciseService =
                DailyExerciseServiceImpl.getInstance(getApplicationContext());

        // 初始化当前步数 和 定义目标步数
        CurStep localCurStep = dailyExerciseService.getLocalCurStep(watchId);
        // With no local record, curStep keeps its previous value, which is 0 on the first load.
        if (localCurStep != null) {
            curStep = localCurStep.getCurStep();
        }

        DailyExerciseTarget exerciseTarget = dailyExerciseService.getLocalGoal(watchId);
        // A missing goal and a stored 0 both fall back to 8000 steps for the ruler, the reward and
        // the saved reference.
        if (exerciseTarget == null || exerciseTarget.getDayGoal() == 0) {
            // 没有本地目标时默认 8000 步
            targetSteps = 8000;
            savedSteps = 8000;
        } else {
            targetSteps = exerciseTarget.getDayGoal();
            savedSteps = exerciseTarget.getDayGoal();
        }
        LogUtil.d(TAG, "curStep" + curStep);
        LogUtil.d(TAG, "stepsNumber" + targetSteps);
        LogUtil.d(TAG, "originStepsNumber" + savedSteps);
        // Re-running initData replaces any unsaved ruler position with the stored goal, because
        // targetSteps is reloaded above before the views are synced.
        syncRulerScale();
        updateStepImages(targetSteps);
        updateRewardTextByScore(targetSteps);
        isGoalChanged();
        // Baseline for onTouchEnd, taken after the reload so a later touch compares against the
        // goal now on screen.
        initialSteps = targetSteps;
        // Each initData call installs a new listener that replaces the old one. Scales equal to
        // the current target are skipped, so repeated callbacks at one position don't redo the
        // digit and reward updates.
        rulerSeekBar.setOnScrollListener(new RulerSeekBar.OnScrollListener() {
            @Override
            public void onScaleScroll(int scale) {
                if (scale == targetSteps) {
                    return;
                }
                LogUtil.d(TAG, "onScaleScroll" + scale);
                targetSteps = scale;
                updateStepImages(targetSteps);
                updateRewardTextByScore(targetSteps);
                isGoalChanged();
            }
        });
    }

    private void syncRulerScale() {
        // The first call jumps with scrollToScale(..., false) and clears isFirstLoad. Later calls
        // use setCurScale for the 1000-step minimum and scrollToScale otherwise; in that branch
        // isFirstLoad is already false, so the second argument is false too.
        if (targetSteps == MIN_STEP_GOAL) {
            if (isFirstLoad) {
                isFirstLoad = false;
                rulerSeekBar.scrollToScale(MIN_STEP_GOAL, false);
            } else {
                rulerSeekBar.setCurScale(MIN_STEP_GOAL);
            }
        } else {
            if (isFirstLoad){
                isFirstLoad = false;
                rulerSeekBar.scrollToScale(targetSteps, false);
            }else{
                rulerSeekBar.scrollToScale(targetSteps, isFirstLoad);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_titleBarView_left) {
            finish();
        } else if (v.getId() == R.id.tv_target_save) {
            // Goals outside 1000..200000 are ignored without a request or a message.
            if (targetSteps < MIN_STEP_GOAL || targetSteps > MAX_STEP_GOAL) {
                return;
            } else {
                saveTarget();
            }
        }
    }

    /**
     * 获取上周的数据
     */
    private void loadLastWeekData(int day) {
        // The returned list isn't read here; a successful response only triggers initData, so the
        // screen rereads the local step count and goal. Errors get only the base HttpSubscriber
        // handling.
        DailyExerciseServiceImpl.getInstance(getApplicationContext()).
                getDailyExerciseDatasByWatchIdAsyncAuto(watchId, day)
                .compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<LastWeekData>>() {

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);

                    }

                    @Override
                    public void onNext(List<LastWeekData> list) {
                        super.onNext(list);
                        initData();
                    }
                });
    }

    /**
     * 积分列表为空时，按步数分段显示奖励积分
     *
     * @param number 步数
     */
    private void updateRewardTextByStep(int number) {
        String textContent = getString(R.string.daily_exercise_award);
        String textReward;
        // Fixed tiers used when no award table is loaded. For example, 3000 steps show 1 point,
        // 6000 show 2, 10000 show 5 and 20000 show 10.
        if (number < AWARD_TIER_1_MAX) {
            textReward = String.format(textContent, 1);
        } else if (number >= AWARD_TIER_2_MIN && number < AWARD_TIER_2_MAX) {
            textReward = String.format(textContent, 2);
        } else if (number >= AWARD_TIER_3_MIN && number < AWARD_TIER_3_MAX) {
            textReward = String.format(textContent, 5);
        } else {
            textReward = String.format(textContent, 10);
        }
        rewardText.setText(textReward);
    }

    private void updateRewardTextByScore(int number) {
        String textContent = getString(R.string.daily_exercise_award);
        int rewardScore = 1;
        // The first entity whose half-open range [beginStep, endStep) contains the number gives
        // the score, and null entries are skipped. For example, an entry 5000-8000 worth 3 makes
        // 6000 steps show 3; if nothing matches, the score stays 1.
        if (awardIntegralList != null && !awardIntegralList.isEmpty()) {
            for (SportAwardIntegralEntity entity : awardIntegralList) {
                if (entity != null && number >= entity.getBeginStep() && number < entity.getEndStep()) {
                    rewardScore = entity.getScore();
                    break;
                }
            }
        } else {
            // With an empty or missing table this delegates to the fixed tiers and returns, so the
            // text set there isn't overwritten below.
            LogUtil.w(TAG, "checkIntegralNumber 计步数奖励积分列表为空");
            updateRewardTextByStep(number);
            return;
        }
        String textReward = String.format(textContent, rewardScore);
        rewardText.setText(textReward);
    }


    private void loadAwardIntegrals() {
        DailyExerciseService dailyExerciseService =
                DailyExerciseServiceImpl.getInstance(MovingTargetActivity.this);
        dailyExerciseService.getExerciseStepAwardIntegral()
                .compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<SportAwardIntegralEntity>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, e);
                    }

                    @Override
                    public void onNext(List<SportAwardIntegralEntity> entities) {
                        // Only a non-empty list replaces the table, and the reward text is then
                        // redone for whatever target the ruler shows now. An empty list or an
                        // error leaves the fixed tiers in use.
                        if (entities != null && !entities.isEmpty()) {
                            awardIntegralList = entities;
                            updateRewardTextByScore(targetSteps);
                            return;
                        }
                        LogUtil.w(TAG, "计步数奖励积分列表为空");
                    }
                });
    }

    /**
     * 判断步数目标数是否修改过
     *
     * @return
     */
    private boolean isGoalChanged() {
        // Compares against savedSteps, the stored or last saved goal, not against initialSteps.
        if (targetSteps != savedSteps) {
            return true;
        }
        return false;
    }

    /**
     * 保存 我的运动目标
     */
    private void saveTarget() {
        // When offline, saving stops here with a toast and no loading dialog.
        if (!NetworkUtil.isNetworkConnected(getApplicationContext())) {
            ToastUtil.toastNormal(getResources().getString(R.string.phone_no_internet), ToastUtil.LENGTH_LONG);
            return;
        }

        DailyExerciseTarget target = new DailyExerciseTarget();
        target.setWatchId(watchId);
        target.setDayGoal(targetSteps);
        // mobileAccount was read from StateManager in init.
        target.setMobileId(mobileAccount.getMobileId());
        // The dialog is dismissed in both callbacks below, and it is cancelable, so the user can
        // also close it while the request runs.
        DialogUtil.showDialog(mLoadingDialog);
        DailyExerciseServiceImpl
                .getInstance(getApplicationContext()).updateDailyExerciseTargetAsync(target)
                .compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        // The toast appends the server code from codeWapper, and the page stays
                        // open with the unsaved target so the user can try again.
                        super.onHttpError(e, codeWapper);
                        ToastUtil.toastNormal(getApplicationContext().getString
                                (R.string.daily_exercise_update_fail) + "(" + codeWapper.code + ")", ToastUtil.LENGTH_SHORT);
                        DialogUtil.dismissDialog(mLoadingDialog);
                    }

                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        // The saved goal becomes the new reference for isGoalChanged before other
                        // screens are notified.
                        savedSteps = targetSteps;

                        DailyExerciseBeh.recordBehavior(MovingTargetActivity.this,
                                7, null);
                        DailyExerciseBeh.recordBehavior(MovingTargetActivity.this,
                                8, targetSteps);
                        // Subscribers receive the new goal together with the step count loaded in
                        // initData, and then the page closes.
                        SportData data = new SportData();
                        data.setDayGoal(targetSteps);
                        data.setWatchId(watchId);
                        data.setTodaySteps(curStep);
                        EventBusData busData = new EventBusData();
                        busData.setType(EventBusData.DAILY_SPORT_DATA_CHANGE);
                        busData.setData(data);
                        EventBus.getDefault().post(busData);
                        finish();
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // finish() is called for back, and super.onKeyDown still runs afterwards, so the default
        // back handling also sees the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDailyExerciseTargetEvent(DailyExerciseTargetEvent dailyExerciseTargetEvent) {
        // Only action 101 is handled; it runs on the main thread. A non-null target is written to
        // the local store, and when createOrUpdateLocalGoal reports success, initData reloads from
        // that store so the ruler, digits and reward reflect it. Other actions are only logged.
        switch (dailyExerciseTargetEvent.getAction()) {
            case 101:
                DailyExerciseTarget dailyExerciseTarget;
                LogUtil.e("--------event--------" + dailyExerciseTargetEvent);
                dailyExerciseTarget = dailyExerciseTargetEvent.getDailyExerciseTarget();
                if (dailyExerciseTarget != null && DailyExerciseServiceImpl.
                        getInstance(getApplicationContext())
                        .createOrUpdateLocalGoal(dailyExerciseTarget)) {
                    initData();
                }
                break;
            default:
                LogUtil.i("undefined type");
                break;
        }
    }

    /**
     * 更新步数图片
     * 例如 22000步 显示为 2 2 0 0 0 的数字图片
     *
     * @param step 步数
     */
    private void updateStepImages(int step) {
        // Splits the goal into five decimal digits; for example, 8000 gives 0, 8, 0, 0, 0.
        int stepWan = step / 10000;
        int stepQian = step % 10000 / 1000;
        int stepBai = step % 1000 / 100;
        int stepShi = step % 100 / 10;
        int stepGe = step % 10;
        // Leading zero digits are hidden so the number shows without padding: 8000 hides only the
        // first image, and 500 hides the first two. The ones image is never hidden, so 0 still
        // shows one digit.
        if (stepWan != 0) {
            stepOneImage.setVisibility(View.VISIBLE);
            stepOneImage.setImageResource(getNumberDrawable(stepWan));
        } else {
            stepOneImage.setVisibility(View.GONE);
        }
        if (stepWan == 0 && stepQian == 0) {
            stepTwoImage.setVisibility(View.GONE);
        } else {
            stepTwoImage.setVisibility(View.VISIBLE);
            stepTwoImage.setImageResource(getNumberDrawable(stepQian));
        }
        if (stepWan == 0 && stepQian == 0 && stepBai == 0) {
            stepThreeImage.setVisibility(View.GONE);
        } else {
            stepThreeImage.setVisibility(View.VISIBLE);
            stepThreeImage.setImageResource(getNumberDrawable(stepBai));
        }
        if (stepWan == 0 && stepQian == 0 && stepBai == 0 && stepShi == 0) {
            stepFourImage.setVisibility(View.GONE);
        } else {
            stepFourImage.setVisibility(View.VISIBLE);
            stepFourImage.setImageResource(getNumberDrawable(stepShi));
        }
        stepFiveImage.setImageResource(getNumberDrawable(stepGe));
    }

    private int getNumberDrawable(int number) {
        // Digits 1-9 map to their own drawables; 0 and any other value get the 0 drawable.
        int resourceId = R.drawable.exercise_ic_number_0;
        switch (number) {
            case 1:
                resourceId = R.drawable.exercise_ic_number_1;
                break;
            case 2:
                resourceId = R.drawable.exercise_ic_number_2;
                break;
            case 3:
                resourceId = R.drawable.exercise_ic_number_3;
                break;
            case 4:
                resourceId = R.drawable.exercise_ic_number_4;
                break;
            case 5:
                resourceId = R.drawable.exercise_ic_number_5;
                break;
            case 6:
                resourceId = R.drawable.exercise_ic_number_6;
                break;
            case 7:
                resourceId = R.drawable.exercise_ic_number_7;
                break;
            case 8:
                resourceId = R.drawable.exercise_ic_number_8;
                break;
            case 9:
                resourceId = R.drawable.exercise_ic_number_9;
                break;
            default:
                break;
        }
        return resourceId;
    }

}
