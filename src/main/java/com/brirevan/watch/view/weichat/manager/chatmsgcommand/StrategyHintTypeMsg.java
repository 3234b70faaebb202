/*
 * Handles the hint message type: it decodes stored DialogMsg rows into HintMsg beans, gives the
 * chat list a single hint row holder and uses the hint text as the chat preview. The send, resend,
 * notification, analysis and file hooks do nothing or return null. Send and receive share view
 * type 10006, so both directions use the same layout. Each interface method casts the ChatMsg to
 * HintMsg and delegates to a public helper below, so a message of another subtype makes the cast
 * throw ClassCastException.
 */
package com.brirevan.watch.view.weichat.manager.chatmsgcommand;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.brirevan.watch.R;
import com.brirevan.watch.dao.dialog.ChatLocalFileDesc;
import com.brirevan.watch.dao.dialog.DialogMsg;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.weichat.activity.adapter.BaseChatItemHolder;
import com.brirevan.watch.view.weichat.activity.adapter.BaseViewHolder;
import com.brirevan.watch.view.weichat.activity.adapter.HintChatItemHolder;
import com.brirevan.watch.view.weichat.bean.ChatMember;
import com.brirevan.watch.view.weichat.bean.ChatMsg;
import com.brirevan.watch.view.weichat.bean.HintMsg;
import com.brirevan.watch.view.weichat.bean.TextMessage;
import com.brirevan.watch.view.weichat.constant.ChatMsgType;
import com.brirevan.watch.view.weichat.presenter.SendTextMsgPresenter;

import java.nio.charset.Charset;

/**
 * 提示消息的处理
 */
@ChatMsgTypeValue(
        msgType = ChatMsgType.MsgType.HINT,
        msgViewTypeForSend = 10006,
        msgViewTypeForReceive = 10006,
        textMsgType = ChatMsgType.TextMsgType.HINT,
        textMsgShowType = ChatMsgType.TextMsgShowType.HINT_MSG
)
public class StrategyHintTypeMsg implements IChatMsgStrategy {

    @Override public int getMsgType() {
        return ChatMsgType.MsgType.HINT;
    }

    @Override public String getMsgTypeAlias() {
        return "hint";
    }

    /**
     * Send and receive return the same view type, matching the annotation, so onCreateViewHolder
     * never has to tell the two directions apart.
     */
    @Override public int getMsgViewTypeWhenSend() {
        return 10006;
    }

    @Override public int getMsgViewTypeWhenReceive() {
        return 10006;
    }

    @Override public TextMessage concatTextMessageBeForeSend(String watchNum, Context context) {
        return null;
    }

    @Override public String concatChatLastMsgContent(Context context, ChatMsg chatMsg, ChatMember cacheChatMember, boolean isGroupChat) {
        return buildLastMsgContent(context, (HintMsg) chatMsg, cacheChatMember, isGroupChat);
    }

    @Override public Object getChatSendContentMessage(ChatMsg chatMsg) {
        return buildChatSendContent((HintMsg) chatMsg);
    }

    @Override public String getNotifyContent(Context context, ChatMsg chatMsg, ChatMember cacheChatMember, int notifyContentBy, boolean isGroupChat) {
        return buildNotifyContent(context, (HintMsg) chatMsg, cacheChatMember, notifyContentBy, isGroupChat);
    }

    @Override public void resendMsg(ChatMsg chatMsg, Context context, boolean isGroupChat, SendTextMsgPresenter sendTextMsgPresenter) {
        resendHintMsg((HintMsg) chatMsg, context, isGroupChat, sendTextMsgPresenter);
    }

    @Override public TextMessage getTextMessageForSendMsg(ChatMsg chatMsg, Context context) {
        return buildTextMessageForSend((HintMsg) chatMsg, context);
    }

    @Override public void displayContentViewWhenUnsupportedMsg(BaseViewHolder baseViewHolder, boolean isSupportMsgType) {
        /* do nothing */
    }

    @Override public void bigDataCollect(ChatMsg chatMsg, Context context) {
        collectBehavior((HintMsg) chatMsg, context);
    }

    @Override public boolean areNotContentsTheSame(ChatMsg oldChatMsg, ChatMsg newChatMsg) {
        return isContentSame((HintMsg) oldChatMsg, (HintMsg) newChatMsg);
    }

