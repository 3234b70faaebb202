/*
 * Listens for item views being attached to the RecyclerView and gives each one a shared click
 * listener, which turns a click into the item's current adapter position for a single
 * OnItemClickListener.
 */
package com.brirevan.common.widget.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Item click listener for a RecyclerView: every item view attached to the list reports its clicks
 * with its adapter position.
 */
public class ItemClickSupport {

    private final RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onItemClickListener == null) {
                return;
            }
            // The position is read at click time, so it stays right after items move; NO_POSITION,
            // as for an item being removed, drops the click.
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClicked(recyclerView, position, v);
            }
        }
    };

    private final RecyclerView.OnChildAttachStateChangeListener attachListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                    // Rows attached before any listener is set get no click listener here;
                    // setOnItemClickListener covers those already on screen.
                    if (onItemClickListener != null) {
                        view.setOnClickListener(clickListener);
                    }
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                }
            };

    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Each addTo call makes a new instance with its own registration on the list.
        recyclerView.addOnChildAttachStateChangeListener(attachListener);
    }

    public static ItemClickSupport addTo(RecyclerView recyclerView) {
        return new ItemClickSupport(recyclerView);
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
        // Rows already attached do not pass through the attach callback again, so they get the
        // click listener here.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            recyclerView.getChildAt(i).setOnClickListener(clickListener);
        }
        return this;
    }

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }
}
