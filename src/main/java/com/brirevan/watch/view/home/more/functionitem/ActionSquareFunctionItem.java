/*
 * Activity square entry of type 2. Besides its icon and title, it shows an extra icon whose URL is
 * stored per watch, reloaded when the item is built and on each watch change. A click opens the
 * integral square screen.
 */
package com.brirevan.watch.view.home.more.functionitem;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.common.api.H5Api;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.shared.SharedTool;

/**
 * @Description: 活动广场
 */

public class ActionSquareFunctionItem extends AbstractFunctionItem {

    public ActionSquareFunctionItem(Context context) {
        super(context);
        // Runs after super(context), so mContext is set; it reads the static watchId, which is
        // still null if setWatchInfo has not been called yet.
        refreshExtraUrl();
    }

    @Override
    public void dealWatchChanged() {
        refreshExtraUrl();
    }

    @Override
    protected void loadAccountSwitch() {
    }

    @Override
    protected void onAccountDataChanged() {
    }

    @Override
    protected int getItemType() {
        return 2;
    }

    @Override
    protected String getDefaultPackageName() {
        return "com.brirevan.integral.square";
    }

    @Override
    protected void initItemConfig() {
        setIconResIds(false, R.drawable.more_activity_icon,
                R.drawable.more_activity_icon, R.string.more_fun_action_square);
    }

    /**
     * The URL comes from shared storage keyed by watch id and replaces the old one as it is, null
     * included.
     */
    private void refreshExtraUrl() {
        String extraUrl = SharedTool.getInstance(mContext).getExtraIconUrl(watchId);
        LogUtil.d("extraUrl:" + extraUrl);
        setExtraIconUrl(extraUrl);
    }

    @Override
    public void onItemClick(Bundle extras) {
        super.onItemClick(extras);
        H5Api.startIntegralSquareActivity(mContext, null);
    }
}
