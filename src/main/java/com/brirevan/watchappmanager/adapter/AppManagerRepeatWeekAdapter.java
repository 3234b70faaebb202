/*
 * List of the seven day names with a check mark on each chosen day, where a tap toggles that day.
 * The adapter works on its own copy of the choices, and getWeekResult turns them into the week bit
 * value through HandleWeekUtils.
 */
package com.brirevan.watchappmanager.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.common.util.HandleWeekUtils;
import com.brirevan.watchappmanager.R;

/**
 * 重复星期列表：七天的名字，点击一天切换其选中状态；结果为星期位值(HandleWeekUtils)。
 */
public class AppManagerRepeatWeekAdapter extends RecyclerView.Adapter<AppManagerRepeatWeekAdapter.ViewHolder> {

    private final String[] weekData;
    private final boolean[] checked;

    /**
     * checked must be at least as long as weekData, since getItemCount uses weekData.length and
     * binding reads checked at the same index.
     */
    public AppManagerRepeatWeekAdapter(String[] weekData, boolean[] checked) {
        this.weekData = weekData;
        // Copied, so toggles do not touch the caller's array; the result is read only through
        // getWeekResult.
        this.checked = checked.clone();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_app_manager_repeat_week, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.weekText.setText(weekData[position]);
        holder.checkImage.setVisibility(checked[position] ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the current position rather than the bound one; it is NO_POSITION while the
                // item is being removed or laid out, and then the tap is ignored.
                int index = holder.getAdapterPosition();
                if (index == RecyclerView.NO_POSITION) {
                    return;
                }
                checked[index] = !checked[index];
                // Rebinding only this row updates its check mark.
                notifyItemChanged(index);
            }
        });
    }

    @Override
    public int getItemCount() {
        return weekData.length;
    }

    /** 选中的星期，位值 */
    public int getWeekResult() {
        // Reads the toggled copy, so it reflects every tap since construction.
        return HandleWeekUtils.booleanArrayToWeek(checked);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView weekText;
        ImageView checkImage;

        ViewHolder(View itemView) {
            super(itemView);
            weekText = (TextView) itemView.findViewById(R.id.tv_repeat_week);
            checkImage = (ImageView) itemView.findViewById(R.id.iv_repeat_week_check);
        }
    }
}
