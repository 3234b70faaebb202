package com.brirevan.watch.view.weichat.iview;

import android.app.Activity;

/**
 * <p>fragment 界面改变时调用的接口</p>
 */
public interface IFragmentChangeListener extends IView {

    /**
     * 根据位置调整底部的界面
     */
    void changeRecordInputMode();

    /**
     * 获取上下文
     */
    Activity getContext();

    /**
     * 更新标题栏名称
     */
    void refreshTitleName();

    /**
     * 设置右上角语音提醒布局的可见性
     */
    void setTopVoiceTipVisible(int visibility);

    /**
     * 显示-隐藏-右上角语音消息提醒是否要记住用户的选择
     * @param isChecked 是否要记住用户的选择
     */
    void setTopVoiceTipLayout(boolean isChecked);

    /**
     * 校园守护的提示红点是否可见，主要是在切换聊天角色的时候，主动实时的进行设置
     */
    void updateSchoolGuardHint();

    /**
     * 点击菜单时触发合并家庭圈的操作
     * @param visible 合并家庭圈选项是否显示，true：显示，false：不显示
     */
    void onMergeFamilyCircle(boolean visible);

}
