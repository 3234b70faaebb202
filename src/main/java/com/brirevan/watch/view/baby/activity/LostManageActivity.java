/*
 * Shows and toggles the lost mode of the current watch: a rotating locator image and a
 * periodically pulsing watch image decorate the page, and one operation button opens or closes the
 * mode. Views are bound in onCreate, and each onResume re-reads the loss switch from the stored
 * WatchAccount and switches the layout between the open and closed states. A click confirms by
 * dialog where needed, puts the button into a waiting animation and calls changeBabyInfo; the base
 * class's getWatchAccount hook then supplies the account with the switch flipped. Success shows
 * the bottom status bar, while failure flips the stored switch back. Animations, the interval
 * subscription, the handler callbacks and the online-status displayer are all released in onStop
 * and onDestroy.
 */
package com.brirevan.watch.view.baby.activity;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.brirevan.common.api.H5Api;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.common.widget.BannerView;
import com.brirevan.common.widget.bottomstatus.BottomStatusView;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.third.behavior.Baby.BabyInfoBeh;
import com.brirevan.widget.phone.button.ButtonHelper;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class LostManageActivity extends BabySetBaseActivity {

    public static final String TAG = "LostManageActivity";

    /**
     * Used by getWatchAccount; refreshLostStatusView and onClick compare against the literal 1
     * instead.
     */
    public static final int SWITCH_OPEN = 1;    //开
    public static final int SWITCH_CLOSE = 0;   //关

    private String watchId ;

    private WatchAccount watchAccount;

    /**
     * Cached copy of the account's loss switch; it stays 0 until initData finds a non-null value,
     * and it decides whether a click closes or opens the mode.
     */
    private int lossSwitch;

    private AnimatorSet rotationAnimatorSet;

    /**
     * Replaced by a new set on every pulse, so it only ever refers to the most recent scale
     * animation.
     */
    private AnimatorSet scaleAnimatorSet;

    /**
     * Used only to post watchAnimationRunnable with a delay; MyHandler itself just logs messages.
     */
    private Handler handler = new MyHandler(this);

    private OnlineStaController onlineStaController;

    private Dialog closeConfirmDialog;

    private Dialog openConfirmDialog;

    private AnimationDrawable loadingAnimation;

    /**
     * Interval subscription that drives the watch pulses; it stays live until onDestroy
     * unsubscribes it.
     */
    private Subscription watchAnimationSubscription;


    @Bind(R.id.scrollView)
    ScrollView mScrollView;

    @Bind(R.id.img_lost_opening_remind)
    SimpleDraweeView openingImg;
    @Bind(R.id.img_center)
    ImageView imgCenter;
    @Bind(R.id.img_watch)
    SimpleDraweeView imgWatch;
    @Bind(R.id.rl_normal_hint)
    BottomStatusView bottomStatusView;
    @Bind(R.id.rl_lost_bg)
    BannerView rlLostBg;
    @Bind(R.id.rl_lost_opening_bg)
    RelativeLayout rlLostOpeningBg;
    @Bind(R.id.lost_watch_opening_hint)
    RelativeLayout lostWatchOpeningHint;
    @Bind(R.id.rl_lost_operation)
    RelativeLayout rlLostOperation;
    @Bind(R.id.txt_lost_operation)
    TextView txtLostOperation;
    @Bind(R.id.osv_watch_app_state)
    NetStaView mOnlineStaDisplayer;
    @Bind(R.id.rl_lost_lock)
    RelativeLayout rlLostLock;
    @Bind(R.id.rl_lost_safe)
    RelativeLayout rlLostSafe;
    @Bind(R.id.rl_lost_ring)
    RelativeLayout rlLostRing;
    @Bind(R.id.txt_lost_opening_hint)
    TextView tvLostOpeningHint;
    @Bind(R.id.line1)
    View line1;
    @Bind(R.id.line2)
    View line2;
    @Bind(R.id.line3)
    View line3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lost_manage);
        // Binding must come before initView, which touches the bound views straight away.
        ButterKnife.bind(this);

        init();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initData runs on every resume and reads the watchAccount field, so the page reflects
        // whatever init or onWatchAccountChanged last stored.
        onlineStaController.showOnlineStatus();
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The scale set is cleared here while the rotation set is cleared in onDestroy. The
        // interval subscription keeps posting new scale animations afterwards, until it is
        // unsubscribed in onDestroy.
        if (null != scaleAnimatorSet) {
            scaleAnimatorSet.removeAllListeners();
            scaleAnimatorSet.end();
            scaleAnimatorSet.cancel();
            scaleAnimatorSet = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButtonHelper.stopLoadingAnim(loadingAnimation);
        onlineStaController.removeOnlineStatusDisplayer(mOnlineStaDisplayer);
        if (null != watchAnimationSubscription) {
            // Unsubscribing first stops new delayed posts, and removeCallbacks then drops any post
            // still pending.
            watchAnimationSubscription.unsubscribe();
            watchAnimationSubscription = null;
        }
        handler.removeCallbacks(watchAnimationRunnable);
        if (null != rotationAnimatorSet) {
            rotationAnimatorSet.removeAllListeners();
            rotationAnimatorSet.cancel();
            rotationAnimatorSet = null;
        }
        // Guards the destroy call so it is skipped when the field is null.
        if (null != bottomStatusView) {
            bottomStatusView.destroy();
        }
    }

    private void init() {
        // Both values come from StateManager once per creation; onWatchAccountChanged only accepts
        // later updates whose watch id matches this watchId.
        watchId = StateManager.getInstance().getCurrentWatchId(this);
        watchAccount = StateManager.getInstance().getCurrentWatch(this);
    }

    private void initView() {
        onlineStaController = OnlineStaController.getInstance(this);
        onlineStaController.addOnlineStatusDisplayer(mOnlineStaDisplayer);
        startRotationAnimation();
        scheduleWatchAnimation();
        // Hidden until a successful update calls showAnimation in onBabyInfoUpdated.
        bottomStatusView.setVisibility(View.GONE);
        //手表支持防丢新接口时正常显示，不支持时隐藏特定选项卡及分隔线
        if(!FunSupportUtil.isSupportLostNewInterface(getApplicationContext())){
            rlLostLock.setVisibility(View.GONE);
            rlLostSafe.setVisibility(View.GONE);
            rlLostRing.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // A null account or a null switch leaves lossSwitch at its previous value, yet the view is
        // still refreshed from watchAccount directly.
        if (watchAccount != null) {
            if (watchAccount.getLossSwitch() != null) {
                lossSwitch = watchAccount.getLossSwitch();
            }
        }
        refreshLostStatusView();
    }

    @Override
    protected void onWatchAccountChanged(WatchAccount watchAccount) {
        LogUtil.d("watchAccount change :" + watchAccount);
        if (watchAccount.getWatchId() == null) {
            //这种情况 通常判断当前登录的账号没有数据，如 未登录，登录失败，登出等
            LogUtil.d("watchId is null");
        } else if (!watchAccount.getWatchId().equals(watchId)) {
            //如果watchid不一致说明不是当前表的数据变化
            LogUtil.i("非当前表的数据变化");
        } else {
            // A pending close confirmation is dismissed because the fresh data may already have
            // changed the state it would toggle.
            if (closeConfirmDialog != null) {
                closeConfirmDialog.dismiss();
            }
            this.watchAccount = watchAccount;
            initData();
        }
    }


    /**
     * 执行手表放大缩放动画
     */
    private void startWatchScaleAnimation() {
        scaleAnimatorSet = new AnimatorSet();
        // Each axis grows to 1.15 times and returns to 1 within 600 ms, and both axes run together
        // under one accelerate-decelerate curve.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(imgWatch, "scaleX", new float[]{1f, 1.15f, 1f}).setDuration(600);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(imgWatch, "scaleY", new float[]{1f, 1.15f, 1.0f}).setDuration(600);
        scaleAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleAnimatorSet.play(scaleXAnimator).with(scaleYAnimator);
        scaleAnimatorSet.start();
    }

    /**
     * 定位动画
     */
    private void startRotationAnimation() {
        rotationAnimatorSet = new AnimatorSet();
        // 0 to 359 degrees over 4000 ms with a linear curve, restarting forever, gives one steady
        // turn every four seconds.
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(imgCenter, "rotation", new float[]{0, 359}).setDuration(4000);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotationAnimatorSet.play(rotationAnimator);
        rotationAnimatorSet.start();
    }

    /**
     * 启动手表放大缩放动画
     */
    private void scheduleWatchAnimation() {
        // The first tick arrives 4000 ms after subscribing and then one every 4000 ms; each tick
        // posts the pulse 700 ms later, so pulses start near 4.7 s, 8.7 s, 12.7 s and so on.
        watchAnimationSubscription = Observable.interval(4000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Long aLong) {
                        handler.postDelayed(watchAnimationRunnable, 700);
                    }
                });
    }

    /**
     * 手表放大缩放动画执行类
     */
    private Runnable watchAnimationRunnable = new Runnable() {
        @Override
        public void run() {
            // The watch image is reloaded before every pulse, then a new scale set is created and
            // started.
            FrescoUtil.with(imgWatch).load(R.drawable.lost_manage_watch);
            startWatchScaleAnimation();
        }
    };

    /**
     * 刷新丢失模式
     */
    private void refreshLostStatusView() {

        // Only a switch value of exactly 1 counts as open; null, 0 or any other value shows the
        // closed layout with the blue open button.
        if (watchAccount != null && watchAccount.getLossSwitch() != null && watchAccount.getLossSwitch() == 1) {
            rlLostOperation.setBackgroundResource(R.drawable.bg_function_open_close_button_red);
            txtLostOperation.setText(getResources().getString(R.string.lost_manage_close));
            mScrollView.setVisibility(View.GONE);
            lostWatchOpeningHint.setVisibility(View.VISIBLE);
            rlLostBg.setVisibility(View.GONE);
            rlLostOpeningBg.setVisibility(View.VISIBLE);
            //不支持防丢新接口的手表使用另一种提示文字
            if(!FunSupportUtil.isSupportLostNewInterface(getApplicationContext())){
                tvLostOpeningHint.setText(R.string.Y_watch_lost_opening_hint);
            }
            // A 1.65 width-to-height ratio with FIT_XY stretches the map drawable to fill, and the
            // same drawable serves as the placeholder while loading.
            FrescoUtil.with(openingImg).setAspectRatio(1.65f).setPlaceHolderImage(ContextCompat.getDrawable(this, R.drawable.lost_manage_map), ScalingUtils.ScaleType.FIT_XY)
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
            .load(R.drawable.lost_manage_map);
        } else {
            rlLostOperation.setBackgroundResource(R.drawable.bg_function_open_close_button_blue);
            txtLostOperation.setText(getResources().getString(R.string.lost_manage_open));
            mScrollView.setVisibility(View.VISIBLE);
            lostWatchOpeningHint.setVisibility(View.GONE);
            rlLostBg.setVisibility(View.VISIBLE);
            rlLostOpeningBg.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.ll_lost_see_more, R.id.rl_lost_operation, R.id.rl_normal_hint, R.id.txt_lost_operation, R.id.iv_titleBarView_left})
    public void onClick(View v) {
        // The ids listed here must match the five views that the binder wires to this method.
        switch (v.getId()) {
            case R.id.iv_titleBarView_left:
                finish();
                break;
            case R.id.rl_lost_operation:
            case R.id.txt_lost_operation:
                HashMap<String, String> properties = new HashMap<>();
                // The event records the state before toggling, e.g. "1" when the user is about to
                // close lost mode.
                properties.put("lostManageStatus", lossSwitch + "");
                BabyInfoBeh.customEvent(this, BabyInfoBeh.ACTION_LOST_MANAGE_SWITCH, properties);
                // Closing always asks for confirmation; opening asks only when the watch supports
                // the new interface, otherwise the request is sent at once.
                if (lossSwitch == 1) {
                    showCloseConfirmDialog();
                } else {
                    if(FunSupportUtil.isSupportLostNewInterface(getApplicationContext())) {
                        showOpenConfirmDialog();
                    }else{
                        // The button shows a waiting animation that onBabyInfoUpdated or
                        // onAlternateUpdateFailed stops; its handle is kept so onDestroy can stop
                        // it too.
                        loadingAnimation = ButtonHelper.changeStateToWaiting(rlLostOperation, txtLostOperation, txtLostOperation.getText().toString());
                        changeBabyInfo(9);
                    }
                }
                break;
            case R.id.rl_normal_hint:
                bottomStatusView.hideAnimation();
                break;
            case R.id.ll_lost_see_more:
                openFeedbackH5();
                break;
        }
    }

    private void openFeedbackH5() {
        // Both address strings and the 74 are handed to H5Api, which decides which address is
        // returned.
        String url = H5Api.getH5Url(
                getApplicationContext(),
                74,
                "https://static.watch.example/watch/feedback_v4/lose.html",
                "https://static.watch.example/watch/grey/feedback_v4/lose.html"
        );
        H5Api.startCommonH5Activity(this, url);
    }

    @Override
    protected WatchAccount getWatchAccount() {
        // Base-class hook that creates an empty account if none exists and sets the switch to the
        // opposite of lossSwitch: 0 gives SWITCH_OPEN, and 1 or any other value gives
        // SWITCH_CLOSE. It changes the shared watchAccount field itself, which is why a failed
        // update has to flip it back.
        if (watchAccount == null) {
            watchAccount = new WatchAccount();
        }
        if (lossSwitch == SWITCH_CLOSE) {
            watchAccount.setLossSwitch(SWITCH_OPEN);
        } else {
            watchAccount.setLossSwitch(SWITCH_CLOSE);
        }
        watchAccount.setWatchId(watchId);
        return watchAccount;
    }

    /**
     * 弹出丢失关闭确认框
     */
    private void showCloseConfirmDialog() {
        // Confirming dismisses the dialog, starts the waiting animation and sends the update;
        // cancel only dismisses. The dialog is kept in a field so onWatchAccountChanged and
        // releaseDialogs can dismiss it.
        String title = getString(R.string.lost_manage_dialg_title);
        String content = getString(R.string.lost_manage_dialg_content);
        String left = getString(R.string.cancel);
        String right = getString(R.string.confirm);
        DoubleBtnConfirmBean bean = new DoubleBtnConfirmBean(title, content, left, right);
        bean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View leftButton) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View rightButton) {
                DialogUtil.dismissDialog(dialog);
                loadingAnimation = ButtonHelper.changeStateToWaiting(rlLostOperation, txtLostOperation, txtLostOperation.getText().toString());
                changeBabyInfo(9);
            }
        });
        closeConfirmDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, bean, false);
        DialogUtil.showDialog(closeConfirmDialog);
    }


    /**
     * 弹出丢失模式打开确认框
     */
    private void showOpenConfirmDialog() {
        // Same flow as the close dialog, with the opening texts; reached only for watches that
        // support the new interface.
        String title = getString(R.string.oepn_lost_dialg_title);
        String content = getString(R.string.oepn_lost_dialg_content);
        String left = getString(R.string.cancel);
        String right = getString(R.string.confirm);
        DoubleBtnConfirmBean bean = new DoubleBtnConfirmBean(title, content, left, right);
        bean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View leftButton) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View rightButton) {
                DialogUtil.dismissDialog(dialog);
                loadingAnimation = ButtonHelper.changeStateToWaiting(rlLostOperation, txtLostOperation,
                        txtLostOperation.getText().toString());
                changeBabyInfo(9);
            }
        });
        openConfirmDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, bean, false);
        DialogUtil.showDialog(openConfirmDialog);
    }

    @Override
    protected void releaseDialogs() {
        // Base-class hook that dismisses both confirmation dialogs.
        DialogUtil.dismissDialog(closeConfirmDialog);
        DialogUtil.dismissDialog(openConfirmDialog);
    }

    @Override
    protected void onBabyInfoUpdated() {
        super.onBabyInfoUpdated();
        // Restores the button from its waiting state, then reveals the bottom status bar that
        // initView hid.
        ButtonHelper.stopLoadingAnim(rlLostOperation, txtLostOperation, loadingAnimation, txtLostOperation.getText().toString());
        bottomStatusView.showAnimation();
    }

    @Override
    protected void onAlternateUpdateFailed(CodeWapper codeWapper) {
        super.onAlternateUpdateFailed(codeWapper);
        ButtonHelper.stopLoadingAnim(rlLostOperation, txtLostOperation, loadingAnimation, txtLostOperation.getText().toString());
        // The switch was flipped on the shared account by getWatchAccount, so flipping again
        // restores it: 1 goes back to 0, 0 to 1, and other values are left unchanged. lossSwitch
        // itself was never changed.
        if (watchAccount == null) {
            return;
        }
        // 提交失败，恢复之前切换的开关状态
        if (watchAccount.getLossSwitch() == 0) {
            watchAccount.setLossSwitch(1);
        } else if (watchAccount.getLossSwitch() == 1) {
            watchAccount.setLossSwitch(0);
        }
    }

    /**
     * Static with a weak reference, so pending messages or posts do not keep the activity alive
     * after it is finished.
     */
    private static class MyHandler extends Handler {

        private WeakReference<LostManageActivity> activityRef;

        public MyHandler(LostManageActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LostManageActivity activity = activityRef.get();
            if (activity != null) {
                LogUtil.d("---");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity, and the event is still passed to the superclass,
        // whose result is returned.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            finish();
        }
        return super.onKeyDown(keyCode,event);
    }
}
