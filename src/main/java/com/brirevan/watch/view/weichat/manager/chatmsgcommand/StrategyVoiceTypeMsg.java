/*
 * Handles voice chat messages: it picks the sent or received voice item holder for a view type,
 * turns an incoming IM message into a stored DialogMsg whose body is a UTF-8 JSON VoiceMessage,
 * and turns a stored DialogMsg back into a VoiceMsg for display. It also builds the home-list
 * preview and notification text, and sends resend and re-download requests through the
 * DialogMsgServiceImpl singleton by message id. Each interface override casts the ChatMsg to
 * VoiceMsg and hands it to a public helper of the same purpose. Several hooks return null or do
 * nothing for voice: the text forms, the send content and the yellow-message handling.
 */
package com.brirevan.watch.view.weichat.manager.chatmsgcommand;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.brirevan.audio.util.VoiceDataUtil;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.im.core.common.voice.entity.VoiceDescEntity;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.dialog.ChatLocalFileDesc;
import com.brirevan.watch.dao.dialog.DialogMsg;
import com.brirevan.watch.service.weichat.impl.DialogMsgServiceImpl;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.URegex;
import com.brirevan.watch.view.weichat.WeiChatHandler;
import com.brirevan.watch.view.weichat.activity.adapter.BaseChatItemHolder;
import com.brirevan.watch.view.weichat.activity.adapter.BaseViewHolder;
import com.brirevan.watch.view.weichat.activity.adapter.ReceiveChatItemVoiceHolder;
import com.brirevan.watch.view.weichat.activity.adapter.SendChatItemVoiceHolder;
import com.brirevan.watch.view.weichat.bean.ChatMember;
import com.brirevan.watch.view.weichat.bean.ChatMsg;
import com.brirevan.watch.view.weichat.bean.TextMessage;
import com.brirevan.watch.view.weichat.bean.VoiceExtraEntity;
import com.brirevan.watch.view.weichat.bean.VoiceMessage;
import com.brirevan.watch.view.weichat.bean.VoiceMsg;
import com.brirevan.watch.view.weichat.business.MsgUtil;
import com.brirevan.watch.view.weichat.business.WeichatBehaviorCollectUtil;
import com.brirevan.watch.view.weichat.constant.ChatMsgType;
import com.brirevan.watch.view.weichat.presenter.SendTextMsgPresenter;

import java.nio.charset.Charset;

/**
 * These view type numbers repeat the values returned by getMsgViewTypeWhenSend,
 * getMsgViewTypeWhenReceive and the switch in onCreateViewHolder, so changing one without the
 * others would send items to the wrong holder.
 */
@ChatMsgTypeValue(msgType = ChatMsgType.MsgType.VOICE,
        msgViewTypeForSend = 10000,
        msgViewTypeForReceive = 10001)
public class StrategyVoiceTypeMsg implements IChatMsgStrategy {
    
    @Override
    public int getMsgViewTypeWhenSend() {
        return 10000;
    }
    
    @Override
    public int getMsgViewTypeWhenReceive() {
        return 10001;
    }
    
