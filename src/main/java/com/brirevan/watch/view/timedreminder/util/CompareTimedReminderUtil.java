/*
 * Sorts the caller's reminder list in place by minutes since midnight. sort does nothing for a
 * null list or one with fewer than two entries.
 */
package com.brirevan.watch.view.timedreminder.util;

import android.content.Context;

import com.brirevan.watch.view.timedreminder.bean.TimedReminder;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 把提醒按时间（小时，再分钟）从早到晚排好，原地排序
 */
public class CompareTimedReminderUtil {

    private final Context context;

    private final List<TimedReminder> list;

    public CompareTimedReminderUtil(Context context, List<TimedReminder> list) {
        this.context = context;
        this.list = list;
    }

    public void sort() {
        if (list == null || list.size() < 2) {
            return;
        }
        Collections.sort(list, new Comparator<TimedReminder>() {
            @Override
            public int compare(TimedReminder left, TimedReminder right) {
                // Collections.sort is stable, so reminders set for the same minute keep their
                // existing order.
                return minutesOfDay(left) - minutesOfDay(right);
            }
        });
    }

    private static int minutesOfDay(TimedReminder tr) {
        if (tr == null || tr.getHours() == null || tr.getMinutes() == null) {
            // Entries without a time sort last, and using half of Integer.MAX_VALUE keeps the
            // subtraction in compare from overflowing against ordinary minute values.
            return Integer.MAX_VALUE / 2;
        }
        return tr.getHours() * 60 + tr.getMinutes();
    }
}
