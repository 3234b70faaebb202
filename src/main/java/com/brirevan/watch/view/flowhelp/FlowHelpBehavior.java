/*
 * Sends analytics click events for the traffic helper screens. A caller passes one of the action
 * codes. logBehavior moves the work onto an RxJava IO thread, maps the code to its event name
 * under the "flow" category and hands it to BehaviorUtil.clickEvent. Three actions also attach one
 * parameter: the monitor action sends its type, and the quota setting and custom threshold setting
 * actions send their value.
 */
package com.brirevan.watch.view.flowhelp;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;

import java.util.HashMap;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Traffic assistant function keys & events
 */
public class FlowHelpBehavior {
    /**
     * Category string sent with every event from logBehavior.
     */
    private static final String CATEGORY = "flow";

    /**
     * Map keys for the single extra parameter that some events carry. TYPE goes with the monitor
     * action and VALUE with the two setting actions.
     */
    private static final String TYPE = "Type";
    private static final String VALUE = "Value";

    /**
     * Action codes are read only by the switch in logBehavior, and each code sits just above the
     * event name it is sent as. Each code must stay distinct, or two case labels would collide at
     * compile time.
     */
    public static final int MONITOR_ACTION = 1;//流量监控

    /**
     * Passed as the type of the monitor action. handleModuleSwitch in FlowHelpUtils sends VALUE_ON
     * when an upgrade is required and VALUE_OFF otherwise.
     */
    public static final String VALUE_ON = "1";

    public static final String VALUE_OFF = "0";

    public static final String VALUE_UPGRADE = "2";

    public static final String MORE_FN_FLOW_MONITOR_EVENT = "MoreFn_FlowMonitor";

    public static final int REFRESH_ACTION = 2;//刷新

    public static final String REFRESH_EVENT = "Flow_Refresh";

    public static final int QUOTA_ENTRANCE_ACTION = 3;//流量额度入口

    public static final String QUOTA_ENTRANCE_EVENT = "Flow_QuotaEntrance";

    public static final int DETAILS_ENTRANCE_ACTION = 4;//流量详情入口

    public static final String DETAILS_ENTRANCE_EVENT = "Flow_DetailsEntrance";

    public static final int MONTH_ENTRANCE_ACTION = 5;//当月至今

    public static final String MONTH_ENTRANCE_EVENT = "Flow_MonthEntrance";

    public static final int NETWORK_OPEN_FIXED_ACTION = 6;//开启网络按钮

    public static final String NETWORK_OPEN_FIXED_EVENT = "Flow_NetworkOpen_Fixed";

    public static final int NETWORK_OPEN_TOAST_ACTION = 7;//查询等待弹窗的开启网络

    public static final String NETWORK_OPEN_TOAST_EVENT = "Flow_NetworkOpen_Toast";

    public static final int QUOTA_SETTING_ACTION = 8;//流量额度设置

    public static final String QUOTA_SETTING_EVENT = "Flow_QuotaSetting";

    public static final int CUSTOM_BUTTON_ACTION = 9;//自定义阈值按钮

    public static final String CUSTOM_BUTTON_EVENT = "Flow_CustomButton";

    public static final int SETTING_CUSTOM_ACTION = 10;//自定义阈值设置

    public static final String SETTING_CUSTOM_EVENT = "Flow_SettingCustom";

    public static final int SETTING_CUSTOM_CANCEL_ACTION = 11;//取消自定义阈值

    public static final String SETTING_CUSTOM_CANCEL_EVENT = "Flow_SettingCustom_Cancel";

    public static final int WARNING_NOTICE_ACTION = 12;//流量预警

    public static final String WARNING_NOTICE_EVENT = "Flow_WarningNotice";

    public static final int THRESHOLD_NOTICE_ACTION = 13;//流量阈值

    public static final String THRESHOLD_NOTICE_EVENT = "Flow_ThresholdNotice";

    public static final int EXCESS_THRESHOLD_NOTICE_ACTION = 14;//流量超出阈值

    public static final String EXCESS_THRESHOLD_NOTICE_EVENT = "Flow_ExcessThresholdNotice";

    public static final int WARNING_NO_ACTION = 15;//消息预警忽略

    public static final String WARNING_NO_EVENT = "Flow_Warning_No";

    public static final int WARNING_SETTING_ACTION = 16;//消息预警设置

    public static final String WARNING_SETTING_EVENT = "Flow_Warning_Setting";

    public static final int THRESHOLD_CANCEL_ACTION = 17;//预警阈值取消

    public static final String THRESHOLD_CANCEL_EVENT = "Flow_Threshold_Cancel";

    public static final int THRESHOLD_DETAIL_ACTION = 18;//预警短信详情

    public static final String THRESHOLD_DETAIL_EVENT = "Flow_Threshold_Detail";

    public static final int LIMITLESS_ACTION = 19;//超额不限流

    public static final String LIMITLESS_EVENT = "Flow_Limitless";

