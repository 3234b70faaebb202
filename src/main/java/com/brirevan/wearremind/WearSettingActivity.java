/*
 * Screen for switching one watch's wear reminder on or off. The watch comes from the
 * "CurrentWatchId" extra or, when that is empty, the current watch. takeSwitch holds the switch
 * position and savedTakeSwitch the stored value, and both are reloaded together by initData. Any
 * toggle that differs from the stored value immediately submits it through
 * AccountApi.updateBabyInfo behind a loading dialog, and a failure reloads stored values so the
 * switch snaps back. Leaving with differing values asks first; otherwise the next page is chosen
 * from the stored switch.
 */
package com.brirevan.wearremind;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.api.AccountApi;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.watch.callback.OnUpdateBabyInfoListener;
import com.brirevan.data.phone.database.dao.DaoListener;
import com.brirevan.data.phone.database.dao.DaoObserver;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.wearremind.behavior.WearRemindBeh;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.switchbutton.SwitchButton;
import com.brirevan.widget.phone.toast.ToastUtil;

/**
 * 佩戴提醒设置界面
 */
public class WearSettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public static final String TAG = "WearSettingActivity";

    private String watchId;
    private WatchAccount pendingAccount; // 待开启或保存的账号信息
    /**
     * Read by navigateToNextPage to choose the page to leave to, so it reflects stored data rather
     * than the switch position.
     */
    private WatchAccount currentWatch;

    private SwitchButton wearSwitch; // 提醒开关
    private TextView saveText; // 保存按钮

    private int takeSwitch = 1; // 当前开关状态：1 开启 0 关闭
    private int savedTakeSwitch = 1; // 已保存的开关状态：1 开启 0 关闭
    private LoadingDialog mLoadingDialog;

    private TitleBarView titleBarView;

    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_wear_setting);
        // Paired with unRegist in onDestroy.
        DaoObserver.regist(dataListener);
        init();
        initView();
        // Runs after initView because it sets wearSwitch and styles saveText.
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DaoObserver.unRegist(dataListener);
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
        DialogUtil.dismissDialog(dialog);
    }

    /**
     * 初始化数据
     */
    private void init() {
        // An explicit extra wins; a missing or empty one falls back to the current watch.
        watchId = getIntent().getStringExtra("CurrentWatchId");
        if (TextUtils.isEmpty(watchId)) {
            watchId = AccountInfoApi.getCurrentWatchId(this);
        }
    }

    /**
     * 初始化view
     */
    private void initView() {
        wearSwitch = (SwitchButton) findViewById(R.id.wear_setting_switch);
        saveText = (TextView) findViewById(R.id.txt_wear_setting_operation);
        titleBarView = (TitleBarView) findViewById(R.id.titleBar_safeWearSetting_top);

        // Created once and reused for every submission; showing and dismissing go through
        // DialogUtil.
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(getResources().getString(R.string.saferecord_wear_submit_data)), false);
        mLoadingDialog.setCancelable(true);
        titleBarView.setLeftOnClickListener(this);
        saveText.setOnClickListener(this);
        wearSwitch.setOnClickListener(this);
        // Switch clicks also reach onClick, whose else branch only logs; the state change is
        // handled in onCheckedChanged.
        wearSwitch.setOnCheckedChangeListener(this);
    }

    /**
     * 获取所设手表信息
     */
    private void initData() {
        currentWatch = AccountInfoApi.getWatchByWatchId(this, watchId);
        // Assumes the lookup finds the watch and its takeSwitch is non-null, since the result is
        // dereferenced and the Integer unboxed here.
        takeSwitch = currentWatch.getTakeSwitch();
        // Setting both to the same value means the following updateSaveButton call never submits
        // during a load.
        savedTakeSwitch = currentWatch.getTakeSwitch();
        syncSwitchState();
        updateSaveButton();
    }

    /**
     * 同步改变switch开关状态
     */
    private void syncSwitchState() {
        // Example: a stored value of 0 or 2 unchecks the switch; only 1 checks it.
        if (judgeChecked(takeSwitch)) {
            wearSwitch.setCheckedNoAnim(true);
        } else {
            wearSwitch.setCheckedNoAnim(false);
        }
    }

    /**
     * 1 开启 0 关闭
     *
     * @return true：按钮开启，false：按钮关闭
     */
    public static boolean judgeChecked(Integer checked) {
        // The null check comes first so an absent value gives false instead of failing on
        // unboxing.
        if (null != checked && checked == 1) {
            return true;
        }
        return false;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        LogUtil.d(TAG, "onCheckedChanged:" + buttonView.getId());
        if (buttonView.getId() == R.id.wear_setting_switch) {
            if (buttonView.isChecked()) {
                takeSwitch = 1;
            } else {
                takeSwitch = 0;
            }
            // Example: stored 1, user turns the switch off, takeSwitch becomes 0, which differs
            // from savedTakeSwitch, so updateSaveButton submits 0 at once.
            updateSaveButton();
        } else {
            LogUtil.d(TAG, "onCheckedChanged unknown");
        }
    }

    /**
     * 更新保存按钮的状态
     */
    private void updateSaveButton() {
        if (savedTakeSwitch == takeSwitch) {
            // Equal values mean nothing to save, so the button is dimmed and made unclickable.
            saveText.setTextColor(Color.parseColor("#80ffffff"));
            saveText.setClickable(false);
        } else {
            saveText.setTextColor(Color.parseColor("#ffffff"));
            saveText.setClickable(true);
            // Every change that differs from the stored value is submitted at once, without
            // waiting for the save button.
            save();
        }
    }

    @Override
    public void onClick(View view) {
        LogUtil.d(TAG, "onClick:" + view.getId());
        int viewId = view.getId();
        if (viewId == R.id.iv_titleBarView_left) {
            if (hasUnsavedChanges()) {
                showDialog();
            } else {
                navigateToNextPage();
            }
        } else if (viewId == R.id.txt_wear_setting_operation) { //保存
            save();
        } else {
            LogUtil.d(TAG, "click unknown");
        }
    }

    //保存当前开关状态
    private void save() {
        WearRemindBeh.countAction(this, 2);
        WearRemindBeh.countAction(this, 7);
        pendingAccount = new WatchAccount();
        pendingAccount.setWatchId(watchId);
        pendingAccount.setTakeSwitch(takeSwitch);
        submitWearRemind();
    }

    /**
     * 提交佩戴提醒开关
     */
    private void submitWearRemind() {
        if (pendingAccount != null) {
            // Stays up until one of the callbacks dismisses it or the back key closes it.
            DialogUtil.showDialog(mLoadingDialog);
            AccountApi.updateBabyInfo(this, pendingAccount, 1, new OnUpdateBabyInfoListener() {
                @Override
                public void onSuccess(WatchAccount watchAccount) {
                    LogUtil.d(TAG, "updateBabyInfo suc");
                    DialogUtil.dismissDialog(mLoadingDialog);
                    WearRemindBeh.countAction(WearSettingActivity.this, 5);
                    // Success leaves takeSwitch and savedTakeSwitch as they are; savedTakeSwitch
                    // only changes when initData runs again, for example through the DAO listener.
                    WearRemindBeh.countAction(WearSettingActivity.this, 8);
                }

                @Override
                public void onFail(CodeWapper codeWapper) {
                    DialogUtil.dismissDialog(mLoadingDialog);
                    WearRemindBeh.countAction(WearSettingActivity.this, 6);
                    WearRemindBeh.countAction(WearSettingActivity.this, 9);

                    // Reloading resets both values to what is stored and moves the switch back;
                    // because they become equal, updateSaveButton does not resubmit.
                    initData();
                    ToastUtil.toastNormal(R.string.saferecord_wear_setting_fail, Toast.LENGTH_SHORT);
                    LogUtil.d(TAG, "updateBabyInfo onFail codeWapper:" + codeWapper);
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back while loading only closes the dialog; the pending request is not cancelled and
            // its callback still runs.
            if (DialogUtil.isDialogShowing(mLoadingDialog)) {
                DialogUtil.dismissDialog(mLoadingDialog);
            } else {
                if (hasUnsavedChanges()) {
                    showDialog();
                } else {
                    navigateToNextPage();
                }
            }
            // Consumes the key in every branch so super never handles back.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 判断当前页面是否有未保存的更改
     *
     * @return 是否有未保存的更改
     */
    private boolean hasUnsavedChanges() {
        // Example: stored 1 and switch now 0 gives true, which leads to the confirm dialog.
        return savedTakeSwitch != takeSwitch;
    }

    /**
     * 显示提示未保存改变的对话框
     */
    @SuppressLint("InflateParams")
    private void showDialog() {
        String title = getResources().getString(R.string.tip);
        String subTitle = getResources().getString(R.string.saferecord_wear_setting_modify);
        String negativeKey = getResources().getString(R.string.cancel);
        String positiveKey = getResources().getString(R.string.saferecord_wear_setting_modify_save);
        DoubleBtnConfirmBean bean = new DoubleBtnConfirmBean(title, subTitle, negativeKey, positiveKey);

        bean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                // The cancel button leaves without saving; the destination follows the stored
                // switch.
                navigateToNextPage();
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                pendingAccount = new WatchAccount();
                pendingAccount.setWatchId(watchId);
                pendingAccount.setTakeSwitch(takeSwitch);
                // Submits like save but without recording behavior counts; on success the screen
                // stays open because onSuccess does not navigate.
                submitWearRemind();
            }
        });
        dialog = DialogUtil.makeDoubleBtnConfirmDialog(WearSettingActivity.this, bean, false);
        DialogUtil.showDialog(dialog);
    }

    private void navigateToNextPage() {
        // A null watch, a null switch or any value but 1 counts as off and leads to
        // WearOpenActivity with showHint 1, which makes that screen animate in its hint bar.
        if (currentWatch==null||currentWatch.getTakeSwitch() == null || currentWatch.getTakeSwitch() != 1) {
            //开关未开启，退出到开启页
            Intent intent = new Intent(WearSettingActivity.this, WearOpenActivity.class);
            intent.putExtra("showHint", 1);
            startActivity(intent);
            finish();
        } else {
            //开关已开启，退出到主页
            Intent intent = new Intent(WearSettingActivity.this, WearMainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Only changes for this watch id reload data, and that reload overwrites both values and the
     * switch position.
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
