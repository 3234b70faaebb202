/*
 * Screen for picking the watch's light time from six options. initView labels the option views
 * from a string array; initData reads the current watch, converts its light time to an option
 * index and marks that option. Tapping a different option marks it and sends the change at once
 * through UpdateBabyManager. Success finishes with result isShow true, and failure restores the
 * initial option. Leaving by back without a successful save returns isShow false.
 */
package com.brirevan.watch.view.watchsetting.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.view.baby.activity.BabySetBaseActivity;
import com.brirevan.watch.view.baby.controller.UpdateBabyManager;
import com.brirevan.watch.view.baby.utils.BabyInfoDataConvertUtils;

/**
 * [发光时间设置页面]
 * 
 */
public class LightTimeActivity extends BabySetBaseActivity {

    /**
     * The six option views, in the order initView places them in lightTimeViews. That index is the
     * level passed to highlightSelectedOption and BabyInfoDataConvertUtils.
     */
    @Bind(R.id.tv_light_time_5)
    TextView tvLightTime5;
    @Bind(R.id.tv_light_time_10)
    TextView tvLightTime10;
    @Bind(R.id.tv_light_time_15)
    TextView tvLightTime15;
    @Bind(R.id.tv_light_time_20)
    TextView tvLightTime20;
    @Bind(R.id.tv_light_time_30)
    TextView tvLightTime30;
    @Bind(R.id.tv_light_time_60)
    TextView tvLightTime60;

    /**
     * 标识是否尚未保存成功
     */
    private boolean isIdle = true;
    /**
     * Read and written only through isFirstTime and setFirstTime.
     */
    private boolean firstTime;
    private String currentWatchId;
    private WatchAccount currentWatchAccount;
    /**
     * 用户当前选择的选项
     */
    private int currentLightTime;

