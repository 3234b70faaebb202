/*
 * RecyclerView adapter for a single-choice text list with an optional unread dot on each row.
 * Unlike the other radio lists here, onClick calls the listener first and only then moves the
 * check. Moving the check also clears the red-point flag of the newly checked item in the shared
 * bean, so its dot stays hidden on later binds. Positions reach onClick through the tag set on
 * each row view at bind time.
 */
package com.brirevan.widget.phone.popupwindow.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.widget.common.readremind.ReadRemindView;
import com.brirevan.widget.phone.R;
import com.brirevan.widget.phone.popupwindow.bean.RadioTextListItemBean;
import com.brirevan.widget.utils.log.WidgetLog;

import java.util.List;

/**
 * Description : 文字单选列表适配器
 */
public class RadioTextListAdapter extends
    RecyclerView.Adapter<RadioTextListAdapter.MyViewHolder> implements View.OnClickListener {

    private Context context;
    private List<RadioTextListItemBean> listData;
    /**
     * Index of the checked row, given by the caller and moved by onClick. Only the row at this
     * index shows its check.
     */
    private int currentCheckPosition;
    private OnItemClickListener onItemClickListener;

    public RadioTextListAdapter(Context context, List<RadioTextListItemBean> listData,
        int currentCheckPosition) {
        this.context = context;
        this.listData = listData;
        this.currentCheckPosition = currentCheckPosition;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(context)
            .inflate(R.layout.item_dialog_radio_text, parent, false);
        layoutView.setOnClickListener(this);
        return new MyViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.rootView.setTag(position);
        holder.tvTitle.setText(listData.get(position).getTitleText());
        // Both branches set visibility so recycled rows do not carry over another item's dot.
        if (listData.get(position).isShowRedPoint()) {
            holder.rrvPoint.setVisibility(View.VISIBLE);
        } else {
            holder.rrvPoint.setVisibility(View.GONE);
        }
        if (position == currentCheckPosition) {
            holder.ivCheck.setVisibility(View.VISIBLE);
        } else {
            holder.ivCheck.setVisibility(View.GONE);
        }
        // With 5 items, only position 4 hides its split line.
        if (listData.size() >= 1 && position == listData.size() - 1) {
            holder.viewSplit.setVisibility(View.GONE);
        } else {
            holder.viewSplit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        if (listData != null) {
            return listData.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onClick(View v) {
        WidgetLog.i("position = " + (int) v.getTag());
        // The listener runs before the check moves, so during the callback currentCheckPosition
        // still holds the previous selection, and it may compare the old index with the tapped
        // one.
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(v, (int) v.getTag());
        }
        if ((int) v.getTag() != currentCheckPosition && currentCheckPosition < listData.size()) {
            currentCheckPosition = (int) v.getTag();
            // The flag is written to the bean held in listData, so the cleared dot outlives this
            // rebind. Only the row that becomes checked is changed.
            if (listData.get(currentCheckPosition).isShowRedPoint()) {
                listData.get(currentCheckPosition).setShowRedPoint(false);
            }
            // The full rebind redraws both the moved check and the cleared dot.
            notifyDataSetChanged();
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private ReadRemindView rrvPoint;
        private TextView tvTitle;
        private ImageView ivCheck;
        private View viewSplit;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            rrvPoint = (ReadRemindView) itemView.findViewById(R.id.rrv_dialog_radio_list_read_point);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_dialog_radio_list_title);
            ivCheck = (ImageView) itemView.findViewById(R.id.iv_dialog_radio_list_check);
            viewSplit = itemView.findViewById(R.id.view_dialog_radio_list_split);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {

        void onItemClick(View view, int position);
    }
}
