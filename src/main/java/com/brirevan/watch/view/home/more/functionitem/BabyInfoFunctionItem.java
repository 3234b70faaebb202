/*
 * Personal center entry whose extra text is either a level label ("Lv." plus the watch's integral
 * level) or a default string. When the item is built and on a watch change, the text is rebuilt
 * from the account, the current mobile watch and the integral record in the database. On an
 * account table change it is rebuilt only when all three exist, and a type 4 text event is posted
 * only if the text differs.
 */
package com.brirevan.watch.view.home.more.functionitem;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.common.util.ResUtil;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.watch.bean.WatchIntegral;
import com.brirevan.watch.R;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.paradise.impl.IntegralServiceImpl;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.view.baby.utils.BabyUpdateUtils;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;

/**
 * @Description: 个人中心
 */

public class BabyInfoFunctionItem extends AbstractFunctionItem {

    public BabyInfoFunctionItem(Context context) {
        super(context);
        refreshBabyInfo();
    }

    @Override
    protected void loadAccountSwitch() {
    }

    @Override
    protected void initItemConfig() {
        setIconResIds(false, R.drawable.more_card_icon, R.drawable.more_card_icon,
                R.string.more_fun_baby_info);
    }

    private void refreshBabyInfo() {
        WatchAccount watchAccount = AccountUtil.getWatchAccount(mContext);
        MobileWatch mobileWatch = StateManager.getInstance().getCurrentMobileWatch(mContext);
        // Both the account and the current mobile watch are needed to look up the integral record;
        // if either is missing, or the record is missing, the default text is used.
        if (watchAccount != null && mobileWatch != null) {
            WatchIntegral watchIntegral = IntegralServiceImpl.getInstance(mContext).
                    getWatchIntegralFromDB(watchAccount.getWatchId(), mobileWatch.getMobileId());
            if (watchIntegral != null) {
                setExtraText(getBabyInfoText(watchAccount, watchIntegral));
            } else {
                setExtraText(mContext.getResources().getString(R.string.left_fun_baby_info_extra_text));
            }
        } else {
            setExtraText(mContext.getResources().getString(R.string.left_fun_baby_info_extra_text));
        }
    }

    public String getBabyInfoText(WatchAccount account, WatchIntegral watchIntegral) {
        // The level shows only once BabyUpdateUtils reports the info as finished and a record
        // exists; for example, level 3 gives "Lv.3". Otherwise it returns the same default string
        // as refreshBabyInfo.
        return BabyUpdateUtils.isBabyInfoFinish(mContext, account) && watchIntegral != null
                ? "Lv." + watchIntegral.getLevel()
                : ResUtil.getString(mContext, R.string.left_fun_baby_info_extra_text);
    }

    @Override
    public void dealWatchChanged() {
        refreshBabyInfo();
    }

    @Override
    protected void onAccountDataChanged() {
        WatchAccount watchAccount = AccountUtil.getWatchAccount(mContext);
        MobileWatch mobileWatch = StateManager.getInstance().getCurrentMobileWatch(mContext);

        // Unlike refreshBabyInfo, a missing account, mobile watch or integral record here leaves
        // the current text untouched and posts nothing.
        if (watchAccount != null && mobileWatch != null) {
            WatchIntegral watchIntegral = IntegralServiceImpl.getInstance(mContext).
                    getWatchIntegralFromDB(watchAccount.getWatchId(), mobileWatch.getMobileId());
            if (watchIntegral != null) {
                String extraText = getBabyInfoText(watchAccount, watchIntegral);
                // Comparing with the current text keeps repeated table notices from posting the
                // same text again.
                if (!extraText.equals(getExtraText())) {
                    setExtraText(extraText);
                    postTextEvent(4, getPackageName(), watchId, getExtraText());
                }
            }

        }
    }

    @Override
    public void onItemClick(Bundle extras) {
        super.onItemClick(extras);
        ActivityStarter.startBabyInfo(mContext, true);
    }

    @Override
    protected int getItemType() {
        return 1;
    }

    @Override
    protected String getDefaultPackageName() {
        return "com.brirevan.baby.info";
    }
}
