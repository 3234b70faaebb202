package com.brirevan.watch.view.watchsetting.presenter;

import com.brirevan.component.api.system.bean.SwitchBean;
import com.brirevan.component.api.system.bean.UpdateSwitchParam;
import com.brirevan.watch.view.watchsetting.bean.VoiceModeDataBean;
import com.brirevan.watch.view.weichat.iview.IView;

import java.util.List;

/**
 * 功率模式数据接口
 */
public interface IVoiceModeView extends IView {

    /**
     * 请求功率模式开关数据
     */
    void getVoiceModeSwitch(List<SwitchBean> switchBeans);

    /**
     * 展示功率模式入口
     */
    void showVoiceModeEntrance(boolean show);

    /**
     * 更新功率模式开关
     */
    void updateVoiceModeSwitch(UpdateSwitchParam updateSwitchParam, boolean success);

    /**
     * 请求功率模式数据
     */
    void requestVoiceModeData(Object param, boolean success);

    /**
     * 更新功率模式
     */
    void updateVoiceMode(VoiceModeDataBean switchBean, boolean success);
}
