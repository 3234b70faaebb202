/*
 * Shows the 'More' page 'contact us' entry, which on click resolves a web page address through
 * H5Api and opens it in the common H5 activity. It holds no switch, red point or per-watch state,
 * so every hook except the click is empty.
 */
package com.brirevan.watch.view.home.more.functionitem;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.common.api.BuildConfigApi;
import com.brirevan.common.api.H5Api;
import com.brirevan.watch.R;

/**
 * 更多页面的联系我们功能项.
 *
 */
public class ContactUsFunctionItem extends AbstractFunctionItem {

    public ContactUsFunctionItem(Context context) {
        super(context);
    }

    @Override
    protected void loadAccountSwitch() {

    }

    @Override
    protected void initItemConfig() {
        setIconResIds(false, R.drawable.more_contact_icon, R.drawable.more_contact_icon, R.string.more_fun_contact_us);
    }

    @Override
    public void dealWatchChanged() {

    }

    @Override
    protected void onAccountDataChanged() {

    }

    @Override
    public void onItemClick(Bundle itemClickEvent) {
        super.onItemClick(itemClickEvent);
        // The address comes from H5Api.getH5Url, given the application context, a numeric key and
        // two fixed addresses; whatever it returns is opened with the item's own context.
        String h5Url = H5Api.getH5Url(BuildConfigApi.getApplicationContext(), 56,
                "https://h5.vendor.example/pages/contact_v4/index.html",
                "https://h5.vendor.example/pages/grey/contact_v4/index.html");
        H5Api.startCommonH5Activity(mContext, h5Url);
    }

    @Override
    protected int getItemType() {
        return 0;
    }

    @Override
    protected String getDefaultPackageName() {
        return "com.brirevan.contact.us";
    }
}
