/*
 * Helpers for chat messages. It checks a message's IM account id against a given id or the current
 * one from ChattingCacheManager, builds DialogMsg records from received IM data, and returns
 * download URLs, keys and member names with "" as the fallback. In the account checks, a missing
 * or zero id on either side counts as a match, so only two differing non-zero ids reject a
 * message. buildDialogMsg parses the message content as JSON to pick its content type through
 * ChatStrategyManager.
 */
package com.brirevan.watch.view.weichat.business;

import android.content.Context;

import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.dao.dialog.ChatLocalFileDesc;
import com.brirevan.watch.dao.dialog.DialogMsg;
import com.brirevan.watch.net.watch.bean.weichat.CloudFileResource;
import com.brirevan.watch.net.watch.bean.weichat.SmallPic;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.weichat.WeiChatHandler;
import com.brirevan.watch.view.weichat.bean.ChatMember;
import com.brirevan.watch.view.weichat.bean.ChatMsg;
import com.brirevan.watch.view.weichat.bean.TextMessage;
import com.brirevan.watch.view.weichat.manager.ChatAdapterSqlDataManager;
import com.brirevan.watch.view.weichat.manager.ChattingCacheManager;
import com.brirevan.watch.view.weichat.manager.chatmsgcommand.ChatStrategyManager;

import java.nio.charset.Charset;

/**
 * 聊天工具类
 *
 */

public class MsgUtil {
    private static final String TAG = "MsgUtil";
    /**
     * Same rules as isMsgOfCurrentAccount but with a caller-supplied id and no recording or
     * logging. Ids 5 and 0 give true; 5 and 7 give false; only a null message gives false.
     */
    public static boolean isMsgOfAccount(ChatMsg chatMsg, Long getImAccountId) {
        if (chatMsg == null) { // 消息有误
            return false;
        } else if (getImAccountId == null || getImAccountId == 0) { // 返回的IM账号ID错误，通过该code处理不影响业务
            return true;
        } else if (chatMsg.getImAccountId() == null || chatMsg.getImAccountId() == 0) { // 本地保存的IM账号ID错误
            return true;
        }

        // Long.equals compares values, which == on two boxed Longs would not do reliably.
        return chatMsg.getImAccountId().equals(getImAccountId);
    }

    /**
     * 是否是当前登录账号的消息
     *
     * @param chatMsg ChatMsg
     * @return true false
     */
    public static boolean isMsgOfCurrentAccount(ChatMsg chatMsg) {
        if (chatMsg == null) { // 消息有误
            return false;
        }
        // 获取当前手表账号的ID进行对比
        Long getImAccountId = ChattingCacheManager.getInstance().getAccountId();
        if (getImAccountId == null || getImAccountId == 0) { // 返回的IM账号Id错误
            // A missing current id is recorded through ChatTechCollectHelper under "imAccountId"
            // before the message is accepted.
            ChatTechCollectHelper.recordInitDialogOrWatchId(XtcApplication.getContext(), "imAccountId", getImAccountId);
            LogUtil.w(TAG, "maybe IM process error，chatMsg:" + chatMsg + " currentId:" +
                    getImAccountId + " chatMsg.getImAccountId():" + chatMsg.getImAccountId());
            return true;
        }
        if (chatMsg.getImAccountId() == null || chatMsg.getImAccountId() == 0) { // 本地保存的IM账号ID错误
            // A message without a stored id is recorded under "chatMsgImAccountId" and then
            // accepted.
            ChatTechCollectHelper.recordInitDialogOrWatchId(XtcApplication.getContext(), "chatMsgImAccountId", null);
            return true;
        }
        return chatMsg.getImAccountId().equals(getImAccountId);
    }

    /**
     * 判断消息所属的IM账号是不是当前手表的IM账号
     *
     * @param context context
     * @param msgImAccountId im账号ID
     */
    public static boolean checkCurrentImAccount(Context context, Long msgImAccountId) {
        // 获取当前手表账号的ID进行对比
        Long getImAccountId = ChattingCacheManager.getInstance().getAccountId();
        // Unlike isMsgOfCurrentAccount, a null or zero message id below is accepted without
        // recording anything.
        if (getImAccountId == null || getImAccountId == 0) { // 返回的IM账号Id错误
            ChatTechCollectHelper.recordInitDialogOrWatchId(context, "imAccountId", getImAccountId);
            return true;
        }
        if ((msgImAccountId == null || msgImAccountId == 0)) { // 本地保存的IM账号ID错误
            return true;
        }
        LogUtil.d(TAG, "getCurrentImAccountId:" + getImAccountId + "  msgImAccountId:" + msgImAccountId);
        return msgImAccountId.equals(getImAccountId);
    }

