/*
 * Shows voice modes as rows with a title and a checkbox, where the checked row is the one at
 * selectedPosition. The list is supplied after construction through setModeList. selectedPosition
 * can be set directly, by selectByValue (which matches a bean's value and redraws every row), or
 * by a tap on a different row while the network is connected, which passes that row's bean to the
 * listener. Each bind copies selectedPosition into currentPosition, which callers read through
 * getCurrentPosition.
 */
package com.brirevan.watch.view.watchsetting.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brirevan.common.util.NetworkUtil;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.view.watchsetting.bean.VoiceModeListBean;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.List;

/**
 * description:手表音箱蓝牙通话音量设置适配器
 *
 */
public class WatchVoiceModeAdapter extends RecyclerView.Adapter {

    public interface OnVoiceItemClickLister {
        void clickItem(VoiceModeListBean bean);
    }

    private Context mContext;
    /**
     * Null until setModeList is called, and getItemCount gives 0 meanwhile; setModeList itself
     * does not refresh the rows.
     */
    private List<VoiceModeListBean> modeList;
    private int selectedPosition = -1;
    /**
     * This is a copy of selectedPosition taken at the last bind, so after a tap it lags until rows
     * are rebound.
     */
    private int currentPosition = -1;
    private OnVoiceItemClickLister itemClickListener;

    @Override public void onBindViewHolder(
        @NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder always builds a WatchVoiceModeHolder.
        bindItemView((WatchVoiceModeHolder) holder, position);
    }

    @NonNull @Override public RecyclerView.ViewHolder onCreateViewHolder(
        @NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public WatchVoiceModeAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Only the field is set; the checkboxes change when rows are next bound.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public List<VoiceModeListBean> getModeList() {
        return modeList;
    }

    public void setModeList(List<VoiceModeListBean> modeList) {
        this.modeList = modeList;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public OnVoiceItemClickLister getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(OnVoiceItemClickLister listener) {
        this.itemClickListener = listener;
    }

    @NonNull public WatchVoiceModeHolder createItemViewHolder(
        @NonNull ViewGroup parent, int viewType) {
        return new WatchVoiceModeHolder(parent, R.layout.item_voice_mode_content);
    }

    public void bindItemView(@NonNull WatchVoiceModeHolder viewHolder, int position) {
        // The bound position is used, so a bind during layout changes reads the row being bound.
        final int index = position;
        // The list is read directly rather than through getItem, because RecyclerView binds
        // positions below getItemCount; a null entry leaves the row unbound.
        final VoiceModeListBean bean = modeList.get(index);
        if (null == bean) {
            return;
        }
        viewHolder.tvVoiceMode.setText(bean.getMode());
        // The checkbox takes no clicks or focus, so taps reach the row listener and its checked
        // state comes only from selectedPosition.
        viewHolder.statusCheckBox.setClickable(false);
        viewHolder.statusCheckBox.setFocusable(false);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtil.isNetworkConnected(mContext)) {
                    ToastUtil.toastNormal(R.string.voice_mode_app_net_fail, ToastUtil.LENGTH_SHORT);
                    return;
                }
                // A tap on the row that is already selected returns early, so the listener is not
                // called twice for the same mode.
                if (selectedPosition == index) {
                    LogUtil.d("click same position");
                    return;
                }
                // No refresh happens here; the checkmark moves at the next bind, and the listener
                // gets the bean captured when this row was bound.
                selectedPosition = index;
                if (itemClickListener != null) {
                    itemClickListener.clickItem(bean);
                }
            }
        });

        currentPosition = selectedPosition;
        // For example, with selectedPosition 1, only row 1's checkbox is checked and rows 0 and 2
        // are cleared.
        if (selectedPosition != index) {
            viewHolder.statusCheckBox.setChecked(false);
        } else {
            viewHolder.statusCheckBox.setChecked(true);
        }
    }

    /**
     * 根据值的选中item
     *
     * @param value 要选中的模式值
     */
    public void selectByValue(Integer value) {
        LogUtil.d("beanList:" + modeList + " value:" + value);
        // A null value or an empty list leaves the selection unchanged.
        if (CollectionUtil.isEmpty(modeList) || value == null) {
            return;
        }
        for (int i = 0, size = modeList.size(); i < size; i++) {
            VoiceModeListBean entity = getItem(i);
            // Null entries are skipped so they cannot stop the search.
            if (entity == null) {
                continue;
            }
            // Both sides are unboxed and compared as ints; the first match wins, and a value with
            // no match keeps the old selection.
            if (entity.getValue().intValue() == value.intValue()) {
                selectedPosition = i;
                LogUtil.d("mCurrentCheckPosition:" + selectedPosition);
                // All rows are redrawn so both the old and new checkboxes update.
                notifyDataSetChanged();
                break;
            }
        }
    }

    @Override public int getItemCount() {
        return (null != modeList ? modeList.size() : 0);
    }

    public VoiceModeListBean getItem(int position) {
        // The bounds check makes positions outside 0..size-1 return null instead of throwing.
        if (!CollectionUtil.isEmpty(modeList)) {
            if (position >= 0 && position < modeList.size()) {
                return modeList.get(position);
            }
        }
        return null;
    }

    class WatchVoiceModeHolder extends RecyclerView.ViewHolder {

        private TextView tvVoiceMode;
        private CheckBox statusCheckBox;

        private WatchVoiceModeHolder(ViewGroup parent, @LayoutRes int layoutId) {
            // The layout is inflated against the parent for its layout params but not attached,
            // because RecyclerView adds the item view itself.
            super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
            tvVoiceMode = (TextView) itemView.findViewById(R.id.tv_voice_mode_title);
            statusCheckBox = (CheckBox) itemView.findViewById(R.id.cb_voice_mode_status);
        }
    }
}
