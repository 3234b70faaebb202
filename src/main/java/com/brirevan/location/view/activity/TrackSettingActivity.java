/*
 * Shows the watch's location track switch and a summary row for the current track collection mode.
 * onCreate binds the list items, loads the switch bean from intent JSON or local storage, extracts
 * the type 4 config extra, and then draws the switch position and mode title. Toggling the switch
 * updates the bean at once and, unless display is 2, sends the new status over the network; on
 * error both the button and the bean are reverted. Tapping the mode row opens
 * TrackModeSettingActivity with request code 1, and the returned mode replaces the shown title.
 */
package com.brirevan.location.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.AppSwitchApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.component.api.system.bean.SwitchBean;
import com.brirevan.component.api.system.bean.SwitchConfigBean;
import com.brirevan.component.api.system.bean.UpdateSwitchParam;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.location.R;
import com.brirevan.location.bean.TrackModeExtraParam;
import com.brirevan.location.bean.TrackSwitchExtraBean;
import com.brirevan.location.view.controller.LocationBehaviorController;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.listitem.normal.SingleNormalDetailListItem;
import com.brirevan.widget.phone.listitem.switchs.SubtitleSwitchListItem;
import com.brirevan.widget.phone.switchbutton.SwitchButton;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TrackSettingActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "TrackSettingActivity";
    /**
     * Values 0 and 1 match TrackModeSettingActivity's precise and normal modes; DEFAULT_MODE
     * refers to normal.
     */
    public static final int MODE_PRECISE = 0;
    public static final int MODE_NORMAL = 1;
    public static final int DEFAULT_MODE = MODE_NORMAL;

    private SingleNormalDetailListItem trackModeItem;
    private SubtitleSwitchListItem trackSwitchItem;
    private SwitchButton switchButton;
    private TextView titleView;
    private TextView tipView;

    private Context mApplicationContext;
    private String currentWatchId;
    private SwitchBean switchBean;
    private SwitchConfigBean switchConfigBean;
    /**
     * The update request in flight. A new toggle unsubscribes the previous one so only the latest
     * result reaches the button, and onDestroy unsubscribes it as well.
     */
    private Subscription switchSubscription;
    /**
     * Mode to report frequency, filled by parseTrackSwitch.
     */
    private SparseIntArray modeFastMap = new SparseIntArray();
    /**
     * Decoded first extra of the track config item. Null hides the mode row, and its select
     * indexes modeTitleResIds.
     */
    private TrackSwitchExtraBean selectedExtra;

    /**
     * 轨迹采集频率设置等级
     */
    private final int[] modeTitleResIds = new int[]{R.string.track_mode_precise, R.string.track_mode_normal, R.string.track_mode_power_save};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_setting);
        mApplicationContext = getApplicationContext();
        // initView comes first so the views exist; refreshUi comes last because it reads
        // switchBean and selectedExtra set by initData.
        initView();
        initData();
        refreshUi();
    }

    private void refreshUi() {
        if (switchBean == null) {
            return;
        }
        /*
            开关为0，开启位置轨迹采集
            开关为1，关闭位置轨迹采集
        */
        if (switchBean.getSwitchStatus() == 0) {
            // The no-callback setter keeps the listener from calling changeSwitchState, so showing
            // the stored state sends no request.
            switchButton.setCheckedNoAnimAndNoCallBack(true);
        } else {
            switchButton.setCheckedNoAnimAndNoCallBack(false);
        }
        //有轨迹模式配置则显示轨迹采集频率条目，否则隐藏
        if (selectedExtra != null) {
            trackModeItem.setVisibility(View.VISIBLE);
            trackModeItem.getContent1().setVisibility(View.VISIBLE);
            // A select of 0, 1 or 2 picks the precise, normal or power save title; for example,
            // select 2 shows the power save title.
            trackModeItem.getContent1().setText(modeTitleResIds[selectedExtra.getSelect()]);
        } else {
            trackModeItem.setVisibility(View.GONE);
        }
    }

    private void initData() {
        String trackSwitch = null;
        //初始化轨迹开关的标题和提示文本
        titleView.setText(R.string.location_track_switch);
        tipView.setText(R.string.location__track_switch_tip);

        //读取传入的开关数据和手表id
        Intent intent = getIntent();
        if (intent != null) {
            trackSwitch = intent.getStringExtra("trackSwitch");
            currentWatchId = intent.getStringExtra("watchId");
        }
        if (TextUtils.isEmpty(currentWatchId)) {
            // Falls back to the current account's watch when the caller gave none; it must be
            // resolved before the local bean lookup below.
            currentWatchId = AccountInfoApi.getCurrentWatchId(this);
        }
        if (TextUtils.isEmpty(trackSwitch)) {
            switchBean = AppSwitchApi.getSwitchBeanLocal(this, currentWatchId, 80, 6);
        } else {
            switchBean = JSONUtil.fromJSON(trackSwitch, SwitchBean.class);
        }

        //配置轨迹采集开关条目信息
        parseTrackSwitch(switchBean);
    }

    private void parseTrackSwitch(SwitchBean switchBean) {
        LogUtil.d(TAG, "praseFunctionSwitch: trackFunctionSwitch:" + switchBean);
        if (switchBean == null) {
            return;
        }
        List<SwitchConfigBean> configItems = switchBean.getItems();
        if (configItems == null) {
            LogUtil.d(TAG, "praseFunctionSwitch: configItems is null");
            return;
        }
        //找到与轨迹相关的Switch对象
        for (SwitchConfigBean tempItem : configItems) {
            // Only the first non-null item of type 4 counts.
            if (tempItem != null && tempItem.getType() == 4) {
                switchConfigBean = tempItem;
                break;
            }
        }
        if (switchConfigBean == null || CollectionUtil.isEmpty(switchConfigBean.getExtra())) {
            LogUtil.d(TAG, "praseFunctionSwitch: trackItem is null");
            return;
        }
        // The first extra string is a JSON list, and only its first element is kept.
        List<TrackSwitchExtraBean> extraBeams = JSONUtil.toCollection(switchConfigBean.getExtra().get(0), List.class, TrackSwitchExtraBean.class);
        if (CollectionUtil.isEmpty(extraBeams)) {
            LogUtil.d(TAG, "praseFunctionSwitch: extraBeams is null :");
            return;
        }
        // selectedExtra is assigned before its mode list is checked, so the mode row can show even
        // when that list is empty.
        selectedExtra = extraBeams.get(0);
        if (selectedExtra == null || CollectionUtil.isEmpty(selectedExtra.getList())) {
            LogUtil.d(TAG, "praseFunctionSwitch: switchExtraBean is null");
            return;
        }

        // 记录所有模式，以及对应的上传频率
        for (String modeParamStr : selectedExtra.getList()) {
            TrackModeExtraParam trackModeExtraParam = JSONUtil.fromJSON(modeParamStr, TrackModeExtraParam.class);
            if (trackModeExtraParam != null) {
                // Entries decoding to null are skipped, and a repeated mode keeps the last
                // frequency.
                modeFastMap.put(trackModeExtraParam.getMode(), trackModeExtraParam.getFast());
            }
        }

    }

    private void initView() {
        trackModeItem = (SingleNormalDetailListItem) findViewById(R.id.rl_track_mode);
        trackModeItem.setOnClickListener(this);

        trackSwitchItem = (SubtitleSwitchListItem) findViewById(R.id.rl_track_switch);
        // Title and subtitle are made visible because initData sets the switch texts on them.
        titleView = trackSwitchItem.getTitle();
        titleView.setVisibility(View.VISIBLE);
        tipView = trackSwitchItem.getContent1();
        tipView.setVisibility(View.VISIBLE);
        switchButton = trackSwitchItem.getSwitchButton();

        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // b is the new checked state. This fires for user toggles, but not for
                // setCheckedNoAnimAndNoCallBack.
                changeSwitchState(b);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.rl_track_mode) {
            //进入轨迹采集频率设置，传递当前的选中信息
            Intent intent = new Intent(this, TrackModeSettingActivity.class);
            if (selectedExtra != null) {
                // Without this extra, TrackModeSettingActivity falls back to its precise mode.
                intent.putExtra("selectMode", selectedExtra.getSelect());
            }
            // The full bean is passed, so the mode screen needs no local lookup and sends the same
            // config item back.
            intent.putExtra("trackSwitch", JSONUtil.toJSON(switchBean));
            intent.putExtra("watchId", currentWatchId);
            startActivityForResult(intent, 1);
        }
    }

    /**
     * 轨迹采集开关
     * @param isChecked 监听出来的按钮状态
     */
    private void changeSwitchState(final boolean isChecked) {
        LogUtil.d(TAG, "changeTarckFunctionSwitch: " + switchBean);
        // 开关数据为空时提示网络错误
        if (switchBean == null) {
            ToastUtil.toastNormal(getString(R.string.toast_net_error_please_try_again), ToastUtil.LENGTH_SHORT);
            return;
        }
        // 获取当前开关状态统计事件
        int status = 0;
        // Checked maps to status 0 and unchecked to status 1; for example, turning the switch off
        // records the close event and sends status 1.
        if (isChecked) {
            LocationBehaviorController.countLocationEvent(mApplicationContext, "location_track_switch_open");
        } else {
            LocationBehaviorController.countLocationEvent(mApplicationContext, "location_track_switch_close");
            status = 1;
        }

        // 先更新本地开关状态
        switchBean.setSwitchStatus(status);
        // display为2时直接返回，不再去接口修改状态
        Integer display = switchBean.getDisplay();
        // With display 2 the change stays local: the bean and button keep the new state, and no
        // request is made.
        if (display != null && display == 2) {
            return;
        }

        // 停掉前一个订阅
        if (switchSubscription != null) {
            switchSubscription.unsubscribe();
        }
        final int finalStatus = status;
        // 请求更新开关
        switchSubscription = AppSwitchApi.updateSwitchNet(mApplicationContext, buildUpdateParam(switchBean))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UpdateSwitchParam>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtil.toastNormal(getString(R.string.toast_net_error_please_try_again), ToastUtil.LENGTH_SHORT);
                        LogUtil.e(TAG, "updateFunctionSwitchAsync error", throwable);
                        // 接口失败更新状态为原先状态
                        switchButton.setCheckedNoAnimAndNoCallBack(!isChecked);
                        if (finalStatus == 0) {
                            switchBean.setSwitchStatus(1);
                        } else {
                            switchBean.setSwitchStatus(0);
                        }
                    }

                    @Override
                    public void onNext(UpdateSwitchParam updateSwitchParam) {
                        LogUtil.d("update switch success " + updateSwitchParam);
                        switchBean.setSwitchStatus(finalStatus);
                        // The mode row stays visible only when tracking is on and a mode config
                        // exists; switching off hides it.
                        if (finalStatus == 0 && selectedExtra != null) {
                            trackModeItem.setVisibility(View.VISIBLE);
                        } else {
                            trackModeItem.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * 创建开关更新的接口参数bean
     *
     * @param switchBean 开关对象
     * @return 更新开关接口参数bean
     */
    private UpdateSwitchParam buildUpdateParam(SwitchBean switchBean) {
        if (switchBean == null) {
            LogUtil.w("SwitchBean is error");
            return null;
        }
        UpdateSwitchParam param = new UpdateSwitchParam();
        // The watch id comes from the bean itself, and the param carries only the ids and status,
        // with no config item.
        param.setWatchId(switchBean.getWatchId());
        param.setSwitchId(switchBean.getSwitchId());
        param.setSwitchStatus(switchBean.getSwitchStatus());
        return param;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The mode screen attaches data only after a confirmed save, so a back press returns null
        // data and nothing changes.
        if (requestCode == 1 && data != null) {
            // trackMode indexes modeTitleResIds, so a value from 0 to 2 selects the matching
            // title.
            int trackMode = data.getIntExtra("trackMode", MODE_PRECISE);
            LogUtil.d(TAG, "onActivityResult: return value: " + currentWatchId);
            // Keeps the local extra in step, so reopening the mode screen preselects the new mode.
            selectedExtra.setSelect(trackMode);
            trackModeItem.getContent1().setVisibility(View.VISIBLE);
            trackModeItem.getContent1().setText(modeTitleResIds[trackMode]);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending update so its callbacks do not touch the views of a destroyed screen.
        if (switchSubscription != null) {
            switchSubscription.unsubscribe();
        }
    }

    @Override
    protected void releaseDialogs() {

    }
}
