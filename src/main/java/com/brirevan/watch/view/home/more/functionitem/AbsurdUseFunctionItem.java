/*
 * Menu entry for use abroad: a plain item of type 0 with no switch, the same drawable for both
 * icons, and no account or watch handling. A click reports itself and opens a web page.
 */
package com.brirevan.watch.view.home.more.functionitem;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.common.api.H5Api;
import com.brirevan.watch.R;

/**
 * @Description: 境外使用功能
 */

public class AbsurdUseFunctionItem extends AbstractFunctionItem {

    public AbsurdUseFunctionItem() {
    }

    public AbsurdUseFunctionItem(Context context) {
        super(context);
    }

    @Override
    public void dealWatchChanged() {
    }

    @Override
    protected void initItemConfig() {
        setIconResIds(false, R.drawable.more_abroadl_icon,
                R.drawable.more_abroadl_icon, R.string.more_fun_abroad_use);
    }

    @Override
    public void onItemClick(Bundle extras) {
        super.onItemClick(extras);
        // Hands H5Api an id and two candidate addresses, then opens whatever address it returns in
        // the common web page screen.
        String urlId = H5Api.getH5Url(mContext, 57,
                "http://static.watch.example/watch/abroad_v4/index.html",
                "http://static.watch.example/watch/grey/abroad_v4/index.html");
        H5Api.startCommonH5Activity(mContext, urlId);
    }

    @Override
    protected void loadAccountSwitch() {
    }

    @Override
    protected void onAccountDataChanged() {
    }

    @Override
    protected int getItemType() {
        return 0;
    }

    @Override
    protected String getDefaultPackageName() {
        return "com.brirevan.abroad.use";
    }
}
