/*
 * RecyclerView adapter for a plain list of text rows with no selection state. Each row shows its
 * item's text aligned by the item's own gravity, and the last row hides its divider. A tap is
 * forwarded to the optional listener with the position stored in the row's view tag at bind time.
 */
package com.brirevan.widget.phone.popupwindow.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirevan.widget.phone.R;
import com.brirevan.widget.phone.popupwindow.bean.TextListItemBean;

import java.util.List;

/**
 * Description :文字列表适配器
 */
public class TextListAdapter extends RecyclerView.Adapter<TextListAdapter.MyViewHolder>
        implements View.OnClickListener {

    private Context context;
    private List<TextListItemBean> listData;
    private OnItemClickListener onItemClickListener;

    public TextListAdapter(Context context, List<TextListItemBean> listData) {
        this.context = context;
        this.listData = listData;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(context)
            .inflate(R.layout.item_dialog_text, parent, false);
        // A single shared listener serves every row, and the row's tag tells onClick which item it
        // is.
        layoutView.setOnClickListener(this);
        return new MyViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.rootView.setTag(position);
        TextListItemBean itemBean = listData.get(position);
        holder.tvText.setText(itemBean.getText());
        // Gravity is applied on each bind because rows are recycled. Otherwise a row would keep
        // the alignment of the item it showed before.
        holder.tvText.setGravity(itemBean.getGravity());
        if (listData.size() >= 1 && position == listData.size() - 1) {
            // INVISIBLE hides the last divider but keeps its space. With 2 items, only position 1
            // is affected.
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is ever bound against it.
        if (listData != null) {
            return listData.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onClick(View v) {
        // Without a registered listener, taps do nothing.
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(v,(int) v.getTag());
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private TextView tvText;
        private View divider;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            tvText = (TextView) itemView.findViewById(R.id.item_text);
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
