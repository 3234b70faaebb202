/*
 * Contract for the flow-limit screen: it supplies the watch id, then receives entrance visibility,
 * the limit options, the selected limit and the save result.
 */
package com.brirevan.watch.view.watchsetting.presenter;

import com.brirevan.watch.view.weichat.iview.IView;

import java.util.List;

/**
 * 手表流量上限设置界面
 */
public interface IDataFlowLimitView extends IView {

    /**
     * 是否显示流量设置入口
     */
    void showDataFlowSettingEntrance(boolean show);

    /**
     * 显示可选的流量上限(M)，-1 表示不限制
     */
    void showDataListView(List<Integer> list);

    String getWatchId();

    /**
     * 选中该流量上限值
     */
    void refreshDataFlowLimitCount(int count);

    /**
     * 保存成功
     */
    void saveSuccess();
}
