package com.brirevan.watch.view.weichat.activity.member;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brirevan.watch.R;

/**
 * 联系人合并中点击事件处理类
 */
public class MergerItemClickSupport {

    private final RecyclerView mRecyclerView;
    private OnItemClickListener itemClickListener;

    /**
     * Only from() calls this constructor, so each RecyclerView gets at most one instance and one
     * attach listener.
     */
    private MergerItemClickSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        // 把此对象设置为RecyclerView的Tag，下次获取时优先从tag取出
        mRecyclerView.setTag(R.id.item_merger_click_support, this);

        // Listeners are bound when a child attaches rather than in the adapter, so recycled
        // holders pick up the current click listener again.
        mRecyclerView.addOnChildAttachStateChangeListener(mAttachListener);
    }

    // 从Tag中获取，如果没有则创建一个
    public static MergerItemClickSupport from(RecyclerView recyclerView) {
        MergerItemClickSupport support = (MergerItemClickSupport) recyclerView
                .getTag(R.id.item_merger_click_support);
        // The first call creates and tags the instance; later calls return that same object, so a
        // second listener replaces the first.
        if (support == null) {
            support = new MergerItemClickSupport(recyclerView);
        }
        return support;
    }

    public MergerItemClickSupport setOnItemClickListener(
            OnItemClickListener listener) {
        itemClickListener = listener;
        return this;
    }

    // 为RecyclerView添加Item子View添加(Attach)事件。
    // 如果设置了监听器，获取Item中的子View，设置点击监听器
    private RecyclerView.OnChildAttachStateChangeListener mAttachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // A child that attaches before a listener is set gets no click handlers until it is
            // detached and attached again.
            if (itemClickListener != null) {
                RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(view);
                // Only MergerHolder items get click handlers; other holder types stay unclickable.
                if (holder != null && holder instanceof MergerAdapter.MergerHolder) {
                    MergerAdapter.MergerHolder memberHolder = (MergerAdapter.MergerHolder) holder;
                    memberHolder.contentLayout.setOnClickListener(mOnClickListener);
                    memberHolder.checkIcon.setOnClickListener(mOnClickListener);
                }
            }
        }
        @Override
        public void onChildViewDetachedFromWindow(View view) {}
    };


    // 为Item设置点击监听器，根据被点击View所在的ViewHolder位置回调监听器接口
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // The holder is looked up at click time, so the reported position follows inserts
                // and removals made after binding.
                RecyclerView.ViewHolder holder = mRecyclerView.findContainingViewHolder(v);
                if (holder != null) {
                    // The two checks are on distinct view ids, so one click fires at most one
                    // callback.
                    if (v.getId() == R.id.rl_merger_item_content) {
                        // getAdapterPosition() can be NO_POSITION (-1) while a layout is pending;
                        // the listener receives that value unchanged.
                        itemClickListener.onItemClicked(mRecyclerView, holder.getAdapterPosition(), v);
                    }
                    if (v.getId() == R.id.iv_merger_item_check) {
                        itemClickListener.onCheckIvClick(mRecyclerView, holder.getAdapterPosition(), v);
                    }
                }
            }
        }
    };


    /**
     * Interface definition for a callback to be invoked when an item in the
     * RecyclerView has been clicked.
     */
    public interface OnItemClickListener {

        /**
         * Callback method to be invoked when an item in the RecyclerView has
         * been clicked.
         *
         * @param parent The RecyclerView where the click happened.
         * @param view   The view within the RecyclerView that was clicked.
         */
        void onItemClicked(RecyclerView parent, int position, View view);

        /**
         * Callback method to be invoked when check icon on member item has
         * been clicked.
         */
        void onCheckIvClick(RecyclerView parent, int position, View view);

    }
}
