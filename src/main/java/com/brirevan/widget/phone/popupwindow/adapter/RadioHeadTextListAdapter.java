/*
 * RecyclerView adapter for a single-choice list. Each row shows a round avatar, a title, an
 * optional unread dot and a check mark. currentCheckPosition is the only selection state: bind
 * shows the check on that row alone, and onClick moves it to the tapped row, rebinds the list and
 * then informs the listener. Row positions travel from bind to click through each row view's tag,
 * so the adapter must stay the click listener set in onCreateViewHolder.
 */
package com.brirevan.widget.phone.popupwindow.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.widget.common.imageView.CircleImageView;
import com.brirevan.widget.common.readremind.ReadRemindView;
import com.brirevan.widget.phone.R;
import com.brirevan.widget.phone.popupwindow.bean.RadioTextListItemBean;
import com.brirevan.widget.utils.log.WidgetLog;

import java.util.List;

/**
 * Description : 带头像的文字单选列表适配器
 */
public class RadioHeadTextListAdapter extends
    RecyclerView.Adapter<RadioHeadTextListAdapter.MyViewHolder> implements View.OnClickListener {

    private Context context;
    private List<RadioTextListItemBean> listData;
    /**
     * Index of the checked row, given by the caller. A value outside 0..size-1, such as -1, leaves
     * every row unchecked until the first tap.
     */
    private int currentCheckPosition;
    private OnItemClickListener onItemClickListener;

    public RadioHeadTextListAdapter(Context context, List<RadioTextListItemBean> listData,
        int currentCheckPosition) {
        this.context = context;
        this.listData = listData;
        this.currentCheckPosition = currentCheckPosition;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(context)
            .inflate(R.layout.item_dialog_radio_head_text, parent, false);
        layoutView.setOnClickListener(this);
        return new MyViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        RadioTextListItemBean itemBean = listData.get(position);
        // The position tag is rewritten on each bind so a recycled row reports its current index
        // when tapped.
        holder.rootView.setTag(position);
        holder.civHeader.setImageBitmap(itemBean.getHeadIconBitmap());
        holder.tvTitle.setText(itemBean.getTitleText());
        // Visibility is set in both branches so a recycled row never keeps the previous item's
        // dot.
        if (itemBean.isShowRedPoint()) {
            holder.rrvPoint.setVisibility(View.VISIBLE);
        } else {
            holder.rrvPoint.setVisibility(View.GONE);
        }
        // With currentCheckPosition 2, only the row at position 2 shows its check. GONE removes
        // the check's space on all other rows.
        if (position == currentCheckPosition) {
            holder.ivCheck.setVisibility(View.VISIBLE);
        } else {
            holder.ivCheck.setVisibility(View.GONE);
        }
        // Only the final row (position size-1) hides its split line. Earlier rows set VISIBLE
        // again after recycling.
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
        // Tapping the row that is already checked skips the rebind. The listener below is still
        // called, so it also receives repeat taps.
        if ((int) v.getTag() != currentCheckPosition) {
            currentCheckPosition = (int) v.getTag();
            // Rebinding every row clears the old check and draws the new one in one pass.
            notifyDataSetChanged();
        }
        // The listener runs after the check has moved, so during the callback currentCheckPosition
        // already equals the tapped position.
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private CircleImageView civHeader;
        private ReadRemindView rrvPoint;
        private TextView tvTitle;
        private ImageView ivCheck;
        private View viewSplit;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            civHeader = (CircleImageView) itemView.findViewById(R.id.civ_dialog_radio_list_header);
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
