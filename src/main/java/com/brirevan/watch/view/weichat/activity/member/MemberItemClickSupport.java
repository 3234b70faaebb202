/*
 * Forwards clicks on the head image of MemberAdapter cells to one OnItemClickListener, passing the
 * position stored in the head view's tag. The instance registers itself as a RecyclerView tag, so
 * getOrCreate returns one instance per view. Each head is wired when its row attaches to the
 * window.
 */
package com.brirevan.watch.view.weichat.activity.member;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brirevan.watch.R;

public class MemberItemClickSupport {

    private final RecyclerView mRecyclerView;

    private OnItemClickListener itemClickListener;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (itemClickListener == null) {
                return;
            }
            switch (v.getId()) {
                case R.id.item_chat_member_head:
                    // Tags that are not Integers are ignored; MemberAdapter sets the position tag
                    // on every bind.
                    if (v.getTag() instanceof Integer) {
                        itemClickListener.onHeadClicked(mRecyclerView, (Integer) v.getTag(), v);
                    }
                    break;
            }
        }
    };

    private RecyclerView.OnChildAttachStateChangeListener mAttachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // A row that attaches before a listener is set is not wired until it attaches again,
            // so set the listener before rows appear.
            if (itemClickListener != null) {

                RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(view);
                if (holder != null && holder instanceof MemberAdapter.MemberHolder) {
                    ((MemberAdapter.MemberHolder) holder).headView
                            .setOnClickListener(mOnClickListener);
                }
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
        }
    };

    /**
     * The constructor is private, so getOrCreate is the only entry point, which keeps one instance
     * and one attach listener per RecyclerView.
     */
    private MemberItemClickSupport(RecyclerView recyclerView){
        mRecyclerView = recyclerView;
        mRecyclerView.setTag(R.id.item_member_click_support, this);
        mRecyclerView.addOnChildAttachStateChangeListener(mAttachListener);
    }

    public static MemberItemClickSupport getOrCreate(RecyclerView view){
        MemberItemClickSupport support = (MemberItemClickSupport)view.getTag(R.id.item_member_click_support);
        if(support == null){
            support = new MemberItemClickSupport(view);
        }

        return support;
    }

    public MemberItemClickSupport setOnItemClickListener(OnItemClickListener listener){
        this.itemClickListener = listener;
        return this;
    }


    public interface OnItemClickListener{
        void onHeadClicked(RecyclerView parent, int position, View v);
    }
}
