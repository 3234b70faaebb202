/*
 * Handles plain text chat messages: it converts a stored DialogMsg into a TextMsg, builds the
 * TextMessage payload for sending, resending and analysis, formats the summary and notification
 * text, and creates the list item views. Each overriding method that takes a ChatMsg casts it to
 * TextMsg and delegates to a public helper, so only text messages may be passed in. toTextMessage
 * is the single builder behind the send, analysis and resend paths, and it puts the message
 * content into both the text and content fields. Text messages have no local file, so the
 * file-description and delete hooks do nothing.
 */
package com.brirevan.watch.view.weichat.manager.chatmsgcommand;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.dialog.ChatLocalFileDesc;
import com.brirevan.watch.dao.dialog.DialogMsg;
import com.brirevan.watch.service.weichat.DialogMsgService;
import com.brirevan.watch.service.weichat.impl.DialogMsgServiceImpl;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.weichat.WeiChatHandler;
import com.brirevan.watch.view.weichat.activity.adapter.BaseChatItemHolder;
import com.brirevan.watch.view.weichat.activity.adapter.BaseViewHolder;
import com.brirevan.watch.view.weichat.activity.adapter.ReceiveChatItemTextHolder;
import com.brirevan.watch.view.weichat.activity.adapter.SendChatItemTextHolder;
import com.brirevan.watch.view.weichat.bean.ChatMember;
import com.brirevan.watch.view.weichat.bean.ChatMsg;
import com.brirevan.watch.view.weichat.bean.TextMessage;
import com.brirevan.watch.view.weichat.bean.TextMsg;
import com.brirevan.watch.view.weichat.business.MsgUtil;
import com.brirevan.watch.view.weichat.business.WeichatBehaviorCollectUtil;
import com.brirevan.watch.view.weichat.constant.ChatMsgType;
import com.brirevan.watch.view.weichat.presenter.SendTextMsgPresenter;

import java.nio.charset.Charset;

/**
 * The view type numbers here must match getMsgViewTypeWhenSend, getMsgViewTypeWhenReceive and the
 * cases in onCreateViewHolder.
 */
@ChatMsgTypeValue(msgType = ChatMsgType.MsgType.TEXT,
        msgViewTypeForSend = 10002,
        msgViewTypeForReceive = 10003,
        textMsgType = ChatMsgType.TextMsgType.TEXT)
public class StrategyTextTypeMsg implements IChatMsgStrategy {

    @Override
    public boolean areNotContentsTheSame(final ChatMsg oldMsg, final ChatMsg newMsg) {
        return compareContents(((TextMsg) oldMsg), ((TextMsg) newMsg));
    }

    @Override
    public void bigDataCollect(final ChatMsg chatMsg, final Context applicationContext) {
        collectBigData(((TextMsg) chatMsg), applicationContext);
    }

    /**
     * Puts the same string into both text and content, the same way toTextMessage does for an
     * existing message.
     */
    @Override
    public TextMessage concatTextMessageBeForeSend(final String content, final Context context) {
        TextMessage textMsg = new TextMessage();
        textMsg.setText(content);
        textMsg.setTextMsgType(ChatMsgType.TextMsgType.TEXT);
        textMsg.setContent(content);
        return textMsg;

    }

    @Override
    public String concatChatLastMsgContent(final Context context, final ChatMsg chatMsg,
                                           final ChatMember chatMember,
                                           final boolean needToTransChnToEng) {
        return buildLastMsgContent(context, ((TextMsg) chatMsg), chatMember, needToTransChnToEng);
    }

    @Override
    public ChatLocalFileDesc dealYellowMsg(final ChatMsg chatMsg) {
        // getLocalFileDesc always returns null, so callers get no file description for text
        // messages.
        return getLocalFileDesc(((TextMsg) chatMsg));
    }

    @Override
    public void deleteYellowMsg(final ChatMsg chatMsg) {
        deleteTextFile(((TextMsg) chatMsg));
    }

    @Override
    public Object getChatSendContentMessage(final ChatMsg chatMsg) {
        return toTextMessage(((TextMsg) chatMsg));
    }

    @Override
    public String getNotifyContent(final Context context, final ChatMsg chatMsg,
                                   final ChatMember chatMember, final int ntfNum,
                                   final boolean needToTransChnToEng) {
        return buildNotifyContent(context, ((TextMsg) chatMsg), chatMember, ntfNum,
                needToTransChnToEng);
    }

    @Override
    public int getMsgType() {
        return ChatMsgType.MsgType.TEXT;
    }

    @Override
    public String getMsgTypeAlias() {
        return "text";
    }

    @Override
    public int getMsgViewTypeWhenReceive() {
        return 10003;
    }

