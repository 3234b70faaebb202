/*
 * Lists the day names, each with a check mark, and a tap flips that day in the boolean array and
 * redraws. The array passed in is the same one getWeekValue returns, so the caller reads the
 * selection straight from its own array without copying.
 */
package com.brirevan.watch.view.timedreminder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.watch.R;

/**
 * 重复设置：周一到周日，点一行选中 / 取消
 */
public class TimedReminderWeekAdapter extends BaseAdapter {

    private final Context context;

    private final String[] weekNames;

    /**
     * Must be at least as long as weekNames, because getView indexes both arrays by the same
     * position.
     */
    private final boolean[] checks;

    public TimedReminderWeekAdapter(Context context, String[] weekNames, boolean[] checks) {
        this.context = context;
        this.weekNames = weekNames;
        this.checks = checks;
    }

    /**
     * @return 每天是否选中，下标 0 为周一
     */
    public boolean[] getWeekValue() {
        return checks;
    }

    @Override
    public int getCount() {
        return weekNames.length;
    }

    @Override
    public Object getItem(int position) {
        return weekNames[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_timed_reminder_week, parent, false);
        }
        TextView name = (TextView) view.findViewById(R.id.tv_week_name);
        ImageView check = (ImageView) view.findViewById(R.id.iv_week_check);
        name.setText(weekNames[position]);
        check.setVisibility(checks[position] ? View.VISIBLE : View.INVISIBLE);
        // The listener is set again on every bind, so a recycled row toggles the day it now shows
        // rather than the one it showed before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checks[position] = !checks[position];
                notifyDataSetChanged();
            }
        });
        return view;
    }
}
