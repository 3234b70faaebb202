/*
 * Turns stored exercise data into what the exercise screen draws and shows: seven daily values and
 * 24 hourly values for the charts, a rounded axis top with its tick labels, and date and step
 * texts. The static methods check whether the watch supports step counting, sync the current
 * watch's data from the service, and post today's steps and goal to the home page. The instance
 * methods need a Context for string resources. getMaxWeekStep and getMaxValue produce the maximum
 * that getAxisMax and getVerticalLabels round up into the axis.
 */
package com.brirevan.watch.view.dailyexercise.helper;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.dailyexercise.DailyExerciseService;
import com.brirevan.watch.service.dailyexercise.impl.DailyExerciseServiceImpl;
import com.brirevan.watch.third.eventbus.EventBusData;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.dailyexercise.bean.DailyExerciseTarget;
import com.brirevan.watch.view.dailyexercise.bean.LastWeekData;
import com.brirevan.watch.view.dailyexercise.bean.SportData;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 运动界面的数据换算：最近七天与今天每小时的图表数值、纵轴刻度、日期与文字
 */
public class DailyExerciseHelper {

    private static final String TAG = "DailyExerciseHelper";

    private static final int DAYS = 7;

    private static final int HOURS = 24;

    /**
     * 纵轴最小的上限，刻度取它的倍数（分三段，每段是整数）
     */
    private static final int AXIS_UNIT = 300;

    /**
     * 周图的数值按十分之一画（纵轴上限同样除以 10）
     */
    private static final float WEEK_VALUE_SCALE = 10f;

    /**
     * Used only by the instance methods, for string resources and weekday names.
     */
    private final Context context;

    public DailyExerciseHelper(Context context) {
        this.context = context;
    }

    /**
     * 当前手表是否能计步
     */
    public static boolean isStepEnabled(Context context) {
        return FunSupportUtil.isSupportMotionWatch(context);
    }

    public static boolean isCurrentDay(long time) {
        return DateFormatUtil.isCurrentDay(time);
    }

    /**
     * @return 今天，yyyyMMdd
     */
    public static int getCurrentDay() {
        // Formats the current system time as yyyyMMdd and parses it as an int, so days compare as
        // plain numbers and a later day always gives a larger value.
        return Integer.parseInt(DateFormatUtil.transferLongToDate("yyyyMMdd",
                SystemDateUtil.getCurrentDate().getTime()));
    }

    /**
     * 纵轴的步数文字：一万以上用 k 表示，如 12000 为 "12k"，7800 为 "7800"
     */
    public static String formatStep(int step) {
        // Counts of 10000 and above switch to thousands. 12000 divides evenly and gives "12k".
        // 12500 goes through the one-decimal format and gives "12.5k". Locale.ENGLISH keeps the
        // decimal point a dot whatever the device locale.
        if (step >= 10000) {
            if (step % 1000 == 0) {
                return (step / 1000) + "k";
            }
            return String.format(Locale.ENGLISH, "%.1fk", step / 1000f);
        }
        // Below 10000, including 0 and negative values, the plain number is returned.
        return String.valueOf(step);
    }

