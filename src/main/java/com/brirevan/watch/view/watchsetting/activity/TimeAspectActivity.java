/*
 * Lets the user choose 24-hour or 12-hour time display for the current watch and saves the choice
 * through the inherited update flow. onCreate binds the views, loads the current WatchAccount and
 * draws the selection from its stored format. Tapping the row that is not selected redraws the
 * selection, records it in timeFormat, requests an update with changeBabyInfo(8) and reports a
 * behavior event. getWatchAccount hands back the account with the new format written in. The
 * overridden callbacks close the screen on success or revert the selection on failure. An
 * online-status view is registered in onCreate, refreshed on each resume and removed in onDestroy.
 */
package com.brirevan.watch.view.watchsetting.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.view.baby.activity.BabySetBaseActivity;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.HashMap;

public class TimeAspectActivity extends BabySetBaseActivity {
    @Bind(R.id.wacth_time_aspect_space)
    Space mWacthTimeAspectSpace;
    @Bind(R.id.tv_time_aspect_24)
    TextView mTvTimeAspect24;
    @Bind(R.id.tv_time_aspect_12)
    TextView mTvTimeAspect12;
    @Bind(R.id.osv_watch_app_state)
    NetStaView mOnlineStaDisplayer;

    private String currentWatchId;

    private WatchAccount watchAccount;
    /**
     * Holds 0 for 24-hour and 1 for 12-hour once refreshTimeFormat has run. It is null before
     * that.
     */
    private Integer timeFormat; // 当前选中的时间制式
    private OnlineStaController onlineStaController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_light_time_for_i11);
        ButterKnife.bind(this);
        initData();
        initOnlineStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onlineStaController.showOnlineStatus();
    }

    /**
     * 初始化时间制式的数据
     */
    private void initData() {
        watchAccount = StateManager.getInstance().getCurrentWatch(XtcApplication.getContext());
        // finish only schedules the close, so onCreate still goes on to initOnlineStatus after
        // this return.
        if (watchAccount == null) {
            ToastUtil.toastNormal("watchAccount is Null!!!", Toast.LENGTH_SHORT);
            finish();
            return;
        }
        currentWatchId = watchAccount.getWatchId();
        // There is no return here, so refreshTimeFormat still draws the stored format before the
        // screen closes.
        if (currentWatchId == null) {
            ToastUtil.toastNormal("watchId is empty!!!", Toast.LENGTH_SHORT);
            finish();
        }
        refreshTimeFormat();
    }

    /**
     * 刷新时间制式的数据
     */
    private void refreshTimeFormat() {
        // A null or 0 format maps to 24-hour (0), and any other stored value, for example 2, maps
        // to 12-hour (1). timeFormat therefore only ever holds 0 or 1.
        if (watchAccount.getTimeFormat() != null) {
            if (watchAccount.getTimeFormat().equals(0)) {
                setTimeFormatView(0);
            } else {
                setTimeFormatView(1);
            }
        } else {
            setTimeFormatView(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        onlineStaController.removeOnlineStatusDisplayer(mOnlineStaDisplayer);
    }

    /**
     * 设置时间制式选项的选中样式，同时记录timeFormat的值
     * @param time 0为24小时制，其他为12小时制
     */
    private void setTimeFormatView(Integer time) {
        Drawable drawChecked = getResources().getDrawable(R.drawable.icon_screen_time_radio_selected);
        Drawable drawCheckDefaust = getResources().getDrawable(R.drawable.icon_screen_time_radio_default);
        // The Integer is unboxed here, so this compares values, not references.
        if (time == 0) {
            mTvTimeAspect24.setCompoundDrawablesWithIntrinsicBounds(null, null, drawChecked,
                    null);
            mTvTimeAspect12.setCompoundDrawablesWithIntrinsicBounds(null, null, drawCheckDefaust,
                    null);
        } else {
            mTvTimeAspect24.setCompoundDrawablesWithIntrinsicBounds(null, null, drawCheckDefaust,
                    null);
            mTvTimeAspect12.setCompoundDrawablesWithIntrinsicBounds(null, null, drawChecked,
                    null);
        }
        // This is set after the drawables so that timeFormat always matches the row drawn as
        // checked.
        timeFormat = time;
    }

    @OnClick({R.id.tv_time_aspect_24, R.id.tv_time_aspect_12, R.id.iv_titleBarView_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_titleBarView_left:
                finish();
                break;
            case R.id.tv_time_aspect_24:
                // Tapping the row that is already checked does nothing. Example: with timeFormat
                // 0, tapping the 24-hour row is ignored, while tapping the 12-hour row sets it to
                // 1 and sends the update.
                if (timeFormat != 0) {
                    // The view is redrawn before changeBabyInfo, so timeFormat already holds the
                    // new choice when getWatchAccount copies it into the account.
                    setTimeFormatView(0);
                    changeBabyInfo(8);
                    reportTimeFormatBehavior();
                }
                break;
            case R.id.tv_time_aspect_12:
                if (timeFormat != 1) {
                    setTimeFormatView(1);
                    changeBabyInfo(8);
                    reportTimeFormatBehavior();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 上报手表时间制式行为埋点
     */
    private void reportTimeFormatBehavior() {
        HashMap<String, String> map = new HashMap<>();
        // The event carries the newly chosen format as "0" or "1".
        map.put("format", String.valueOf(timeFormat));
        BehaviorUtil.customEvent(this, "TimeAspect", map);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // back(null) finishes the activity, and the key event still goes on to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            back(null);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onWatchAccountChanged(WatchAccount watchAccount) {
        LogUtil.d("watchAccount change");
        if (watchAccount.getWatchId() == null) {
            LogUtil.d("watchId is null");
            return;
        }
        // Updates for another watch are ignored. A matching update replaces the cached account and
        // redraws the selection from it.
        if (!watchAccount.getWatchId().equals(currentWatchId)) {
            LogUtil.i("非当前表的数据变化");
            return;
        }
        this.watchAccount = watchAccount;
        refreshTimeFormat();
    }

    @Override
    protected WatchAccount getWatchAccount() {
        // This changes the cached account object itself, so watchAccount keeps the selected format
        // from here on.
        watchAccount.setWatchId(currentWatchId);
        watchAccount.setTimeFormat(timeFormat);
        return watchAccount;
    }

    @Override
    protected void onBabyInfoUpdated() {
        // setResultAndFinish here only sets the result, so finish is what actually closes the
        // screen.
        setResultAndFinish(true);
        finish();
    }

    @Override
    protected void onBabyInfoUpdateFailed(CodeWapper codeWapper) {
        // A failed save flips the selection back. Example: after tapping 12-hour, timeFormat is 1,
        // so this redraws 0 and writes 0 back into the account. The screen stays open with a false
        // result.
        setTimeFormatView(timeFormat == 0 ? 1 : 0);
        watchAccount.setTimeFormat(timeFormat);
        setResultAndFinish(false);
    }

    @Override
    public void back(View view) {
        finish();
    }

    /**
     * 初始化网络状态相关的数据
     */
    private void initOnlineStatus(){
        onlineStaController = OnlineStaController.getInstance(this);
        // The displayer is removed again in onDestroy, which keeps the shared controller from
        // holding this activity's view.
        onlineStaController.addOnlineStatusDisplayer(mOnlineStaDisplayer);
    }

    /**
     * 设置返回结果
     * @param isShow 父界面更新是否显示头像
     */
    private void setResultAndFinish(boolean isShow) {
        // The result code is always RESULT_OK. Success or failure is carried only by the isShow
        // extra.
        Intent intent = new Intent();
        intent.putExtra("isShow", isShow);
        setResult(RESULT_OK, intent);
    }
}
