/*
 * Routes clicks on the delete icon of FamilyAdapter rows in a RecyclerView to one
 * OnItemClickListener. The instance stores itself as a tag on the RecyclerView, so getOrCreate
 * returns the same instance for a given view and removeFrom undoes the registration. Each row is
 * wired when its view attaches to the window, and the clicked row's position is read from the
 * delete icon's tag.
 */
package com.brirevan.watch.view.weichat.activity.member;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brirevan.watch.R;
import com.brirevan.watch.view.weichat.view.FamilyMemberView;

public class FamilyItemClickSupport {

    private final RecyclerView mRecyclerView;

    private OnItemClickListener itemClickListener;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With no listener, clicks do nothing. The tag must be an Integer, which FamilyAdapter
            // sets on bind, or the click is dropped.
            if (itemClickListener == null) {
                return;
            }
            switch (v.getId()) {
                case R.id.iv_delete:
                    if (v.getTag() instanceof Integer) {
                        itemClickListener.onDeleteClicked(mRecyclerView, (Integer) v.getTag(), v);
                    }
                    break;
            }
        }
    };

    private RecyclerView.OnChildAttachStateChangeListener mAttachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // The icon is wired only if a listener is already set when the row attaches, so
            // setOnItemClickListener should be called before rows appear.
            if (itemClickListener != null) {

                RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(view);
                if (holder != null && holder instanceof FamilyAdapter.FamilyHolder) {
                    ((FamilyMemberView) ((FamilyAdapter.FamilyHolder) holder).itemView).getDeleteIv()
                            .setOnClickListener(mOnClickListener);
                }
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
        }
    };

    private FamilyItemClickSupport(RecyclerView recyclerView){
        mRecyclerView = recyclerView;
        // Tagging under a fixed id is what lets getOrCreate and removeFrom find this instance
        // again.
        mRecyclerView.setTag(R.id.item_family_click_support, this);
        mRecyclerView.addOnChildAttachStateChangeListener(mAttachListener);
    }

    public static FamilyItemClickSupport getOrCreate(RecyclerView view){
        FamilyItemClickSupport support = (FamilyItemClickSupport)view.getTag(R.id.item_family_click_support);
        if(support == null){
            support = new FamilyItemClickSupport(view);
        }

        return support;
    }

    public static FamilyItemClickSupport removeFrom(RecyclerView view){
        FamilyItemClickSupport support = (FamilyItemClickSupport)view.getTag(R.id.item_family_click_support);
        if(support != null){
            // Stops wiring newly attached rows and clears the tag. Icons already wired keep this
            // click listener and still report through the listener that remains set.
            support.detach(view);
        }
        return support;
    }

    public FamilyItemClickSupport setOnItemClickListener(OnItemClickListener listener){
        this.itemClickListener = listener;
        return this;
    }

    private void detach(RecyclerView view){
        view.removeOnChildAttachStateChangeListener(mAttachListener);
        view.setTag(R.id.item_family_click_support, null);
    }

    public interface OnItemClickListener{
        void onDeleteClicked(RecyclerView parent, int position, View v);
    }
}
