/*
 * Binds rectify records, each showing its new address and its creation time as yyyy-MM-dd HH:mm,
 * and a check marker that appears only in edit mode. The adapter never changes a record's checked
 * flag itself. A row click in edit mode is passed to OnSelectedChangeListener, which is expected
 * to update the record and refresh the list. setData and setEditMode only store their values and
 * trigger no refresh.
 */
package com.brirevan.location.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.component.api.location.bean.DBRectifyRecordBean;
import com.brirevan.location.R;
import com.brirevan.location.view.widget.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 位置纠错记录列表；编辑模式下每行前显示选择框，点击一行切换选中
 */
public class RectifyRecordAdapter extends RecyclerView.Adapter<ViewHolder> {

    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm";

    private Context context;
    /**
     * Never null: setData swaps a null argument for an empty list, so getItemCount and binding
     * need no null checks.
     */
    private List<DBRectifyRecordBean> records = new ArrayList<>();
    private boolean editMode;
    private OnSelectedChangeListener onSelectedChangeListener;

    public RectifyRecordAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<DBRectifyRecordBean> records) {
        // The list is kept by reference, and no notify call is made here; the caller must refresh
        // the adapter after changing data.
        this.records = records == null ? new ArrayList<DBRectifyRecordBean>() : records;
    }

    public void setEditMode(boolean editMode) {
        // Affects only rows bound from now on, so the caller must refresh the list for the change
        // to show.
        this.editMode = editMode;
    }

    public void setOnSelectedChangeListener(OnSelectedChangeListener onSelectedChangeListener) {
        this.onSelectedChangeListener = onSelectedChangeListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rectify_record, parent, false);
        return ViewHolder.create(context, view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final DBRectifyRecordBean record = records.get(position);
        TextView addressText = holder.getView(R.id.tv_rectify_record_address);
        TextView timeText = holder.getView(R.id.tv_rectify_record_time);
        ImageView checkView = holder.getView(R.id.iv_rectify_record_check);
        addressText.setText(record.getNewAddress());
        Long createTime = record.getCreateTime();
        // A missing creation time shows an empty string instead of a formatted date.
        timeText.setText(createTime == null ? "" : DateFormatUtil.format(TIME_PATTERN, createTime));
        checkView.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // The checked flag drives the view's selected state, which the layout's drawable can use
        // to show a ticked or an empty box.
        checkView.setSelected(record.isChecked());
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing outside edit mode or without a listener; the position is read
                // at click time so it is current.
                if (editMode && onSelectedChangeListener != null) {
                    onSelectedChangeListener.onSelectedChange(record, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    public interface OnSelectedChangeListener {
        void onSelectedChange(DBRectifyRecordBean dbRectifyRecordBean, int position);
    }
}
