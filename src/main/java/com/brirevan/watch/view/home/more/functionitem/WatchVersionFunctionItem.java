/*
 * Menu item for the watch version. It shows a red point read from WatchSoftVer and an extra text
 * built by WatchModeTextUtil from the watch account. The constructor and watch changes refresh
 * both. Account-data changes update the text and post a code-4 text event when it differs. While
 * registered with EventBus (from attach until clear), WatchVersionEvents for this item's watchId
 * set or clear the red point, posting a code-3 event only when it actually flips.
 */
package com.brirevan.watch.view.home.more.functionitem;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.view.baby.bean.WatchVersionEvent;
import com.brirevan.watch.view.baby.controller.WatchSoftVer;
import com.brirevan.watch.view.homepage.component.funlist.WatchModeTextUtil;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description 手表版本
 */
public class WatchVersionFunctionItem extends AbstractFunctionItem {

    /**
     * No loadAccountSwitch call, since this item has no switch. Only the red point and mode text
     * are set up.
     */
    public WatchVersionFunctionItem(Context context) {
        super(context);
        refreshRedPoint();
        updateModeText();
    }

    @Override
    protected void initItemConfig() {
        setIconResIds(false, R.drawable.more_up_icon, R.drawable.more_up_icon,
                R.string.more_fun_watch_version);
    }

    @Override
    protected void refreshRedPoint() {
        // The base refresh runs first, then the red point is set to WatchSoftVer's stored flag for
        // this item's watchId.
        super.refreshRedPoint();
        boolean isShow = WatchSoftVer.getIsShowRedPoint(mContext, watchId);
        LogUtil.d("isShow:" + isShow);
        setShowRedPoint(isShow);
    }

    private void updateModeText() {
        // 拿到手表模式类型预置值
        WatchAccount watchAccount = StateManager.getInstance().getCurrentWatch(mContext);
        setExtraText(WatchModeTextUtil.getModeText(watchAccount));
    }

    @Override
    protected int getItemType() {
        return 1;
    }

    @Override
    protected String getDefaultPackageName() {
        return "com.brirevan.watch.version";
    }

    @Override
    public void dealWatchChanged() {
        refreshRedPoint();
        updateModeText();
    }

    @Override
    protected void loadAccountSwitch() {

    }

    @Override
    protected void onAccountDataChanged() {

        // Without an account, the text is left as it is.
        WatchAccount watchAccount = AccountUtil.getWatchAccount(mContext);
        if (watchAccount == null) {
            return;
        }

        String currentText = WatchModeTextUtil.getModeText(watchAccount);
        LogUtil.d("current model:" + currentText + " before model:" + getExtraText());
        // An empty text keeps the old one rather than clearing it. An unchanged text posts
        // nothing; for example, the same mode text as before returns here.
        if (TextUtils.isEmpty(currentText) || currentText.equals(getExtraText())) {
            return;
        }
        setExtraText(currentText);
        postTextEvent(4,
                getPackageName(), watchId, getExtraText());
    }

    @Override
    protected void onContextAttached() {
        super.onContextAttached();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onItemCleared() {
        super.onItemCleared();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWatchVersionEvent(WatchVersionEvent watchVersionEvent) {
        // A null event is ignored.
        if (watchVersionEvent == null) {
            return;
        }

        // Matches against this item's watchId field, rather than asking whether the event's watch
        // is the current one.
        if (!watchId.equals(watchVersionEvent.getWatchId())) {
            return;
        }

        int action = watchVersionEvent.getAction();
        LogUtil.d("Event action = " + action + " currentRedPoint:" + isShowRedPoint());
        switch (action) {
            // Action 7 turns the red point on. If it is already shown, the handler returns without
            // posting.
            case 7:
                if (isShowRedPoint()) {
                    return;
                }
                setShowRedPoint(true);
                postSwitchEvent(3,
                        getPackageName(), watchId, isShowRedPoint());
                break;
            // Actions 4, 12 and 13 turn the red point off, posting only if it was shown. All other
            // actions are ignored.
            case 4:
            case 12:
            case 13:
                if (!isShowRedPoint()) {
                    return;
                }
                setShowRedPoint(false);
                postSwitchEvent(3,
                        getPackageName(), watchId, isShowRedPoint());
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(Bundle args) {
        super.onItemClick(args);
        ActivityStarter.startWatchVersion(mContext);
    }

}