    @Override
    public int getMsgViewTypeWhenSend() {
        return 10002;
    }

    @Override
    public TextMessage getTextMessageForAnalysis(final ChatMsg chatMsg, final Context context) {
        return toTextMessageForAnalysis(((TextMsg) chatMsg), context);
    }

    @Override
    public TextMessage getTextMessageForSendMsg(final ChatMsg chatMsg, final Context context) {
        return buildTextMessageForSend(((TextMsg) chatMsg), context);
    }

    @Override
    public void reReceiveMsg(final ChatMsg chatMsg, final Context applicationContext) {
        handleReReceiveMsg(((TextMsg) chatMsg), applicationContext);
    }

    @Override
    public void resendMsg(final ChatMsg chatMsg, final Context applicationContext,
                          final boolean needToTransChnToEng,
                          final SendTextMsgPresenter sendTextMsgPresenter) {
        resendTextMsg(((TextMsg) chatMsg), applicationContext, needToTransChnToEng,
                sendTextMsgPresenter);
    }

    @Override
    public ChatMsg toChatMsgByDialogMsg(final DialogMsg dialogMsg) {
        return toTextMsg(dialogMsg);
    }

    /**
     * Decodes the stored UTF-8 bytes as a TextMessage and copies the row fields into a new
     * TextMsg. It returns null when the bytes are missing or do not parse.
     */
    public TextMsg toTextMsg(DialogMsg dialogMsg) {
        byte[] msgContent = dialogMsg.getMsg();
        if (msgContent == null) {
            return null;
        }

        String content = new String(msgContent, Charset.forName("utf-8"));
        TextMessage textMessage = JSONUtil.fromJSON(content, TextMessage.class);

        if (textMessage == null) {
            return null;
        }

        TextMsg textMsg = new TextMsg();

        textMsg.setId(dialogMsg.getId());
        textMsg.setImAccountId(dialogMsg.getImAccountId());
        textMsg.setDialogId(dialogMsg.getDialogId());

        // 未解析前的时间
        textMsg.setCreateTime(dialogMsg.getCreateTime());
        textMsg.setInsertTime(dialogMsg.getInsertTime());

        textMsg.setMsgId(dialogMsg.getMsgId());
        textMsg.setMsgType(ChatMsgType.MsgType.TEXT);

        textMsg.setState(dialogMsg.getMsgStatus());
        textMsg.setSyncKey(dialogMsg.getSyncKey());
        // A null delete flag is read as false.
        textMsg.setDelete(dialogMsg.isDelete() == null ? false : dialogMsg.isDelete());
        textMsg.setChatType(dialogMsg.getChatType());
        // The coordinate pairs are tried in this order: Gd, then Baidu, then the plain pair. A
        // pair is used only if both values are greater than zero, and the radius cast to long
        // truncates its fraction.
        if (textMessage.getGdLatitude() > 0.0 &&
                textMessage.getGdLongitude() > 0.0) {
            textMsg.setLatitude(textMessage.getGdLatitude());
            textMsg.setLongitude(textMessage.getGdLongitude());
            textMsg.setRadius((long) textMessage.getGdRadius());
        } else if (textMessage.getBaiduLatidute() > 0.0 &&
                textMessage.getBaiduLongtidute() > 0.0) {
            textMsg.setLatitude(textMessage.getBaiduLatidute());
            textMsg.setLongitude(textMessage.getBaiduLongtidute());
            textMsg.setRadius((long) textMessage.getBaiduRadius());
        } else {
            textMsg.setLatitude(textMessage.getLatitude());
            textMsg.setLongitude(textMessage.getLongitude());
            textMsg.setRadius((long) textMessage.getRadius());
        }
        // The content field is preferred and text is the fallback, e.g. content "" with text "hi"
        // gives "hi". If both are missing, the stored content is "" rather than null.
        String content1 = textMessage.getContent();
        if (TextUtils.isEmpty(content1)) {
            content1 = textMessage.getText();
        }
        textMsg.setContent(content1 == null ? "" : content1);
        textMsg.setWatchAllRead(dialogMsg.isWatchAllRead());

        textMsg.setLocation(textMessage.getWatchLocation());
        return textMsg;
    }

    /**
     * Both the analysis and send payloads come from toTextMessage; the context argument is not
     * used.
     */
    public TextMessage toTextMessageForAnalysis(TextMsg textMsg, Context context) {
        return toTextMessage(textMsg);
    }

    public TextMessage buildTextMessageForSend(TextMsg textMsg, Context context) {
        return toTextMessage(textMsg);
    }

