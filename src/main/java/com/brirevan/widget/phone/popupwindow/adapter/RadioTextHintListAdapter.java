/*
 * RecyclerView adapter for a single-choice list whose rows hold a main line and an optional second
 * line. It takes its rows from the bean passed in and keeps the selected index in
 * currentSelectPosition. On a tap, onClick reads the row position from the view tag, moves the
 * selection if it changed, rebinds all rows and then calls the listener. Check marks and the last
 * divider are hidden with INVISIBLE rather than GONE, so their space stays reserved.
 */
package com.brirevan.widget.phone.popupwindow.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.widget.phone.R;
import com.brirevan.widget.phone.popupwindow.bean.RadioTextHintListBean;
import com.brirevan.widget.phone.popupwindow.bean.RadioTextHintListItemBean;
import com.brirevan.widget.utils.log.WidgetLog;

import java.util.List;

/**
 * Description : 两行文字单选列表
 */
public class RadioTextHintListAdapter extends
    RecyclerView.Adapter<RadioTextHintListAdapter.MyViewHolder> implements View.OnClickListener {

    private Context context;
    /**
     * Index of the selected row. A value outside the list range shows no check until a row is
     * tapped.
     */
    private int currentSelectPosition;
    private List<RadioTextHintListItemBean> listData;
    private OnItemClickListener onItemClickListener;

    public RadioTextHintListAdapter(Context context, RadioTextHintListBean radioTextHintListBean,
        int currentSelectPosition) {
        this.context = context;
        // The list is read from the bean once, here. A null bean throws, while a null list is
        // treated as empty by getItemCount.
        this.listData = radioTextHintListBean.getListData();
        this.currentSelectPosition = currentSelectPosition;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(context)
            .inflate(R.layout.item_dialog_radio_text_text, parent, false);
        layoutView.setOnClickListener(this);
        return new MyViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.rootView.setTag(position);
        RadioTextHintListItemBean itemBean = listData.get(position);
        holder.tvMainText.setText(itemBean.getMainText());
        // Minor text is only written when it is shown. A hidden row may keep stale text, but GONE
        // keeps it off screen and out of the layout.
        if (itemBean.isShowMinor()) {
            holder.tvMinorText.setText(itemBean.getMinorText());
            holder.tvMinorText.setVisibility(View.VISIBLE);
        } else {
            holder.tvMinorText.setVisibility(View.GONE);
        }
        if (position == currentSelectPosition) {
            holder.ivCheck.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the check's space, so rows line up the same way whether they are
            // selected or not.
            holder.ivCheck.setVisibility(View.INVISIBLE);
        }

        if (listData.size() >= 1 && position == listData.size() - 1) {
            // The divider's space is kept while it is hidden. With 4 items, only position 3 is
            // affected.
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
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
        // A repeat tap on the selected row does no rebind, but the listener is still notified
        // below.
        if ((int) v.getTag() != currentSelectPosition) {
            currentSelectPosition = (int) v.getTag();
            notifyDataSetChanged();
        }
        // By the time the callback runs, currentSelectPosition already holds the tapped position.
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private TextView tvMainText;
        private TextView tvMinorText;
        private ImageView ivCheck;
        private View divider;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            tvMainText = (TextView) itemView.findViewById(R.id.item_main_text);
            tvMinorText = (TextView) itemView.findViewById(R.id.item_minor_text);
            ivCheck = (ImageView) itemView.findViewById(R.id.iv_check);
            divider = itemView.findViewById(R.id.item_divider);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {

        void onItemClick(View view, int position);
    }
}
