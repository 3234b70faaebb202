/*
 * Shows an app's settings as a list: row 0 is a header carrying the app's master switch, and each
 * later row renders one SwitchConfigBean from switchBean's items, offset by one. The row's layout
 * is picked by the item's type: 0 is a nested list built by AppManagerSettingForbidAdapter, 1 and
 * 3 are link rows, and 2 is a toggle row. Item rows are shown only while the master switch status
 * is 0. Every tap or toggle is turned into an UpdateSwitchParam or a lookup value and handed to
 * the OnClickListener, which does the actual update. Item toggles also rewrite the JSON in the
 * bound item's extra field in place.
 */
package com.brirevan.watchappmanager.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.brirevan.common.util.ResUtil;
import com.brirevan.component.api.system.bean.ForbidBean;
import com.brirevan.component.api.system.bean.SwitchBean;
import com.brirevan.component.api.system.bean.SwitchConfigBean;
import com.brirevan.component.api.system.bean.UpdateSwitchParam;
import com.brirevan.component.api.system.bean.WatchSwitch;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watchappmanager.R;
import com.brirevan.watchappmanager.util.AppManagerUtils;
import com.brirevan.widget.phone.listitem.normal.SingleNormalListItem;
import com.brirevan.widget.phone.listitem.switchs.SubtitleSwitchListItem;
import com.brirevan.widget.phone.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc : 应用程序管理设置适配器
 */
