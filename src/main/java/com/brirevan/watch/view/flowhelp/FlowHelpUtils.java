/*
 * Helpers for the traffic helper screens: option lists for pickers, relative time text, a default
 * control bean and the dialog shown for a module switch. handleModuleSwitch records a monitor
 * event through FlowHelpBehavior. It then picks a two-button upgrade dialog or a one-button notice
 * from the switch's operation type.
 */
package com.brirevan.watch.view.flowhelp;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;

import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.common.util.TimeUtils;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitch;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.view.baby.activity.WatchVersionActivity;
import com.brirevan.watch.view.flowhelp.bean.GetFlowControlBean;
import com.brirevan.watch.view.flowhelp.bean.ThresholdConstantBean;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 流量帮助类
 */

public class FlowHelpUtils {
    /**
     * Upper bound of the day list; getDayOptions builds entries for days 1 to this value.
     */
    private static final int MAX_DAYS = 31;//最多31天
    private static final int MIN_COUNT = 2;
    /**
     * 获取31条天选项
     */
    public static String[] getDayOptions(Context context) {
        String[] daysArray = new String[MAX_DAYS];
        for (int i = 0; i < MAX_DAYS; i++) {
            // Index i holds day i + 1, so position 0 is "1" plus the day suffix and position 30 is
            // "31" plus it.
            daysArray[i] = (i + 1) + context.getResources().getString(R.string.day);
        }
        return daysArray;
    }

    /**
     * 格式化时间至 ***前
     */
    public static String formatTimeAgo(long dateTime, Context context) {
        // Milliseconds since dateTime. Zero or negative means the time is now or in the future,
        // which shows as "just".
        long subTime = SystemDateUtil.getCurrentDate().getTime() - dateTime;
        String time = "";
        if (subTime <= 0) {
            time = context.getString(R.string.just);
        } else {
            // Whole units come from integer division, so 90 minutes gives minite 90 and hours 1.
            long second = subTime / 1000;
            long minite = second / 60;
            long hours = minite / 60;
            // Times from today show "just" under a minute, minutes for 1 to 59 minutes, then whole
            // hours. For example, 150 minutes ago today gives hours 2 and "2" plus the hours-ago
            // text.
            if (DateUtils.isToday(dateTime)) {//是否是今天
                // Covers a positive gap under one second, where integer division leaves second at
                // 0.
                if (second <= 0) {
                    time = context.getString(R.string.just);
                } else if (second > 0 && second < 60) {
                    time = context.getString(R.string.just);
                } else if (minite > 0 && minite < 60) {
                    time = minite + context.getString(R.string.daily_exercise_minutes_ago);
                } else {
                    time = hours + context.getString(R.string.daily_exercise_hour_ago);
                }
            } else {
                // Earlier days still show hours while the gap is under 24 hours, so yesterday
                // 23:00 seen at 02:00 gives hours 3 and "3" plus the hours-ago text.
                if (hours < 24) {
                    //几个小时前
                    time = hours + context.getString(R.string.daily_exercise_hour_ago);
                } else {
                    //格式化时间
                    String strtime = com.brirevan.common.util.TimeUtils.formatFromDesignTime("MM-dd", dateTime);
                    // The "MM-dd" pattern yields two parts; for example, "03-15" gives month "03"
                    // and day "15".
                    String[] str = strtime.split("-");
                    if (DateFormatUtil.isChineseLanguage(context)) {
                        // When isChineseLanguage is true this gives "03" + month + "15" + day;
                        // otherwise the result is "03/15".
                        time = str[0] + context.getString(R.string.month) + str[1]
                                + context.getString(R.string.day);
                    } else {
                        time = String.format(Locale.ENGLISH, "%s/%s", str[0], str[1]);
                    }
                }
            }
        }
        return time;
    }

