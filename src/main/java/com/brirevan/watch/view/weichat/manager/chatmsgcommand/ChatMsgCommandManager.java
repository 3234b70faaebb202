/*
 * Routes chat messages to per-type strategies from ChatStrategyManager. An incoming push message
 * becomes ImMessageData, with a payload of UTF-8 JSON for text, a TLV-parsed voice description
 * re-serialized as JSON for voice, or raw JSON for read receipts. That is then built into a
 * DialogMsg, and voice messages are also saved through DialogMsgService. Stored DialogMsg rows
 * convert back to ChatMsg for display, and most other operations, such as notification text,
 * resend, view types, holders and yellow-file cleanup, look up the ChatMsg's strategy and delegate
 * to it. The class is a lazily created singleton with no mutable state.
 */
package com.brirevan.watch.view.weichat.manager.chatmsgcommand;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Pair;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.BuildConfigApi;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.common.util.ListUtil;
import com.brirevan.im.core.app.bean.PushMessage;
import com.brirevan.im.core.common.request.TLVObjectUtil;
import com.brirevan.im.core.common.voice.entity.VoiceDescEntity;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.dialog.ChatLocalFileDesc;
import com.brirevan.watch.dao.dialog.DialogMsg;
import com.brirevan.watch.service.weichat.DialogMsgService;
import com.brirevan.watch.service.weichat.impl.ChatYellowFileServiceImpl;
import com.brirevan.watch.service.weichat.impl.DialogMsgServiceImpl;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.weichat.activity.adapter.BaseChatItemHolder;
import com.brirevan.watch.view.weichat.activity.adapter.BaseViewHolder;
import com.brirevan.watch.view.weichat.bean.ChatMember;
import com.brirevan.watch.view.weichat.bean.ChatMsg;
import com.brirevan.watch.view.weichat.bean.TextMessage;
import com.brirevan.watch.view.weichat.business.MsgUtil;
import com.brirevan.watch.view.weichat.constant.ChatMsgType;
import com.brirevan.watch.view.weichat.manager.ChattingCacheManager;
import com.brirevan.watch.view.weichat.presenter.SendTextMsgPresenter;

import java.nio.charset.Charset;

/**
 * Dispatches chat msg handling to the strategy of each msg type
 */
public class ChatMsgCommandManager
{
    private static final String TAG = "ChatMsgCommandManager";