    /**
     * Logs one behavior event without blocking the caller. type is used only for MONITOR_ACTION
     * and value only for QUOTA_SETTING_ACTION and SETTING_CUSTOM_ACTION; otherwise they are
     * ignored and may be null. An action code with no case sends nothing. For example,
     * logBehavior(ctx, QUOTA_SETTING_ACTION, null, "300") sends Flow_QuotaSetting in category flow
     * with {Value=300}.
     */
    public static void logBehavior(final Context context, int action, @Nullable final String type, @Nullable final String value) {
        // just emits the action once, and observeOn shifts delivery to the IO scheduler, so
        // clickEvent runs off the calling thread. The context is held by the subscriber until
        // then.
        Observable.just(action).observeOn(Schedulers.io()).subscribe(new BaseSubscriber<Integer>() {
            @Override
            public void onNext(Integer action) {
                super.onNext(action);
                LogUtil.d("action:" + action + " type:" + type + " value:" + value);
                // A fresh map is made on each call. It is filled and passed only for the three
                // actions that carry a parameter; the rest pass null.
                HashMap<String, String> map = new HashMap<>();
                switch (action) {
                    case MONITOR_ACTION:
                        // The map may hold a null value here if type was null.
                        map.put(TYPE, type);
                        BehaviorUtil.clickEvent(context, MORE_FN_FLOW_MONITOR_EVENT, CATEGORY, map);
                        break;

                    case REFRESH_ACTION:
                        BehaviorUtil.clickEvent(context, REFRESH_EVENT, CATEGORY, null);
                        break;

                    case QUOTA_ENTRANCE_ACTION:
                        BehaviorUtil.clickEvent(context, QUOTA_ENTRANCE_EVENT, CATEGORY, null);
                        break;

                    case DETAILS_ENTRANCE_ACTION:
                        BehaviorUtil.clickEvent(context, DETAILS_ENTRANCE_EVENT, CATEGORY, null);
                        break;

                    case MONTH_ENTRANCE_ACTION:
                        BehaviorUtil.clickEvent(context, MONTH_ENTRANCE_EVENT, CATEGORY, null);
                        break;

                    case NETWORK_OPEN_FIXED_ACTION:
                        BehaviorUtil.clickEvent(context, NETWORK_OPEN_FIXED_EVENT, CATEGORY, null);
                        break;

                    case NETWORK_OPEN_TOAST_ACTION:
                        BehaviorUtil.clickEvent(context, NETWORK_OPEN_TOAST_EVENT, CATEGORY, null);
                        break;

                    case QUOTA_SETTING_ACTION:
                        map.put(VALUE, value);
                        BehaviorUtil.clickEvent(context, QUOTA_SETTING_EVENT, CATEGORY, map);
                        break;

                    case CUSTOM_BUTTON_ACTION:
                        BehaviorUtil.clickEvent(context, CUSTOM_BUTTON_EVENT, CATEGORY, null);
                        break;

                    case SETTING_CUSTOM_ACTION:
                        map.put(VALUE, value);
                        BehaviorUtil.clickEvent(context, SETTING_CUSTOM_EVENT, CATEGORY, map);
                        break;

                    case SETTING_CUSTOM_CANCEL_ACTION:
                        BehaviorUtil.clickEvent(context, SETTING_CUSTOM_CANCEL_EVENT, CATEGORY, null);
                        break;

                    case WARNING_NOTICE_ACTION:
                        BehaviorUtil.clickEvent(context, WARNING_NOTICE_EVENT, CATEGORY, null);
                        break;

                    case THRESHOLD_NOTICE_ACTION:
                        BehaviorUtil.clickEvent(context, THRESHOLD_NOTICE_EVENT, CATEGORY, null);
                        break;

                    case EXCESS_THRESHOLD_NOTICE_ACTION:
                        BehaviorUtil.clickEvent(context, EXCESS_THRESHOLD_NOTICE_EVENT, CATEGORY, null);
                        break;

                    case WARNING_NO_ACTION:
                        BehaviorUtil.clickEvent(context, WARNING_NO_EVENT, CATEGORY, null);
                        break;

                    case WARNING_SETTING_ACTION:
                        BehaviorUtil.clickEvent(context, WARNING_SETTING_EVENT, CATEGORY, null);
                        break;

                    case THRESHOLD_CANCEL_ACTION:
                        BehaviorUtil.clickEvent(context, THRESHOLD_CANCEL_EVENT, CATEGORY, null);
                        break;
                    // The last two actions follow the same pattern, with no parameters.
                    case THRESHOLD_DETAIL_ACTION:
                        BehaviorUtil.clickEvent(context, THRESHOLD_DETAIL_EVENT, CATEGORY, null);
                        break;
                    case LIMITLESS_ACTION:
                        BehaviorUtil.clickEvent(context, LIMITLESS_EVENT, CATEGORY, null);
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                LogUtil.e("flowHelpBeh error:" + e);
            }
        });
    }
}
