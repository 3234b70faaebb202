/*
 * Bind or unbind entry: type 0, no switch, the same drawable for both icons, and nothing to
 * refresh on watch or account changes. A click reports itself and opens the unbind screen.
 */
package com.brirevan.watch.view.home.more.functionitem;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.watch.R;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;

/**
 * @Description: 绑定或解绑
 */

public class BindFunctionItem extends AbstractFunctionItem {

    public BindFunctionItem(Context context) {
        super(context);
    }

    @Override
    protected void loadAccountSwitch() {
    }

    @Override
    protected void initItemConfig() {
        setIconResIds(false, R.drawable.more_unbundling_icon, R.drawable.more_unbundling_icon, R.string.more_fun_bind);
    }

    @Override
    public void dealWatchChanged() {
    }

    @Override
    protected void onAccountDataChanged() {
    }

    @Override
    public void onItemClick(Bundle extras) {
        super.onItemClick(extras);
        // Uses mContext, which clear sets to null, so the click only works before the item is
        // cleared.
        ActivityStarter.startUnbind(mContext);
    }

    @Override
    protected int getItemType() {
        return 0;
    }

    @Override
    protected String getDefaultPackageName() {
        return "com.brirevan.bind.or.unbind";
    }
}
