/*
 * Binds each reminder to a TimedReminderView row: background colour, on/off status, weather
 * switch, title, "HH:mm" time and a seven-character day mask from TimedReminderUtil.getDays. Rows
 * that are null, have negative weeks or lack hours or minutes are treated as placeholders. For
 * those, only the title, time and days are cleared, which leaves the empty grid.
 */
package com.brirevan.watch.view.timedreminder.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.view.timedreminder.bean.TimedReminder;
import com.brirevan.watch.view.timedreminder.util.TimedReminderUtil;
import com.brirevan.watch.view.timedreminder.util.TimedReminderView;

import java.util.List;
import java.util.Locale;

/**
 * 定时提醒主界面右边的列表：每行一个提醒，画在一周七天的格子上；占位项（weeks 为 -1）只画空格子
 */
public class TimedReminderAdapter extends BaseAdapter {

    private static final String TAG = "TimedReminderAdapter";

    private final Context context;

    /**
     * The list is held by reference, not copied, so changes the caller makes appear after
     * notifyDataSetChanged.
     */
    private final List<TimedReminder> list;

    public TimedReminderAdapter(Context context, List<TimedReminder> list) {
        this.context = context;
        this.list = list;
    }

    public List<TimedReminder> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast requires the root of item_timed_reminder to be a TimedReminderView, and
        // recycled rows arrive here as that same type.
        TimedReminderView view = (TimedReminderView) convertView;
        if (view == null) {
            view = (TimedReminderView) LayoutInflater.from(context)
                    .inflate(R.layout.item_timed_reminder, parent, false);
        }
        TimedReminder tr = list.get(position);
        if (tr == null || tr.getWeeks() == null || tr.getWeeks() < 0
                || tr.getHours() == null || tr.getMinutes() == null) {
            view.setHintTitle(null);
            view.setHintTime(null);
            view.setDays(null);
            return view;
        }
        view.setBackColor(parseColor(tr.getColor()));
        // A null status or weather switch falls back to 0, so unboxing into the view setters
        // cannot throw.
        view.setStatus(tr.getStatus() == null ? 0 : tr.getStatus());
        view.setWeatherAlarmSwitch(tr.getWeatherAlarmSwitch() == null ? 0 : tr.getWeatherAlarmSwitch());
        view.setHintTitle(tr.getTitle());
        // For example, hours 7 and minutes 5 give "07:05".
        view.setHintTime(String.format(Locale.getDefault(), "%02d:%02d", tr.getHours(), tr.getMinutes()));
        view.setDays(TimedReminderUtil.getDays(tr.getWeeks()));
        return view;
    }

    /**
     * Returns the parsed colour, or the default resource colour when the string is empty or
     * Color.parseColor rejects it, for example a hex value missing its leading '#'; a rejected
     * value is logged.
     */
    private int parseColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            try {
                return Color.parseColor(color);
            } catch (IllegalArgumentException e) {
                LogUtil.w(TAG, "bad color " + color);
            }
        }
        return context.getResources().getColor(R.color.timed_reminder_default_color);
    }
}