    /**
     * 同步当前手表的运动数据（首页启动时），存入本地后把今天的步数与目标发给首页
     */
    public static void syncDailyExercise(final Context context) {
        final String watchId = StateManager.getInstance().getCurrentWatchId(context);
        // Without a current watch there is nothing to request, so the sync stops after a warning
        // and posts no event.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.w(TAG, "syncDailyExercise: no current watch");
            return;
        }
        final DailyExerciseService service = DailyExerciseServiceImpl.getInstance(context);
        // The request runs asynchronously, and the event is built only in onNext, so it is posted
        // after the service returns the week list.
        service.getDailyExerciseDatasByWatchIdAsync(watchId)
                .subscribe(new HttpSubscriber<List<LastWeekData>>() {
                    @Override
                    public void onNext(List<LastWeekData> weekData) {
                        super.onNext(weekData);
                        SportData sportData = new SportData();
                        sportData.setWatchId(watchId);
                        // The last list element is taken as today. An empty or null list leaves
                        // todaySteps at 0 instead of failing.
                        if (weekData != null && !weekData.isEmpty()) {
                            sportData.setTodaySteps(weekData.get(weekData.size() - 1).getCurStep());
                        }
                        // The goal is read from local storage inside the callback, after the
                        // fetch; with no stored target, dayGoal stays 0.
                        DailyExerciseTarget target = service.getLocalGoal(watchId);
                        if (target != null) {
                            sportData.setDayGoal(target.getDayGoal());
                        }
                        EventBusData eventBusData = new EventBusData();
                        // Wrapped in the shared EventBusData with the sport-data type, so
                        // receivers can tell it apart from other EventBusData posts.
                        eventBusData.setType(EventBusData.DAILY_SPORT_DATA_CHANGE);
                        eventBusData.setData(sportData);
                        EventBus.getDefault().post(eventBusData);
                    }
                });
    }

    /**
     * 周图横轴：六天前到今天，最后一个为“今天”
     */
    public List<String> getWeekLabels() {
        List<String> labels = new ArrayList<>();
        // Counts down from 6 to 1 so the labels run oldest first, the same order toWeekValues
        // fills. The seventh label is the today string.
        for (int past = DAYS - 1; past > 0; past--) {
            labels.add(DateFormatUtil.getPastWeek(past, context));
        }
        labels.add(context.getString(R.string.today));
        return labels;
    }

    /**
     * 周图数值（步数的十分之一），不足七天时前面补 0，多于七天取最后七天
     */
    public float[] toWeekValues(List<LastWeekData> weekData) {
        float[] values = new float[DAYS];
        if (weekData == null) {
            return values;
        }
        int size = weekData.size();
        for (int i = 0; i < DAYS; i++) {
            // Aligns the last seven entries to slots 0..6. With 3 entries, index = 3 - 7 + i is
            // negative for i 0..3, so those slots stay 0, and i 4..6 read entries 0..2. With 9
            // entries, the slots read entries 2..8.
            int index = size - DAYS + i;
            // Null entries also leave their slot at 0. Each count is divided by 10, so 8000 steps
            // becomes 800.
            if (index >= 0 && weekData.get(index) != null) {
                values[i] = weekData.get(index).getCurStep() / WEEK_VALUE_SCALE;
            }
        }
        return values;
    }

    public int getMaxWeekStep(List<LastWeekData> weekData) {
        // Scans every entry, not only the last seven, and skips nulls. A null or empty list, or
        // counts that are all at or below 0, return 0.
        int max = 0;
        if (weekData == null) {
            return max;
        }
        for (LastWeekData data : weekData) {
            if (data != null && data.getCurStep() > max) {
                max = data.getCurStep();
            }
        }
        return max;
    }

    /**
     * 纵轴上限：不小于最大值的 AXIS_UNIT 的倍数，至少一个 AXIS_UNIT
     */
    public int getAxisMax(int max) {
        // A zero or negative maximum still gets a 300 axis, so the chart never has a zero range.
        if (max <= 0) {
            return AXIS_UNIT;
        }
        // Integer ceiling to the next multiple of 300. For 1000, (1000 + 299) / 300 = 4, and 4
        // times 300 gives 1200. An exact 900 stays 900.
        return (max + AXIS_UNIT - 1) / AXIS_UNIT * AXIS_UNIT;
    }

    /**
     * 纵轴四个刻度，从上到下：上限、三分之二、三分之一、0
     */
    public List<String> getVerticalLabels(int max) {
        int axisMax = getAxisMax(max);
        List<String> labels = new ArrayList<>();
        labels.add(String.valueOf(axisMax));
        // Because axisMax is always a multiple of 300, it divides by 3 exactly, so integer
        // division loses nothing: 1200 gives ticks of 800 and 400.
        labels.add(String.valueOf(axisMax * 2 / 3));
        labels.add(String.valueOf(axisMax / 3));
        labels.add("0");
        return labels;
    }

    /**
     * 今天每小时的步数（本地存的 JSON 数组），缺的小时为 0
     */
    public float[] parseHourValues(String perHoursData) {
        float[] values = new float[HOURS];
        if (TextUtils.isEmpty(perHoursData)) {
            return values;
        }
        // Parsed as Double because the JSON numbers may carry fractions; each value is narrowed to
        // float below.
        List<Double> hours = JSONUtil.toCollection(perHoursData, List.class, Double.class);
        if (hours == null) {
            return values;
        }
        // Stops at 24 or at the list length, whichever is smaller. A 10-entry array fills hours
        // 0..9 and leaves the rest at 0, and entries past the 24th are ignored. Null entries also
        // stay 0.
        for (int i = 0; i < HOURS && i < hours.size(); i++) {
            if (hours.get(i) != null) {
                values[i] = hours.get(i).floatValue();
            }
        }
        return values;
    }

    public int getMaxValue(float[] values) {
        // Starts from 0, so a null or all-negative array yields 0. The float maximum is truncated
        // toward zero, so 812.7 becomes 812.
        float max = 0;
        if (values != null) {
            for (float value : values) {
                max = Math.max(max, value);
            }
        }
        return (int) max;
    }

    /**
     * 每小时柱子后面的底色柱（画满整个高度）
     */
    public float[] getBackgroundValues() {
        float[] values = new float[HOURS];
        for (int i = 0; i < HOURS; i++) {
            // Every slot gets the constant 300, whatever the data.
            values[i] = AXIS_UNIT;
        }
        return values;
    }

    /**
     * 数据的更新时间：今天的只显示时分，之前的带上月日
     */
    public String getFormatTime(long time) {
        // A missing or non-positive time shows as an empty string instead of a formatted date.
        if (time <= 0) {
            return "";
        }
        // Today's times use only FORMAT_5; other days put FORMAT_3 and a space before it. The
        // formatted time is then inserted into the update-time resource string.
        String format = isCurrentDay(time) ? DateFormatUtil.FORMAT_5 : DateFormatUtil.FORMAT_3 + " " + DateFormatUtil.FORMAT_5;
        return context.getString(R.string.daily_exercise_update_time, DateFormatUtil.transferLongToDate(format, time));
    }

    /**
     * 分享图底部的文字：今天的日期
     */
    public String getShareFooterText() {
        // Formats the current system time with FORMAT_6 and inserts it into the share-footer
        // resource string.
        return context.getString(R.string.daily_exercise_share_footer,
                DateFormatUtil.transferLongToDate(DateFormatUtil.FORMAT_6, SystemDateUtil.getCurrentDate().getTime()));
    }
}
