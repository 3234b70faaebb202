/*
 * RecyclerView adapter that shows rows with an icon and a title and reports taps to one optional
 * listener. The adapter itself is the click listener of every inflated row. onBindViewHolder
 * stores each row's position as the view tag, and onClick reads that tag back to tell the listener
 * which item was tapped. The last row hides its divider so no line is drawn under the final entry.
 * Nothing is selected or changed on a tap.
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
import com.brirevan.widget.phone.popupwindow.bean.IconTextListItemBean;

import java.util.List;

/**
 * Description : 图标，文字列表适配器
 */
public class IconTextListAdapter extends RecyclerView.Adapter<IconTextListAdapter.MyViewHolder>
        implements View.OnClickListener {

    private Context context;
    private List<IconTextListItemBean> listData;
    private OnItemClickListener onItemClickListener;

    public IconTextListAdapter(Context context, List<IconTextListItemBean> listData) {
        this.context = context;
        this.listData = listData;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(context)
            .inflate(R.layout.item_dialog_icon_text, parent, false);
        // One listener serves all rows. The position it reports comes from the tag set at bind
        // time, not from the holder.
        layoutView.setOnClickListener(this);
        return new MyViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The tag is refreshed on every bind because recycled views move between positions.
        // onClick casts it back to int.
        holder.rootView.setTag(position);
        IconTextListItemBean itemBean = listData.get(position);
        holder.ivIcon.setImageBitmap(itemBean.getIconBitmap());
        holder.tvText.setText(itemBean.getTitleText());
        // With 3 items, only position 2 hides its divider. Every other row sets VISIBLE again,
        // because a recycled view that was last before may arrive here with GONE.
        if (listData.size() >= 1 && position == listData.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound and the null list is never indexed.
        if (listData != null) {
            return listData.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onClick(View v) {
        // Taps made before setOnItemClickListener is called are ignored.
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private TextView tvText;
        private ImageView ivIcon;
        private View divider;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            tvText = (TextView) itemView.findViewById(R.id.item_text);
            ivIcon = (ImageView) itemView.findViewById(R.id.item_icon);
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