    /**
     * 获取头像存储路径
     *
     * @param remotePortrait 头像名
     * @return 头像路径
     */
    public static String getHeaderPath(String remotePortrait) {
        //头像存储路径
        return PhoneFolderManager.getContactHeadImagePath(remotePortrait);
    }

    /**
     * buildDialogMsg
     *
     * @param imMessageData im消息
     * @param imMessage     业务消息
     * @param isGroupChat   是不是群聊会话
     * @param imAccountId   im 账号Id
     * @return 会话消息
     */
    public static DialogMsg buildDialogMsg(ImMessageData imMessageData, ImMessage imMessage, boolean isGroupChat, Long imAccountId) {
        // The message's own account id comes from imMessageData, while the owning account set
        // further down comes from the imAccountId parameter.
        DialogMsg dialogMsg = new DialogMsg();
        dialogMsg.setImAccountId(imMessageData.getAccountId());
        dialogMsg.setMsgId(imMessageData.getMsgId());

        if (imMessage.getContent() != null) {
            // Null content is stored as empty bytes. The bytes are then decoded back as UTF-8 and
            // parsed as TextMessage. If parsing yields null, the method returns null, so callers
            // must handle a null result.
            dialogMsg.setMsg(imMessage.getContent().getBytes(Charset.forName("utf-8")));
        } else {
            dialogMsg.setMsg("".getBytes(Charset.forName("utf-8")));
        }
        byte[] msg = dialogMsg.getMsg();
        if (msg != null) {
            String messageContent = new String(msg, Charset.forName("utf-8"));
            TextMessage textMessage = JSONUtil.fromJSON(messageContent, TextMessage.class);
            if (textMessage == null) {
                return null;
            }
            // The content type comes from the strategy chosen for the parsed message.
            dialogMsg.setMsgContentType(
                    ChatStrategyManager.getInstance().getStrategy(textMessage).getMsgType());
        }

        dialogMsg.setMsgType(imMessageData.getMsgType());
        dialogMsg.setSyncKey(imMessageData.getSyncKey());
        dialogMsg.setCreateTime(imMessage.getTimestamp());
        // The create time is the message's own timestamp, while the insert time is the local clock
        // when the record is built.
        dialogMsg.setInsertTime(System.currentTimeMillis());
        dialogMsg.setDialogId(imMessageData.getDialogId());
        dialogMsg.setDelete(false);
        // 1 群聊，0 单聊
        dialogMsg.setChatType(isGroupChat ? 1 : 0);
        dialogMsg.setBelongToImAccountId(imAccountId);
        // Every record built here is marked received and not deleted.
        dialogMsg.setMsgStatus(DialogMsg.Status.RECEIVED);
        return dialogMsg;
    }

    /**
     * 获取下载url
     *
     * @param resource CloudFileResource
     * @return url
     */
    public static String getResourceDownloadUrl(CloudFileResource resource) {
        // A null resource gives "" instead of null.
        return resource != null ? resource.getDownloadUrl() : "";
    }

    /**
     * 获取下载url
     *
     * @param smallPic SmallPic
     * @return url
     */
    public static String getSmallPicDownloadUrl(SmallPic smallPic) {
        return smallPic != null ? smallPic.getDownloadUrl() : "";
    }

    /**
     * 获取资源key
     *
     * @param resource CloudFileResource
     * @return key
     */
    public static String getResourceKey(CloudFileResource resource) {
        return resource != null ? resource.getKey() : "";
    }

    /**
     * 获取channel用户名
     *
     * @param imAccountId  imAccountId
     * @param context      context
     * @return name
     */
    public static String getChatMemberName(Long imAccountId, Context context) {
        // Looks up the current watch's family dialog id, then finds the member with this account
        // id in it. Returns "" when no member is found.
        String currentWatchId = ChattingCacheManager.getInstance().getWatchId();
        ChatAdapterSqlDataManager dataManager = ChatAdapterSqlDataManager.getInstance();
        // The members are kept under the current watch's family dialog.
        Long familyDialogId = WeiChatHandler.getDialogIdByWatchId(context, currentWatchId);
        ChatMember chatMember = dataManager.getChatMember2(context, familyDialogId, imAccountId, currentWatchId);
        return (chatMember != null) ? chatMember.getName() : "";
    }

    /**
     * 构建ChatLocalFileDesc
     *
     * @param key    key
     * @param msgId  msgId
     * @return ChatLocalFileDesc
     */
    public static ChatLocalFileDesc buildChatLocalFileDesc(String key, String msgId) {
        // Only the key and msgId are set; every other field keeps its default.
        ChatLocalFileDesc chatLocalFileDesc = new ChatLocalFileDesc();
        chatLocalFileDesc.setKey(key);
        chatLocalFileDesc.setMsgId(msgId);
        LogUtil.d(TAG, "chatLocalFileDesc:" + chatLocalFileDesc);
        return chatLocalFileDesc;
    }

}
