package com.brirevan.watch.view.weichat.manager.chatmsgcommand;

import android.content.Context;
import android.view.ViewGroup;

import com.brirevan.watch.R;
import com.brirevan.watch.dao.dialog.ChatLocalFileDesc;
import com.brirevan.watch.dao.dialog.DialogMsg;
import com.brirevan.watch.view.weichat.WeiChatHandler;
import com.brirevan.watch.view.weichat.activity.adapter.BaseChatItemHolder;
import com.brirevan.watch.view.weichat.activity.adapter.BaseViewHolder;
import com.brirevan.watch.view.weichat.activity.adapter.UnSupportChatItemHolder;
import com.brirevan.watch.view.weichat.bean.ChatMember;
import com.brirevan.watch.view.weichat.bean.ChatMsg;
import com.brirevan.watch.view.weichat.bean.TextMessage;
import com.brirevan.watch.view.weichat.business.MsgUtil;
import com.brirevan.watch.view.weichat.constant.ChatMsgType;
import com.brirevan.watch.view.weichat.presenter.SendTextMsgPresenter;

/**
 * 不支持的消息类型：只显示"暂不支持此消息"的提示，不能重发
 */
@ChatMsgTypeValue(msgType = ChatMsgType.MsgType.UNKNOWN,
        msgViewTypeForSend = 10011,
        msgViewTypeForReceive = 10012)
public class StrategyUnknownTypeMsg implements IChatMsgStrategy {

    @Override
    public int getMsgType() {
        return ChatMsgType.MsgType.UNKNOWN;
    }

    @Override
    public String getMsgTypeAlias() {
        return "unknown";
    }

    @Override
    public int getMsgViewTypeWhenReceive() {
        return 10012;
    }

    @Override
    public int getMsgViewTypeWhenSend() {
        return 10011;
    }

    @Override
    public void resendMsg(ChatMsg msg, Context context, boolean isForward, SendTextMsgPresenter sendTextMsgPresenter) {
    }

    @Override
    public String concatChatLastMsgContent(Context context, ChatMsg chatMsg, ChatMember member, boolean showSender) {
        boolean isCurrentAccount = MsgUtil.isMsgOfCurrentAccount(chatMsg);
        String name = WeiChatHandler.getMemberDisplayNameOrEmpty(context, isCurrentAccount, member, showSender);
        String content = context.getString(R.string.chat_home_dialog_last_msg_unknown);
        return (showSender || isCurrentAccount) ? content : name + ":" + content;
    }

    @Override
    public String getNotifyContent(Context context, ChatMsg chatMsg, ChatMember member, int unReadCount, boolean showSender) {
        String name = WeiChatHandler.getMemberDisplayName(context, member, showSender);
        return String.format(context.getString(R.string.chat_notify_msg_unknown), unReadCount, name);
    }

    @Override
    public TextMessage getTextMessageForAnalysis(ChatMsg chatMsg, Context context) {
        return null;
    }

    @Override
    public TextMessage getTextMessageForSendMsg(ChatMsg chatMsg, Context context) {
        return null;
    }

    @Override
    public Object getChatSendContentMessage(ChatMsg chatMsg) {
        return null;
    }

    @Override
    public TextMessage concatTextMessageBeForeSend(String mesContent, Context context) {
        return null;
    }

    @Override
    public void displayContentViewWhenUnsupportedMsg(BaseViewHolder holder, boolean sent) {
    }

    /**
     * Own and received unknown messages share the centred "not supported" row.
     */
    @Override
    public BaseChatItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseChatItemHolder holder = new UnSupportChatItemHolder(parent, R.layout.item_chat_msg_item_un_support);
        holder.setSelected(viewType == 10011);
        holder.setChecked(false);
        return holder;
    }

    /**
     * Keeps the row's identity, time and state so the message sorts and can be deleted; the
     * content is not read.
     */
    @Override
    public ChatMsg toChatMsgByDialogMsg(DialogMsg dialogMsg) {
        ChatMsg chatMsg = new ChatMsg();
        chatMsg.setId(dialogMsg.getId());
        chatMsg.setImAccountId(dialogMsg.getImAccountId());
        chatMsg.setDialogId(dialogMsg.getDialogId());
        chatMsg.setCreateTime(dialogMsg.getCreateTime());
        chatMsg.setInsertTime(dialogMsg.getInsertTime());
        chatMsg.setMsgId(dialogMsg.getMsgId());
        chatMsg.setMsgType(ChatMsgType.MsgType.UNKNOWN);
        chatMsg.setState(dialogMsg.getMsgStatus());
        chatMsg.setSyncKey(dialogMsg.getSyncKey());
        chatMsg.setDelete(dialogMsg.isDelete() == null ? false : dialogMsg.isDelete());
        chatMsg.setChatType(dialogMsg.getChatType());
        chatMsg.setWatchAllRead(dialogMsg.isWatchAllRead());
        return chatMsg;
    }

    @Override
    public boolean areNotContentsTheSame(ChatMsg o, ChatMsg n) {
        return false;
    }

    @Override
    public void reReceiveMsg(ChatMsg chatMsg, Context context) {
    }

    @Override
    public ChatLocalFileDesc dealYellowMsg(ChatMsg chatMsg) {
        return null;
    }

    @Override
    public void deleteYellowMsg(ChatMsg msg) {
    }

    @Override
    public void bigDataCollect(ChatMsg entity, Context context) {
    }
}
