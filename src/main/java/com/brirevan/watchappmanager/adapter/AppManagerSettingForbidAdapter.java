/*
 * Shows a config item's blocked time periods, parsed once from the JSON strings in its extra, with
 * a final add row while the count is below extraLimit. Row taps, add taps and enable switches go
 * to an OnItemListener. When the item's display is 2 they show the update dialog instead. Toggling
 * a switch changes that ForbidBean, rewrites the item's extra from all parsed periods and hands
 * the item to onSwitchListener.
 */
package com.brirevan.watchappmanager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.brirevan.common.util.HandleWeekUtils;
import com.brirevan.component.api.system.bean.ForbidBean;
import com.brirevan.component.api.system.bean.SwitchConfigBean;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watchappmanager.R;
import com.brirevan.watchappmanager.util.AppManagerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个配置项的禁用时段列表：每个时段(ForbidBean，存于配置项extra的JSON中)一行，显示起止时间、
 * 重复星期和启用开关；时段数未到extraLimit时最后一行为"添加"。配置项display为2时点击只提示升级。
 */
public class AppManagerSettingForbidAdapter extends RecyclerView.Adapter<AppManagerSettingForbidAdapter.ForbidHolder> {

    /**
     * Without a listener set, every tap and toggle does nothing.
     */
    public interface OnItemListener {
        /** 时段启用开关改变，bean的extra已更新 */
        void onSwitchListener(SwitchConfigBean bean);

        /** 点击一个时段 */
        void onClickItemListener(SwitchConfigBean bean, ForbidBean child);

        /** 点击添加，child为默认时段 */
        void onClickAddListener(SwitchConfigBean bean, ForbidBean child);

        /**
         * Called instead of the other callbacks when display is 2.
         */
        void showUpdateDialog(SwitchConfigBean bean);
    }

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_ADD = 1;

    private final Context context;
    private final SwitchConfigBean configBean;
    /**
     * Parsed once in the constructor; later changes to the config item's extra are not picked up.
     */
    private final List<ForbidBean> forbidBeans = new ArrayList<>();
    private OnItemListener listener;

    public AppManagerSettingForbidAdapter(Context context, SwitchConfigBean configBean) {
        this.context = context;
        this.configBean = configBean;
        if (configBean != null && configBean.getExtra() != null) {
            for (String data : configBean.getExtra()) {
                // Empty strings and strings JSONUtil cannot parse (null result) are left out, so
                // they are also missing from extra when a switch rewrites it.
                if (TextUtils.isEmpty(data)) {
                    continue;
                }
                ForbidBean bean = JSONUtil.fromJSON(data, ForbidBean.class);
                if (bean != null) {
                    forbidBeans.add(bean);
                }
            }
        }
    }

    public void setListener(OnItemListener listener) {
        this.listener = listener;
    }

    private boolean canAdd() {
        // No config item or a null limit means there is no limit, so the add row always shows;
        // with limit 3 and 3 periods it is hidden.
        Integer limit = configBean == null ? null : configBean.getExtraLimit();
        return limit == null || forbidBeans.size() < limit;
    }

    private boolean needUpdate() {
        // Checks for null first, because comparing the Integer with 2 unboxes it.
        return configBean != null && configBean.getDisplay() != null && configBean.getDisplay() == 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The add row, when present, is always last, after every period row.
        return position < forbidBeans.size() ? TYPE_ITEM : TYPE_ADD;
    }

    @Override
    public int getItemCount() {
        return forbidBeans.size() + (canAdd() ? 1 : 0);
    }

    @Override
    public ForbidHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_ITEM ? R.layout.item_app_manager_forbid_time : R.layout.item_app_manager_forbid_add;
        return new ForbidHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ForbidHolder holder, int position) {
        // The add row binds only a click listener and has no data of its own.
        if (getItemViewType(position) == TYPE_ADD) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) {
                        return;
                    }
                    if (needUpdate()) {
                        listener.showUpdateDialog(configBean);
                    } else {
                        // Adding always starts from a fresh default period.
                        listener.onClickAddListener(configBean, AppManagerUtils.createDefaultForbidBean());
                    }
                }
            });
            return;
        }
        final ForbidBean forbidBean = forbidBeans.get(position);
        holder.timeText.setText(forbidBean.getBeginTime() + "-" + forbidBean.getEndTime());
        holder.weekText.setText(forbidBean.getWeeks() == null ? ""
                : HandleWeekUtils.weekToDisplay(context, forbidBean.getWeeks()));
        // The old listener is cleared first, so setChecked on a recycled row does not fire it.
        holder.enableSwitch.setOnCheckedChangeListener(null);
        // Only a value for which isValueOne holds shows as on.
        holder.enableSwitch.setChecked(AppManagerUtils.isValueOne(forbidBean.getEnable()));
        holder.enableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (listener == null) {
                    return;
                }
                if (needUpdate()) {
                    // Switches the control back with no listener attached, so the revert does not
                    // run this code again.
                    buttonView.setOnCheckedChangeListener(null);
                    buttonView.setChecked(!isChecked);
                    buttonView.setOnCheckedChangeListener(this);
                    listener.showUpdateDialog(configBean);
                    return;
                }
                // Item rows exist only when there is a config item, so configBean is not null from
                // here on.
                forbidBean.setEnable(AppManagerUtils.checkedValue(isChecked));
                List<String> extra = new ArrayList<>();
                // Rebuilds extra from all parsed periods in list order, with the toggled one's new
                // enable value.
                for (ForbidBean bean : forbidBeans) {
                    extra.add(JSONUtil.toJSON(bean));
                }
                configBean.setExtra(extra);
                listener.onSwitchListener(configBean);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                if (needUpdate()) {
                    listener.showUpdateDialog(configBean);
                } else {
                    // Hands over the same ForbidBean instance that this row shows.
                    listener.onClickItemListener(configBean, forbidBean);
                }
            }
        });
    }

    static class ForbidHolder extends RecyclerView.ViewHolder {
        TextView timeText;
        TextView weekText;
        Switch enableSwitch;

        ForbidHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.tv_forbid_time);
            weekText = (TextView) itemView.findViewById(R.id.tv_forbid_week);
            enableSwitch = (Switch) itemView.findViewById(R.id.sw_forbid_enable);
        }
    }
}
