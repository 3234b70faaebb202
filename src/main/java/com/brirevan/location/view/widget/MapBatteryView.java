/*
 * Shows the current watch's battery by inflating a layout and passing a level plus one "active"
 * flag to a child BatteryView. updateStatus stores the online, low-power and shutdown flags from a
 * WatchStatus and then calls refreshBattery. refreshBattery fetches the current watch account,
 * reads its battery into batteryLevel and pushes both to the child. The flags persist between
 * calls, so a plain refreshBattery reuses the last status set, which starts as offline and not
 * shut down.
 */
package com.brirevan.location.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.onlinestatus.bean.WatchStatus;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.location.R;
import com.brirevan.log.LogUtil;

public class MapBatteryView extends RelativeLayout {
    private Context mContext;
    private int batteryLevel;
    private BatteryView batteryView;
    private Boolean watchOnline = false,//手表是否在线
            watchShutdown = false;//手表是否关机
    private boolean isWatchLowPower = false;//手表在线,但是是否在低电量模式

    public MapBatteryView(Context context) {
        this(context, null);
    }

    public MapBatteryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapBatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // ViewGroup subclasses skip onDraw by default; clearing this flag lets this layout draw
        // itself.
        setWillNotDraw(false);
        initView();
    }

    private void initView() {
        View.inflate(getContext(), R.layout.layout_map_battery, this);
        batteryView = (BatteryView) findViewById(R.id.battery_view);
    }

    /**
     * batteryLevel has to be set by readBatteryFromAccount before updateBattery reads it, and the
     * account is fetched again on every call.
     */
    public void refreshBattery(){
        WatchAccount watchAccount = AccountInfoApi.getCurrentWatch(mContext);
        readBatteryFromAccount(watchAccount);
        updateBattery(batteryLevel,watchAccount);
    }

    public void updateStatus(WatchStatus watchStatus) {
        watchOnline = watchStatus.isWatchOnLine();
        isWatchLowPower = watchStatus.isWatchLowPower();
        watchShutdown = watchStatus.isWatchShutdown();
        refreshBattery();
    }

    /**
     * A null account and a null battery value both fall back to 40, so the child always receives a
     * level.
     */
    private void readBatteryFromAccount(WatchAccount watchAccount) {
        if (watchAccount == null) {
            LogUtil.w("watchAccount == null");
            batteryLevel = 40;
            return;
        }

        if (watchAccount.getBattery() == null) {
            batteryLevel = 40;
            LogUtil.w("batteryNumber = null");
        } else {
            batteryLevel = watchAccount.getBattery();
        }
    }

    private void updateBattery(int batteryNumber,WatchAccount watchAccount) {
        LogUtil.i(
                "updateBattery battery = " + batteryNumber + ", isWatchShutdown = " + watchShutdown + ", isOnline = " + watchOnline + ", isWatchLowPower = " + isWatchLowPower
        );

        if (batteryView != null) {
            // The child treats the watch as active only when it is online and not shut down, so
            // online=true with shutdown=true passes false. isWatchLowPower is logged above but not
            // passed on.
            batteryView.setBatteryState(batteryNumber, !watchShutdown && watchOnline, watchAccount);
        }

    }
}
