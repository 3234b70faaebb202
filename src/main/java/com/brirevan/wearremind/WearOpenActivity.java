/*
 * Screen that offers to turn on the wear reminder for the current watch. onCreate reads the watch
 * id, binds the views, loads the "showHint" extra and the stored watch, then hides the bottom hint
 * bar (animating it in after 500 ms when showHint is 1) and attaches the online-status displayer.
 * Tapping the operation row or its text sends a WatchAccount with takeSwitch 1 through
 * AccountApi.updateBabyInfo while the button shows a waiting animation. Success opens
 * WearMainActivity and failure shows a toast. Back, from the title bar or the key, returns to the
 * home screen.
 */
package com.brirevan.wearremind;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.api.AccountApi;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.HomeApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.widget.bottomstatus.BottomStatusView;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.watch.callback.OnUpdateBabyInfoListener;
import com.brirevan.data.phone.database.dao.DaoListener;
import com.brirevan.data.phone.database.dao.DaoObserver;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.wearremind.behavior.WearRemindBeh;
import com.brirevan.widget.phone.button.ButtonHelper;
import com.brirevan.widget.phone.toast.ToastUtil;

/**
 * 佩戴提醒开启界面
 */
public class WearOpenActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "WearOpenActivity";

    private String watchId;
    /**
     * Built fresh on each tap and carries only the watch id and the switch value.
     */
    private WatchAccount pendingAccount; // 待开启或保存的账号信息
    private WatchAccount currentWatch;
    private TitleBarView titleBarView;
    private TextView operationText;

    private AnimationDrawable loadingAnim; // 加载动画
    /**
     * Copied from the "showHint" extra; WearSettingActivity passes 1 when it returns here with the
     * reminder off.
     */
    private int showHintFlag;

    //上下提示栏
    private BottomStatusView bottomStatusView;

    //在线状态
    private NetStaView mOnlineStaDisplayer;
    /**
     * Assigned only in initOnlineStatus, which runs at the end of onCreate, so onResume and
     * onDestroy depend on onCreate having finished.
     */
    private OnlineStaController onlineStaController;

    private RelativeLayout operationLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_wear_open);
        // Paired with unRegist in onDestroy so the listener does not outlive the activity.
        DaoObserver.regist(dataListener);
        init();
        initView();
        initData();
        // Must run after initData because it reads showHintFlag, and it also creates
        // onlineStaController, which onResume uses next.
        initBottomStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onlineStaController.showOnlineStatus();
        // Re-reads the intent (updated by onNewIntent) and the stored watch; showHintFlag only
        // affects the bar in initBottomStatus, which runs once, so this does not replay the hint.
        initData();

    }

    /**
     * 不同逻辑下，上下菜单栏初始化
     */
    private void initBottomStatus(){
        // The bar starts invisible and appears only through the delayed animation when the flag is
        // 1; any other value leaves it hidden.
        bottomStatusView.setVisibility(View.INVISIBLE);
        if(showHintFlag == 1){
            bottomStatusView.showAnimationDelayTime(500L);
        }
        initOnlineStatus();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        // Replaces the stored intent so the next initData call reads the new "showHint" extra; a
        // null intent keeps the previous one.
        setIntent(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the waiting animation that submitWearRemind stored in loadingAnim.
        ButtonHelper.stopLoadingAnim(loadingAnim);
        onlineStaController.removeOnlineStatusDisplayer(mOnlineStaDisplayer);
        DaoObserver.unRegist(dataListener);

        if (null != bottomStatusView) {
            bottomStatusView.destroy();
        }
    }

    @Override
    protected void releaseDialogs() {

    }

    /**
     * 初始化数据
     */
    private void init() {
        watchId = AccountInfoApi.getCurrentWatchId(this);
    }

    /**
     * 初始化view
     */
    private void initView() {
        operationLayout = (RelativeLayout) findViewById(R.id.rl_wear_open_operation);
        operationText = (TextView) findViewById(R.id.wear_open_operation);
        bottomStatusView = (BottomStatusView) findViewById(R.id.rl_normal_hint);
        titleBarView = (TitleBarView) findViewById(R.id.titleBar_safeWear_top);
        mOnlineStaDisplayer = (NetStaView) findViewById(R.id.osv_watch_app_state);
        titleBarView.setRightTvVisibleOrInvisible(false);
        titleBarView.setLeftOnClickListener(this);
        titleBarView.setRightOnClickListener(this);
        operationText.setOnClickListener(this);
        // The row and its inner text both route to the same submit branch in onClick.
        operationLayout.setOnClickListener(this);
        bottomStatusView.setOnClickListener(this);
    }

    private void initOnlineStatus(){
        onlineStaController = OnlineStaController.getInstance(this);
        onlineStaController.addOnlineStatusDisplayer(mOnlineStaDisplayer);
    }

    /**
     * 获取当前手表信息
     */
    private void initData() {
        // Defaults to 0 when the extra is absent, which keeps the hint bar hidden.
        showHintFlag = getIntent().getIntExtra("showHint", 0);
        currentWatch = AccountInfoApi.getCurrentWatch(this);
    }

    @Override
    public void onClick(View view) {
        LogUtil.d(TAG, "onClick:" + view.getId());
        int viewId = view.getId();
        if (viewId == R.id.iv_titleBarView_left) {
            HomeApi.startHomeActivity(this);
            finish();
        } else if (viewId == R.id.rl_wear_open_operation || viewId == R.id.wear_open_operation) { //开启提醒
            WearRemindBeh.countAction(this, 1);
            // Opening the reminder always sends switch value 1, meaning on.
            pendingAccount = new WatchAccount();
            pendingAccount.setWatchId(watchId);
            pendingAccount.setTakeSwitch(1);
            submitWearRemind();
        } else if (viewId == R.id.rl_normal_hint) {  //点击上下菜单栏
            bottomStatusView.hideAnimation();
        } else if (viewId == R.id.tv_titleBarView_right) {  //设置提醒页
            Intent intent = new Intent(WearOpenActivity.this, WearSettingActivity.class);
            startActivity(intent);
            finish();
        } else {
            LogUtil.d(TAG, "click unknown");
        }
    }

    /**
     * 提交佩戴提醒开关
     */
    private void submitWearRemind() {
        if (pendingAccount != null) {
            // Keeps the returned animation so both callbacks and onDestroy can stop it; the
            // current label is passed so the button can show it again.
            loadingAnim = ButtonHelper.changeStateToWaiting(operationLayout, operationText, operationText.getText().toString());
            AccountApi.updateBabyInfo(this, pendingAccount, 1, new OnUpdateBabyInfoListener() {
                @Override
                public void onSuccess(WatchAccount watchAccount) {
                    LogUtil.d(TAG, "updateBabyInfo suc");
                    WearRemindBeh.countAction(WearOpenActivity.this, 3);
                    // Restores the button before leaving so the waiting state is cleared.
                    ButtonHelper.stopLoadingAnim(operationLayout, operationText, loadingAnim, operationText.getText().toString());
                    Intent intent = new Intent(WearOpenActivity.this, WearMainActivity.class);
                    startActivity(intent);
                    // Finishing removes this screen so back from WearMainActivity does not return
                    // to it.
                    finish();
                }

                @Override
                public void onFail(CodeWapper codeWapper) {
                    WearRemindBeh.countAction(WearOpenActivity.this, 4);
                    ButtonHelper.stopLoadingAnim(operationLayout, operationText, loadingAnim, operationText.getText().toString());
                    // The same no-internet message is shown whatever code the failure carries.
                    ToastUtil.toastFail(R.string.phone_no_internet, Toast.LENGTH_SHORT);
                    LogUtil.d(TAG, "updateBabyInfo suc codeWapper:" + codeWapper);
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Goes home and finishes, then still hands the key to super and returns its result.
            HomeApi.startHomeActivity(this);
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Ignores payloads that are not WatchAccount and accounts with a null or different watch id,
     * so only changes to this watch refresh currentWatch and showHintFlag.
     */
    private DaoListener dataListener = new DaoListener() {
        @Override
        public void onDataChanged(Object what) {
            if (!(what instanceof WatchAccount)) {
                return;
            }
            LogUtil.d("收到数据变更通知");
            WatchAccount watchAccountDao = ((WatchAccount) what);
            if (watchAccountDao.getWatchId() != null && watchAccountDao.getWatchId().equals(watchId)) {
                initData();
            }
        }

    };
}
