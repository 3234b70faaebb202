/*
 * Shows the 'More' page entry for feedback and help, which only opens the help web page on click;
 * it has no switch, red point or per-watch state.
 */
package com.brirevan.watch.view.home.more.functionitem;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.watch.R;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;

public class FeedBackFunctionItem extends AbstractFunctionItem {
    public FeedBackFunctionItem(Context context) {
        super(context);
    }

    /**
     * Empty because the entry has no account-based state; the other empty hooks below are empty
     * for the same reason.
     */
    @Override
    protected void loadAccountSwitch() {

    }

    @Override
    protected void initItemConfig() {
        setIconResIds(false, R.drawable.more_feedbacks_icon, R.drawable.more_feedbacks_icon, R.string.more_fun_feedback);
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
        // Opening goes through ActivityStarter with the item's own context, after the parent click
        // handling.
        ActivityStarter.startHelpH5(mContext);
    }

    @Override
    protected int getItemType() {
        return 0;
    }

    @Override
    protected String getDefaultPackageName() {
        return "com.brirevan.question.help";
    }
}
