/*
 * Adapter for the popup's date rows; it tracks one checked position and shows a check mark on that
 * row. The adapter is also the click listener for every row. Each bound row carries its position
 * as a tag, and onClick reads the tag back and notifies the registered listener. If the tapped row
 * is not the checked one, onClick moves the check and redraws all rows. Row backgrounds depend on
 * list size and position, so the first and last rows get their own top and bottom shapes.
 * currentCheckPosition starts at 0, so the first row is checked until another is chosen.
 */
package com.brirevan.location.view.widget.datechoicepopwindow;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.location.R;
import com.brirevan.log.LogUtil;

import java.util.Arrays;
import java.util.List;

/**
 * Description :轨迹日期列表适配器
 */

public class TrackDateListAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private List<DateChoiceItem> listData;
    private Context context;
    private OnItemClickListener itemClickListener;
    /**
     * Index of the checked row; it defaults to 0 and is changed only by setCheckedPosition.
     */
    private int currentCheckPosition;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItemView((WatchViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    TrackDateListAdapter(Context context, List<DateChoiceItem> list) {
        this.context = context;
        listData = list;
    }

    @NonNull
    public WatchViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_date_choice_window_list, parent, false);
        // One listener instance serves every row, and rows are told apart by the tag set in
        // bindItemView.
        itemView.setOnClickListener(this);
        return new WatchViewHolder(itemView);
    }

    public void bindItemView(@NonNull WatchViewHolder holder, int position) {
        // The tag is rewritten on every bind, so a recycled view reports its current position when
        // clicked.
        holder.rootView.setTag(position);
        holder.dayText.setText(listData.get(position).getDay());
        holder.weekText.setText(listData.get(position).getWeek());
        if (currentCheckPosition == position) {
            holder.ivCheck.setVisibility(View.VISIBLE);
            // Binding the checked row also marks its item selected in the data, not only in the
            // view.
            listData.get(position).setSelect(true);
        } else {
            holder.ivCheck.setVisibility(View.GONE);
        }
        // The last row hides its divider line.
        if (listData.size() >= 1 && position == listData.size() - 1) {
            holder.viewSplit.setVisibility(View.GONE);
        }
        // A single row gets the standalone shape and two rows get top and bottom. Three or more
        // rows use the middle shape for inner rows, so with 3 rows positions 0, 1 and 2 get top,
        // middle and bottom.
        if (listData.size() == 1) {//只有一个
            holder.rootView.setBackgroundResource(R.drawable.bg_press_radio_dialog_list_item_sep);
        } else if (listData.size() == 2) {//两个
            if (position == 0) {
                holder.rootView.setBackgroundResource(R.drawable.bg_popup_window_list_item_top);
            } else {
                holder.rootView.setBackgroundResource(R.drawable.bg_popup_window_list_item_bottom);
            }
        } else if (listData.size() > 2) {//多个
            if (position == 0) {
                holder.rootView.setBackgroundResource(R.drawable.bg_popup_window_list_item_top);
            } else if (position == listData.size() - 1) {
                holder.rootView.setBackgroundResource(R.drawable.bg_popup_window_list_item_bottom);
            } else {
                holder.rootView.setBackgroundResource(R.drawable.bg_press_radio_dialog_list_item_middle);
            }
        }
    }

    @Override
    public int getItemCount() {
        int itemSize = 0;
        if (listData != null) {
            itemSize = listData.size();
        }
        return itemSize;
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer stored by bindItemView, so the view must have been bound before
        // it is clicked.
        int position = (int) v.getTag();
        LogUtil.i("click position = " + position);
        // The size check skips a tagged position that no longer exists in the list.
        if (listData != null && listData.size() > position) {
            if (itemClickListener != null) {
                // The listener fires even when the tapped row is already checked; only the
                // re-check below is skipped.
                itemClickListener.onItemClick(v,(int) v.getTag(),listData.get(position));
            }

            if ((Integer) v.getTag() != currentCheckPosition) {
                setCheckedPosition((Integer) v.getTag());
            }
        }
    }

    /**
     * Clears every item's flag before setting the new one, so at most one item stays selected,
     * then redraws all rows to move the check mark. There is no bounds check here, so an index
     * outside the list throws from get.
     */
    private void setCheckedPosition(int dstPosition) {
        clearSelection();
        currentCheckPosition = dstPosition;
        listData.get(dstPosition).setSelect(true);
        notifyDataSetChanged();
        LogUtil.i("手表绑定 " + hashCode(), "手表绑定 notifyDataSetChanged " + Arrays.toString(listData.toArray()) + " dstPosition: " + dstPosition);
    }

    private void clearSelection() {
        for (DateChoiceItem item : listData) {
            item.setSelect(false);
        }
    }

    /**
     * Null or empty input leaves the current list unchanged. Otherwise the contents are replaced
     * inside the same list object the adapter was given, and no change notification is sent.
     */
    public void updateData(List<DateChoiceItem> list) {
        if (list == null || list.size() == 0) {
            return;
        }

        listData.clear();
        listData.addAll(list);
    }


    /**
     * Called by DateChoicePopWindow.selectPosition, which limits the index to 0 to 2 first.
     */
    public void checkPosition(int position) {
        setCheckedPosition(position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        itemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, DateChoiceItem watchBean);
    }

    /**
     * Holds the row's views, found once when the holder is created, so binding only sets values.
     */
    class WatchViewHolder extends RecyclerView.ViewHolder {
        private TextView dayText;
        private TextView weekText;
        private ImageView ivCheck;
        private View rootView;
        private View viewSplit;

        WatchViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            dayText = (TextView) itemView.findViewById(R.id.tv_track_date_day);
            weekText = (TextView) itemView.findViewById(R.id.tv_track_date_week);
            ivCheck = (ImageView) itemView.findViewById(R.id.iv_track_date_check);
            viewSplit = itemView.findViewById(R.id.track_date_list_pop_split);
        }
    }
}