    @Override
    public BaseChatItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseChatItemHolder holder = null;
        switch (viewType) {
            // The send type gets the right-hand layout, and its holder is marked selected and
            // checked, while received holders get both flags set to false.
            case 10000:
                holder = new SendChatItemVoiceHolder(parent, R.layout.item_chat_msg_item_voice_right);
                holder.setSelected(true);
                holder.setChecked(true);
                break;
            default:
                // every view type other than the send one gets the receive layout
                holder = new ReceiveChatItemVoiceHolder(parent, R.layout.item_chat_msg_item_voice_left);
                holder.setSelected(false);
                holder.setChecked(false);
                break;
        }
        return holder;
    }
    
    @Override
    public String getMsgTypeAlias() {
        return "voice";
    }
    
    /**
     * Voice messages draw nothing extra here, whether sent or received.
     */
    @Override
    public void displayContentViewWhenUnsupportedMsg(BaseViewHolder viewHolder, boolean isSendMsg) {
    }
    
    @Override
    public boolean areNotContentsTheSame(ChatMsg a, ChatMsg b) {
        // Both arguments must be VoiceMsg instances, or the cast throws ClassCastException.
        return isContentDifferent((VoiceMsg) a, (VoiceMsg) b);
    }
    
    @Override
    public int getMsgType() {
        return ChatMsgType.MsgType.VOICE;
    }
    
    /**
     * Parses the IM content JSON as VoiceDescEntity and copies the ids, sync key and timestamp
     * into a new DialogMsg. The row is marked as received and not deleted and belongs to
     * ownerImAccountId, and the voice details are packed into its byte body.
     */
    public DialogMsg createDialogMsg(ImMessageData msgData, ImMessage imMessage, boolean isGroupChat, Long ownerImAccountId) {
        VoiceDescEntity descEntity = JSONUtil.fromJSON(imMessage.getContent(), VoiceDescEntity.class);
        // Content that does not parse gives null, so callers must check the result before storing
        // it.
        if (descEntity == null) {
            return null;
        }
        DialogMsg dialogMsg = new DialogMsg();
        dialogMsg.setImAccountId(msgData.getAccountId());
        dialogMsg.setMsgId(msgData.getMsgId());
        dialogMsg.setSyncKey(msgData.getSyncKey());
        dialogMsg.setMsgType(msgData.getMsgType());
        dialogMsg.setMsgContentType(ChatMsgType.MsgType.VOICE);
        dialogMsg.setCreateTime(imMessage.getTimestamp());
        dialogMsg.setDialogId(msgData.getDialogId());
        dialogMsg.setBelongToImAccountId(ownerImAccountId);
        dialogMsg.setMsgStatus(DialogMsg.Status.RECEIVED);
        dialogMsg.setDelete(false);
        // A group chat is stored as 1 and a one-to-one chat as 0.
        dialogMsg.setChatType(isGroupChat ? 1 : 0);
        VoiceMessage voiceMessage = new VoiceMessage();
        voiceMessage.setTime(descEntity.getVocTime());
        voiceMessage.setRemoteUrl(descEntity.getStoreAddr());
        voiceMessage.setGroupId(descEntity.getGroupId());
        voiceMessage.setLastIndex(descEntity.getLastIndex());
        voiceMessage.setKey(descEntity.getResoureKey());
        voiceMessage.setDeadline(descEntity.getDeadline());

        // Extra is optional nested JSON, and voice type and audio type are copied only when it is
        // non-empty and parses; otherwise they keep the VoiceMessage defaults.
        String extraStr = descEntity.getExtra();
        if(!TextUtils.isEmpty(extraStr)){
            VoiceExtraEntity extraEntity = JSONUtil.fromJSON(extraStr, VoiceExtraEntity.class);
            if(null != extraEntity){
                voiceMessage.setVoiceType(extraEntity.getVoiceType());
                voiceMessage.setAudioType(extraEntity.getAudioType());
            }
        }
        if(descEntity.getBdLatitude() == null || descEntity.getBdLatitude().isEmpty()) {
            LogUtil.w("voiceDescEntity.getBdLatitude() is null.");
        } else {
            voiceMessage.setBaiduLatidute(URegex.toDouble(descEntity.getBdLatitude()));
        }
        if(descEntity.getBdLongitude() == null || descEntity.getBdLongitude().isEmpty()) {
            LogUtil.w("voiceDescEntity.getBdLongitude() is null.");
        } else {
            voiceMessage.setBaiduLongtidute(URegex.toDouble(descEntity.getBdLongitude()));
        }
        voiceMessage.setBaiduRadius(descEntity.getBdRadius());

        // The Gd coordinates follow the same rule, and they fill the plain latitude and longitude
        // setters of VoiceMessage.
        if(descEntity.getGdLatitude() == null || descEntity.getGdLatitude().isEmpty()) {
            LogUtil.w("voiceDescEntity.getGdLatitude() is null.");
        } else {
            voiceMessage.setLatitude(URegex.toDouble(descEntity.getGdLatitude()));
        }

        if(descEntity.getGdLongitude() == null || descEntity.getGdLongitude().isEmpty()) {
            LogUtil.w("voiceDescEntity.getGdLongitude() is null.");
        } else {
            voiceMessage.setLongitude(URegex.toDouble(descEntity.getGdLongitude()));
        }
        voiceMessage.setRadius(descEntity.getGdRadius());
        // The body is written as UTF-8 JSON bytes, and convertToVoiceMsg decodes it with the same
        // charset.
        dialogMsg.setMsg(voiceMessage.toJSON().getBytes(Charset.forName("utf-8")));
        return dialogMsg;
    }
    
    @Override
    public TextMessage getTextMessageForAnalysis(ChatMsg chatMsg, Context context) {
        return buildTextMessageForAnalysis((VoiceMsg) chatMsg, context);
    }
    
    @Override
    public TextMessage concatTextMessageBeForeSend(String receiverId, Context context) {
        return null;
    }
    
    @Override
    public TextMessage getTextMessageForSendMsg(ChatMsg chatMsg, Context context) {
        return buildTextMessageForSend((VoiceMsg) chatMsg, context);
    }
    
    @Override
    public Object getChatSendContentMessage(ChatMsg chatMsg) {
        return buildSendContentMessage((VoiceMsg) chatMsg);
    }
    
    @Override
    public ChatLocalFileDesc dealYellowMsg(ChatMsg chatMsg) {
        return dealYellowVoiceMsg((VoiceMsg) chatMsg);
    }
    
    @Override
    public void deleteYellowMsg(ChatMsg chatMsg) {
        deleteYellowVoiceMsg((VoiceMsg) chatMsg);
    }
    
    @Override
    public String concatChatLastMsgContent(Context context, ChatMsg chatMsg, ChatMember sender, boolean needNickname) {
        return concatLastVoiceMsgContent(context, (VoiceMsg) chatMsg, sender, needNickname);
    }
    
    @Override
    public String getNotifyContent(Context context, ChatMsg chatMsg, ChatMember sender, int msgCount, boolean needNickname) {
        return buildNotifyContent(context, (VoiceMsg) chatMsg, sender, msgCount, needNickname);
    }
    
    @Override
    public void bigDataCollect(ChatMsg chatMsg, Context context) {
        collectBigData((VoiceMsg) chatMsg, context);
    }
    
    @Override
    public ChatMsg toChatMsgByDialogMsg(DialogMsg dialogMsg) {
        return convertToVoiceMsg(dialogMsg);
    }
    
    public VoiceMsg convertToVoiceMsg(DialogMsg dialogMsg) {
        VoiceMsg voiceMsg = new VoiceMsg();
        voiceMsg.setId(dialogMsg.getId());
        voiceMsg.setImAccountId(dialogMsg.getImAccountId());
        voiceMsg.setDialogId(dialogMsg.getDialogId());
        voiceMsg.setCreateTime(dialogMsg.getCreateTime());
        voiceMsg.setInsertTime(dialogMsg.getInsertTime());
        voiceMsg.setMsgId(dialogMsg.getMsgId());
        voiceMsg.setMsgType(ChatMsgType.MsgType.VOICE);
        voiceMsg.setState(dialogMsg.getMsgStatus());
        voiceMsg.setSyncKey(dialogMsg.getSyncKey());
        // A null delete flag counts as not deleted, which avoids unboxing a null Boolean.
        voiceMsg.setDelete(dialogMsg.isDelete() == null? false:dialogMsg.isDelete());
        voiceMsg.setChatType(dialogMsg.getChatType());
        voiceMsg.setWatchAllRead(dialogMsg.isWatchAllRead());
        // When the body does not parse into a VoiceMessage, location, length, file key and voice
        // type all stay at the VoiceMsg defaults.
        VoiceMessage message = JSONUtil.fromJSON(new String(dialogMsg.getMsg(), Charset.forName("utf-8")), VoiceMessage.class);
        if (message != null) {
            // The Gd pair is used only when both of its values are above zero, then the Baidu pair
            // under the same test, and otherwise the plain fields. For example, Gd 0 and 116.3
            // fails, so Baidu 39.9 and 116.4 is taken. Coordinates at or below zero never pass
            // either test.
            if (message.getGdLatitude() > 0 && message.getGdLongitude() > 0) {
                voiceMsg.setLatitude(message.getGdLatitude());
                voiceMsg.setLongitude(message.getGdLongitude());
                // The radius is cast to long, which cuts off the fraction, so 35.7 becomes 35.
                voiceMsg.setRadius((long) message.getGdRadius());
            } else if (message.getBaiduLatidute() > 0 && message.getBaiduLongtidute() > 0) {
                voiceMsg.setLatitude(message.getBaiduLatidute());
                voiceMsg.setLongitude(message.getBaiduLongtidute());
                voiceMsg.setRadius((long) message.getBaiduRadius());
            } else {
                voiceMsg.setLatitude(message.getLatitude());
                voiceMsg.setLongitude(message.getLongitude());
                voiceMsg.setRadius((long) message.getRadius());
            }
            // The displayed length comes from the stored time through
            // VoiceDataUtil.convertMillisToSeconds.
            voiceMsg.setLength(VoiceDataUtil.convertMillisToSeconds(message.getTime()));
            voiceMsg.setFileKey(message.getKey());
            voiceMsg.setLocalPath(message.getLocalUrl());
            voiceMsg.setLocation(message.getWatchLocation());
            voiceMsg.setVoiceType(message.getVoiceType());
            voiceMsg.setAudioType(message.getAudioType());
        }
        return voiceMsg;
    }
    
    public void collectBigData(VoiceMsg voiceMsg, Context context) {
        // Reports the send with the fixed category "3", the message's toString text and a fixed
        // "success" result.
        WeichatBehaviorCollectUtil.reportChatSend("3", voiceMsg.toString(), "success", context);
    }
    
    /**
     * Builds the preview line shown for the dialog's last message.
     */
    public String concatLastVoiceMsgContent(Context context, VoiceMsg voiceMsg, ChatMember sender, boolean needNickname) {
        boolean isSendMsg = MsgUtil.isMsgOfCurrentAccount(voiceMsg);
        // The sender name is prefixed only for received messages when needNickname is false. For
        // example, a received voice with needNickname false gives "name:" followed by the content,
        // and a sent one gives just the content.
        boolean withSenderName = !needNickname && !isSendMsg;
        String senderName = WeiChatHandler.getMemberDisplayNameOrEmpty(context, isSendMsg, sender, needNickname);
        String content = context.getString(R.string.chat_home_dialog_last_msg_voice);
        // received voice that is not in state 7 is highlighted in red
        if (!isSendMsg && voiceMsg.getState() != DialogMsg.Status.READED) {
            content = "<font  color=\"#ff4444\">" + content + "<font>";
        }
        return withSenderName ? senderName + ":" + content : content;
    }
    
    public String buildNotifyContent(Context context, VoiceMsg voiceMsg, ChatMember sender, int msgCount, boolean needNickname) {
        String senderName = WeiChatHandler.getMemberDisplayName(context, sender, needNickname);
        // The format string takes the message count first and the sender name second, so the
        // resource must list its placeholders in that order.
        return String.format(context.getString(R.string.chat_notify_msg_voice), msgCount, senderName);
    }
    
    @Override
    public void resendMsg(ChatMsg chatMsg, Context context, boolean isGroupChat, SendTextMsgPresenter presenter) {
        resendVoiceMsg((VoiceMsg) chatMsg, context, isGroupChat, presenter);
    }
    
    @Override
    public void reReceiveMsg(ChatMsg chatMsg, Context context) {
        reDownloadVoice((VoiceMsg) chatMsg, context);
    }
    
    public void reDownloadVoice(VoiceMsg voiceMsg, Context context) {
        // Reloads the stored row by message id, because downloadVoice works on the DialogMsg
        // rather than on the display VoiceMsg.
        DialogMsg dialogMsg = DialogMsgServiceImpl.getInstance(context).queryByMsgId(voiceMsg.getMsgId());
        DialogMsgServiceImpl.getInstance(context).downloadVoice(dialogMsg);
    }
    
    public void resendVoiceMsg(VoiceMsg voiceMsg, Context context, boolean isGroupChat, SendTextMsgPresenter presenter) {
        // The resend uses the message id and the local recording path, so a message whose local
        // path is not set has no file to resend.
        DialogMsgServiceImpl.getInstance(context).reSendVoice(voiceMsg.getMsgId(), isGroupChat, voiceMsg.getLocalPath(), 1);
    }
    
    /**
     * Only reading state, voice type and recording state count as a content change. A change in
     * any other field returns false, so list diffing does not redraw the item for it.
     */
    public boolean isContentDifferent(VoiceMsg a, VoiceMsg b) {
        if (a.isReading() != b.isReading()) {
            return true;
        }
        if (a.getVoiceType() != b.getVoiceType()) {
            return true;
        }
        if (a.isRecording() != b.isRecording()) {
            return true;
        }
        return false;
    }
    
    /**
     * Voice messages have no text form for sending, so this returns null.
     */
    public TextMessage buildTextMessageForSend(VoiceMsg voiceMsg, Context context) {
        return null;
    }
    
    /**
     * Yellow messages need no cleanup for voice, so this does nothing.
     */
    public void deleteYellowVoiceMsg(VoiceMsg voiceMsg) {
    }
    
    /**
     * No local file descriptor is produced for yellow voice messages, so this returns null.
     */
    public ChatLocalFileDesc dealYellowVoiceMsg(VoiceMsg voiceMsg) {
        return null;
    }
    
    /**
     * Voice messages give no text for analysis, so callers get null.
     */
    public TextMessage buildTextMessageForAnalysis(VoiceMsg voiceMsg, Context context) {
        return null;
    }
    
    /**
     * No separate send content object is built for voice, so this returns null.
     */
    public Object buildSendContentMessage(VoiceMsg voiceMsg) {
        return null;
    }
}
