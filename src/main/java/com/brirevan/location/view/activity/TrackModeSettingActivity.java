/*
 * Lets the user pick one of three track collection modes for a watch and saves the choice over the
 * network. On creation it reads the watch's switch bean from the intent JSON or local storage,
 * finds the config item of type 4, decodes its first extra into a TrackSwitchExtraBean, and maps
 * each mode to its report frequency; these fill the tip texts and the checked box. A row click
 * changes the selection at once, writes the re-serialized extra back into the config item and
 * sends it. On success the mode goes back to the caller and the screen finishes; on an HTTP error
 * the previous selection is restored.
 */
package com.brirevan.location.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.AppSwitchApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.component.api.system.bean.SwitchBean;
import com.brirevan.component.api.system.bean.SwitchConfigBean;
import com.brirevan.component.api.system.bean.UpdateSwitchParam;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.location.R;
import com.brirevan.location.bean.TrackModeExtraParam;
import com.brirevan.location.bean.TrackSwitchExtraBean;
import com.brirevan.location.view.helper.LocationFunctionHelper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 轨迹采集频率设置界面
 */
public class TrackModeSettingActivity extends BaseActivity implements View.OnClickListener {
    
    private static final String TAG = "TrackModeSettingActivity";
    
    private RelativeLayout normalItem;
    private RelativeLayout preciseItem;
    private CheckBox preciseCheckBox;
    private CheckBox normalCheckBox;
    private TextView preciseTip;
    private TextView normalTip;
    private RelativeLayout powerSaveItem;
    private CheckBox powerSaveCheckBox;
    private TextView powerSaveTip;
    /**
     * Switch bean JSON passed in by the caller under "trackSwitch"; when it is empty, the bean is
     * loaded locally instead.
     */
    private String trackSwitchJson;
    
    /**
     * Source-only constants whose values 0 to 2 also index checkBoxes, so the order in which
     * initView adds the boxes must match them.
     */
    @Retention(RetentionPolicy.SOURCE)
    protected @interface TRACK_MODE {
        /**
         * 高精度模式
         */
        int PRECISE = 0;
        /**
         * 正常模式
         */
        int NORMAL = 1;

        /**
         * 省电模式
         */
        int POWER_SAVE = 2;

        /**
         * 初始化的值，什么模式都不是
         */
        int INITIAL_VALUE = -1;
    }
    
    private Context mApplicationContext;
    private String currentWatchId;
    /**
     * Kept after parsing so its switch id can be sent with the update request.
     */
    private SwitchBean switchBean;
    /**
     * Decoded first extra of the track config item. Its select field is set before each update and
     * reset on failure, and while it is null every mode click is ignored.
     */
    private TrackSwitchExtraBean trackSwitchExtraBean;
    /**
     * First config item of type 4. Its extra list is rewritten in place before sending, so the
     * request carries the new selection.
     */
    private SwitchConfigBean switchConfigBean;
    private List<SwitchConfigBean> configItems;
    
