/*
 * Builds its own horizontal RecyclerView with RealTimeSwitchAdapter, a LinearSnapHelper that snaps
 * items into place, and RealTimeSwitchAnimHelper, which is given the scroll state on every scroll.
 * setRealTimeForbiddenList copies the list, feeds the adapter and jumps to a far-off position so
 * the list can scroll both ways. Clicks come back from the adapter as a duration; selectDuration
 * maps it to the first matching bean, centres that item and reports it to the listener.
 */
package com.brirevan.realtimeforbidden.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.brirevan.component.api.realtimeforbidden.bean.RealTimeForbidden;
import com.brirevan.realtimeforbidden.adapter.RealTimeSwitchAdapter;
import com.brirevan.realtimeforbidden.helper.RealTimeSwitchAnimHelper;
import com.brirevan.widget.phone.headportraitanim.HeadPortraitRecyclerView;
import com.brirevan.widget.phone.headportraitanim.LinearSnapHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 实时禁用时长选择控件：横向循环滚动的时长列表(RealTimeSwitchAdapter)，居中的一项为选中项，
 * 点击一项即选中该时长并滚动到中间。
 */
public class RealTimeSwitchLayout extends FrameLayout {

    public interface OnItemSelectedListener {
        void onItemSelectedListener(RealTimeForbidden itemData);
    }

    private HeadPortraitRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private RealTimeSwitchAdapter adapter;
    private RealTimeSwitchAnimHelper animHelper;
    /**
     * A private copy of the caller's list, so later changes to the caller's list are not seen
     * here.
     */
    private final List<RealTimeForbidden> forbiddenList = new ArrayList<>();
    private OnItemSelectedListener onItemSelectedListener;

    public RealTimeSwitchLayout(Context context) {
        this(context, null);
    }

    public RealTimeSwitchLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RealTimeSwitchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        recyclerView = new HeadPortraitRecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RealTimeSwitchAdapter(context);
        adapter.setItemClickListener(new RealTimeSwitchAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int duration) {
                selectDuration(view, duration);
            }
        });
        recyclerView.setAdapter(adapter);
        new LinearSnapHelper().attachToRecyclerView(recyclerView);
        animHelper = new RealTimeSwitchAnimHelper();
        animHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                animHelper.updateChildViewParams(rv.getScrollState());
            }
        });
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 设置时长列表；列表中间(偶数个取左中)的一项显示在正中
     */
    public void setRealTimeForbiddenList(List<RealTimeForbidden> list) {
        forbiddenList.clear();
        if (list != null) {
            forbiddenList.addAll(list);
        }
        // An empty or null list hides the recycler while keeping its space (INVISIBLE), and leaves
        // the adapter with its previous items.
        if (forbiddenList.isEmpty()) {
            recyclerView.setVisibility(View.INVISIBLE);
            return;
        }
        recyclerView.setVisibility(View.VISIBLE);
        adapter.setItems(forbiddenList);
        int size = forbiddenList.size();
        // The centre index: 5 items give 2, and 4 items give 1, the left one of the two middle
        // items.
        int center = size % 2 == 0 ? size / 2 - 1 : size / 2;
        // 从一个很大的、与列表对齐的位置开始，两边都可以循环滚动；中间一项之前留出一项
        int start = Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2) % size;
        layoutManager.scrollToPositionWithOffset(start + center - 1, 0);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    private void selectDuration(View itemView, int duration) {
        RealTimeForbidden selected = null;
        for (RealTimeForbidden forbidden : forbiddenList) {
            // If several beans share the clicked duration, the first one wins. A duration not in
            // the list does nothing: no scroll and no callback.
            if (forbidden.getDuration() == duration) {
                selected = forbidden;
                break;
            }
        }
        if (selected == null) {
            return;
        }
        int position = recyclerView.getChildAdapterPosition(itemView);
        // The offset (layout width - item width) / 2 centres the item; a 1080 px layout with a 200
        // px item gives 440. When the view has no adapter position, the scroll is skipped but the
        // listener is still told.
        if (position != RecyclerView.NO_POSITION) {
            int offset = (getWidth() - itemView.getWidth()) / 2;
            layoutManager.scrollToPositionWithOffset(position, offset);
        }
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelectedListener(selected);
        }
    }
}
