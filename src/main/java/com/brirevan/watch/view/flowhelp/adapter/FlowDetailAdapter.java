/*
 * Shows per-app data usage in a RecyclerView as one fixed header row followed by one row per
 * DetailBean. getItemCount adds one to the list size, getItemViewType sends position 0 to the
 * header layout, and onBindViewHolder shifts every later position back by one to index dataList.
 * The list is only read while binding, so setDataList should be followed by a notify call before
 * the new rows appear.
 */
package com.brirevan.watch.view.flowhelp.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.common.util.ListUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.util.RoundUtil;
import com.brirevan.watch.view.flowhelp.bean.DetailBean;

import java.util.List;

/**
 * 流量使用详情adapter
 */
public class FlowDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEAD = 1;
    private static final int TYPE_DETAIL = 2;
    /**
     * Rows shown after the header; a row at adapter position p shows element p - 1.
     */
    private List<DetailBean> dataList;
    private Context context;


    public List<DetailBean> getDataList() {
        return dataList;
    }

    /**
     * Only swaps the reference; no notify call is made here, so the caller must refresh the
     * RecyclerView.
     */
    public void setDataList(List<DetailBean> dataList) {
        this.dataList = dataList;
    }

    public FlowDetailAdapter(Context context) {
        this.context = context;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEAD){
            return new DetailHeadHolder(parent,R.layout.item_flow_help_detail_head);
        }else{
            return new DetailHolder(parent,R.layout.item_flow_help_detail);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof  DetailHeadHolder){
         ((DetailHeadHolder) holder).headText.setText(R.string.flow_help_detail_head_text);
        }

        if (holder instanceof  DetailHolder){
            // Position 0 is the header, so the detail rows start at list index 0, e.g. adapter
            // position 3 binds dataList.get(2).
            onBindDetailItem(holder,position-1);
        }
    }

    private void onBindDetailItem(RecyclerView.ViewHolder viewHolder,int pos){
        DetailHolder holder = (DetailHolder) viewHolder;

        DetailBean bean = dataList.get(pos);
        // A null element is only logged; its row gets no new text.
        if (null != bean){
            holder.title.setText(bean.getAppName());
            double usedData = roundUsedData(bean.getUsedData());
            // The rounded double is turned into text by string concatenation and the unit string
            // is appended, e.g. 12.34 rounds to 12.3 and shows as "12.3" plus the unit.
            String use = usedData+ context.getResources().getString(R.string.flow_help_flow_unit);
            holder.contentText.setText(use);
        }else {
            LogUtil.w( "onBindDetailView bean is null:" + pos);
        }

    }

    /**
     * 端上四舍五入流量值
     */
    private double roundUsedData(Double usedData){
        // A missing value falls back to 0, which the caller shows as "0.0" plus the unit.
        if (null == usedData){
            LogUtil.w( "data is illegal");
            return 0;
        }
        return RoundUtil.roundToScale(usedData, 1);
    }
    @Override
    public int getItemCount() {
        // The header row is always counted, so an empty list still gives a count of 1 and 4 beans
        // give 5 rows.
        return ListUtil.isEmpty(dataList) ? 1 : dataList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0){
            return TYPE_HEAD;
        }else{
            return TYPE_DETAIL;
        }
    }


    private static class DetailHeadHolder extends RecyclerView.ViewHolder{
        private TextView headText;
        public DetailHeadHolder(ViewGroup root, @LayoutRes int layout){
            // Inflates with attachToRoot false because RecyclerView attaches item views itself.
            super(LayoutInflater.from(root.getContext()).inflate(layout, root, false));
            headText = (TextView) itemView.findViewById(R.id.tv_flow_help_detail_head);
        }
    }


    private static class DetailHolder extends RecyclerView.ViewHolder{
        private RelativeLayout itemLayout;
        private TextView title;
        private TextView contentText;
        public DetailHolder(ViewGroup root, @LayoutRes int layout){
            super(LayoutInflater.from(root.getContext()).inflate(layout, root, false));
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            title = (TextView) itemView.findViewById(R.id.tv_item_title);
            contentText = (TextView) itemView.findViewById(R.id.tv_item_content1);
        }
    }
}
