/*
 * Handles the emoji message type in the chat list: it turns stored DialogMsg rows into EmojiMsg
 * beans, builds preview and notification text, picks the send or receive emoji row holder, and
 * resends and reports emoji messages. A stored row's bytes are UTF-8 JSON of a TextMessage whose
 * content is itself JSON of an EmojiMessage, so decoding parses twice and resending serializes an
 * EmojiMessage into a TextMessage's content. The view types 10004 and 10005 returned here match
 * the class annotation, and onCreateViewHolder treats 10004 as the outgoing side. Each interface
 * method casts the ChatMsg to EmojiMsg and delegates to a public helper further down, so the
 * caller must pass an EmojiMsg or the cast throws ClassCastException.
 */
package com.brirevan.watch.view.weichat.manager.chatmsgcommand;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brirevan.common.api.BuildConfigApi;
import com.brirevan.common.util.ResUtil;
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
import com.brirevan.watch.view.weichat.activity.adapter.ReceiveChatItemEmojiHolder;
import com.brirevan.watch.view.weichat.activity.adapter.SendChatItemEmojiHolder;
import com.brirevan.watch.view.weichat.bean.ChatMember;
import com.brirevan.watch.view.weichat.bean.ChatMsg;
import com.brirevan.watch.view.weichat.bean.EmojiMessage;
import com.brirevan.watch.view.weichat.bean.EmojiMsg;
import com.brirevan.watch.view.weichat.bean.EmojiSourceDetail;
import com.brirevan.watch.view.weichat.bean.NetEmoji;
import com.brirevan.watch.view.weichat.bean.TextMessage;
import com.brirevan.watch.view.weichat.business.EmojiUtil;
import com.brirevan.watch.view.weichat.business.MsgUtil;
import com.brirevan.watch.view.weichat.business.WeichatBehaviorCollectUtil;
import com.brirevan.watch.view.weichat.constant.ChatMsgType;
import com.brirevan.watch.view.weichat.manager.ChattingCacheManager;
import com.brirevan.watch.view.weichat.presenter.SendTextMsgPresenter;

import java.nio.charset.Charset;

/**
 * Emoji 消息的处理
 */
@ChatMsgTypeValue(
        msgType = ChatMsgType.MsgType.EMOJI,
        msgViewTypeForSend = 10004,
        msgViewTypeForReceive = 10005,
        textMsgType = ChatMsgType.TextMsgType.EMOJI
)
public class StrategyEmojiTypeMsg implements IChatMsgStrategy {

    @Override public int getMsgType() {
        return ChatMsgType.MsgType.EMOJI;
    }

    @Override public String getMsgTypeAlias() {
        return "emoji";
    }

    /**
     * Must stay equal to msgViewTypeForSend in the annotation and to the value tested in
     * onCreateViewHolder, or sent emoji rows would get the receive layout.
     */
    @Override public int getMsgViewTypeWhenSend() {
        return 10004;
    }

    @Override public int getMsgViewTypeWhenReceive() {
        return 10005;
    }

    /**
     * The watchNum string goes into the content unchanged, not as EmojiMessage JSON; the text is
     * the same localized chat_not_support_emoji string that resendEmojiMsg sets.
     */
    @Override public TextMessage concatTextMessageBeForeSend(String watchNum, Context context) {
        TextMessage message = new TextMessage();
        message.setTextMsgType(ChatMsgType.TextMsgType.EMOJI);
        message.setContent(watchNum);
        message.setText(context.getString(R.string.chat_not_support_emoji));
        return message;
    }

    @Override public String concatChatLastMsgContent(Context context, ChatMsg chatMsg, ChatMember cacheChatMember, boolean isGroupChat) {
        return buildLastMsgContent(context, (EmojiMsg) chatMsg, cacheChatMember, isGroupChat);
    }

    @Override public Object getChatSendContentMessage(ChatMsg chatMsg) {
        return toEmojiMessage((EmojiMsg) chatMsg);
    }

    @Override public String getNotifyContent(Context context, ChatMsg chatMsg, ChatMember cacheChatMember, int notifyContentBy, boolean isGroupChat) {
        return buildNotifyContent(context, (EmojiMsg) chatMsg, cacheChatMember, notifyContentBy, isGroupChat);
    }

    @Override public void resendMsg(ChatMsg chatMsg, Context context, boolean isGroupChat, SendTextMsgPresenter sendTextMsgPresenter) {
        resendEmojiMsg((EmojiMsg) chatMsg, context, isGroupChat, sendTextMsgPresenter);
    }

    @Override public TextMessage getTextMessageForSendMsg(ChatMsg chatMsg, Context context) {
        return buildTextMessageForSend((EmojiMsg) chatMsg, context);
    }

