/*
 * Feeds a looping strip of duration choices to a RecyclerView, built on the shared base adapter.
 * setItems copies the given records into an owned list and refreshes. getItemCount then reports a
 * huge count, and both binding and getItem fold any adapter position back into that list with
 * modulo. Each bound row shows its duration as plain text, and tapping a row hands that duration
 * to the registered ItemClickListener, if one is set.
 */
package com.brirevan.realtimeforbidden.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirevan.component.api.realtimeforbidden.bean.RealTimeForbidden;
import com.brirevan.realtimeforbidden.R;
import com.brirevan.widget.phone.headportraitanim.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :实时禁用功能适配器类
 *
 */
public class RealTimeSwitchAdapter extends BaseRecyclerAdapter {

    private Context mContext;

    /**
     * Owned copy of the records. setItems replaces its contents rather than the reference, so
     * later edits to the caller's list do not show here.
     */
    private List<RealTimeForbidden> items = new ArrayList<>();

    private ItemClickListener listener;

    public RealTimeSwitchAdapter(Context context) {
        this.mContext = context;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int duration);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder always builds its holders through
        // createItemViewHolder.
        bindItemViewHolder((ViewHolder) viewHolder, position);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_real_time_forbidden, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Maps an unbounded adapter position onto the real list by modulo, so the durations repeat
     * endlessly. With an empty list the count is 0, so nothing is bound.
     */
    public void bindItemViewHolder(ViewHolder viewHolder, int position) {
        int len = items.size();
        int realPosition = position % len;
        // Captured as a final local so the click listener reports the duration that was bound for
        // this row.
        final int duration = items.get(realPosition).getDuration();
        viewHolder.countdownView.setText(String.valueOf(duration));
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, duration);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reports an effectively endless count, when there are items, so the strip can scroll in
        // a loop. Positions are folded back with modulo in bind and getItem.
        return items.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    public void setItems(List<RealTimeForbidden> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public RealTimeForbidden getItem(int position) {
        // Uses the same modulo folding as binding, e.g. with four items position 1000002 maps to
        // index 2. The list must be non-empty, since a size of 0 makes the modulo divide by zero.
        int realPosition = position % items.size();
        return items.get(realPosition);
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView countdownView;

        public ViewHolder(View itemView) {
            super(itemView);
            countdownView = (TextView) itemView.findViewById(R.id.tv_countdown);
        }
    }
}