public class AppManagerSettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Source of every row. Its switchStatus drives the header toggle and whether item rows are
     * visible, and its items list supplies rows 1 to n.
     */
    private SwitchBean switchBean;

    public SwitchBean getSwitchBean() {
        return switchBean;
    }

    /**
     * Only replaces the reference and does not call notifyDataSetChanged, so the caller must
     * refresh the list after setting a new bean.
     */
    public void setSwitchBean(SwitchBean switchBean) {
        this.switchBean = switchBean;
    }

    private Context context;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public AppManagerSettingAdapter(Context context) {
        this.context = context;
    }

    public OnClickListener getListener() {
        return listener;
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * May be left unset: every callback path checks it for null before forwarding.
     */
    private OnClickListener listener;

    /**
     * Receives each user action from the header, the nested forbid list, link rows and toggle
     * rows, together with the adapter position and the master switch name, so the host screen can
     * send the update or navigate.
     */
    public interface OnClickListener {
        /**
         * 头部开关点击事件
         */
        void onHeadSwitchListener(UpdateSwitchParam param, int position, String switchName);

        /**
         * 禁用功能开关点击事件
         */
        void onForbidSwitchListener(UpdateSwitchParam param, int position, String switchName);

        /**
         * 配置功能开关点击事件
         */
        void onConfigSwitchListener(UpdateSwitchParam param, int position, String switchName, int switchState);

        /**
         * 其他功能点击事件
         * @param url
         */
        void onClickUrlListener(int position, String url, String switchName);

        /**
         * 其他子功能点击事件
         * @param recordId
         * @param switchConfigBean
         */
        void onClickConfigItemListener(String recordId, int switchId, SwitchConfigBean switchConfigBean, ForbidBean forbidBean, int position, String switchName);

        /**
         * 显示升级弹框
         * @param tips
         */
        void showUpdateDialog(String tips);

        /**
         * 跳转至支付宝url
         * @param switchName
         */
        void onClickAlipayUrlListener(String switchName);
    }

    /**
     * Header is type 10 and never collides with the item types 0 to 3. With three items,
     * getItemCount is 4 and position 2 maps to items.get(1).getType().
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 10;
        }
        // Returns -1 when there are no items, which onCreateViewHolder sends to its fallback
        // holder.
        if (switchBean == null || CollectionUtil.isEmpty(switchBean.getItems())) {
            LogUtil.w("other type");
            return -1;
        }
        return switchBean.getItems().get(position - 1).getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case 0: // 禁用时间列表
                return new SettingHolder(viewGroup, R.layout.item_app_manager_setting_forbid_time);
            case 1:
            case 3: // url类型
                return new SettingHolder(viewGroup, R.layout.item_app_manager_setting_url);
            case 2: // 开关类型
                return new SettingHolder(viewGroup, R.layout.item_app_manager_setting_switch);
            case 10: // 头部
                return new SettingHolder(viewGroup, R.layout.item_app_manager_setting_switch);
            default:
                LogUtil.w("other type:" + viewType);
                break;
        }
        // Unknown view types, including the -1 for an empty or absent item list, get a forbid list
        // holder whose nested list is left empty, since onBindViewHolder binds nothing for them.
        return new SettingHolder(viewGroup, R.layout.item_app_manager_setting_forbid_time);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // With no bean nothing is bound, so views keep whatever a recycled holder last showed.
        if (holder == null || switchBean == null) {
            LogUtil.w("holder is null");
            return;
        }
        // Cast is valid because onCreateViewHolder only ever creates SettingHolder.
        SettingHolder settingHolder = (SettingHolder) holder;
        if (position == 0) {
            bindHeadView(settingHolder, position);
            return;
        }
        final List<SwitchConfigBean> switchConfigBeans = switchBean.getItems();
        if(CollectionUtil.isEmpty(switchConfigBeans) || position <= 0){
            return;
        }
        // Row positions are shifted by one for the header, and the shifted index is the position
        // handed to the listener callbacks.
        final int index = position - 1;
        final SwitchConfigBean switchConfigBean = switchConfigBeans.get(index);
        if (switchConfigBean == null) {
            LogUtil.w("item is null");
            return;
        }
        // For each type, the row's main view is hidden unless the master status is exactly 0, and
        // it is bound only when shown.
        switch (switchConfigBean.getType()) {
            case 0: // 禁用功能列表
                if (isSwitchOff()) {
                    settingHolder.recyclerView.setVisibility(View.VISIBLE);
                    bindForbidTimeItem(settingHolder, switchConfigBean, index);
                } else {
                    settingHolder.recyclerView.setVisibility(View.GONE);
                }
                break;
            case 1:
            case 3: // url功能
                if (isSwitchOff()) {
                    settingHolder.urlItem.setVisibility(View.VISIBLE);
                    bindUrlItem(settingHolder, switchConfigBean, index);
                } else {
                    settingHolder.urlItem.setVisibility(View.GONE);
                }
                break;
            case 2: // 开关类功能
                if (isSwitchOff()) {
                    settingHolder.switchItem.setVisibility(View.VISIBLE);
                    bindSwitchItem(settingHolder, switchConfigBean, index);
                } else {
                    settingHolder.switchItem.setVisibility(View.GONE);
                }
                break;
            default:
                LogUtil.w("other type:" + switchConfigBean.getType());
                break;
        }

    }

    /**
     * 开关状态是否为0
     *
     * @return
     */
    private boolean isSwitchOff() {
        // A null status counts as not 0, so item rows are hidden when the master status is
        // unknown.
        return switchBean.getSwitchStatus() != null && switchBean.getSwitchStatus() == 0;
    }

    /**
     * 绑定头部
     *
     * @param holder
     * @param position
     */
    private void bindHeadView(final SettingHolder holder, int position) {
        if (switchBean == null) {
            return;
        }
        holder.switchItem.setTitleText(ResUtil.getString(context, R.string.app_manager_setting_head_title));
        // Switch id 45 uses a different detail string. Both strings format the switch name into
        // the text.
        if (switchBean.getSwitchId() != null && switchBean.getSwitchId() == 45) {
            holder.switchItem.setContent1Text(ResUtil.getString(context, R.string.app_manager_setting_head_detail_dial, switchBean.getSwitchName()));
        } else {
            holder.switchItem.setContent1Text(ResUtil.getString(context, R.string.app_manager_setting_head_detail, switchBean.getSwitchName()));
        }
        bindHeadSwitch(holder, position);
    }

    /**
     * 绑定头部开关
     *
     * @param holder
     */
    private void bindHeadSwitch(final SettingHolder holder, final int position) {
        SwitchButton switchButton = holder.switchItem.getSwitchButton();
        if (switchButton != null) {
            // Sets the checked state without firing a callback before the new listener is
            // attached, so rebinding a recycled row does not trigger the listener left over from
            // its previous binding.
            switchButton.setCheckedNoAnimAndNoCallBack(AppManagerUtils.isValueOne(switchBean.getSwitchStatus()));
            switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (listener != null) {
                        // When the bean's display is 2, a toggle only asks for the update dialog
                        // with the bean's tips and sends no switch change.
                        if (switchBean.getDisplay() != null && switchBean.getDisplay() == 2) {
                            listener.showUpdateDialog(switchBean.getTips());
                        } else {
                            UpdateSwitchParam param = buildHeadSwitchParam(isChecked);
                            listener.onHeadSwitchListener(param, position, switchBean.getSwitchName());
                        }
                    }
                }
            });
        }
    }

    /**
     * 构建头部开关参数
     *
     * @param isChecked
     * @return
     */
    private UpdateSwitchParam buildHeadSwitchParam(boolean isChecked) {
        // The header change carries only watch, switch id and new status. The item is null, which
        // marks it as a master switch change rather than an item change.
        UpdateSwitchParam param = new UpdateSwitchParam();
        param.setWatchId(switchBean.getWatchId());
        param.setSwitchId(switchBean.getSwitchId());
        param.setSwitchStatus(AppManagerUtils.checkedValue(isChecked));
        param.setItem(null);
        return param;
    }

    /**
     * 绑定禁用时间项
     * 此时用来显示禁用项目列表
     *
     * @param holder
     * @param position
     */
    private void bindForbidTimeItem(final SettingHolder holder, SwitchConfigBean switchConfigBean, final int position) {
        // A missing display value leaves the nested list unbound after logging.
        if (switchConfigBean == null || switchConfigBean.getDisplay() == null) {
            LogUtil.e("dealForbidTime data is error");
            return;
        }
        // Displays 0 and 2 both build the nested list. Display 1 binds nothing.
        switch (switchConfigBean.getDisplay()) {
            case 0:
            case 2:
                bindForbidTimeList(holder, switchConfigBean, position);
                break;
            case 1: // display 为1时不处理
                break;
            default:
                LogUtil.w("other display:" + switchConfigBean.getDisplay());
        }
    }

    /**
     * 绑定禁用功能列表
     *
     * @param holder
     * @param switchConfigBean
     * @param position
     */
    private void bindForbidTimeList(final SettingHolder holder, final SwitchConfigBean switchConfigBean, final int position) {
        // A new layout manager and child adapter are attached on every bind, so a recycled holder
        // never keeps another item's nested list.
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        AppManagerSettingForbidAdapter forbidAdapter = new AppManagerSettingForbidAdapter(context, switchConfigBean);
        forbidAdapter.setListener(new AppManagerSettingForbidAdapter.OnItemListener() {
            @Override
            public void onSwitchListener(SwitchConfigBean bean) {
                if (listener != null && switchBean != null) {
                    UpdateSwitchParam param = new UpdateSwitchParam();
                    param.setWatchId(switchBean.getWatchId());
                    param.setSwitchId(switchBean.getSwitchId());
                    // Forbid-item changes send a trimmed copy of the item with a null status, so
                    // only the item and not the master switch is updated.
                    param.setItem(copyConfigBean(bean));
                    param.setSwitchStatus(null);
                    listener.onForbidSwitchListener(param, position, switchBean.getSwitchName());
                }
            }

            @Override
            public void onClickItemListener(SwitchConfigBean bean, ForbidBean child) {
                if (listener != null && switchBean != null) {
                    // The watch id goes in as the first argument of onClickConfigItemListener.
                    listener.onClickConfigItemListener(switchBean.getWatchId(), switchBean.getSwitchId(), bean, child, position, switchBean.getSwitchName());
                }
            }

            @Override
            public void onClickAddListener(SwitchConfigBean bean, ForbidBean child) {
                if (listener != null && switchBean != null) {
                    // Adding an entry reaches the same host callback as tapping an existing one,
                    // and only the ForbidBean child passed in differs.
                    listener.onClickConfigItemListener(switchBean.getWatchId(), switchBean.getSwitchId(), bean, child, position, switchBean.getSwitchName());
                }
            }

            @Override
            public void showUpdateDialog(SwitchConfigBean bean) {
                if (listener != null && bean != null) {
                    listener.showUpdateDialog(bean.getTips());
                }
            }
        });
        holder.recyclerView.setAdapter(forbidAdapter);
    }

    /**
     * Builds the payload item from id, type, old, order and extra only. Title, subtitle, display
     * and tips are left unset, and a null input yields an empty bean rather than null.
     */
    private SwitchConfigBean copyConfigBean(SwitchConfigBean bean) {
        SwitchConfigBean newBean = new SwitchConfigBean();
        if(bean == null){
            LogUtil.e("item is null");
            return newBean;
        }
        newBean.setId(bean.getId());
        newBean.setType(bean.getType());
        newBean.setOld(bean.getOld());
        newBean.setOrder(bean.getOrder());
        newBean.setExtra(bean.getExtra());
        return newBean;
    }

    /**
     * 绑定url条目
     *
     * @param holder
     * @param switchConfigBean
     * @param position
     */
    private void bindUrlItem(final SettingHolder holder, final SwitchConfigBean switchConfigBean, final int position) {
        holder.urlItem.setTitleText(switchConfigBean.getTitle());
        holder.urlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Type 1 calls the dedicated onClickAlipayUrlListener with only the switch
                    // name. Type 3 passes the first extra entry as the link.
                    if(switchConfigBean.getType() == 1){ // 跳转支付宝url的单独处理
                        listener.onClickAlipayUrlListener(switchBean.getSwitchName());
                    }else{
                        listener.onClickUrlListener(position, getFirstExtra(switchConfigBean), switchBean.getSwitchName());
                    }
                }
            }
        });
    }

    /**
     * Returns an empty string instead of null when the bean or its extra list is missing, so
     * callbacks always receive a non-null value.
     */
    private String getFirstExtra(SwitchConfigBean bean) {
        if(bean == null){
            LogUtil.e("item is null");
            return "";
        }
        List<String> list = bean.getExtra();
        if(CollectionUtil.isEmpty(list)){
            LogUtil.e("list is null");
            return "";
        }
        return list.get(0);
    }

    /**
     * 绑定开关项
     *
     * @param holder
     * @param switchConfigBean
     * @param position
     */
    private void bindSwitchItem(SettingHolder holder, SwitchConfigBean switchConfigBean, final int position) {
        holder.switchItem.setTitleText(switchConfigBean.getTitle());
        holder.switchItem.setContent1Text(switchConfigBean.getSubTitle());
        bindConfigSwitch(holder, switchConfigBean, position);
    }

    /**
     * 绑定配置开关
     *
     * @param holder
     * @param switchConfigBean
     * @param position
     */
    private void bindConfigSwitch(final SettingHolder holder, final SwitchConfigBean switchConfigBean, final int position) {
        SwitchButton switchButton = holder.switchItem.getSwitchButton();
        if (switchButton != null) {
            // The toggle's state is not a plain field: it is parsed from the JSON in the item's
            // first extra entry.
            Integer switchStatus = parseSwitchStatus(switchConfigBean);
            switchButton.setCheckedNoAnimAndNoCallBack(AppManagerUtils.isValueOne(switchStatus));
            switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (listener != null) {
                        // The new state is passed both inside the param's item JSON and as the
                        // separate switchState argument.
                        listener.onConfigSwitchListener(buildConfigSwitchParam(isChecked, switchConfigBean), position, switchBean.getSwitchName(), AppManagerUtils.checkedValue(isChecked));
                    }
                }
            });
        }
    }

    /**
     * 解析出WatchSwitch的开关状态
     *
     * @param bean
     * @return
     */
    private Integer parseSwitchStatus(SwitchConfigBean bean) {
        // Null means the state could not be read. That case is logged and handed to
        // AppManagerUtils.isValueOne.
        WatchSwitch watchSwitch = parseWatchSwitch(bean);
        if(watchSwitch != null){
            return watchSwitch.getSwitchStatus();
        }else{
            LogUtil.e("watchSwitch is null");
            return null;
        }
    }

    private WatchSwitch parseWatchSwitch(SwitchConfigBean bean) {
        if(bean == null){
            LogUtil.e("item is null");
            return null;
        }
        List<String> list = bean.getExtra();
        if(CollectionUtil.isEmpty(list)){
            LogUtil.e("list is null");
            return null;
        }
        // Only the first extra entry is read, and it is parsed as a WatchSwitch with JSONUtil.
        return JSONUtil.fromJSON(list.get(0), WatchSwitch.class);
    }

    /**
     * 构建开关类参数
     *
     * @param isChecked
     * @return
     */
    private UpdateSwitchParam buildConfigSwitchParam(boolean isChecked, SwitchConfigBean bean) {
        UpdateSwitchParam param = new UpdateSwitchParam();
        param.setWatchId(switchBean.getWatchId());
        param.setSwitchId(switchBean.getSwitchId());
        // The bean passed in is the live item from switchBean's list, so this step also changes
        // the adapter's own data before the host has reported success.
        SwitchConfigBean newBean = updateConfigExtra(isChecked, bean);
        // If updateConfigExtra returns null for a null bean, copyConfigBean turns it into an empty
        // item.
        param.setItem(copyConfigBean(newBean));
        param.setSwitchStatus(null);
        return param;
    }

    /**
     * 更新配置extra字段
     *
     * @param isChecked
     * @param bean
     */
    private SwitchConfigBean updateConfigExtra(boolean isChecked, SwitchConfigBean bean) {
        if(bean == null){
            LogUtil.e("item is null");
            return null;
        }
        // When the extra JSON cannot be parsed, the bean comes back unchanged and the toggle sends
        // the item's old extra.
        WatchSwitch watchSwitch = parseWatchSwitch(bean);
        if(watchSwitch == null){
            LogUtil.w("configSwitch is null");
            return bean;
        }
        // Replaces extra with a one-entry list holding the re-serialised WatchSwitch with the new
        // status. Any entries after the first are dropped.
        List<String> list = new ArrayList<>();
        watchSwitch.setSwitchStatus(AppManagerUtils.checkedValue(isChecked));
        list.add(JSONUtil.toJSON(watchSwitch));
        bean.setExtra(list);
        return bean;
    }

    /**
     * One holder type serves every row type. Only the views that exist in the inflated layout are
     * used.
     */
    public class SettingHolder extends RecyclerView.ViewHolder {

        RecyclerView recyclerView;
        SubtitleSwitchListItem switchItem;
        SingleNormalListItem urlItem;

        public SettingHolder(ViewGroup group, @LayoutRes int resId) {
            super(LayoutInflater.from(group.getContext()).inflate(resId, group, false));
            // findViewById returns null for an id the inflated layout lacks, so a field stays null
            // for rows whose layout does not contain it.
            recyclerView = itemView.findViewById(R.id.rv_app_manager_setting_forbid_list);
            urlItem = itemView.findViewById(R.id.rl_app_manager_setting_url);
            switchItem = itemView.findViewById(R.id.rl_app_manager_setting_switch);
        }
    }

    @Override
    public int getItemCount() {
        // Always at least 1, so the header row exists even with no bean or no items.
        return countItems()+1;
    }

    private int countItems() {
        // An absent bean and an empty item list both count as zero item rows.
        if (switchBean == null || CollectionUtil.isEmpty(switchBean.getItems())) {
            return 0;
        }
        return switchBean.getItems().size();
    }

}