    public static ChatMsgCommandManager getInstance()
    {
        return SingleInstance.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and JVM class
     * initialization guarantees a single instance.
     */
    private static class SingleInstance
    {
        private static final ChatMsgCommandManager INSTANCE = new ChatMsgCommandManager();
    }


    /**
     *
     * @param context
     * @param pushMessage
     * @param isPublicAccountMsg    true:公众号消息　false：联络人消息
     * @param ralationshipId    若是联络人消息，此参数必传，否则为空
     * @return
     */
    public Pair<String, DialogMsg> handleReceivedMsg(Context context, PushMessage pushMessage, boolean isPublicAccountMsg, Long ralationshipId)
    {
        // Returns null when buildImMessageData attached no ImMessage, which happens for
        // unrecognised types and for read receipts with an empty body.
        ImMessageData imMsg = buildImMessageData(context, pushMessage, isPublicAccountMsg);
        LogUtil.d(TAG, "handle weichat msg:" + imMsg);
        ImMessage realMsg = imMsg.getMessage();
        if(realMsg == null)
        {
            LogUtil.e("imMessage is null.");
            return null;
        }
        Integer msgType = imMsg.getMsgType();
        if (msgType == null)
        {
            LogUtil.e(TAG, "msgtype ==null");
            return null;
        }
        DialogMsg dmsg = null;
        switch (msgType)
        {
            case ChatMsgType.ImMsgType.TEXT:
                dmsg = MsgUtil.buildDialogMsg(imMsg, realMsg, isPublicAccountMsg, ralationshipId);
                break;
            case ChatMsgType.ImMsgType.VOICE_DESC:
                // The cast requires ChatStrategyManager to map MsgType.VOICE to
                // StrategyVoiceTypeMsg; any other strategy there throws ClassCastException.
                StrategyVoiceTypeMsg strategy = (StrategyVoiceTypeMsg) ChatStrategyManager.getInstance().getStrategyByMsgType(ChatMsgType.MsgType.VOICE);
                dmsg = strategy.createDialogMsg(imMsg, realMsg, isPublicAccountMsg, ralationshipId);
                if (dmsg == null)
                    {
                        LogUtil.e(TAG, "异常的dialogMsg  null");
                        return null;
                    }
                DialogMsgService dialogMsgService = DialogMsgServiceImpl.getDialogMsgService(context);
                // The record returned by buildAndSaveVoice replaces the built one, so the caller
                // receives what was stored.
                dmsg = dialogMsgService.buildAndSaveVoice(dmsg);
                break;

            // Read receipts, which are neither text nor voice, end up here and are built like text
            // with a warning logged.
            default:
                dmsg = MsgUtil.buildDialogMsg(imMsg, realMsg, isPublicAccountMsg, ralationshipId);
                LogUtil.w("receive not support message,type:" + msgType);
                break;
        }
        // For text and voice the watch id is the resolved or cached one; read receipts get no
        // watch id from buildImMessageData.
        return new Pair<>(realMsg.getWatchId(), dmsg);
    }

    public ImMessageData buildImMessageData(Context context, PushMessage pushMessage, boolean isPublicAccountMsg){
        ImMessageData imMsg = new ImMessageData();
        imMsg.setMsgType(pushMessage.getMsgType());
        imMsg.setAccountId(pushMessage.getImAccountId());
        // Public account messages use the IM account id as their dialog id, so account id and
        // dialog id coincide for them.
        imMsg.setDialogId(isPublicAccountMsg ? pushMessage.getImAccountId() : pushMessage.getDialogId());
        imMsg.setSyncKey(pushMessage.getSyncKey());
        imMsg.setMsgId(pushMessage.getMsgId());
        imMsg.setRegistId(String.valueOf(pushMessage.getRegistId()));
        imMsg.setCreateTime(pushMessage.getCreateTime());
        String watchId = null;
        // Lookup differs by source: public account messages resolve the watch from the IM account
        // id alone, contact messages from the dialog id plus the account id.
        if (isPublicAccountMsg)
        {
            watchId = AccountInfoApi.getWatchIdByWatchImAccountId(context, pushMessage.getImAccountId());
        }
        else
        {
            watchId = AccountInfoApi.getWatchIdByDialogId(context, imMsg.getDialogId(), pushMessage.getImAccountId());
        }

        LogUtil.d(TAG, "watchId:" + watchId);
        if (pushMessage.getMsgType() == ChatMsgType.ImMsgType.TEXT)
        {
            String msgJson = null;
            // A null payload leaves the content null instead of failing.
            if (pushMessage.getMsg() != null)
            {
                msgJson = new String(pushMessage.getMsg(), Charset.forName("utf-8"));
            }

            ImMessage addRealMessgae = new ImMessage();
            addRealMessgae.setContent(msgJson);
            // watchId为空时取自ChattingCacheManager
            if (!TextUtils.isEmpty(watchId))
            {
                addRealMessgae.setWatchId(watchId);
            }
            else
            {
                addRealMessgae.setWatchId(ChattingCacheManager.getInstance().getWatchId());
            }
            addRealMessgae.setTimestamp(pushMessage.getCreateTime());
            imMsg.setMessage(addRealMessgae);

        }
        else if (pushMessage.getMsgType() == ChatMsgType.ImMsgType.VOICE_DESC)
        {
            VoiceDescEntity desc = null;
            try
            {
                // A TLV parse failure is only logged; desc stays null, and Gson then turns it into
                // the JSON literal null as the content.
                desc = TLVObjectUtil.parseEntity(pushMessage.getMsg(), VoiceDescEntity.class);
            }
            catch (Throwable throwable)
            {
                LogUtil.e(throwable);
            }
            String json = createGson().toJson(desc);
            LogUtil.i("voice desc msg:" + json);
            ImMessage addRealMessgae = new ImMessage();
            if (!TextUtils.isEmpty(watchId))
            {
                addRealMessgae.setWatchId(watchId);
            }
            else
            {
                addRealMessgae.setWatchId(ChattingCacheManager.getInstance().getWatchId());
            }
            addRealMessgae.setContent(json);
            addRealMessgae.setTimestamp(pushMessage.getCreateTime());
            imMsg.setMessage(addRealMessgae);
        }
        else if(pushMessage.getContentType() == 1001) //微聊已读回执
        {
            if(pushMessage.getMsg() == null)
                return imMsg;
            String msgJson = new String(pushMessage.getMsg(),Charset.forName("utf-8"));
            ImMessage addRealMessgae = new ImMessage();
            addRealMessgae.setContent(msgJson);
            imMsg.setMessage(addRealMessgae);
            LogUtil.d("-----微聊已读回执消息类型，要解析出msg-------");
        }
        else
        {
            LogUtil.e("unknow msg type.");
        }
        return imMsg;
    }

    /**
     * db to chatMsg
     *
     * @return
     */
    public ChatMsg toChatMsg(DialogMsg dialogMsg)
    {
        if (dialogMsg == null)
        {
            LogUtil.w(TAG, "dialogMsg==null");
            return null;
        }

        ChatMsg chatMsg;
        // Dispatch uses the DialogMsg msg type, and anything other than text or voice is rendered
        // through the UNKNOWN strategy.
        switch (dialogMsg.getMsgType())
        {
            case ChatMsgType.ImMsgType.TEXT:
                chatMsg = toTextChatMsg(dialogMsg);
                break;

            case ChatMsgType.ImMsgType.VOICE_DESC:
                IChatMsgStrategy strategy = ChatStrategyManager.getInstance().getStrategyByMsgType(ChatMsgType.MsgType.VOICE);
                chatMsg = strategy.toChatMsgByDialogMsg(dialogMsg);
                break;

            default:
                IChatMsgStrategy unsupportedMsgStrategy = ChatStrategyManager.getInstance().getStrategyByMsgType(ChatMsgType.MsgType.UNKNOWN);
                chatMsg = unsupportedMsgStrategy.toChatMsgByDialogMsg(dialogMsg);
                LogUtil.w("unknown msgType:" + dialogMsg.getMsgType());
                break;
        }
        return chatMsg;
    }

    /**
     * text msg to chat msg
     * @param dialogMsg
     * @return
     */
    private ChatMsg toTextChatMsg(DialogMsg dialogMsg){
        // The text payload is JSON, parsed into TextMessage only to choose a strategy, which then
        // converts the original DialogMsg. A null payload or a null parse result yields null.
        byte[] textMsgBytes = dialogMsg.getMsg();
        if (textMsgBytes == null)
            return null;

        String textMsg = new String(textMsgBytes, Charset.forName("utf-8"));
        TextMessage addtextMsg = JSONUtil.fromJSON(textMsg, TextMessage.class);
        if (addtextMsg == null)
        {
            return null;
        }

        IChatMsgStrategy strategy = ChatStrategyManager.getInstance().getStrategy(addtextMsg);
        return strategy.toChatMsgByDialogMsg(dialogMsg);
    }

    public String concatChatLastMsgContent(Context context, ChatMsg chatMsg, ChatMember chatMember, boolean isEnd)
    {
        // Like the other delegating methods below, this only picks the ChatMsg's strategy and
        // forwards every argument unchanged.
        IChatMsgStrategy strategy = ChatStrategyManager.getInstance().getStrategyForChatMsg(chatMsg);
        return strategy.concatChatLastMsgContent(context, chatMsg, chatMember, isEnd);
    }

    /**
     *推送消息内容
     * @param context
     * @param msg 消息
     * @param member 用户
     * @param num 微聊集合大小
     * @param best true----单 false----多
     * @return
     */
    public String getNotifyContent(Context context, ChatMsg msg, ChatMember member, int num, boolean best){
        IChatMsgStrategy strategy = ChatStrategyManager.getInstance().getStrategyForChatMsg(msg);
        return strategy.getNotifyContent(context, msg, member, num, best);
    }


    public void resendMsg2(ChatMsg chatMsg, Context context, SendTextMsgPresenter sendTaskManager)
    {
        boolean isSingleChat;
        // Any chat type other than SINGLE_CHAT is resent as a group chat.
        if (chatMsg.getChatType() == DialogMsg.ChatType.SINGLE_CHAT)
        {
            isSingleChat = true;
        }
        else
        {
            isSingleChat = false;
        }
        IChatMsgStrategy strategy = ChatStrategyManager.getInstance().getStrategyForChatMsg(chatMsg);
        strategy.resendMsg(chatMsg, context, isSingleChat, sendTaskManager);
    }

    /**
     * re-receive msg
     * @param chatMsg
     * @param context
     */
    public void reReceiveMsg(ChatMsg chatMsg, final Context context){
        IChatMsgStrategy strategy = ChatStrategyManager.getInstance().getStrategyForChatMsg(chatMsg);
        strategy.reReceiveMsg(chatMsg, context);
    }

    public void bigDataCollect(ChatMsg chatMsg, Context context){
        IChatMsgStrategy strategy = ChatStrategyManager.getInstance().getStrategyForChatMsg(chatMsg);
        strategy.bigDataCollect(chatMsg, context);
    }

    public void cleanYellowMsg(ChatMsg chatMsg){
        // A null descriptor from the strategy ends the cleanup; otherwise its msg id and key drive
        // deleteYellowMsgByKey.
        final ChatLocalFileDesc chatLocalFileDesc = ChatStrategyManager.getInstance().getStrategyForChatMsg(chatMsg).dealYellowMsg(chatMsg);
        if (chatLocalFileDesc == null)
            return;
        ChatMsgCommandManager.getInstance().deleteYellowMsgByKey(chatLocalFileDesc.getMsgId(), chatLocalFileDesc.getKey());
    }


    /**
     * 删除数据库中已存在的本地消息(可能是图片,语音等)
     * @param key
     * @return
     */
    public boolean deleteLocalMsg(String msgId, String key)
    {
        // An empty key, a missing row or a failed conversion returns false before anything is
        // deleted.
        if(TextUtils.isEmpty(key))
        {
            LogUtil.e(TAG, "key is null:");
            return false;
        }
        ChatYellowFileServiceImpl yellowFileService = ChatYellowFileServiceImpl.getInstance();
        DialogMsgService dialogMsgService = DialogMsgServiceImpl.getDialogMsgService(BuildConfigApi.getApplicationContext()); //获得DialogMsgService 对象
        DialogMsg dialogMsg = dialogMsgService.queryByMsgId(msgId);
        if(dialogMsg == null)
        {
            LogUtil.e(TAG, "dialogmsg is null:" + msgId);
            return false;
        }

        // The ChatMsg is built before the row is deleted, because the strategy lookup and
        // deleteYellowMsg at the end still need it once the row is gone.
        ChatMsg chatMsg = ChatMsgCommandManager.getInstance().toChatMsg(dialogMsg);
        if(chatMsg == null)
        {
            LogUtil.w(TAG, "chatMsg == null.msgId:" + msgId);
            return false;
        }

        boolean deleMsg = dialogMsgService.deleteOneDialogMsg(msgId); //删除数据库中msgId 对应的数据
        if(deleMsg)
        {
            // The key's entry is removed only when the row deletion succeeded, but the strategy's
            // deleteYellowMsg below runs either way.
            yellowFileService.deleteByKey(key); //删除数据库中key 对应的值
        }
        LogUtil.d(TAG, "delete local msg is success:" + deleMsg);
        IChatMsgStrategy chatMsgStrategy = ChatStrategyManager.getInstance().getStrategyForChatMsg(chatMsg);
        chatMsgStrategy.deleteYellowMsg(chatMsg);
        return deleMsg;
    }

    /**
     * 根据key 查找对应数据会话并删除会话中的信息
     *
     * @param key
     */
    public void deleteYellowMsgByKey(String msgId, String key){
        ChatYellowFileServiceImpl yellowFileService = ChatYellowFileServiceImpl.getInstance();
        // Nothing is deleted unless the key has stored entries, so deleteLocalMsg runs only for
        // existing keys; cleanYellowMsg reaches deleteLocalMsg only through this check.
        if (ListUtil.isEmpty(yellowFileService.queryByKey(key)))
        {
            return;
        }
        ChatMsgCommandManager.getInstance().deleteLocalMsg(msgId, key);
        LogUtil.d(TAG, "msgId-" + msgId + "  delete yellow key:" + key);
        return;
    }

    public @NonNull
    String getType(int msgType){
        // Maps a DialogMsg type to its strategy and returns that strategy's alias.
        return ChatStrategyManager.getInstance().getStrategyByMsgType(msgType).getMsgTypeAlias();
    }

    public boolean isChatMsgSame(ChatMsg msg1, ChatMsg msg2){
        // Cheap flag and state comparisons run first, and any difference returns false. Only when
        // all match does msg1's strategy alone decide content equality. msg1's location must be
        // non-null, since equals is called on it.
        if (msg1.isExpandReadWatchTypeList() != msg2.isExpandReadWatchTypeList())
        {
            return false;
        }
        if (msg1.isDelete() != msg2.isDelete())
        {
            return false;
        }
        if (msg1.isExpandReadWatchTypeList() != msg2.isExpandReadWatchTypeList())
        {
            return false;
        }
        if (msg1.isAddAnimation() != msg2.isAddAnimation())
        {
            return false;
        }

        if (msg1.isSendedAnimation() != msg2.isSendedAnimation())
        {
            return false;
        }
        if (msg1.getState() != msg2.getState())
        {
            return false;
        }
        if (msg1.isSelected() != msg2.isSelected())
        {
            return false;
        }
        if (msg1.isWatchAllRead() != msg2.isWatchAllRead())
        {
            return false;
        }

        if (!msg1.getLocation().equals(msg2.getLocation()))
        {
            return false;
        }

        IChatMsgStrategy strategy = ChatStrategyManager.getInstance().getStrategyForChatMsg(msg1);
        if(strategy.areNotContentsTheSame(msg1, msg2))
        {
            return false;
        }
        return true;
    }

    public int getMsgViewType(ChatMsg chatMsg){
        IChatMsgStrategy strategy = ChatStrategyManager.getInstance().getStrategyForChatMsg(chatMsg);
        // Messages from the current account use the strategy's send view type and all others its
        // receive type, so each strategy owns two view types.
        return MsgUtil.isMsgOfCurrentAccount(chatMsg) ? strategy.getMsgViewTypeWhenSend() : strategy.getMsgViewTypeWhenReceive();
    }

    /**
     * 根据viewType取到策略来创建ViewHolder
     * @param parent
     * @param viewType
     * @return
     */
    public  BaseChatItemHolder onCreateViewHolder(ViewGroup parent, int viewType){
        // This is the reverse of getMsgViewType: the view type alone identifies the strategy that
        // builds the holder.
        IChatMsgStrategy strategy = ChatStrategyManager.getInstance().getStrategyByViewType(viewType);
        return strategy.onCreateViewHolder(parent, viewType);
    }

    /**
     * 未支持消息类型取到策略来展示
     * @param chatItemHolder
     * @param msgType
     * @param isReceive
     */
    public void displayUnsupportedMsg(BaseViewHolder chatItemHolder, int msgType, boolean isReceive){
        // The strategy found for msgType fills the holder with its placeholder content for
        // unsupported messages.
        IChatMsgStrategy strategy = ChatStrategyManager.getInstance().getStrategyByMsgType(msgType);
        strategy.displayContentViewWhenUnsupportedMsg(chatItemHolder, isReceive);
    }

    private static Gson createGson()
    {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // serializeNulls keeps the voice description's null fields as explicit nulls in the stored
        // JSON instead of omitting them.
        gsonBuilder.serializeNulls();
        return gsonBuilder.create();
    }
}
