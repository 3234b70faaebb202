package com.brirevan.component.api.msgrecord;

import com.brirevan.common.base.HomeBaseFragment;
import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.component.api.msgrecord.callback.HasNewMsgCallback;
import com.brirevan.component.api.msgrecord.callback.OnMessageStatusListener;
import com.brirevan.component.api.msgrecord.callback.getOfficialNoticeUrlListener;

import rx.Observable;

/**
 * Description : 信息中心api
 *
 */
public interface IMsgRecordService {
    /**
     * 处理消息推送
     * @param msg
     */
    void dealWithMessageRecord(ImMessageData msg);
    /**
     * Clears the message records kept by the service; the scope of what is cleared is left to the
     * implementation.
     */
    void clearAll();
    /**
     * 添加未读消息状态回调监听
     * @param listener
     */
    void addNewMessageListener(OnMessageStatusListener listener);

    /**
     * 移除未读消息状态回调监听
     * @param listener
     */
    void removeNewMessageListener(OnMessageStatusListener listener);

    /**
     * 修改是否有未读消息状态
     * @param isHasNewMessage
     */
    void setIsHasNewMessage(boolean isHasNewMessage);

    /**
     * 获取是否有未读消息状态
     * @return
     */
    boolean isHasNewMessage();

    /**
     * 是否有新消息回调
     * @param listener 结果回调
     */
    void hasNewMessage(HasNewMsgCallback listener);

    /**
     * 根据pushId异步获取官方消息
     * @param pushId
     * @return
     */
    Observable getNoticeByPushIdAsync(String pushId);
    /**
     * Prepares the URL data used by later notice and URL lookups, so it belongs before those
     * calls.
     */
    void initMsgUrlData();

    /**
     * 创建信息中心FRAGMENT
     * @return
     */
    HomeBaseFragment newWatchMsgFragment();

    /**
     * 启动信息中心活动
     */
    void startMessageActivity();

    /**
     * 获取官方消息详情Url
     * @param mobileId
     * @param activityId
     */
    void getOfficialNoticeUrlAsync(String mobileId, String activityId, getOfficialNoticeUrlListener listener);

    /**
     * 启动信息中心活动
     * @param messageType
     * @param watchId
     */
    void startMessageActivity(int messageType, String watchId);

    /**
     * 检查新消息或者加载新消息
     */
    void checkNewMsgOrDownload();

    /**
     * 清空表格数据
     * @return
     */
    boolean clearTableData();

    /**
     * 获取数据总量
     * @return
     */
    long getDbCount();
}
