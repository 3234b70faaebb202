/*
 * Editing page for one blocked time period of an app switch, opened from AppManagerSettingActivity
 * with the watch, switch, config item and, when editing, the period. The period is kept as a
 * ForbidBean while edited, and its JSON at open time (originForbid) is how it is found among the
 * config item's extra strings. Saving checks for weeks, unequal times and conflicts with the other
 * periods, then rebuilds extra and sends the whole item through AppManagerPresenter.updateSwitch.
 * Delete sends extra without this period, and the page closes only when commitUpdateSuccess
 * arrives.
 */
package com.brirevan.watchappmanager;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.HandleWeekUtils;
import com.brirevan.component.api.system.bean.ForbidBean;
import com.brirevan.component.api.system.bean.SwitchBean;
import com.brirevan.component.api.system.bean.SwitchConfigBean;
import com.brirevan.component.api.system.bean.UpdateSwitchParam;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watchappmanager.presenter.AppManagerPresenter;
import com.brirevan.watchappmanager.presenter.IAppManagerView;
import com.brirevan.watchappmanager.util.AppManagerUtils;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 一个禁用时段的编辑页（由AppManagerSettingActivity打开）：起止时间、重复星期
 * (AppManagerRepeatWeekActivity)，保存时与同一配置项的其它时段比较冲突，再把配置项(extra为全部时段)
 * 提交到服务器；可删除已有时段。
 */
public class AppManagerForbidTimeActivity extends BaseActivity implements View.OnClickListener, IAppManagerView {

    /**
     * Request code for AppManagerRepeatWeekActivity, matched in onActivityResult.
     */
    private static final int REQUEST_WEEK = 1;

    private TextView beginText;
    private TextView endText;
    private TextView weekText;
    private AppManagerPresenter presenter;