    /**
     * 当前选择的模式
     */
    private int currentMode = TRACK_MODE.INITIAL_VALUE;
    /**
     * 所有的Checkbox的集合
     */
    List<CheckBox> checkBoxes = new ArrayList<>();
    /**
     * Key值就是对应的模式的标识符
     * value值是轨迹上报的频率
     */
    private Map<Integer, Integer> modeFastMap = new HashMap<>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_mode_setting);
        mApplicationContext = getApplicationContext();
        // initView must run before initData, because parsing ends by setting tip texts and check
        // states on these views.
        initView();
        initData();
    }
    
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            trackSwitchJson = intent.getStringExtra("trackSwitch");
            currentWatchId = intent.getStringExtra("watchId");
            // With no "selectMode" extra, the precise mode is assumed.
            currentMode = intent.getIntExtra("selectMode", TRACK_MODE.PRECISE);
        }
        if (TextUtils.isEmpty(currentWatchId)) {
            currentWatchId = AccountInfoApi.getCurrentWatchId(mApplicationContext);
        }
        if (TextUtils.isEmpty(trackSwitchJson)) {
            // Without caller JSON the bean comes from local storage for the resolved watch id, so
            // the id must be resolved first.
            switchBean = AppSwitchApi.getSwitchBeanLocal(mApplicationContext, currentWatchId, 80, 6);
        } else {
            switchBean = JSONUtil.fromJSON(trackSwitchJson, SwitchBean.class);
        }
        parseTrackSwitch(switchBean);
    }
    
    private void parseTrackSwitch(SwitchBean switchBean) {
        if (switchBean == null) {
            return;
        }
        LogUtil.d(TAG, "parseFunctionSwitch: trackFunctionSwitch:" + switchBean);
        configItems = switchBean.getItems();
        if (configItems == null) {
            LogUtil.d(TAG, "parseFunctionSwitch: configItems is null:");
            return;
        }
        for (SwitchConfigBean tempItem : configItems) {
            // Only the first non-null item with type 4 is used; later matches are ignored.
            if (tempItem != null && tempItem.getType() == 4) {
                switchConfigBean = tempItem;
                break;
            }
        }
        if (switchConfigBean == null || CollectionUtil.isEmpty(switchConfigBean.getExtra())) {
            LogUtil.d(TAG, "parseFunctionSwitch: trackItem is null");
            return;
        }
        // The first extra string holds a JSON list, and only its first element is used.
        List<TrackSwitchExtraBean> extraBeams = JSONUtil.toCollection(switchConfigBean.getExtra().get(0), List.class, TrackSwitchExtraBean.class);
        if (CollectionUtil.isEmpty(extraBeams)) {
            LogUtil.d(TAG, "parseFunctionSwitch: extraBeams is null :");
            return;
        }
        trackSwitchExtraBean = extraBeams.get(0);
        if (trackSwitchExtraBean == null || CollectionUtil.isEmpty(trackSwitchExtraBean.getList())) {
            LogUtil.d(TAG, "parseFunctionSwitch: switchExtraBean is null");
            return;
        }
        // Each entry is its own JSON string. Entries that decode to null are skipped, and a
        // repeated mode keeps the last frequency.
        for (String modeParamStr : trackSwitchExtraBean.getList()) {
            TrackModeExtraParam trackModeExtraParam = JSONUtil.fromJSON(modeParamStr, TrackModeExtraParam.class);
            if(trackModeExtraParam != null){
                modeFastMap.put(trackModeExtraParam.getMode(), trackModeExtraParam.getFast());
            }
        }
        // Tips and checks are refreshed only when every earlier step succeeded. An early return
        // leaves the views as the layout defines them, with nothing checked.
        updateTipTexts();
        updateCheckedState(currentMode);
    }
    
    private void updateTipTexts() {
        // Missing modes fall back to 1, 3 and 10 for precise, normal and power save. For example,
        // if only an entry decoded to mode 1 with fast 5 exists, the normal tip formats 5 while
        // the other two tips show 1 and 10.
        Integer preciseFast = modeFastMap.get(TRACK_MODE.PRECISE);
        if(preciseFast == null){
            preciseFast = 1;
        }
        String preciseTipStr = String.format(getString(R.string.track_mode_tip_precise), preciseFast);
        preciseTip.setText(preciseTipStr);
        
        Integer normalFast = modeFastMap.get(TRACK_MODE.NORMAL);
        if(normalFast == null){
            normalFast = 3;
        }
        String normalTipStr = String.format(getString(R.string.track_mode_tip_normal), normalFast);
        normalTip.setText(normalTipStr);

        Integer powerSaveFast = modeFastMap.get(TRACK_MODE.POWER_SAVE);
        if(powerSaveFast == null){
            powerSaveFast = 10;
        }
        String powerSaveTipStr = String.format(getString(R.string.track_mode_tip_power_save), powerSaveFast);
        powerSaveTip.setText(powerSaveTipStr);
    }
    
    private void initView() {
        preciseCheckBox = (CheckBox) findViewById(R.id.cb_precise_choice);
        preciseTip = (TextView) findViewById(R.id.tv_precise_tip);
        preciseItem = (RelativeLayout) findViewById(R.id.rl_precise_item);
        
        normalCheckBox = (CheckBox) findViewById(R.id.cb_normal_choice);
        normalTip = (TextView) findViewById(R.id.tv_normal_tip);
        normalItem = (RelativeLayout) findViewById(R.id.rl_normal_item);

        powerSaveCheckBox = (CheckBox) findViewById(R.id.cb_power_save_choice);
        powerSaveTip = (TextView) findViewById(R.id.tv_power_save_tip);
        powerSaveItem = (RelativeLayout) findViewById(R.id.rl_power_save_item);
        
        checkBoxes.add(preciseCheckBox);
        checkBoxes.add(normalCheckBox);
        checkBoxes.add(powerSaveCheckBox);
        // The boxes are not clickable, so taps reach the rows and a box changes only through
        // changeMode and updateCheckedState.
        normalCheckBox.setClickable(false);
        preciseCheckBox.setClickable(false);
        powerSaveCheckBox.setClickable(false);
        normalItem.setOnClickListener(this);
        preciseItem.setOnClickListener(this);
        powerSaveItem.setOnClickListener(this);
    }
    
    /**
     * 改变模式
     */
    private void changeMode(int changeMode) {
        // Rapid repeat taps, as judged by LocationFunctionHelper.isFastDoubleClick with 500, are
        // ignored before any state changes.
        if (LocationFunctionHelper.isFastDoubleClick(500)) {
            LogUtil.d(TAG, "changeCurrentMode: invalid operation");
            return;
        }
        // Choosing the already saved mode sends nothing. A null extra means parsing failed, so
        // there is nothing to update.
        if (changeMode == currentMode || trackSwitchExtraBean == null) {
            LogUtil.d(TAG, "changeCurrentMode: trackMode no changed");
            return;
        }
        /**
         * 点击对应模式，将选择的模式数据存到trackSwitchExtraBean中
         * checkbox添加上对号,并同步成功之后记录当前的选择
         */
        trackSwitchExtraBean.setSelect(changeMode);
        // The check mark moves before the request completes. currentMode still holds the saved
        // mode, so the error path can roll back to it.
        updateCheckedState(changeMode);
        syncUpdateSwitchItemMode(changeMode);
    }
    
    /**
     * 设置checkbox的选中状态
     *
     * @return 始终为false
     */
    private boolean updateCheckedState(int changeMode) {
        for (CheckBox checkBox : checkBoxes) {
            checkBox.setChecked(false);
        }
        // changeMode must be 0, 1 or 2, the index of that mode's box; all boxes are cleared first
        // so exactly one ends up checked.
        checkBoxes.get(changeMode).setChecked(true);
        return false;
    }
    
    /**
     * 存储当前选择的模式
     */
    private void syncUpdateSwitchItemMode(final int changeMode) {
        // Replaces the first extra string with the bean's JSON, which now carries the new select,
        // so the config item sent below reflects the change.
        switchConfigBean.getExtra().set(0, JSONUtil.toJSON(trackSwitchExtraBean));
        UpdateSwitchParam updateSwitchParam = new UpdateSwitchParam();
        // The watch id comes from the intent or the current account, not from the switch bean.
        updateSwitchParam.setWatchId(currentWatchId);
        updateSwitchParam.setSwitchId(switchBean.getSwitchId());
        updateSwitchParam.setItem(switchConfigBean);
        AppSwitchApi.updateSwitchNet(mApplicationContext, updateSwitchParam)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<UpdateSwitchParam>() {
                    @Override
                    public void onNext(UpdateSwitchParam updateSwitchParam) {
                        super.onNext(updateSwitchParam);
                        LogUtil.d(TAG, "syncUpdateSwitchItemMode onNext: " + updateSwitchParam);
                        // A null response, or one without an item, is not treated as confirmation:
                        // currentMode stays unchanged and the screen stays open.
                        if (updateSwitchParam == null || updateSwitchParam.getItem() == null) {
                            LogUtil.d(TAG, "onNext: item is null ");
                            return;
                        }
                        // currentMode changes only here, after the update is confirmed.
                        currentMode = changeMode;
                        Intent intent = new Intent();
                        intent.putExtra("trackMode", currentMode);
                        // The caller reads "trackMode" from this intent to show the new mode.
                        setResult(1, intent);
                        finish();
                        
                    }
                    
                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        LogUtil.e(TAG, "onHttpError: syncUpdateSwitchItemMode", e);
                        ToastUtil.toastFail(R.string.fail_connect_internet, ToastUtil.LENGTH_SHORT);
                        if (trackSwitchExtraBean != null) {
                            // Restores the bean's select to the last saved mode, so a later
                            // request does not re-serialize the rejected choice.
                            trackSwitchExtraBean.setSelect(currentMode);
                        }
                        // Moves the check back to the saved mode.
                        updateCheckedState(currentMode);
                        super.onHttpError(e, codeWapper);
                    }
                });
    }
    
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.rl_precise_item) {
            changeMode(TRACK_MODE.PRECISE);
        } else if (viewId == R.id.rl_normal_item) {
            changeMode(TRACK_MODE.NORMAL);
        } else if (viewId == R.id.rl_power_save_item) {
            changeMode(TRACK_MODE.POWER_SAVE);
        } else {
            LogUtil.w(TAG, "onClick: miss catch");
        }
    }
    
    @Override
    protected void releaseDialogs() {
        
    }
}
