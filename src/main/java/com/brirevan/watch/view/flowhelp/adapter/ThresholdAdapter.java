/*
 * Shows the data-threshold choices as a single-choice list in which each entry whose name is not
 * CUSTOM_NAME becomes a check-box row and the entry with that name becomes a detail row. The
 * shared field checkedPosition ties the parts together: selectByThreshold sets it from a threshold
 * value and redraws, row clicks set it and report to OnClickItemListener, and binding reads it to
 * tick boxes and to fill the detail text. Several steps take the custom entry to be the last one:
 * the fallback in selectByThreshold and the check that decides whether the detail row shows
 * flowControl's threshold. setThresholds, and setFlowControl when the custom row can be selected,
 * must come before the list is bound.
 */
package com.brirevan.watch.view.flowhelp.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.util.NetworkUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.view.flowhelp.bean.GetFlowControlBean;
import com.brirevan.watch.view.flowhelp.bean.ThresholdConstantBean;
import com.brirevan.widget.phone.listitem.HeaderItem;
import com.brirevan.widget.phone.listitem.choice.SingleRightChoiceListItem;
import com.brirevan.widget.phone.listitem.normal.SingleNormalDetailListItem;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.List;

public class ThresholdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_SWITCH = 1;
    private static final int TYPE_DETAIL = 2;

    /**
     * One row per entry; the order matters because the last index counts as the custom entry.
     */
    private List<ThresholdConstantBean> thresholds;
    /**
     * Source of the number shown on the custom row; read only while the last entry is checked.
     */
    private GetFlowControlBean flowControl;
    private Context context;

    private OnClickItemListener itemListener;

    /**
     * 当前选择的条目
     */
    private int checkedPosition = -1;
    /**
     * Starts at -1 like checkedPosition, where -1 matches no row so nothing is ticked; each
     * check-box row bind overwrites it with the current checkedPosition.
     */
    private int lastCheckedPosition = checkedPosition;

    /**
     * Compared with each entry's name to choose the detail layout instead of the check-box layout.
     */
    private static final String CUSTOM_NAME="自定义";

    public List<ThresholdConstantBean> getThresholds() {
        return thresholds;
    }

    public void setThresholds(List<ThresholdConstantBean> thresholds) {
        this.thresholds = thresholds;
    }

    public GetFlowControlBean getFlowControl() {
        return flowControl;
    }

    public void setFlowControl(GetFlowControlBean flowControl) {
        this.flowControl = flowControl;
    }

    public ThresholdAdapter(Context context) {
        this.context = context;
    }

    public OnClickItemListener getItemListener() {
        return itemListener;
    }

    public void setItemListener(OnClickItemListener itemListener) {
        this.itemListener = itemListener;
    }


    public int getCheckedPosition() {
        return checkedPosition;
    }

    /**
     * Does not redraw; call a notify method afterwards so the ticks follow the new value.
     */
    public void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
    }

    public int getLastCheckedPosition() {
        return lastCheckedPosition;
    }

    public void setLastCheckedPosition(int lastCheckedPosition) {
        this.lastCheckedPosition = lastCheckedPosition;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SWITCH){
            return new ThresholdSwitchHolder(parent, R.layout.item_flow_help_threshold_switch);
        }else{
            return new ThresholdDetailHolder(parent, R.layout.item_flow_help_threshold_detail);
        }
    }

    @Override
    public void onBindViewHolder(@Nullable final RecyclerView.ViewHolder holder, final int position) {

        if (holder == null) {
            return;
        }
        // The bound position is captured once and used by the click listener, so each click
        // reports the row this holder was bound at.
        final int adapterPosition = position;
        if (holder instanceof ThresholdDetailHolder){
            ThresholdDetailHolder detailHolder = (ThresholdDetailHolder) holder;

            detailHolder.title.setText(thresholds.get(adapterPosition).getName());
            //处理流量自定义的内容，流量为自定义的时候，选择这一个条目，所有的其他条目没有内容
            if (checkedPosition == thresholds.size()-1){
                String threshold = flowControl.getThreshold() + context.getResources().getString(R.string.flow_help_flow_unit);
                detailHolder.contentText.setText(threshold);
            }else {
                detailHolder.contentText.setText("");
            }

            detailHolder.item.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // Sets the selection on every tap, even a repeated one, without a network
                    // check and without redrawing; the listener decides what follows.
                    ThresholdAdapter.this.checkedPosition = adapterPosition;
                    if(itemListener != null) {
                        itemListener.clickDetailItem(adapterPosition,thresholds.get(adapterPosition));
                    }

                }
            });

        }

        if (holder instanceof ThresholdSwitchHolder){
            ThresholdSwitchHolder switchHolder = (ThresholdSwitchHolder) holder;
            switchHolder.title.setText(thresholds.get(adapterPosition).getName());
            // The section header is shown only above the first row and hidden on recycled rows at
            // other positions.
            if (adapterPosition == 0){
                switchHolder.headerItem.setVisibility(View.VISIBLE);
            }else {
                switchHolder.headerItem.setVisibility(View.GONE);
            }
            // The check box takes no touches or focus, so taps reach the row's click listener and
            // the box only mirrors checkedPosition.
            switchHolder.checkBox.setClickable(false);
            switchHolder.checkBox.setFocusable(false);
            switchHolder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Offline, a failure toast is shown and the selection stays as it was.
                    if (!NetworkUtil.isNetworkConnected(context)) {
                        ToastUtil.toastFail(R.string.phone_no_internet, Toast.LENGTH_SHORT);
                        return;
                    }
                    // Tapping the row that is already selected changes nothing and calls no
                    // listener.
                    if (checkedPosition == adapterPosition) {
                        LogUtil.d("click same position");
                        return;
                    }
                    // The new selection is stored without a notify call, so the ticks move only
                    // when the list is rebound.
                    checkedPosition=adapterPosition;
                    if(itemListener != null) {
                        itemListener.clickSwitchItem(adapterPosition,thresholds.get(adapterPosition));
                    }
                }
            });

            lastCheckedPosition=checkedPosition;
            // Exactly the row whose position equals checkedPosition is ticked; the others are
            // cleared so recycled holders drop old ticks.
            if(checkedPosition != adapterPosition) {
                switchHolder.checkBox.setChecked(false);
            } else {
                switchHolder.checkBox.setChecked(true);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return thresholds == null ? 0 : thresholds.size();
    }

    @Override
    public int getItemViewType(int position) {
        return resolveViewType(position);
    }

    private int resolveViewType(int position) {
        // The type is chosen by name, not by position, so the detail layout goes to whichever
        // entry has CUSTOM_NAME.
        if (CUSTOM_NAME.equals(thresholds.get(position).getName())){
            return TYPE_DETAIL;
        }else {
            return TYPE_SWITCH;
        }

    }

    /**
     * Selects the first entry whose non-null threshold equals the value, else the last entry, then
     * redraws. Example: thresholds 100, 300 and a custom entry with null threshold; 300 selects
     * index 1, 250 matches nothing and selects index 2.
     */
    public void selectByThreshold(int threshold){
        // With no entries the selection is left unchanged and nothing is redrawn.
        if (null == thresholds || thresholds.size() == 0){
            return;
        }
        for (int i = 0; i < thresholds.size(); i++){
            // Entries with a null threshold are skipped before unboxing, so they never match.
            if ((null != thresholds.get(i).getThreshold()) && (threshold == thresholds.get(i).getThreshold())){
                checkedPosition = i;
                LogUtil.d( "mCurrentCheckPosition:" + checkedPosition);
                notifyDataSetChanged();
                return;
            }
        }
        //没有在初始化中找到匹配的条，默认自定义流量效果
        checkedPosition = thresholds.size() - 1;
        LogUtil.d( "mCurrentCheckPosition:" + checkedPosition);
        notifyDataSetChanged();
    }
    private class ThresholdSwitchHolder extends  RecyclerView.ViewHolder{
        private HeaderItem headerItem;
        private SingleRightChoiceListItem switchItem;
        private ConstraintLayout item;
        private TextView title;
        private CheckBox checkBox;

        private ThresholdSwitchHolder(ViewGroup root, @LayoutRes int layout){
            super(LayoutInflater.from(root.getContext()).inflate(layout, root, false));
            headerItem = (HeaderItem) itemView.findViewById(R.id.tv_threshold_head);
            switchItem = (SingleRightChoiceListItem)itemView.findViewById(R.id.rl_threshold_switch);
            // When the composite item is missing the view fields stay null and only a warning is
            // logged.
            if (switchItem != null) {
                item = switchItem.getItem();
                title = switchItem.getTitle();
                // The title is made visible here because bind only sets its text.
                title.setVisibility(View.VISIBLE);
                checkBox = switchItem.getChoice();
            } else {
                LogUtil.w("normaItem=null!");
            }
        }
    }

    private class ThresholdDetailHolder extends RecyclerView.ViewHolder{
        private SingleNormalDetailListItem detailItem;
        private ConstraintLayout item;
        private TextView title;
        private TextView contentText;
        private ThresholdDetailHolder(ViewGroup root, @LayoutRes int layout){
            super(LayoutInflater.from(root.getContext()).inflate(layout, root, false));
            detailItem = (SingleNormalDetailListItem)itemView.findViewById(R.id.rl_threshold_detail);
            if (detailItem != null) {
                item = detailItem.getItem();
                title = detailItem.getTitle();
                title.setVisibility(View.VISIBLE);
                // The content view is made visible once here; bind sets it to an empty string
                // rather than hiding it.
                contentText = detailItem.getContent1();
                contentText.setVisibility(View.VISIBLE);
            } else {
                LogUtil.w("detailItem=null!");
            }
        }
    }

    /**
     * clickDetailItem fires on every tap of the custom row; clickSwitchItem fires only when online
     * and the tapped row differs from the current selection.
     */
    public interface OnClickItemListener{
        void clickDetailItem(int pos, ThresholdConstantBean bean);
        void clickSwitchItem(int pos,ThresholdConstantBean bean);
    }

}
