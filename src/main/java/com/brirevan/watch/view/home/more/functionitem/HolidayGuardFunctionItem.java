/*
 * Shows the 'More' page entry for holiday guard as an on/off switch whose title depends on the
 * current watch. The switch is set from HolidayGuardHelper's status for the bound watch on
 * construction and on watch change, and afterwards from HomePageEvent switch-change events for the
 * current watch. Each such event updates the stored state if it differs and always posts a
 * function event with the new value. On click the guard screen opens when the feature is
 * supported, otherwise a failure toast asks for an update.
 */
package com.brirevan.watch.view.home.more.functionitem;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.eventbus.homepage.HomePageEvent;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.view.holidayguard.helper.HolidayGuardHelper;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;
import com.brirevan.widget.phone.toast.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HolidayGuardFunctionItem extends AbstractFunctionItem {

    public HolidayGuardFunctionItem(Context context) {
        super(context);
        // Loading in the constructor gives the entry its correct on/off state before any event
        // arrives.
        loadAccountSwitch();
    }

    @Override
    protected void loadAccountSwitch() {
        HolidayGuardHelper holidayGuardHelper = new HolidayGuardHelper(mContext);
        // A status of 2 maps to switch state 1; every other status, including unknown ones, maps
        // to 0.
        int guardStatus = holidayGuardHelper.getGuardStatus(watchId);
        // guard status 2 shows the switch as open
        if (guardStatus== 2) {
            setFuncSwitchState(1);
        } else {
            setFuncSwitchState(0);
        }
    }

    @Override
    protected void initItemConfig() {
        // The title resource is chosen for the current watch, which is why the config is rebuilt
        // on watch change.
        setIconResIds(true, R.drawable.more_vocation_icon, R.drawable.more_vocation_icon_close,
                FunSupportUtil.getHolidayTitleResId(AccountInfoApi.getCurrentWatch(mContext)));
    }

    @Override
    public void dealWatchChanged() {
        // Config is rebuilt before the switch reloads so the title and the on/off state both
        // follow the newly selected watch.
        initItemConfig();
        loadAccountSwitch();
    }

    @Override
    protected void onAccountDataChanged() {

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
    public void onHomePageEvent(HomePageEvent homePageEvent) {
        LogUtil.d("onHomePageEvent homePageEvent = " + homePageEvent);

        // Null events and events for any other watch are dropped before the switch state is
        // touched.
        if (homePageEvent == null) {
            return;
        }
        String watchId = homePageEvent.getWatchId();
        if (!AccountUtil.isCurrentWatch(watchId)) {
            return;
        }
        switch (homePageEvent.getInitCode()) {
            case HomePageEvent.VACATION_GUARD_SWITCH_CHANGE:
                int originGuardStatus = getFuncSwitchState();
                // The event data is cast to int, so a switch-change event must carry an Integer,
                // such as 1 for on or 0 for off.
                int homePageGuardStatus = (int) homePageEvent.getData();
                if (originGuardStatus != homePageGuardStatus) {
                    setFuncSwitchState(homePageGuardStatus);
                }
                // Posted even when the state did not change, and keyed by the default package name
                // rather than getPackageName.
                postFunctionEvent(1,
                        getDefaultPackageName(), watchId, homePageGuardStatus);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(Bundle itemClickEvent) {
        super.onItemClick(itemClickEvent);
        // Support is checked at click time, so an unsupported watch gets the update toast instead
        // of the guard screen.
        if (FunSupportUtil.isSupportHolidayGuard(mContext)) {
            ActivityStarter.startHolidayGuard(mContext);
        } else {
            ToastUtil.toastFail(R.string.holiday_guard_update, Toast.LENGTH_SHORT);
        }
    }


    @Override
    protected int getItemType() {
        return 0;
    }

    @Override
    protected String getDefaultPackageName() {
        return "com.brirevan.holiday.guard";
    }
}
