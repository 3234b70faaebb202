/*
 * Shows a list of monthly data-flow limit values as single-choice rows, each with formatted limit
 * text and a radio icon. The selected row is kept in selectedPosition and is set in one of two
 * ways. A tap sets it, but only while the network is connected, and then reports the value to the
 * listener. selectByValue sets it by matching a value and then redraws all rows. The RecyclerView
 * callbacks hand off to createItemViewHolder and bindItemView, and getItem checks bounds so that
 * any out-of-range position yields null.
 */
package com.brirevan.watch.view.watchsetting.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.common.util.NetworkUtil;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.view.watchsetting.presenter.DataFlowLimitPresenter;
import com.brirevan.watch.view.weichat.activity.adapter.BaseViewHolder;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.List;

/**
 * 流量设置适配器
 *
 */

public class DataFlowLimitAdapter extends RecyclerView.Adapter {

    public interface OnClickItemListener {

        /**
         * 点击某个流量值
         *
         * @param value 被点击的流量值
         */
        void clickItem(int value);
    }

    private Context mContext;
    /**
     * Limit values in display order; a null list gives zero rows, and an empty or null list makes
     * getItem return null.
     */
    private List<Integer> values;
    private OnClickItemListener itemClickListener;
    /**
     * -1 means no row is selected, because positions start at 0, so every row shows the default
     * icon.
     */
    private int selectedPosition = -1;

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder always builds a BaseViewHolder.
        bindItemView((BaseViewHolder) holder, position);
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }
    /**
     * @param values 指定月流量值的集合
     */
    public DataFlowLimitAdapter(List<Integer> values, Context context) {
        this.values = values;
        mContext = context;
    }

    public void setOnClickItemListener(OnClickItemListener listener) {
        itemClickListener = listener;
    }


    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(parent, R.layout.item_data_flow_limit);
    }

    public void bindItemView(final BaseViewHolder viewHolder, int position) {
        // The bound position is captured by the click listener, so each click reports the row
        // this holder was bound at.
        final int index = position;
        ImageView checkImg = (ImageView) viewHolder.getView(R.id.iv_flow_check);
        TextView flowLimitTv = (TextView) viewHolder.getView(R.id.tv_flow_limit_count);
        final Integer bean = getItem(index);
        // getItem returns null for a null entry in the list, and this row is then left without a
        // listener or new text.
        if (null == bean) {
            return;
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network check comes first, so an offline tap neither moves selectedPosition
                // nor reaches the listener.
                if(!NetworkUtil.isNetworkConnected(mContext)){
                    ToastUtil.toastFail(R.string.phone_no_internet, ToastUtil.LENGTH_SHORT);
                    return;
                }
                // Only the position is recorded and no rows are refreshed; the radio icons follow
                // it at the next bind.
                selectedPosition = index;
                if (itemClickListener != null) {
                    // The value is read from the list again at click time and unboxed to int.
                    itemClickListener.clickItem(getItem(index));
                }
            }
        });
        flowLimitTv.setText(DataFlowLimitPresenter.formatDataFlowLimit(mContext, bean.intValue()));

        // For example, with selectedPosition 2, rows 0 and 1 get the default icon and row 2 gets
        // the selected one.
        if (selectedPosition != index) {
            checkImg.setBackgroundResource(R.drawable.icon_screen_time_radio_default);
        } else {
            checkImg.setBackgroundResource(R.drawable.icon_screen_time_radio_selected);
        }
    }


    public Integer getItem(int position) {
        if (!CollectionUtil.isEmpty(values) && position >= 0 && position < values.size()) {
            return values.get(position);
        }
        return null;
    }

    /**
     * 根据值的选中item
     * @param value 要选中的流量值
     */
    public void selectByValue(int value) {
        // Rows are matched in order and the first equal value wins, so duplicates select the
        // earliest row; a value not in the list leaves the selection unchanged.
        if (CollectionUtil.isEmpty(values)) {
            return;
        }
        int size = values.size();
        for (int i = 0; i < size; i++) {
            Integer entity = getItem(i);
            if (entity.intValue() == value) {
                selectedPosition = i;
                // All rows are redrawn so the old and new selected rows both update their icons.
                notifyDataSetChanged();
                break;
            }
        }
    }


    @Override public int getItemCount() {
        return (null != values) ? values.size() : 0;
    }



}
