/*
 * Backs a ListView of point tasks grouped into a daily section and, when present, a growth
 * section. updateTasks sorts the tasks into two IntegralTaskCategory objects by type. Every
 * position lookup walks those categories in order and finds either a task or a category's Integer
 * type, which getView draws as a title row. On an unfinished task row only the action text reacts
 * to taps; it opens the page found from the task's androidController and passes the watch id.
 */
package com.brirevan.watch.view.paradise.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.paradise.WatchIntegralTask;
import com.brirevan.watch.util.ActivityMappingUtil;
import com.brirevan.watch.view.paradise.bean.IntegralTaskCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分任务中心的任务列表：按分类（日常任务、类型 101 的成长任务）分组，每组一行分类标题，
 * 任务行显示名字、进度和奖励积分；点一个未完成的任务打开它所在的界面（androidController）
 */
public class IntegralHomeAdapter extends BaseAdapter {

    private static final String TAG = "IntegralHomeAdapter";

    /**
     * 成长任务的类型，其余任务都归入日常任务
     */
    private static final int TYPE_GROWTH_TASK = 101;

    /**
     * Type given to the daily category itself; tasks land there for any type other than 101, not
     * by matching this value.
     */
    private static final int TYPE_DAILY_TASK = 100;

    private static final int VIEW_TYPE_CATEGORY = 0;

    private static final int VIEW_TYPE_TASK = 1;

    private final Context context;

    private final String watchId;

    private final List<IntegralTaskCategory> categories = new ArrayList<>();

    public IntegralHomeAdapter(Context context, String watchId) {
        this.context = context;
        this.watchId = watchId;
    }

    /**
     * 换上新的任务列表：日常任务在前，成长任务在后；没有成长任务时不显示那一组
     */
    public void updateTasks(List<WatchIntegralTask> tasks) {
        // Rebuilds from scratch on every call; a null list leaves only an empty daily category.
        categories.clear();
        IntegralTaskCategory daily = new IntegralTaskCategory(TYPE_DAILY_TASK);
        IntegralTaskCategory growth = new IntegralTaskCategory(TYPE_GROWTH_TASK);
        if (tasks != null) {
            for (WatchIntegralTask task : tasks) {
                if (task.getType() == TYPE_GROWTH_TASK) {
                    growth.addItem(task);
                } else {
                    daily.addItem(task);
                }
            }
        }
        categories.add(daily);
        // The daily group is always added, even with no tasks, while the growth group is added
        // only when its item count exceeds one.
        if (growth.getItemCount() > 1) {
            categories.add(growth);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = 0;
        for (IntegralTaskCategory category : categories) {
            count += category.getItemCount();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Positions run through the categories in order: with 4 daily items and 3 growth items,
        // position 5 skips daily (5 - 4 = 1) and returns growth's item 1. Past the end it returns
        // null.
        for (IntegralTaskCategory category : categories) {
            if (position < category.getItemCount()) {
                return category.getItem(position);
            }
            position -= category.getItemCount();
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not a task, including a category's own entry, gets the title layout;
        // getViewTypeCount's 2 keeps recycled views of each kind apart.
        return getItem(position) instanceof WatchIntegralTask ? VIEW_TYPE_TASK : VIEW_TYPE_CATEGORY;
    }

    @Override
    public boolean isEnabled(int position) {
        // Title rows report themselves disabled, so the ListView does not treat them as clickable.
        return getItemViewType(position) == VIEW_TYPE_TASK;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = getItem(position);
        if (item instanceof WatchIntegralTask) {
            return bindTask((WatchIntegralTask) item, convertView, parent);
        }
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_integral_home_category, parent, false);
        }
        // Non-task items are the category's Integer type; 101 picks the growth title and any other
        // value picks the daily one.
        int type = (Integer) item;
        ((TextView) view.findViewById(R.id.tv_integral_category_name)).setText(context.getString(type == TYPE_GROWTH_TASK
                ? R.string.integral_task_category_growth : R.string.integral_task_category_daily));
        return view;
    }

    private View bindTask(final WatchIntegralTask task, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_integral_home_task, parent, false);
        }
        SimpleDraweeView icon = (SimpleDraweeView) view.findViewById(R.id.sdv_integral_task_icon);
        TextView name = (TextView) view.findViewById(R.id.tv_integral_task_name);
        TextView progress = (TextView) view.findViewById(R.id.tv_integral_task_progress);
        TextView score = (TextView) view.findViewById(R.id.tv_integral_task_score);
        TextView action = (TextView) view.findViewById(R.id.tv_integral_task_action);

        if (!TextUtils.isEmpty(task.getTaskPictureUrl())) {
            FrescoUtil.with(icon).load(task.getTaskPictureUrl());
        }
        name.setText(task.getName());
        progress.setText(context.getString(R.string.integral_task_progress,
                task.getStepFinishedCount(), task.getTargetCompletionNum()));
        score.setText(context.getString(R.string.integral_obtain_score, task.getIntegral()));

        // A target of 0 never counts as finished; with a target of 3, three or more finished steps
        // show done and two show go.
        final boolean finished = task.getTargetCompletionNum() > 0
                && task.getStepFinishedCount() >= task.getTargetCompletionNum();
        action.setText(context.getString(finished ? R.string.integral_task_done : R.string.integral_task_go));
        action.setEnabled(!finished);
        // Passing null for finished tasks clears a listener that a recycled row may still carry
        // from an unfinished task.
        action.setOnClickListener(finished ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTaskPage(task);
            }
        });
        return view;
    }

    private void openTaskPage(WatchIntegralTask task) {
        Intent intent = ActivityMappingUtil.getIntentByClassName(context, task.getAndroidController());
        // When ActivityMappingUtil finds no page for the controller name, the tap is only logged.
        if (intent == null) {
            LogUtil.w(TAG, "no page for task " + task.getCode() + " : " + task.getAndroidController());
            return;
        }
        intent.putExtra("watchId", watchId);
        context.startActivity(intent);
    }
}
