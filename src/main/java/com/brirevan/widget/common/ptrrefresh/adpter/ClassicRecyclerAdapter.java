/*
 * Presents the wrapped adapter's items at their own positions, followed by footer views. Positions
 * below the inner count go to the wrapped adapter, and the rest index the footer lists. Each
 * footer has its own view type, so onCreateViewHolder can recognise it and wrap the prebuilt view
 * in a holder. The constructor's observer forwards inner changes with unchanged positions, which
 * works because footers never sit before inner items.
 */
package com.brirevan.widget.common.ptrrefresh.adpter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an adapter and shows footer views after its items; changes of the wrapped adapter are
 * passed on.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class ClassicRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types of the footers: FOOTER_TYPE_BASE + a number given to each added footer.
     */
    private static final int FOOTER_TYPE_BASE = Integer.MIN_VALUE / 2;

    private final RecyclerView.Adapter adapter;
    private final List<View> footers = new ArrayList<>();
    // Runs parallel to footers: index i in both lists belongs to the same footer.
    private final List<Integer> footerTypes = new ArrayList<>();
    // Counts upward and is never reused, so a removed footer's type is not given to a later
    // footer. The wrapped adapter's types must not equal these values, or onCreateViewHolder would
    // return a footer for them.
    private int nextFooterType = FOOTER_TYPE_BASE;

    public ClassicRecyclerAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public void addFooter(View footer) {
        if (!footers.contains(footer)) {
            footers.add(footer);
            footerTypes.add(nextFooterType++);
            // After adding, getItemCount() - 1 is the new footer's position, which is the last
            // row.
            notifyItemInserted(getItemCount() - 1);
        }
    }

    public void removeFooter(View footer) {
        int index = footers.indexOf(footer);
        if (index >= 0) {
            footers.remove(index);
            footerTypes.remove(index);
            // The removed footer sat after all inner items: with 20 items, footer index 0 was at
            // position 20.
            notifyItemRemoved(adapter.getItemCount() + index);
        }
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        int innerCount = adapter.getItemCount();
        if (position < innerCount) {
            return adapter.getItemViewType(position);
        }
        return footerTypes.get(position - innerCount);
    }

    @Override
    public long getItemId(int position) {
        return position < adapter.getItemCount() ? adapter.getItemId(position) : RecyclerView.NO_ID;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int footerIndex = footerTypes.indexOf(viewType);
        if (footerIndex >= 0) {
            View footer = footers.get(footerIndex);
            // A view can have only one parent, so a footer still attached elsewhere is detached
            // before RecyclerView adds it.
            if (footer.getParent() instanceof ViewGroup) {
                ((ViewGroup) footer.getParent()).removeView(footer);
            }
            return new FooterHolder(footer);
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footers are not bound: the holder shows the footer view as it is.
        if (position < adapter.getItemCount()) {
            adapter.onBindViewHolder(holder, position);
        }
    }

    private static class FooterHolder extends RecyclerView.ViewHolder {
        FooterHolder(View itemView) {
            super(itemView);
        }
    }
}