    /**
     * Unlike the photo strategy, no msgNewType or msgNewContent is set, so the message content
     * lives only in the text and content fields.
     */
    public TextMessage toTextMessage(TextMsg textMsg) {
        //设置文字内容
        TextMessage textMessage = new TextMessage();
        textMessage.setText(textMsg.getContent());
        textMessage.setTextMsgType(ChatMsgType.TextMsgType.TEXT);
        textMessage.setContent(textMsg.getContent());

        return textMessage;
    }

    public void collectBigData(TextMsg textMsg, Context context) {
        // Reports with the fixed code "0" and the bean's toString, always with result "success".
        WeichatBehaviorCollectUtil.reportChatSend("0",
                textMsg.toString(), "success", context);
    }

    /**
     * When translation is on or the current account sent the message, the summary is the bare
     * content. Otherwise it is "sender:" plus the content, e.g. "X:hello".
     */
    public String buildLastMsgContent(Context context, TextMsg chatMsg, ChatMember chatMember,
                                      boolean needToTransChnToEng) {
        boolean isCurAccountSent = MsgUtil.isMsgOfCurrentAccount(chatMsg);
        boolean needToFindSenderNickName = needToTransChnToEng || isCurAccountSent;
        String sender = WeiChatHandler.getMemberDisplayNameOrEmpty(context, isCurAccountSent,
                chatMember,
                needToTransChnToEng);
        String msg = needToFindSenderNickName ? "" : sender + ":";
        msg += chatMsg.getContent();
        return msg;
    }

    public String buildNotifyContent(Context context, TextMsg chatMsg, ChatMember chatMember,
                                     int aggregate, boolean needToTransChnToEng) {
        String memberDisplayName = WeiChatHandler.getMemberDisplayName(context, chatMember,
                needToTransChnToEng);
        // Three values fill the format string in order: the aggregate count, the display name and
        // the message content.
        return String.format(context.getString(R.string.chat_notify_msg_with_desc), aggregate,
                memberDisplayName, chatMsg.getContent());
    }

    /**
     * Resends directly through DialogMsgServiceImpl and ignores the presenter argument. The
     * TextMessage is rebuilt from the current content with the same message id.
     */
    public void resendTextMsg(final TextMsg textMsg, final Context context,
                              boolean needToTransChnToEng,
                              SendTextMsgPresenter sendTextMsgPresenter) {
        TextMessage textMessage = toTextMessage(textMsg);
        DialogMsgServiceImpl.getInstance(context)
                .reSendText(textMsg.getDialogId(), needToTransChnToEng, textMsg.getImAccountId(),
                        textMsg.getMsgId(), textMessage,
                        new DialogMsgService.OnSendTextMsgListener() {
                            // Both callbacks only log and report with code "0". Neither one
                            // changes the message bean or its state here.
                            @Override
                            public void onSuccess(final String msgId) {
                                LogUtil.d("text send Success  msgId:" + msgId);
                                WeichatBehaviorCollectUtil.reportChatSend("0",
                                        textMsg.getContent(), "success", context);
                            }

                            @Override
                            public void onFailure(final String msgId, final String response) {
                                LogUtil.d("text send failure  response:" + response);
                                // On failure, the message id and the server response are put into
                                // the reported result instead of "success".
                                WeichatBehaviorCollectUtil.reportChatSend("0",
                                        textMsg.getContent(), "msgId=" + msgId + "  response=" +
                                        response, context);
                            }
                        });
    }

    @Override
    public BaseChatItemHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        BaseChatItemHolder baseViewHolder;
        // 10002 builds the right-side send holder, marked selected and checked. 10003 and any
        // unknown view type get the left-side receive holder.
        switch (viewType) {

            case 10002:
                baseViewHolder = new SendChatItemTextHolder(parent,
                        R.layout.item_chat_msg_item_text_right);
                baseViewHolder.setSelected(true);
                baseViewHolder.setChecked(true);
                break;
            case 10003:
            default:
                baseViewHolder = new ReceiveChatItemTextHolder(parent,
                        R.layout.item_chat_msg_item_text_left);
                baseViewHolder.setSelected(false);
                baseViewHolder.setChecked(false);
                break;
        }
        return baseViewHolder;
    }

    @Override
    public void displayContentViewWhenUnsupportedMsg(final BaseViewHolder holder,
                                                     final boolean unused) {
        //不处理
    }

    public void handleReReceiveMsg(TextMsg textMsg, Context context) {

    }

    public ChatLocalFileDesc getLocalFileDesc(TextMsg textMsg) {
        return null;
    }

    public void deleteTextFile(TextMsg textMsg) {

    }

    /**
     * Returns false for every pair, so areNotContentsTheSame never reports a change for text
     * messages.
     */
    public boolean compareContents(TextMsg oldMsg, TextMsg newMsg) {
        return false;
    }

}
