/*
 * Shows the 'More' page entry for checking the watch's phone fare and data, with a red point when
 * new inquiry results exist. The red point is first computed from TelinqHandler for the current
 * watch, then kept current by EventBus events for that watch and recomputed on watch change.
 * Registration with EventBus happens when a context is attached and is undone when the item is
 * cleared, so those two hooks must stay paired. A click simply opens the inquiry screen.
 */
package com.brirevan.watch.view.home.more.functionitem;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.watch.R;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;
import com.brirevan.watch.view.telinquiry.TelinqHandler;
import com.brirevan.watch.view.telinquiry.bean.CheckFareTrafficRedPointEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 更多页面的查话费流量功能项.
 *
 */
public class CheckFareFunctionItem extends AbstractFunctionItem {

    /**
     * The no-argument constructor skips the red point lookup, so an item built this way shows no
     * red point until refreshRedPoint or an event sets it.
     */
    public CheckFareFunctionItem() {
    }

    public CheckFareFunctionItem(Context context) {
        super(context);
        // Computing the red point in the constructor lets the entry show it on first display
        // without waiting for an event.
        refreshRedPoint();
    }

    @Override
    protected void refreshRedPoint() {
        super.refreshRedPoint();
        String watchId = AccountUtil.getCurrentWatchId();
        // The red point reflects whether TelinqHandler has unseen inquiry results stored for the
        // currently selected watch.
        boolean checkFareRedPoint = TelinqHandler.hasNewTelinquiry(mContext, watchId);
        setShowRedPoint(checkFareRedPoint);
    }

    @Override
    protected void initItemConfig() {
        setIconResIds(false, R.drawable.more_bill_icon, R.drawable.more_bill_icon, R.string.more_fun_check_fare);
    }

    @Override
    public void dealWatchChanged() {
        refreshRedPoint();
    }

    @Override
    public void onItemClick(Bundle itemClickEvent) {
        super.onItemClick(itemClickEvent);
        ActivityStarter.startTelinquiry(mContext);
    }

    @Override
    protected void onContextAttached() {
        super.onContextAttached();
        // EventBus throws if the same subscriber is registered twice, so this must only run once
        // per attach and be matched by the unregister in onItemCleared.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckFareTrafficRedPointEvent(CheckFareTrafficRedPointEvent event) {
        String watchId = event.getWatchId();
        // Events for any watch other than the one currently selected are ignored, so switching
        // watches cannot show another watch's red point.
        if (!AccountUtil.isCurrentWatch(watchId)) {
            return;
        }
        // The flag carried by the event is used directly instead of querying TelinqHandler again.
        boolean hasShowRedPoint = event.getHadNew();
        setShowRedPoint(hasShowRedPoint);
        // 3: red point update
        postSwitchEvent(3,
                getPackageName(), watchId, isShowRedPoint());
    }

    @Override
    protected void onItemCleared() {
        super.onItemCleared();
        // Unregistering here stops a cleared item from receiving red point events and from being
        // kept alive by EventBus.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getItemType() {
        return 0;
    }

    @Override
    protected String getDefaultPackageName() {
        return "com.brirevan.check.fare";
    }

    @Override
    protected void loadAccountSwitch() {

    }

    @Override
    protected void onAccountDataChanged() {

    }
}
