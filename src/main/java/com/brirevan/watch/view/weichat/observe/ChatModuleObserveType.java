package com.brirevan.watch.view.weichat.observe;

/**
 * Each constant is a channel key passed to ChatModuleObserverManager; observers register for the
 * numbers they handle.
 */
public interface ChatModuleObserveType {
    //被移出之后的关闭页面
    int OBSERVE_TYPE_1 = 1;
    //如果在管理模式界面有手表被移除则提示手表
    int OBSERVE_TYPE_2 = 2;
    //群聊界面有手表被移除则提示手表
    int OBSERVE_TYPE_3 = 3;
    //接受到任务广播更新列表中的红点
    int OBSERVE_TYPE_4 = 4;
    //有新的群聊出现
    int OBSERVE_TYPE_5 = 5;
    //更新未读消息数
    int OBSERVE_TYPE_6 = 6;
    //刷新聊天未读
    int OBSERVE_TYPE_7 = 7;
    //有拨出的电话请求
    int OBSERVE_TYPE_8 = 8;
    //刷新adapter
    int OBSERVE_TYPE_9 = 9;
    //刷新微聊列表
    int OBSERVE_TYPE_10 = 10;
    //删除对话
    int OBSERVE_TYPE_11 = 11;
    //删除整个微聊
    int OBSERVE_TYPE_12 = 12;
    //刷新整个微聊列表，在家庭成员连接状态发送改变
    int OBSERVE_TYPE_13 = 13;
    //个人资料界面强制关闭
    int OBSERVE_TYPE_14 = 14;
    //个人资料界面移动到打电话界面
    int OBSERVE_TYPE_15 = 15;

}