    /**
     * Indices 0 to 5 match the views with ids for 5, 10, 15, 20, 30 and 60. The string array must
     * hold at least six labels in that order.
     */
    private TextView[] lightTimeViews;
    /**
     * 开启时的初始值
     */
    private int initialLightTime;
    @Bind(R.id.osv_watch_app_state)
    NetStaView mOnlineStaDisplayer;
    private OnlineStaController onlineStaController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_light_time);
        ButterKnife.bind(this);
        initView();
        initData();
        initOnlineStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onlineStaController.showOnlineStatus();
    }

    private void initView() {
        lightTimeViews = new TextView[]{tvLightTime5, tvLightTime10, tvLightTime15, tvLightTime20, tvLightTime30, tvLightTime60};
        String[] bufferLengthText = getResources().getStringArray(R.array.baby_info_light_time);
        for (int i = 0; i < lightTimeViews.length; i++) {
            lightTimeViews[i].setText(bufferLengthText[i]);
        }
    }

    private void initData() {
        currentWatchAccount = StateManager.getInstance().getCurrentWatch(this);
        if (currentWatchAccount != null) {
            currentWatchId = currentWatchAccount.getWatchId();
            LogUtil.i("currentWatchId ： " + currentWatchId);
        } else {
            LogUtil.e("数据初始化失败");
        }
        // The stored light time becomes an option index, kept as the value to restore after a
        // failed save.
        initialLightTime = BabyInfoDataConvertUtils.lightTimeToLevel(currentWatchAccount);
        currentLightTime = initialLightTime;
        highlightSelectedOption(initialLightTime);
    }

    /**
     * Puts the selected radio icon at the right of the option whose index equals period and the
     * default icon on all others. A period outside 0 to 5 leaves every option unselected.
     */
    public void highlightSelectedOption(int period) {
        Drawable drawable = getResources().getDrawable(R.drawable.icon_screen_time_radio_selected);
        Drawable defaultDrawable = getResources().getDrawable(R.drawable.icon_screen_time_radio_default);

        for (int i = 0; i < lightTimeViews.length; i++) {
            TextView lightTimeView = lightTimeViews[i];
            if (i == period) {
                lightTimeView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        drawable, null);
            } else {
                lightTimeView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        defaultDrawable, null);
            }
        }
    }

    @OnClick({R.id.tv_light_time_5, R.id.tv_light_time_10,
            R.id.tv_light_time_15, R.id.tv_light_time_20,
            R.id.tv_light_time_30, R.id.tv_light_time_60})
    public void onViewClicked(View view) {
        // Maps each option view to its index 0 to 5, the same order as lightTimeViews.
        switch (view.getId()) {
            case R.id.tv_light_time_5:
                selectOption(0);
                break;
            case R.id.tv_light_time_10:
                selectOption(1);
                break;
            case R.id.tv_light_time_15:
                selectOption(2);
                break;
            case R.id.tv_light_time_20:
                selectOption(3);
                break;
            case R.id.tv_light_time_30:
                selectOption(4);
                break;
            case R.id.tv_light_time_60:
                selectOption(5);
                break;
            default:
                break;
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the status view added in initOnlineStatus.
        onlineStaController.removeOnlineStatusDisplayer(mOnlineStaDisplayer);
    }

    /**
     * [点击后判断是否与当前选项一样，一样就不操作]
     * @param option
     */
    private void selectOption(int option) {
        // Tapping the already marked option sends nothing. Any other option is marked and saved
        // right away, so there is no separate confirm step.
        if (currentLightTime == option) {
            LogUtil.i("已经是当前选项");
            return;
        }
        currentLightTime = option;
        highlightSelectedOption(currentLightTime);
        updateLightTime();
    }

    @Override
    protected void saveSuccess() {
        // Marks the save as done, sets result isShow true and closes the screen.
        isIdle = false;
        finishShowingResult();
        finish();
    }

    @Override
    protected void onSwitchFailed() {
        // On failure the selection returns to the initial value and back will report isShow false.
        isIdle = true;
        currentLightTime = initialLightTime;
        highlightSelectedOption(currentLightTime);
    }

    @Override
    public void back(View view) {
        // Before any successful save the result carries isShow false; after one it carries isShow
        // true.
        if (isIdle) {
            prepareHiddenResult();
            finish();
        } else {
            finishShowingResult();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed through back() before the default key handling runs.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            back(null);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onWatchAccountChanged(WatchAccount watchAccount) {
        LogUtil.d("watchAccount change");
        // Accepts data only for this watch and only when it carries a light time. Only
        // currentWatchAccount changes; the marked option stays as it is.
        if (watchAccount.getWatchId() == null) {
            LogUtil.d("watchId is null");
            return;
        }
        if (!watchAccount.getWatchId().equals(currentWatchId)) {
            LogUtil.i("非当前表的数据变化");
            return;
        }
        if (watchAccount.getLightTime() == null) {
            return;
        }
        currentWatchAccount = watchAccount;
    }

    @Override
    protected WatchAccount getWatchAccount() {
        // Builds a fresh account holding only the watch id and the light time converted from the
        // selected index, as the payload for the update.
        WatchAccount watchAccount = new WatchAccount();
        watchAccount.setWatchId(currentWatchId);
        watchAccount.setLightTime(BabyInfoDataConvertUtils.levelToLightTime(currentLightTime));
        return watchAccount;
    }

    protected void updateLightTime() {
        WatchAccount watchAccount = getWatchAccount();
        if (watchAccount == null) {
            return;
        }
        // Success is routed to saveSuccess and failure to onSwitchFailed.
        UpdateBabyManager.updateBabyInfo(this, watchAccount, 7, new UpdateBabyManager.OnUpdateBabyInfoListener() {
            @Override
            public void onSuccess(WatchAccount watchAccount) {
                saveSuccess();
            }

            @Override
            public void onFail(CodeWapper wapper) {
                onSwitchFailed();
            }
        });
    }

    private void finishShowingResult() {
        setResultShow(true);
        finish();
    }

    private void prepareHiddenResult() {
        setResultShow(false);
    }

    public boolean isFirstTime() {
        return firstTime;
    }

    public void setFirstTime(boolean firstTime) {
        this.firstTime = firstTime;
    }

    private void initOnlineStatus() {
        onlineStaController = OnlineStaController.getInstance(this);
        onlineStaController.addOnlineStatusDisplayer(mOnlineStaDisplayer);
    }

    /**
     * Reports the outcome to the caller as RESULT_OK with the boolean extra isShow.
     */
    private void setResultShow(boolean isShow) {
        Intent intent = new Intent();
        intent.putExtra("isShow", isShow);
        setResult(RESULT_OK, intent);
    }

}
