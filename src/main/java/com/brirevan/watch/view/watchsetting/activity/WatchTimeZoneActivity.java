/*
 * Lets the user pick the current watch's time zone from a list and saves each new pick at once.
 * onCreate fills the list from WatchLanguageZoneUtil, and loadWatchTimeZone reads the watch's
 * stored zone into oldTimeZone and currentTimeZone. A tap changes currentTimeZone, and
 * saveIfChanged starts a save through the base class, which reads the value back through
 * getWatchAccount. When the save succeeds or fails, the screen closes and reports the outcome in
 * the "isShow" extra.
 */
package com.brirevan.watch.view.watchsetting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.third.behavior.Baby.WatchSetBeh;
import com.brirevan.watch.view.baby.activity.BabySetBaseActivity;
import com.brirevan.watch.view.watchsetting.adapter.WatchTimeZoneAdapter;
import com.brirevan.watch.view.watchsetting.bean.TimeZone;
import com.brirevan.watch.view.watchsetting.controller.WatchLanguageZoneUtil;

import java.util.List;

public class WatchTimeZoneActivity extends BabySetBaseActivity {

    /**
     * Last zone known from the watch account; a save starts only when currentTimeZone differs from
     * it.
     */
    private String oldTimeZone = "";

    private WatchAccount currentWatchAccount;

    private String currentWatchId;

    private int saveType;

    private List<TimeZone> timeZoneList;

    /**
     * Zone shown as selected. It starts empty, equal to oldTimeZone, so the first load copies the
     * stored zone into both fields.
     */
    private String currentTimeZone = "";

    @Bind(R.id.titleBar_watch_timezone_top)
    TitleBarView titleBarWatchTimezoneTop;

    @Bind(R.id.lv_time_zone)
    ListView lvTimeZone;

    private WatchTimeZoneAdapter timeZoneAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_timezone);
        ButterKnife.bind(this);
        initView();
        loadWatchTimeZone();
    }

    private void initView() {
        timeZoneList = WatchLanguageZoneUtil.getTimeZoneList(this);
        timeZoneAdapter = new WatchTimeZoneAdapter(this, timeZoneList);
        lvTimeZone.setOnItemClickListener(mItemClickListener);
        lvTimeZone.setAdapter(timeZoneAdapter);
    }

    private void loadWatchTimeZone() {
        // Value that saveIfChanged hands to changeBabyInfo.
        saveType = 17;
        currentWatchAccount = AccountInfoApi.getCurrentWatch(this);

        if (currentWatchAccount != null) {
            currentWatchId = currentWatchAccount.getWatchId();
            // On the first call both fields are empty and equal, so the else branch copies the
            // stored zone into both. Suppose the stored zone is A, the user picks B, and the
            // account later reports B: the first branch then sets only oldTimeZone to B and keeps
            // the pick, and saveIfChanged sees no difference, so it does not save again.
            if ((oldTimeZone != null && !oldTimeZone.equals(currentTimeZone))
                    && currentWatchAccount.getGlobalTimeZone() != null) {
                oldTimeZone = currentWatchAccount.getGlobalTimeZone();
            } else if (currentWatchAccount.getGlobalTimeZone() != null) {
                oldTimeZone = currentWatchAccount.getGlobalTimeZone();
                currentTimeZone = oldTimeZone;
            }
            LogUtil.i("currentWatchId = " + currentWatchId + "---mCurrentTimeZone = " + currentTimeZone + "----mOldTimeZone----" + oldTimeZone);
        } else {
            LogUtil.e("数据初始化失败");
        }
        // Runs before the adapter refresh, so a pick that differs from a newly reported zone is
        // saved again.
        saveIfChanged();
        timeZoneAdapter.setSelectedZoneValue(currentTimeZone);
        timeZoneAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.iv_titleBarView_left)
    void onClick(View v) {
        WatchSetBeh.reportWatchSettingClick(this, v.getId());
        switch (v.getId()) {
            case R.id.iv_titleBarView_left:
                back(v);
                break;
            default:
                LogUtil.i("invalid click");
                break;
        }
    }

    /**
     * The back key closes the screen through back, and the event still goes on to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            back(null);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void back(View v) {
        finish();
    }

    /**
     * No save happens when there is no account, when the pick is null, or when the pick equals the
     * last known zone.
     */
    private void saveIfChanged() {
        if (currentWatchAccount != null && currentTimeZone != null && !currentTimeZone.equals(oldTimeZone)) {
            changeBabyInfo(saveType);
        }
    }

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Tapping the zone that is already selected does nothing, and a null current zone
            // makes every tap do nothing.
            if (currentTimeZone != null && !currentTimeZone.equals(timeZoneList.get(position).getZoneValue())) {

                currentTimeZone = timeZoneList.get(position).getZoneValue();
                LogUtil.i("mCurrentTimeZone=" + currentTimeZone);
                timeZoneAdapter.setSelectedZoneValue(currentTimeZone);
                timeZoneAdapter.notifyDataSetChanged();
                saveIfChanged();
            }
        }
    };

    @Override
    protected void onWatchAccountChanged(WatchAccount watchAccount) {
        // Reloads only for updates to the watch shown here that carry a time zone; any other
        // update is ignored.
        LogUtil.d("watchAccount change");

        // 如果当前手表不存在就直接返回
        if (watchAccount.getWatchId() == null) {
            LogUtil.d("watchId is null");
            return;
        } else if (!watchAccount.getWatchId().equals(currentWatchId)) {
            LogUtil.i("非当前表的数据变化");
            return;
        } else if (watchAccount.getGlobalTimeZone() == null) {
            return;
        } else {
            loadWatchTimeZone();
        }
    }

    @Override
    protected WatchAccount getWatchAccount() {
        // Needs currentWatchAccount to be set; saveIfChanged only starts a save when it is.
        currentWatchAccount.setWatchId(currentWatchId);
        LogUtil.d("----mCurrentTimeZone----" + currentTimeZone);
        currentWatchAccount.setGlobalTimeZone(currentTimeZone);
        return currentWatchAccount;
    }

    @Override
    protected void onBabyInfoUpdated() {
        LogUtil.d("saveSuccess");
        finishWithResult(true);
    }

    @Override
    protected void onBabyInfoUpdateFailed(CodeWapper codeWapper) {
        super.onBabyInfoUpdateFailed(codeWapper);
        LogUtil.d("saveFail");
        finishWithResult(false);
    }

    /**
     * The result code is always RESULT_OK, and the isShow extra carries whether the save
     * succeeded.
     */
    private void finishWithResult(boolean hasChanged) {
        Intent data = new Intent();
        data.putExtra("isShow", hasChanged);
        setResult(RESULT_OK, data);
        finish();
    }
}