    private String watchId;
    /**
     * 0 when the extra is missing.
     */
    private int switchId;
    /**
     * Can be null; otherForbids and commit handle that, and commit then builds a new
     * SwitchConfigBean.
     */
    private SwitchConfigBean configBean;
    /** 打开时的时段；新加时不在配置项extra里 */
    private String originForbid;
    /**
     * Edited in place by the time picker and the week result, then serialised again when
     * committed.
     */
    private ForbidBean forbidBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_manager_forbid_time);
        Intent intent = getIntent();
        watchId = intent.getStringExtra(AppManagerSettingActivity.WATCH_ID);
        switchId = intent.getIntExtra(AppManagerSettingActivity.SWITCH_ID_KEY, 0);
        configBean = intent.getParcelableExtra(AppManagerSettingActivity.WATCH_APP_CONFIG_ITEM_KEY);
        forbidBean = intent.getParcelableExtra(AppManagerSettingActivity.WATCH_APP_FORBID_BEAN_KEY);
        // With no period passed in, this is an add, so a default period from AppManagerUtils is
        // edited.
        if (forbidBean == null) {
            forbidBean = AppManagerUtils.createDefaultForbidBean();
        }
        // Must be taken before any edit, because this exact JSON text is what isInConfig and
        // otherForbids compare against the stored extra strings.
        originForbid = JSONUtil.toJSON(forbidBean);

        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.tbv_forbid_time_title);
        titleBarView.setLeftOnClickListener(this);
        String name = intent.getStringExtra(AppManagerSettingActivity.SWITCH_NAME_KEY);
        if (!TextUtils.isEmpty(name)) {
            titleBarView.setTitleBarViewTitle(name);
        }
        beginText = (TextView) findViewById(R.id.tv_forbid_begin_time);
        endText = (TextView) findViewById(R.id.tv_forbid_end_time);
        weekText = (TextView) findViewById(R.id.tv_forbid_repeat_week);
        beginText.setOnClickListener(this);
        endText.setOnClickListener(this);
        weekText.setOnClickListener(this);
        findViewById(R.id.tv_forbid_time_save).setOnClickListener(this);
        View delete = findViewById(R.id.tv_forbid_time_delete);
        delete.setOnClickListener(this);
        // Delete is shown only for a period already stored in the config item, never for a new
        // one.
        delete.setVisibility(isInConfig() ? View.VISIBLE : View.GONE);
        presenter = new AppManagerPresenter(this);
        showForbid();
    }

    private boolean isInConfig() {
        // Matches by exact JSON text, so the period counts as stored only if serialising it gives
        // the same string as the entry in extra.
        return configBean != null && configBean.getExtra() != null && configBean.getExtra().contains(originForbid);
    }

    private void showForbid() {
        beginText.setText(forbidBean.getBeginTime());
        endText.setText(forbidBean.getEndTime());
        // Null weeks show as an empty text instead of being formatted.
        weekText.setText(forbidBean.getWeeks() == null ? "" : HandleWeekUtils.weekToDisplay(this, forbidBean.getWeeks()));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_titleBarView_left) {
            finish();
        } else if (id == R.id.tv_forbid_begin_time) {
            pickTime(true);
        } else if (id == R.id.tv_forbid_end_time) {
            pickTime(false);
        } else if (id == R.id.tv_forbid_repeat_week) {
            Intent intent = new Intent(this, AppManagerRepeatWeekActivity.class);
            // Null weeks are sent as 0, so the week page opens with no day chosen.
            intent.putExtra("put_week", forbidBean.getWeeks() == null ? 0 : forbidBean.getWeeks());
            startActivityForResult(intent, REQUEST_WEEK);
        } else if (id == R.id.tv_forbid_time_save) {
            save();
        } else if (id == R.id.tv_forbid_time_delete) {
            // Null means delete, so commit sends the other periods only.
            commit(null);
        }
    }

    private void pickTime(final boolean begin) {
        // The picker opens at the current begin or end time, split into hour and minute by
        // parseHourMinute.
        int[] hm = AppManagerUtils.parseHourMinute(begin ? forbidBean.getBeginTime() : forbidBean.getEndTime());
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Zero-pads both parts, so 7 and 5 become 07:05.
                String time = String.format(Locale.getDefault(), "%02d:%02d", hourOfDay, minute);
                if (begin) {
                    forbidBean.setBeginTime(time);
                } else {
                    forbidBean.setEndTime(time);
                }
                showForbid();
            }
        }, hm[0], hm[1], true).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_WEEK && resultCode == AppManagerRepeatWeekActivity.RESULT_CODE && data != null) {
            // A missing extra becomes 0, which save then rejects as no week chosen.
            forbidBean.setWeeks(data.getIntExtra(AppManagerRepeatWeekActivity.WEEK_RESULT_KEY, 0));
            showForbid();
        }
    }

    private void save() {
        // Both null and 0 (no day set in the week bits) stop the save with a toast.
        if (forbidBean.getWeeks() == null || forbidBean.getWeeks() == 0) {
            ToastUtil.toastNormal(R.string.forbid_time_no_week, ToastUtil.LENGTH_SHORT);
            return;
        }
        // Equal text times, for example 08:00 to 08:00, are rejected.
        if (TextUtils.equals(forbidBean.getBeginTime(), forbidBean.getEndTime())) {
            ToastUtil.toastNormal(R.string.forbid_time_same, ToastUtil.LENGTH_SHORT);
            return;
        }
        // The check runs against the other periods only, so an edited period never conflicts with
        // its own old version.
        if (AppManagerUtils.hasConflict(otherForbids(), forbidBean)) {
            ToastUtil.toastNormal(R.string.forbid_time_conflict, ToastUtil.LENGTH_SHORT);
            return;
        }
        commit(forbidBean);
    }

    /** 同一配置项里除本时段外的时段 */
    private List<String> otherForbids() {
        // Starts empty, so with no config item or no extra, nothing is counted as another period.
        List<String> others = new ArrayList<>();
        if (configBean != null && configBean.getExtra() != null) {
            others.addAll(configBean.getExtra());
            // remove drops only the first string equal to originForbid; for a new period nothing
            // matches and all entries stay.
            others.remove(originForbid);
        }
        return others;
    }

    /** 提交配置项：本时段换为updated（null为删除） */
    private void commit(ForbidBean updated) {
        List<String> extra = otherForbids();
        if (updated != null) {
            // The edited period is appended at the end, so saving moves it to the last place in
            // extra.
            extra.add(JSONUtil.toJSON(updated));
        }
        // The incoming config item is changed in place and sent with the new extra holding every
        // period.
        SwitchConfigBean item = configBean != null ? configBean : new SwitchConfigBean();
        item.setExtra(extra);
        UpdateSwitchParam param = new UpdateSwitchParam();
        param.setWatchId(watchId);
        param.setSwitchId(switchId);
        param.setItem(item);
        param.setSwitchStatus(null);
        // Asynchronous; the outcome comes back through commitUpdateSuccess or commitUpdateFail.
        presenter.updateSwitch(param);
    }

    @Override
    public void commitUpdateSuccess(UpdateSwitchParam bean) {
        // The page closes only after the server accepts the change.
        finish();
    }

    @Override
    public void commitUpdateFail(UpdateSwitchParam updateParam, HttpBusinessException exception, CodeWapper codeWapper) {
        // On failure the page stays open; the server code, when present, is appended, such as
        // "(500)".
        ToastUtil.toastFail(getString(R.string.update_error) + (codeWapper != null ? "(" + codeWapper.code + ")" : ""), ToastUtil.LENGTH_SHORT);
    }

    @Override
    public void showAppManagerList(List<SwitchBean> systemList, List<SwitchBean> thirdPartList) {
    }

    @Override
    public void showLocalStatusBean(SwitchBean switchBean) {
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity is torn down.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void releaseDialogs() {
    }
}
