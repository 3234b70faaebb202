/*
 * Menu item for school guarding. Its switch is 1 only when calcSchoolGuardState finds an account
 * for this item's watchId, that account has a non-empty account id, and SchoolGuardHelper reports
 * guarding as open for the account's watch id. Loading and watch changes set this value with no
 * event. SchoolGuardEvent actions 1 and 2 for the current watch recompute it and post a code-1
 * event on change. The item registers with EventBus on attach and unregisters when cleared; a
 * click opens the school-guard screen.
 */
package com.brirevan.watch.view.home.more.functionitem;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.common.util.StringUtils;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;
import com.brirevan.watch.view.schoolguard.event.SchoolGuardEvent;
import com.brirevan.watch.view.schoolguard.helper.SchoolGuardHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 校园守护
 */
public class SchoolGuardFunctionItem extends AbstractFunctionItem {
    public SchoolGuardFunctionItem(Context context) {
        super(context);

        loadAccountSwitch();
    }

    @Override
    protected void loadAccountSwitch() {
        // Sets the state every time, even when it is unchanged, and posts nothing.
        setFuncSwitchState(calcSchoolGuardState());
    }

    /**
     * Starts at 0 and raises it to 1 only when all checks pass. For example, an account whose
     * account id is empty gives 0, whatever the helper would report.
     */
    private int calcSchoolGuardState() {
        int ret = 0;
        WatchAccount watchAccount = StateManager.getInstance().getWatchAccountById(mContext, watchId);
        if (watchAccount != null) {
            SchoolGuardHelper schoolGuardHelper = new SchoolGuardHelper(mContext);
            // The helper is asked about the account's own getWatchId(), not this item's watchId
            // field.
            if (!StringUtils.isEmptyOrNull(watchAccount.getWatchAccountId()) && schoolGuardHelper.isSchoolGuardOpen(watchAccount.getWatchId())) {
                ret = 1;
            }
        }
        return ret;
    }


    @Override
    protected int getItemType() {
        return 0;
    }

    @Override
    protected void initItemConfig() {
        setIconResIds(true, R.drawable.more_school_icon, R.drawable.more_school_icon_close,
                R.string.more_fun_school_guard);
    }

    @Override
    protected String getDefaultPackageName() {
        return "com.brirevan.school.guard";
    }


    /**
     * Intentionally empty. The state is refreshed by watch changes and school-guard events.
     */
    @Override
    protected void onAccountDataChanged() {

    }

    @Override
    public void dealWatchChanged() {
        loadAccountSwitch();
    }

    @Override
    protected void onContextAttached() {
        super.onContextAttached();
        // Paired with unregister in onItemCleared. EventBus rejects a second registration of the
        // same subscriber.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onItemCleared() {
        super.onItemCleared();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 校园守护开关修改推送
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSchoolGuardEvent(SchoolGuardEvent schoolGuardEvent) {
        LogUtil.d("onSchoolGuardEvent schoolGuardEvent = " + schoolGuardEvent);
        // A null event is logged above and then ignored.
        if (schoolGuardEvent == null) {
            return;
        }
        // Only actions 1 and 2 lead to a recompute. Every other action is logged and dropped.
        switch (schoolGuardEvent.getAction()) {
            case 1:
            case 2:
                String watchId = schoolGuardEvent.getWatchId();
                if (!AccountUtil.isCurrentWatch(watchId)) {
                    return;
                }

                // Compares the old and new values, for example old 0 and new 1: set 1 and post 1.
                // Equal values post nothing.
                int oldSwitch = getFuncSwitchState();
                // The recompute uses this item's watchId field, while the event's watchId is what
                // gets posted.
                int newSwitch = calcSchoolGuardState();
                if (newSwitch != oldSwitch) {
                    setFuncSwitchState(newSwitch);
                    postFunctionEvent(1,
                            getPackageName(), watchId, getFuncSwitchState());
                }
                break;

            default:
                LogUtil.d("Do not care this event...");
                break;
        }
    }

    @Override
    public void onItemClick(Bundle args) {
        super.onItemClick(args);
        ActivityStarter.startSchoolGuard(mContext);
    }
}
