/*
 * Renders the power consumption ranking as a RecyclerView list made of a head row, per-app rows
 * and a footer row, all held in one flat list of RecyclerViewItemData entries. Each entry's
 * getDataType value is returned from getItemViewType, and onCreateViewHolder uses it to pick the
 * layout and holder. onBindViewHolder then dispatches on the holder class, and each bind method
 * casts that entry's getT payload to the bean for its row kind. An entry's type and payload must
 * therefore agree, or the cast fails when the row is bound.
 */
package com.brirevan.powerrankings.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.common.onlinestatus.bean.WatchStatus;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.powerrankings.R;
import com.brirevan.powerrankings.adapter.bean.PowerConsumptionRankingsFooterBean;
import com.brirevan.powerrankings.adapter.bean.PowerConsumptionRankingsHeadBean;
import com.brirevan.powerrankings.adapter.bean.RecyclerViewItemData;
import com.brirevan.powerrankings.net.bean.PowerConsumptionRankingsDetailsItemBean;
import com.brirevan.powerrankings.widget.PowerConsumptionRankingsBatteryView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * description：电量排行榜明细Adapter
 * <p>
 */

public class PowerConsumptionRankingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = PowerConsumptionRankingsAdapter.class.getSimpleName();

    /**
     * Live backing list: getDataList hands out this same instance, so changes made through it show
     * up only after the caller notifies the adapter.
     */
    List<RecyclerViewItemData> dataList = new ArrayList<>();

    private Context  mContext;
    private final LayoutInflater mInflater;

    public PowerConsumptionRankingsAdapter(@NonNull Context context, @NonNull LayoutInflater inflater) {
        this.mContext = context;
        mInflater = inflater;
    }

    public List<RecyclerViewItemData> getDataList() {
        return dataList;
    }

    public void setDataList(List<RecyclerViewItemData> dataList) {
        // A null argument is ignored and the current rows stay. Otherwise the entries are copied
        // into the adapter's own list, so later changes to the caller's list do not reach it, and
        // every row is redrawn.
        if (dataList != null) {
            this.dataList.clear();
            this.dataList.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;

        // viewType comes from getItemViewType, that is, an entry's getDataType. A value outside
        // the three ItemViewType constants only logs a warning and yields null.
        if (viewType == ItemViewType.VIEW_TYPE_HEAD) {
            viewHolder = new PowerConsumptionRankingsHeadViewHolder(mInflater.inflate(R.layout.include_power_consumption_rankings_header, parent, false));
        } else if (viewType == ItemViewType.VIEW_TYPE_ITEM) {
            viewHolder = new PowerConsumptionRankingsItemViewHolder(mInflater.inflate(R.layout.item_power_consumption_rankings, parent, false));
        } else if (viewType == ItemViewType.VIEW_TYPE_FOOTER) {
            viewHolder = new PowerConsumptionRankingsFooterViewHolder(mInflater.inflate(R.layout.include_power_consumption_rankings_footer, parent, false));
        } else {
            LogUtil.w(TAG, "onCreateViewHolder() 找不到适当类型");
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Dispatches on the holder class rather than on position, so each bind method gets the
        // holder built for that entry's type.
        if (holder instanceof PowerConsumptionRankingsHeadViewHolder) {
            bindHeadViewHolder((PowerConsumptionRankingsHeadViewHolder) holder, position);
        } else if (holder instanceof PowerConsumptionRankingsItemViewHolder) {
            bindItemViewHolder((PowerConsumptionRankingsItemViewHolder) holder, position);
        } else if (holder instanceof PowerConsumptionRankingsFooterViewHolder) {
            bindFooterViewHolder((PowerConsumptionRankingsFooterViewHolder) holder, position);
        }
    }


    private void bindItemViewHolder(PowerConsumptionRankingsItemViewHolder holder, int position) {

        // Assumes an item-type entry carries a PowerConsumptionRankingsDetailsItemBean; any other
        // payload throws ClassCastException here.
        PowerConsumptionRankingsDetailsItemBean bean = (PowerConsumptionRankingsDetailsItemBean) dataList.get(position).getT();
        String appName = bean.getAppName();
        String iconUrl = bean.getIcon();
        // A missing ratio is shown as 0 instead of failing on unboxing the null Float.
        float ratio = (bean.getRatio() != null) ? bean.getRatio() : 0.0f;

        if (bean.getRatio() == null) {
            LogUtil.w(TAG, "获取到的电量百分比为空，现在置为0.0f");
        }
        // 转一位有效小数
        BigDecimal bd = new BigDecimal((double) ratio);
        // Rounds half up to one decimal. For example, 0.25f is exactly 0.25 as a double and
        // becomes 0.3, while 12.34f becomes 12.3.
        float percent = bd.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();

        // 赋值
        holder.appNameView.setText(appName);
        // The string resource is used as a format pattern fed a single float, so it must contain a
        // matching float conversion.
        holder.percentView.setText(String.format(mContext.getString(R.string.power_consumption_rankings_details_percent), percent));
        // With an empty URL the icon view is cleared, since holders are recycled and would
        // otherwise keep the image they last showed.
        if (!TextUtils.isEmpty(iconUrl)) {
            // Fresco shows the same default icon as the placeholder while loading and as the
            // fallback when the load fails, both scaled to fit the centre.
            FrescoUtil.with(holder.iconView)
                    .setFailureImage(ContextCompat.getDrawable(mContext, R.drawable.ic_default), ScalingUtils.ScaleType.FIT_CENTER)
                    .setPlaceHolderImage(ContextCompat.getDrawable(mContext, R.drawable.ic_default), ScalingUtils.ScaleType.FIT_CENTER)
                    .load(iconUrl);
        } else {
            holder.iconView.setImageURI((Uri) null);
        }
    }

    private void bindHeadViewHolder(PowerConsumptionRankingsHeadViewHolder holder, int position) {

        // 获取各个字段
        PowerConsumptionRankingsHeadBean bean = (PowerConsumptionRankingsHeadBean) dataList.get(position).getT();
        int battery = bean.getBattery();
        String uploadTime = bean.getUploadTime();
        boolean isLoading = bean.isLoading();
        // watchStatus must be non-null, because its online flag is read without a check when the
        // battery view is updated at the end of this method.
        WatchStatus watchStatus = bean.getWatchStatus();

        // 设置刷新状态
        // 动画
        if (isLoading) {
            // 开始动画
            holder.loadingView.setVisibility(View.VISIBLE);
            // The loading image's drawable must be an AnimationDrawable; the cast fails otherwise.
            AnimationDrawable animationDrawable = (AnimationDrawable) holder.loadingView.getDrawable();
            animationDrawable.start();
            // 刷新文字
            holder.loadingTextView.setVisibility(View.VISIBLE);
        } else {
            // Stops any animation started by an earlier bind of this same holder before the view
            // is hidden.
            AnimationDrawable animationDrawable = (AnimationDrawable) holder.loadingView.getDrawable();
            animationDrawable.stop();
            holder.loadingView.setVisibility(View.GONE);

            // 刷新文字
            holder.loadingTextView.setVisibility(View.GONE);
        }

        // 更新时间提示
        if (!TextUtils.isEmpty(uploadTime)) {
            // An empty upload time leaves the previously shown text in place rather than clearing
            // it.
            holder.uploadTimeView.setText(uploadTime);
        }

        // 电量和状态
        holder.batteryView.updateBatteryState(battery, watchStatus.isWatchOnLine());
    }

    private void bindFooterViewHolder(PowerConsumptionRankingsFooterViewHolder holder, int position) {
        // Footer entries must carry a PowerConsumptionRankingsFooterBean; its note text is shown
        // as given.
        PowerConsumptionRankingsFooterBean bean = (PowerConsumptionRankingsFooterBean) dataList.get(position).getT();
        String noteTips = bean.getNoteTips();
        holder.noteTipsView.setText(noteTips);
    }

    @Override
    public int getItemCount() {
        // Counts head, item and footer entries alike, since all of them live in the one list.
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the entry's stored type directly. It must be one of the ItemViewType constants
        // for onCreateViewHolder to build a holder.
        return dataList.get(position).getDataType();
    }

    /**
     * Views of the summary header are looked up once, when the holder is created, and reused on
     * every rebind.
     */
    class PowerConsumptionRankingsHeadViewHolder extends RecyclerView.ViewHolder {
        TextView uploadTimeView;
        PowerConsumptionRankingsBatteryView batteryView;
        ImageView loadingView;
        TextView loadingTextView;

        PowerConsumptionRankingsHeadViewHolder(View itemView) {
            super(itemView);
            uploadTimeView = (TextView) itemView.findViewById(R.id.tv_power_consumption_rankings_summary_tip2);
            batteryView = (PowerConsumptionRankingsBatteryView) itemView.findViewById(R.id.pcrbv_electricity_rankings);
            loadingView = (ImageView) itemView.findViewById(R.id.iv_power_consumption_rankings_loading);
            loadingTextView = (TextView) itemView.findViewById(R.id.tv_power_consumption_rankings_loading);
        }
    }

    /**
     * Holds the icon, name and percentage views of one app row.
     */
    class PowerConsumptionRankingsItemViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView iconView;
        TextView appNameView;
        TextView percentView;

        PowerConsumptionRankingsItemViewHolder(View itemView) {
            super(itemView);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_power_consumption_rankings_details_icon);
            appNameView = (TextView) itemView.findViewById(R.id.tv_power_consumption_rankings_details_name);
            percentView = (TextView) itemView.findViewById(R.id.tv_power_consumption_rankings_details_percent);
        }
    }

    /**
     * Holds the single note text view of the footer row.
     */
    class PowerConsumptionRankingsFooterViewHolder extends RecyclerView.ViewHolder {
        TextView noteTipsView;

        PowerConsumptionRankingsFooterViewHolder(View itemView) {
            super(itemView);
            noteTipsView = (TextView) itemView.findViewById(R.id.tv_power_consumption_rankings_details_note_tips);
        }
    }
}
