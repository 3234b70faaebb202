/*
 * Placeholder item. It sets no icons, loads no switch, ignores watch and account changes and adds
 * no click action, so only its item type and package name are defined.
 */
package com.brirevan.watch.view.home.more.functionitem;

import android.content.Context;

public class SpaceSixFunctionItem extends AbstractFunctionItem {

    public SpaceSixFunctionItem(Context context) {
        super(context);
    }

    @Override
    protected int getItemType() {
        return 3;
    }

    @Override
    protected void initItemConfig() {

    }

    @Override
    protected String getDefaultPackageName() {
        // This string alone distinguishes it from the other Space items.
        return "com.brirevan.column.divider.six";
    }

    @Override
    public void dealWatchChanged() {

    }

    @Override
    protected void loadAccountSwitch() {

    }

    @Override
    protected void onAccountDataChanged() {

    }

}
