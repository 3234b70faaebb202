/*
 * Picks the function-item configuration map for a watch by asking FunSupportUtil about the
 * account's model, one predicate at a time in a fixed order. It returns the map from the matching
 * InternalWatchConfigure or GlobalWatchConfigure factory. The first predicate that returns true
 * decides the result, so the order of the chain matters whenever an account could satisfy more
 * than one check. A null account and an account that matches no predicate both fall back to
 * InternalWatchConfigure.buildDialFunctionMap(). The class keeps no state, and each branch only
 * logs and delegates.
 */
package com.brirevan.watch.view.home.more.functionitemconfigure;

import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.view.home.more.function.FunctionMapBean;

import java.util.HashMap;

/**
 * 手表配置功能列表控制类
 *
 */

public class WatchConfigureControl {

    /**
     * Tag passed to LogUtil so the branch taken for an account can be traced in the log.
     */
    private static final String TAG = "WatchConfigureControl";

    /**
     * 根据手表机型返回功能列表
     *
     * @param watchAccount account
     * @return map
     */
    public static HashMap<String, FunctionMapBean> getFunctionConfigure(WatchAccount watchAccount) {

        // A null account skips every model check and gets the same fallback map as an unknown
        // model, so no caller-side null check on the account is needed.
        if (watchAccount != null) {
            // Checks run top to bottom and stop at the first true predicate. A new model must be
            // inserted before the final else and ahead of any broader check it could overlap with.
            if (FunSupportUtil.isY01(watchAccount)) {
                LogUtil.d(TAG, "watchAccount is Y01");
                return InternalWatchConfigure.buildDefaultFunctionMap();
            } else if (FunSupportUtil.isY1A(watchAccount)) {
                LogUtil.d(TAG, "watchAccount is Y01A");
                return InternalWatchConfigure.buildLifePlanFunctionMapSecond();
            } else if (FunSupportUtil.isI2C(watchAccount)) {
                LogUtil.d(TAG, "watchAccount is Y01S");
                return InternalWatchConfigure.buildLifePlanFunctionMap();
            } else if (FunSupportUtil.isY02(watchAccount)) {
                LogUtil.d(TAG, "watchAccount is Y02");
                return InternalWatchConfigure.buildWearRemindFunctionMap();
            } else if (FunSupportUtil.isY03(watchAccount)) {
                LogUtil.d(TAG, "watchAccount is Y03");
                return InternalWatchConfigure.buildMotionRealtimeFunctionMap();
            } else if (FunSupportUtil.isI8(watchAccount)) {
                LogUtil.d(TAG, "watchAccount is Y05");
                return InternalWatchConfigure.buildMotionFunctionMap();
            } else if (FunSupportUtil.isI11(watchAccount)) {
                LogUtil.d(TAG, "watchAccount is Z3");
                return InternalWatchConfigure.buildDialFunctionMap();
            } else if (FunSupportUtil.isI12(watchAccount)) {
                LogUtil.d(TAG, "watchAccount is Z2");
                return InternalWatchConfigure.buildAbroadUseFunctionMap();
            } else if (FunSupportUtil.isI13(watchAccount)) {
                LogUtil.d(TAG, "watchAccount is Z5");
                return InternalWatchConfigure.buildAbroadUseFunctionMapSecond();
            } else if (FunSupportUtil.isI16(watchAccount)) {
                LogUtil.d(TAG, "watchAccount is Z1");
                return InternalWatchConfigure.buildWaterRemindFunctionMap();
            } else if (FunSupportUtil.isI17(watchAccount)) {
                LogUtil.d(TAG, "watchAccount is Z1S");
                return InternalWatchConfigure.buildOutdoorActivityFunctionMap();
            } else if (FunSupportUtil.isI18(watchAccount)) {
                LogUtil.d(TAG, "watchAccount is Z6");
                return InternalWatchConfigure.buildAbroadUseFunctionMapThird();
            } else if (FunSupportUtil.isF1(watchAccount)) {
                LogUtil.d(TAG, "watchAccount is F1");
                // From here on the maps come from GlobalWatchConfigure rather than
                // InternalWatchConfigure. The factory class is fixed per branch, not derived from
                // the account.
                return GlobalWatchConfigure.Zheng();
            } else if (FunSupportUtil.isF2(watchAccount)) {
                LogUtil.d(TAG, "watchAccount is F2");
                return GlobalWatchConfigure.Ping();
            } else if (FunSupportUtil.isF3(watchAccount)) {
                LogUtil.d(TAG, "watchAccount is F3");
                return GlobalWatchConfigure.De();
            } else if (FunSupportUtil.isF4(watchAccount)) {
                LogUtil.d(TAG, "watchAccount is F3");
                return GlobalWatchConfigure.Xi();
            } else if (FunSupportUtil.isIDI6C(watchAccount)) {
                LogUtil.d(TAG, "watchAccount is IDI6C");
                return GlobalWatchConfigure.Jia();
            } else if (FunSupportUtil.isIDI13(watchAccount)) {
                LogUtil.d(TAG, "watchAccount is IDI13");
                return GlobalWatchConfigure.Sha();
            } else if (FunSupportUtil.isIDI17(watchAccount)) {
                LogUtil.d(TAG, "watchAccount is IDI17");
                return GlobalWatchConfigure.Tai();
            } else {
                // No predicate matched, so the method warns and returns the same dial map as the
                // null case, which still gives an unrecognized model a function list.
                LogUtil.w(TAG, "watchAccount is 未知机型，默认返回Z3功能列表");
                return InternalWatchConfigure.buildDialFunctionMap();
            }
        } else {
            LogUtil.w(TAG, "watchAccount is null，默认返回Z3功能列表");
            return InternalWatchConfigure.buildDialFunctionMap();
        }
    }
}
