/*
 * Turns clicks on a RecyclerView's child views into item click callbacks. There is one instance
 * per RecyclerView, kept in the view's tag. Its attach listener puts one shared click listener on
 * each child as the child is attached, and that listener reports the clicked holder's adapter
 * position. Set the item listener before children are attached, because children that are already
 * attached are not given the click listener.
 */
package com.brirevan.watch.view.widget.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brirevan.watch.R;

/**
 * Item clicks for a RecyclerView: attached with addTo, it listens to each child view as it is
 * attached and reports the adapter position clicked; removeFrom detaches it.
 */
public class ItemClickSupport {

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }

    private final RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;

    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
                // getAdapterPosition can be RecyclerView.NO_POSITION (−1) while an adapter change
                // is waiting for layout, so listeners should check for it.
                onItemClickListener.onItemClicked(recyclerView, holder.getAdapterPosition(), v);
            }
        }
    };

    private final RecyclerView.OnChildAttachStateChangeListener attachListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                    // Children attached while no listener is set are left without the click
                    // listener until they are attached again.
                    if (onItemClickListener != null) {
                        view.setOnClickListener(onClickListener);
                    }
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                }
            };

    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The tag is what lets addTo find this instance again and removeFrom find it to remove.
        recyclerView.setTag(R.id.item_click_support, this);
        recyclerView.addOnChildAttachStateChangeListener(attachListener);
    }

    public static ItemClickSupport addTo(RecyclerView view) {
        // Repeated addTo calls return the existing instance rather than adding a second attach
        // listener.
        ItemClickSupport support = (ItemClickSupport) view.getTag(R.id.item_click_support);
        if (support == null) {
            support = new ItemClickSupport(view);
        }
        return support;
    }

    public static ItemClickSupport removeFrom(RecyclerView view) {
        ItemClickSupport support = (ItemClickSupport) view.getTag(R.id.item_click_support);
        if (support != null) {
            // Children attach without the click listener from now on. Children that already have
            // it keep it, but the listener stays null only if it was set to null.
            view.removeOnChildAttachStateChangeListener(support.attachListener);
            // Clearing the tag means the next addTo builds a fresh instance.
            view.setTag(R.id.item_click_support, null);
        }
        return support;
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        // A null listener makes clicks do nothing, and new children are no longer given the click
        // listener.
        onItemClickListener = listener;
        return this;
    }
}