    /**
     * 获取流量阈值选择列表
     */
    public static List<ThresholdConstantBean> getThresholdOptions(Context context) {
        List<ThresholdConstantBean> datas = new ArrayList<>();
        // Entries are shown in this order. The 1.0G, 1.5G and 2.0G labels carry 1024, 1536 and
        // 2048. The last two entries carry -1 for no limit and 0 for a user-defined threshold, so
        // callers can tell them apart from a size.
        datas.add(new ThresholdConstantBean(
                context.getString(R.string.flow_threshold_100M),
                Integer.valueOf(100)));
        datas.add(new ThresholdConstantBean(
                context.getString(R.string.flow_threshold_300M),
                Integer.valueOf(300)));
        datas.add(new ThresholdConstantBean(
                context.getString(R.string.flow_threshold_500M),
                Integer.valueOf(500)));
        datas.add(new ThresholdConstantBean(
                context.getString(R.string.flow_threshold_1_0G),
                Integer.valueOf(1024)));
        datas.add(new ThresholdConstantBean(
                context.getString(R.string.flow_threshold_1_5G),
                Integer.valueOf(1536)));
        datas.add(new ThresholdConstantBean(
                context.getString(R.string.flow_threshold_2_0G),
                Integer.valueOf(2048)));
        datas.add(new ThresholdConstantBean(
                context.getString(R.string.flow_threshold_no_limit),
                Integer.valueOf(-1)));
        datas.add(new ThresholdConstantBean(
                context.getString(R.string.flow_threshold_define),
                Integer.valueOf(0)));
        return datas;
    }

    /**
     * 用于显示的默认值
     */
    public static GetFlowControlBean getDefaultControlBean(String watchId) {
        GetFlowControlBean bean = new GetFlowControlBean();
        // Without a watch id, the bean is returned with none of the defaults set.
        if(TextUtils.isEmpty(watchId)){
            LogUtil.w("getDefaultControlBean:watchId=null");
            return bean;
        }
        bean.setWatchId(watchId);
        // Display defaults are 500.0 remaining, threshold 500 and balance day 1, which is the
        // first entry offered by getDayOptions.
        bean.setRestData(500.0);
        bean.setThreshold(500);
        bean.setBalanceDate(1);
        return bean;
    }


    /**
     * 处理开关
     */
    public static void handleModuleSwitch(ModuleSwitch moduleSwitch, Context context) {
        // A null operationType is checked first, because comparing a null Integer with 2 would
        // unbox it and throw NullPointerException.
        if (moduleSwitch.getOperationType() != null && moduleSwitch.getOperationType() == 2) {
            //需要升级
            FlowHelpBehavior.logBehavior(context, FlowHelpBehavior.MONITOR_ACTION, FlowHelpBehavior.VALUE_ON, null);
            showDoubleDialog(moduleSwitch, context);
        } else {
            //不需要升级
            FlowHelpBehavior.logBehavior(context, FlowHelpBehavior.MONITOR_ACTION, FlowHelpBehavior.VALUE_OFF, null);
            showSingleDialog(moduleSwitch, context);
        }
    }

    /**
     * 需要升级的窗口
     */
    private static void showDoubleDialog(ModuleSwitch moduleSwitch, final Context context) {
        String title = context.getResources().getString(R.string.tip);
        String dismiss = context.getResources().getString(R.string.cancel);
        String goToUp = context.getResources().getString(R.string.go_to_update);
        DoubleBtnConfirmBean doubleBtnConfirmBean = new DoubleBtnConfirmBean(title, moduleSwitch.getTips(), dismiss, goToUp);
        doubleBtnConfirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View v) {
                // Opens the watch version page, then closes the dialog; the left button only
                // closes it.
                context.startActivity(new Intent(context, WatchVersionActivity.class));
                //进入版本升级页面
                DialogUtil.dismissDialog(dialog);
            }
        });

        Dialog dialog = DialogUtil.makeDoubleBtnConfirmDialog(
                context, doubleBtnConfirmBean, false);
        DialogUtil.showDialog(dialog);
    }

    /**
     * 不需要升级的窗口
     */
    private static void showSingleDialog(ModuleSwitch moduleSwitch, final Context context) {
        String title = context.getResources().getString(R.string.tip);
        String dismiss = context.getResources().getString(R.string.i_known);
        SingleBtnConfirmBean doubleBtnConfirmBean = new SingleBtnConfirmBean(title, moduleSwitch.getTips(), dismiss);
        doubleBtnConfirmBean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
            }
        });
        Dialog dialog = DialogUtil.makeSingleBtnConfirmDialog(
                context, doubleBtnConfirmBean, false);
        DialogUtil.showDialog(dialog);
    }
}
