/*
 * Supplies the left column of up to three period labels: morning, afternoon and evening. Each
 * label is sized to a pixel height the caller computes, so it lines up with that period's rows on
 * the right. setPeriodHeights swaps in a new list and redraws.
 */
package com.brirevan.watch.view.timedreminder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirevan.watch.R;

import java.util.List;

/**
 * 定时提醒主界面左边的三个时段（上午、下午、晚上），每段的高度与右边该时段的行数对齐
 */
public class TimedReminderPeriodAdapter extends BaseAdapter {

    /**
     * The order of this array fixes which height belongs to which label: heights[0] is morning,
     * heights[1] afternoon and heights[2] evening.
     */
    private static final int[] PERIOD_NAMES = {R.string.timed_reminder_morning,
            R.string.timed_reminder_afternoon, R.string.timed_reminder_evening};

    private final Context context;

    private List<Integer> periodHeights;

    public TimedReminderPeriodAdapter(Context context, List<Integer> periodHeights) {
        this.context = context;
        this.periodHeights = periodHeights;
    }

    public void setPeriodHeights(List<Integer> periodHeights) {
        this.periodHeights = periodHeights;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Heights beyond the three names are ignored; for example, four heights still give a count
        // of 3.
        return periodHeights == null ? 0 : Math.min(periodHeights.size(), PERIOD_NAMES.length);
    }

    @Override
    public Object getItem(int position) {
        return periodHeights.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) LayoutInflater.from(context)
                    .inflate(R.layout.item_timed_reminder_period, parent, false);
        }
        view.setText(PERIOD_NAMES[position]);
        // New layout params are set on every bind, so a recycled view takes this row's height
        // instead of keeping the previous one.
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                periodHeights.get(position)));
        return view;
    }
}