    /**
     * Both views are shown when the type is supported and set to GONE otherwise, so they take no
     * layout space; either view may be missing from a holder's layout, which is why each lookup is
     * null-checked.
     */
    @Override public void displayContentViewWhenUnsupportedMsg(BaseViewHolder baseViewHolder, boolean isSupportMsgType) {
        int visibility = isSupportMsgType ? View.VISIBLE : View.GONE;
        View contentImage = baseViewHolder.getView(R.id.chat_msg_item_content_image);
        if (contentImage != null) {
            contentImage.setVisibility(visibility);
        }

        View emojiVideo = baseViewHolder.getView(R.id.ll_chat_item_fast_reply_video);
        if (emojiVideo != null) {
            emojiVideo.setVisibility(visibility);
        }
    }

    @Override public void bigDataCollect(ChatMsg chatMsg, Context context) {
        collectBehavior((EmojiMsg) chatMsg, context);
    }

    @Override public boolean areNotContentsTheSame(ChatMsg oldChatMsg, ChatMsg newChatMsg) {
        return isContentSame((EmojiMsg) oldChatMsg, (EmojiMsg) newChatMsg);
    }

    /**
     * Any view type other than 10004 gets the receive layout, including 10005 and unexpected
     * values; the selected and checked flags are true for sent holders and false for received
     * ones.
     */
    @Override public BaseChatItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseChatItemHolder holder;
        if (viewType != 10004) {
            holder = new ReceiveChatItemEmojiHolder(parent, R.layout.item_chat_msg_item_emoji_left);
            holder.setSelected(false);
            holder.setChecked(false);
        } else {
            holder = new SendChatItemEmojiHolder(parent, R.layout.item_chat_msg_item_emoji_right);
            holder.setSelected(true);
            holder.setChecked(true);
        }
        return holder;
    }

    @Override public ChatMsg toChatMsgByDialogMsg(DialogMsg dialogMsg) {
        return toEmojiMsg(dialogMsg);
    }

    @Override public void reReceiveMsg(ChatMsg chatMsg, Context context) {
        reReceiveEmojiMsg((EmojiMsg) chatMsg, context);
    }

    @Override public TextMessage getTextMessageForAnalysis(ChatMsg chatMsg, Context context) {
        return analyzeTextMessage((EmojiMsg) chatMsg, context);
    }

    @Override public ChatLocalFileDesc dealYellowMsg(ChatMsg chatMsg) {
        return getYellowMsgFile((EmojiMsg) chatMsg);
    }

    @Override public void deleteYellowMsg(ChatMsg chatMsg) {
        removeYellowMsg((EmojiMsg) chatMsg);
    }

    /**
     * Returns null when the row has no payload or the outer JSON does not parse. Otherwise it
     * copies the row metadata and fills the emoji fields only if the inner content parses as an
     * EmojiMessage, so a malformed inner payload yields an EmojiMsg with no url, code or desc.
     */
    public EmojiMsg toEmojiMsg(DialogMsg dialogMsg) {
        byte[] msg = dialogMsg.getMsg();
        if (msg == null) {
            return null;
        }
        String content = new String(msg, Charset.forName("utf-8"));
        TextMessage message = JSONUtil.fromJSON(content, TextMessage.class);
        if (message == null) {
            return null;
        }
        EmojiMsg emojiMsg = new EmojiMsg();
        emojiMsg.setId(dialogMsg.getId());
        emojiMsg.setImAccountId(dialogMsg.getImAccountId());
        emojiMsg.setDialogId(dialogMsg.getDialogId());
        emojiMsg.setCreateTime(dialogMsg.getCreateTime());
        emojiMsg.setInsertTime(dialogMsg.getInsertTime());
        emojiMsg.setMsgId(dialogMsg.getMsgId());
        emojiMsg.setMsgType(ChatMsgType.MsgType.EMOJI);
        emojiMsg.setState(dialogMsg.getMsgStatus());
        emojiMsg.setSyncKey(dialogMsg.getSyncKey());
        // isDelete is a boxed Boolean; a null value is read as not deleted instead of being
        // unboxed.
        emojiMsg.setDelete(dialogMsg.isDelete() == null ? false : dialogMsg.isDelete());
        emojiMsg.setChatType(dialogMsg.getChatType());

        // Coordinates are chosen in priority order: the Gd pair if both values are positive, else
        // the Baidu pair if both are positive, else the plain fields as they are. For example, Gd
        // latitude 0 with Baidu 22.5/114.0 takes the Baidu pair and the Baidu radius. The cast to
        // long drops the fraction, so a radius of 35.9 is stored as 35.
        if (message.getGdLatitude() > 0 && message.getGdLongitude() > 0) {
            emojiMsg.setLatitude(message.getGdLatitude());
            emojiMsg.setLongitude(message.getGdLongitude());
            emojiMsg.setRadius((long) message.getGdRadius());
        } else if (message.getBaiduLatidute() > 0 && message.getBaiduLongtidute() > 0) {
            emojiMsg.setLatitude(message.getBaiduLatidute());
            emojiMsg.setLongitude(message.getBaiduLongtidute());
            emojiMsg.setRadius((long) message.getBaiduRadius());
        } else {
            emojiMsg.setLatitude(message.getLatitude());
            emojiMsg.setLongitude(message.getLongitude());
            emojiMsg.setRadius((long) message.getRadius());
        }
        emojiMsg.setLocation(message.getWatchLocation());
        emojiMsg.setWatchAllRead(dialogMsg.isWatchAllRead());

        /* parse the inner emoji content */
        EmojiMessage emojiMessage = JSONUtil.fromJSON(message.getContent(), EmojiMessage.class);
        if (emojiMessage != null) {
            emojiMsg.setUrl(emojiMessage.getUrl());
            emojiMsg.setCode(emojiMessage.getCode());
            emojiMsg.setDesc(emojiMessage.getDesc());
            // The replacement applies only to messages from other accounts; the category is looked
            // up through ChattingCacheManager by the sender's imAccountId with the application
            // context, and the comparison ignores case.
            if (!MsgUtil.isMsgOfCurrentAccount(emojiMsg)) {
                Context applicationContext = BuildConfigApi.getApplicationContext();
                String accountCategory = ChattingCacheManager.getInstance().getWatchInnerModel(applicationContext,
                        dialogMsg.getImAccountId());
                // F3、F4 账号类别使用统一的表情描述
                if ("F3".equalsIgnoreCase(accountCategory)
                        || "F4".equalsIgnoreCase(accountCategory)) {
                    emojiMsg.setDesc(ResUtil.getString(applicationContext, R.string.chat_emoji_desc_name));
                }
            }
            // emojiSource is a nested JSON string, parsed here a third time into
            // EmojiSourceDetail.
            emojiMsg.setEmojiSource(JSONUtil.fromJSON(emojiMessage.getEmojiSource(), EmojiSourceDetail.class));
            emojiMsg.setDeviceFormat(emojiMessage.getDeviceFormat());
            emojiMsg.setWatchFormat(emojiMessage.getWatchFormat());
            emojiMsg.setPackageName(emojiMessage.getPackageName());
            emojiMsg.setEmojiType(emojiMessage.getEmojiType());
            emojiMsg.setWholeUrl(emojiMessage.getWholeUrl());
            emojiMsg.setAppPath(emojiMessage.getAppPath());
            emojiMsg.setExtendType(emojiMessage.getExtendType());
        }

        return emojiMsg;
    }

    /**
     * Returns false for every pair of messages.
     */
    public boolean isContentSame(EmojiMsg newEmojiMsg, EmojiMsg oldEmojiMsg) {
        return false;
    }

    /**
     * Copies the fields that are sent out; emojiSource and appPath are not copied, so a message
     * decoded by toEmojiMsg and re-encoded here loses them.
     */
    public EmojiMessage toEmojiMessage(EmojiMsg emojiMsg) {
        EmojiMessage emojiMessage = new EmojiMessage();
        emojiMessage.setCode(emojiMsg.getCode());
        emojiMessage.setWatchFormat(emojiMsg.getWatchFormat());
        emojiMessage.setDeviceFormat(emojiMsg.getDeviceFormat());
        emojiMessage.setUrl(emojiMsg.getUrl());
        emojiMessage.setDesc(emojiMsg.getDesc());
        emojiMessage.setPackageName(emojiMsg.getPackageName());
        emojiMessage.setEmojiType(emojiMsg.getEmojiType());
        emojiMessage.setWholeUrl(emojiMsg.getWholeUrl());
        emojiMessage.setExtendType(emojiMsg.getExtendType());
        return emojiMessage;
    }

    /**
     * Reports under category "1", with the message's toString as detail and the fixed result
     * "success".
     */
    public void collectBehavior(EmojiMsg emojiMsg, Context context) {
        WeichatBehaviorCollectUtil.reportChatSend("1", emojiMsg.toString(),
                "success", context);
    }

    /**
     * isSingleChat is true for group chats and for the account's own messages, and then the result
     * is only the bracketed desc. Example: another member's message in a one-to-one chat, with
     * display name Tom and desc smile, gives "Tom:[smile]"; a group or own message gives
     * "[smile]". A null desc becomes "[null]" through string concatenation.
     */
    public String buildLastMsgContent(Context context, EmojiMsg emojiMsg, ChatMember memberInfo,
            boolean isGroupChat) {
        boolean isCurrentAccount = MsgUtil.isMsgOfCurrentAccount(emojiMsg);
        boolean isSingleChat = isGroupChat || isCurrentAccount;
        String memberDisplayName = WeiChatHandler.getMemberDisplayNameOrEmpty(context,
                isCurrentAccount, memberInfo, isGroupChat);
        return (isSingleChat ? "" : memberDisplayName + ":") + "[" + emojiMsg.getDesc() + "]";
    }

    /**
     * Fills the chat_notify_msg_with_desc resource with three arguments in this order:
     * notifyContentBy (an int), the member display name and the emoji desc; the resource's
     * placeholders must accept that order and those types.
     */
    public String buildNotifyContent(Context context, EmojiMsg emojiMsg, ChatMember memberInfo,
            int notifyContentBy, boolean isGroupChat) {
        String memberDisplayName = WeiChatHandler.getMemberDisplayName(context, memberInfo, isGroupChat);
        String notification = context.getString(R.string.chat_notify_msg_with_desc);
        return String.format(notification, notifyContentBy, memberDisplayName, emojiMsg.getDesc());
    }

    /**
     * Rebuilds the outgoing payload from the EmojiMsg and gives the dialog service the original
     * dialog id and msgId, so the existing message is sent again instead of a new one being
     * created.
     */
    public void resendEmojiMsg(EmojiMsg emojiMsg, Context context, boolean isGroupChat,
            SendTextMsgPresenter sendTextMsgPresenter) {
        final TextMessage message = new TextMessage();
        message.setTextMsgType(ChatMsgType.TextMsgType.EMOJI);
        final EmojiMessage emojiMessage = toEmojiMessage(emojiMsg);
        message.setContent(JSONUtil.toJSON(emojiMessage));
        message.setText(context.getString(R.string.chat_not_support_emoji));

        DialogMsgService dialogMsgService = DialogMsgServiceImpl.getDialogMsgService(context);
        final Context finalContext = context;
        dialogMsgService.reSendEmojiMsg(emojiMsg.getDialogId(), isGroupChat, emojiMsg.getMsgId(), message, 1,
                new DialogMsgService.OnSendTextMsgListener() {
                    @Override
                    public void onSuccess(String msgId) {
                        // Both callbacks only log and report; a success reports "success", a
                        // failure reports the msgId together with the response text.
                        LogUtil.d("Emoji send Success  msgId:" +msgId);
                        WeichatBehaviorCollectUtil.reportChatSend("1",
                                emojiMessage.toString(), "success", finalContext);
                    }

                    @Override
                    public void onFailure(String msgId, String msg) {
                        LogUtil.d("Emoji send failure:" + msg);
                        WeichatBehaviorCollectUtil.reportChatSend("1",
                                emojiMessage.toString(), "msgId=" + msgId + "  response=" + msg, finalContext);
                    }
                });
    }

    public TextMessage buildTextMessageForSend(EmojiMsg msg, Context context) {
        return null;
    }

    public void reReceiveEmojiMsg(EmojiMsg msg, Context context) {
    }

    public ChatLocalFileDesc getYellowMsgFile(EmojiMsg msg) {
        return null;
    }

    public TextMessage analyzeTextMessage(EmojiMsg msg, Context context) {
        return null;
    }

    public void removeYellowMsg(EmojiMsg chatMsg) {
    }

    /**
     * Builds an outgoing EmojiMessage from a network emoji entry, with desc taken from EmojiUtil
     * instead of a raw field.
     */
    public EmojiMessage toEmojiMessageFromNet(NetEmoji emoji, String localFolderName){
        EmojiMessage emojiMessage = new EmojiMessage();
        emojiMessage.setCode(emoji.getCode());
        emojiMessage.setWatchFormat(emoji.getWatchFormat());
        emojiMessage.setDeviceFormat(emoji.getDeviceFormat());
        emojiMessage.setUrl(emoji.getUrl());
        emojiMessage.setDesc(EmojiUtil.getEmojiDesc(emoji));
        // Only extendType 1 uses the fixed package name video_chat_package; every other value,
        // including 0, uses the caller's localFolderName.
        if (emoji.getExtendType() != 1) {
            emojiMessage.setPackageName(localFolderName);
        }else{  // 视频表情
            emojiMessage.setPackageName("video_chat_package");
        }
        // emojiType is always 0 and wholeUrl always empty for emoji built from a network entry.
        emojiMessage.setEmojiType(0);
        emojiMessage.setWholeUrl("");
        emojiMessage.setExtendType(emoji.getExtendType());
        return emojiMessage;
    }
}
