/*
 * Full IM SDK contract. Callers initialize it with a Context or an explicit host and port, add
 * backup and configured servers, take a watch online or offline with a business id and token, and
 * then sync, send and clear messages. Connection state is exposed through login, upline, closed
 * and push-status queries, and through OnPushStatusListener callbacks that are added and removed
 * in pairs. Server details come from the host, real IP and port getters. Its chat methods repeat
 * IImPhoneChatService's signatures, and it adds calls such as clearMsgRecord, sendSyncTrigger and
 * sendHttpTranspond. Per its Javadoc, getRegistIdUnSafe is not safe to call before login, whereas
 * getRegistId carries no such note.
 */
package com.brirevan.component.api.imphone;

import android.content.Context;

import com.brirevan.component.api.imphone.listener.OnPushStatusListener;
import com.brirevan.im.core.app.bean.AccountBean;
import com.brirevan.im.core.common.config.ServerConfig;
import com.brirevan.im.core.common.listener.OnReceiveFinishListener;
import com.brirevan.im.core.common.listener.OnReceiveListener;
import com.brirevan.im.core.common.request.entity.MessageRequestEntity;
import com.brirevan.im.core.common.request.entity.SingleMessageRequestEntity;
import com.brirevan.im.core.common.status.PushInfo;
import com.brirevan.im.core.common.voice.GroupSliceSender;
import com.brirevan.im.core.common.voice.SingleSliceSender;
import com.brirevan.im.core.common.voice.entity.VoiceDescEntity;

import java.util.List;

/**
 * IM SDK接口
 */
public interface IImPhoneService {
    /**初始化SDK*/
    void initCore(Context context);

    /**添加备份服务器*/
    void addBackupServerInfo(String[] domains);

    /**指定连接初始化SDK，手表专用*/
    void specialConnect(ServerConfig serverInfo);

    /**添加pushInfo监听*/
    void addOnPushStatusListener(OnPushStatusListener listener);

    /**移除pushInfo监听*/
    void removeOnPushStatusListener(OnPushStatusListener listener);

    /**手表上线*/
    void upline(String businessId, String businessToken, OnReceiveListener listener);

    /**手表下线*/
    void offline(String businessId, String businessToken, OnReceiveListener listener);

    /**发送同步数据*/
    void sendSyncRequest(long syncKey, int count, OnReceiveFinishListener listener);

    /**手表退出*/
    void exit();

    /**是否登录成功*/
    boolean isLogined();

    /**初始化SDK时指定服务器地址*/
    void init(String serverHost, int serverPort);

    /**服务器环境切换*/
    void switchServerEnvironment(String serverHost, int serverPort);

    /**注册id，在未登录不安全*/
    long getRegistIdUnSafe();

    /**注册id*/
    long getRegistId();

    /**sdk版本名*/
    String getSdkName();

    /**sdk版本号*/
    int getSdkVersion();

    /**手表上线信息*/
    AccountBean getAccountInfo();

    /**服务器host*/
    String getHostName();

    /**服务器的真实IP*/
    String getRealHostname();

    /**服务器端口*/
    int getRealPort();

    /**是否已关闭*/
    boolean isClosed();

    ///////////////////////////////////////////////Im Base Type//////////////////////////////////////////////////
    /**发送http转发请求*/
    void sendHttpTranspond(String httpUrl, int method, byte[] headers, byte[] body, OnReceiveListener listener);

    /**组装语音*/
    byte[] buildFullVoice(String groupId, int lastIndex);

    /**
     * 判断是否上线了,是否能通信
     * @return
     */
    boolean isUpline();

    // IM 与 天才话对比新增接口
    /**清除聊天消息记录*/
    void clearMsgRecord(long dialogId, long syncKey, OnReceiveListener listener);

    /**创建群聊语音分片发送器*/
    GroupSliceSender createGroupSliceSender(long dialogId);

    /**发送群聊消息*/
    MessageRequestEntity sendGroupMessage(long dialogId, int msgType, String messageId, byte[] data,
                                          int timeout, OnReceiveListener listener);

    /**发送群语音描述信息*/
    MessageRequestEntity sendGroupVoiceDesc(long dialogId, String msgId, VoiceDescEntity desc,
                                            int timeout, OnReceiveListener listener);

    /**创建单聊语音分片发送器*/
    SingleSliceSender createSingleSliceSender(long dialogId);

    /**发送单聊消息*/
    SingleMessageRequestEntity sendSingleMessage(long dialogId, int msgType, String messageId, byte[] data,
                                                 int timeout, OnReceiveListener listener);

    /**发送单聊语音描述信息*/
    SingleMessageRequestEntity sendSingleVoiceDesc(long dialogId, String msgId, VoiceDescEntity desc,
                                                   int timeout, OnReceiveListener listener);

    /**同步触发使用，用于触发IM服务器同步消息*/
    void sendSyncTrigger(OnReceiveListener listener);

    /**是否上刷*/
    boolean isUpline(String businessId);

    /** 刷新SDK是否上下线状态 */
    int getPushStatus();

    /** 刷新SDK是否上下线状态信息，包括地址和端口（测试用） */
    PushInfo getPushInfo();

    /** 增加服务器配置信息(主备服务地址信息) */
    void syncImConfig(String mobileId);

    /** 获取服务器配置信息(所有服务地址的集合) */
    List<ServerConfig> getHostInfoList();
    /**
     * Takes the same kind of groupId string as buildFullVoice and returns a String.
     */
    String getVoiceExtra(String groupId);
}