    /**
     * The viewType argument is ignored; every hint row gets the same layout and is neither
     * selected nor checked.
     */
    @Override public BaseChatItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseChatItemHolder holder = new HintChatItemHolder(parent, R.layout.item_chat_msg_item_hint);
        holder.setSelected(false);
        holder.setChecked(false);
        return holder;
    }

    @Override public ChatMsg toChatMsgByDialogMsg(DialogMsg dialogMsg) {
        return toHintMsg(dialogMsg);
    }

    @Override public void reReceiveMsg(ChatMsg chatMsg, Context context) {
        reReceiveHintMsg((HintMsg) chatMsg, context);
    }

    @Override public TextMessage getTextMessageForAnalysis(ChatMsg chatMsg, Context context) {
        return analyzeTextMessage((HintMsg) chatMsg, context);
    }

    @Override public ChatLocalFileDesc dealYellowMsg(ChatMsg chatMsg) {
        return getYellowMsgFile((HintMsg) chatMsg);
    }

    @Override public void deleteYellowMsg(ChatMsg chatMsg) {
        removeYellowMsg((HintMsg) chatMsg);
    }

    /**
     * Returns null when the row has no payload or its UTF-8 JSON does not parse as a TextMessage.
     * Unlike the emoji path, no location fields are copied, only the row metadata, hintType and
     * the text.
     */
    public HintMsg toHintMsg(DialogMsg dialogMsg) {
        byte[] msg = dialogMsg.getMsg();
        if (msg == null) {
            return null;
        }
        String content = new String(msg, Charset.forName("utf-8"));
        TextMessage message = JSONUtil.fromJSON(content, TextMessage.class);
        if (message == null) {
            return null;
        }
        HintMsg hintMsg = new HintMsg();
        hintMsg.setId(dialogMsg.getId());
        hintMsg.setImAccountId(dialogMsg.getImAccountId());
        hintMsg.setDialogId(dialogMsg.getDialogId());
        hintMsg.setCreateTime(dialogMsg.getCreateTime());
        hintMsg.setInsertTime(dialogMsg.getInsertTime());
        hintMsg.setMsgId(dialogMsg.getMsgId());
        hintMsg.setMsgType(ChatMsgType.MsgType.HINT);
        hintMsg.setState(dialogMsg.getMsgStatus());
        hintMsg.setSyncKey(dialogMsg.getSyncKey());
        // isDelete is a boxed Boolean; null is read as not deleted instead of being unboxed.
        hintMsg.setDelete(dialogMsg.isDelete() == null ? false : dialogMsg.isDelete());
        hintMsg.setHintType(message.getHintType());
        hintMsg.setChatType(dialogMsg.getChatType());

        /* fall back to the text when the content is empty */
        String msgContent = message.getContent();
        // TextUtils.isEmpty counts both null and "" as empty. If the text is null too, the content
        // is set to "", so the value set here is never null.
        if (TextUtils.isEmpty(msgContent)) {
            msgContent = message.getText();
        }
        hintMsg.setContent(msgContent == null ? "" : msgContent);

        return hintMsg;
    }

    /**
     * Returns false for every pair of messages.
     */
    public boolean isContentSame(HintMsg newEmojiMsg, HintMsg oldEmojiMsg) {
        return false;
    }

    public void collectBehavior(HintMsg msg, Context context) {
        // nothing to do
    }

    /**
     * The preview is the hint content unchanged, with no sender prefix, for any chat type or
     * member.
     */
    public String buildLastMsgContent(Context context, HintMsg msg, ChatMember memberInfo,
            boolean isGroupChat) {
        return msg.getContent();
    }

    public Object buildChatSendContent(HintMsg msg) {
        return null;
    }

    public String buildNotifyContent(Context context, HintMsg msg, ChatMember memberInfo,
            int notifyContentBy, boolean isGroupChat) {
        return null;
    }

    public void resendHintMsg(HintMsg msg, Context context, boolean isGroupChat,
            SendTextMsgPresenter sendTextMsgPresenter) {
    }

    public void reReceiveHintMsg(HintMsg msg, Context context) {
    }

    public ChatLocalFileDesc getYellowMsgFile(HintMsg msg) {
        return null;
    }

    public TextMessage buildTextMessageForSend(HintMsg msg, Context context) {
        return null;
    }

    public TextMessage analyzeTextMessage(HintMsg msg, Context context) {
        return null;
    }

    public void removeYellowMsg(HintMsg msg) {
    }

}
