/*
 * Handles chat-location messages: it builds their list views, converts them to and from the stored
 * DialogMsg form, and produces summary, notification and outgoing payload content. Stored and sent
 * messages wrap the location in a TextMessage whose msgNewType is CHAT_LOCATION and whose
 * msgNewContent holds JSON of the location fields. The content and text of that TextMessage are
 * set to a member name plus a not-supported string resource. convertFromDialogMsg reverses this:
 * it parses the UTF-8 bytes as a TextMessage, then parses the inner JSON as ChatLocationMsg.
 */
package com.brirevan.watch.view.weichat.manager.chatmsgcommand;

import android.content.Context;
import android.view.ViewGroup;

import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.component.serviceimpl.weichat.ChatLocationMsgServiceImpl;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.dialog.ChatLocalFileDesc;
import com.brirevan.watch.dao.dialog.DialogMsg;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.UUIDUtil;
import com.brirevan.watch.view.weichat.WeiChatHandler;
import com.brirevan.watch.view.weichat.activity.adapter.BaseChatItemHolder;
import com.brirevan.watch.view.weichat.activity.adapter.BaseViewHolder;
import com.brirevan.watch.view.weichat.activity.adapter.ReceiveChatItemTextHolder;
import com.brirevan.watch.view.weichat.activity.adapter.SendChatItemTextHolder;
import com.brirevan.watch.view.weichat.bean.ChatLocationMessage;
import com.brirevan.watch.view.weichat.bean.ChatLocationMsg;
import com.brirevan.watch.view.weichat.bean.ChatMember;
import com.brirevan.watch.view.weichat.bean.TextMessage;
import com.brirevan.watch.view.weichat.business.MsgUtil;
import com.brirevan.watch.view.weichat.business.WeichatBehaviorCollectUtil;
import com.brirevan.watch.view.weichat.constant.ChatMsgType;
import com.brirevan.watch.view.weichat.manager.ChattingCacheManager;
import com.brirevan.watch.view.weichat.presenter.SendTextMsgPresenter;

import java.nio.charset.Charset;

import rx.Subscriber;

/**
 * ChatStrategyManager registers this class under these values and caches its instance under
 * msgType only while getMsgType returns the same CHAT_LOCATION. The two view types must match
 * getMsgViewTypeWhenSend, getMsgViewTypeWhenReceive and the cases in onCreateViewHolder.
 */
@ChatMsgTypeValue(msgViewTypeForSend = 100011,
		msgViewTypeForReceive = 100012,
		msgType = ChatMsgType.MsgType.CHAT_LOCATION,
		msgNewType = ChatMsgType.MsgType.CHAT_LOCATION)
public class StrategyChatLocationTypeMsg implements IChatMsgStrategy<ChatLocationMsg, ChatLocationMessage>
{

	private static final String TAG = "StrategyChatLocationTypeMsg";

	/**
	 * This public no-argument constructor is what ChatStrategyManager's reflective newInstance
	 * calls.
	 */
	public StrategyChatLocationTypeMsg() {
	}

	@Override
	public void resendMsg(ChatLocationMsg chatMsg, Context context, boolean forward, SendTextMsgPresenter sendTextMsgPresenter) {
		resendLocationMsg(chatMsg,context,forward, sendTextMsgPresenter);
	}

	@Override
	public int getMsgType() {
		return ChatMsgType.MsgType.CHAT_LOCATION;
	}

	@Override
	public String getMsgTypeAlias() {
		return "chat_location";
	}

	@Override
	public int getMsgViewTypeWhenReceive() {
		return 100012;
	}

	@Override
	public int getMsgViewTypeWhenSend() {
		return 100011;
	}

	@Override
	public String concatChatLastMsgContent(Context context,ChatLocationMsg chatMsg,ChatMember member, boolean showSender) {
		return getLastMsgContent(context,chatMsg,member,showSender);
	}

	@Override
	public String getNotifyContent(Context context, ChatLocationMsg chatMsg,ChatMember member,  int unReadCount, boolean showSender) {
		return getNotifyText(context,chatMsg, member, unReadCount, showSender);
	}

	public void resendLocationMsg(ChatLocationMsg chatMsg, Context context, boolean isForward,
	                               SendTextMsgPresenter sendTextMsgPresenter) {
		// The returned observable is subscribed here and nothing is passed back: emitted strings
		// are ignored and errors are only logged, so the caller gets no result or failure signal.
		new ChatLocationMsgServiceImpl().reSendChatLocationMsg(context, chatMsg, isForward).subscribe(new Subscriber<String>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				LogUtil.e(TAG, e);
			}

			@Override
			public void onNext(String s) {

			}
		});
	}

	@Override
	public BaseChatItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		BaseChatItemHolder baseChatItemHolder = null;
		// 100011 builds the outgoing right-side holder, marked selected and checked. Every other
		// view type, including 100012, builds the incoming left-side holder with both flags
		// cleared.
		switch (viewType) {
			case 100011:
				baseChatItemHolder = new SendChatItemTextHolder(parent, R.layout.item_chat_msg_item_location_chat_right);
				baseChatItemHolder.setSelected(true);
				baseChatItemHolder.setChecked(true);
				break;
			case 100012:
			default:
				baseChatItemHolder = new ReceiveChatItemTextHolder(parent,
						R.layout.item_chat_msg_item_location_chat_left);
				baseChatItemHolder.setSelected(false);
				baseChatItemHolder.setChecked(false);
				break;

		}
		return baseChatItemHolder;
	}

	@Override
	public TextMessage concatTextMessageBeForeSend(String mesContent, Context context) {
		return null;
	}

	@Override
	public void displayContentViewWhenUnsupportedMsg(BaseViewHolder holder,boolean sent) {

	}

	@Override
	public ChatLocationMsg toChatMsgByDialogMsg(DialogMsg dialogMsg) {
		return convertFromDialogMsg(dialogMsg);
	}

	public ChatLocationMsg convertFromDialogMsg(DialogMsg dialogMsg) {

		// Returns null when the row has no bytes, or when its JSON does not parse as a
		// TextMessage; callers must handle a null result.
		byte[] msg = dialogMsg.getMsg();
		if (msg == null) {
			return null;
		}
		// Decoded as UTF-8, matching the encoding buildDialogMsg uses when storing.
		TextMessage textMessage = JSONUtil.fromJSON(new String(msg, Charset.forName("utf-8")), TextMessage.class);
		if (textMessage == null) {
			return null;
		}

		ChatLocationMsg locationMsg = new ChatLocationMsg();

		locationMsg.setId(dialogMsg.getId());
		locationMsg.setImAccountId(dialogMsg.getImAccountId());
		locationMsg.setDialogId(dialogMsg.getDialogId());
		locationMsg.setCreateTime(dialogMsg.getCreateTime());
		locationMsg.setInsertTime(dialogMsg.getInsertTime());
		locationMsg.setMsgId(dialogMsg.getMsgId());
		// msgType is always set to CHAT_LOCATION here, whatever type the stored row carries.
		locationMsg.setMsgType(ChatMsgType.MsgType.CHAT_LOCATION);
		locationMsg.setState(dialogMsg.getMsgStatus());
		locationMsg.setSyncKey(dialogMsg.getSyncKey());
		// A null delete flag is treated as not deleted.
		locationMsg.setDelete(dialogMsg.isDelete() == null ? false : dialogMsg.isDelete());
		locationMsg.setChatType(dialogMsg.getChatType());

		// 实际数据内容在 msgNewContent 中
		ChatLocationMsg locationMsgTextInner = JSONUtil.fromJSON(textMessage.getMsgNewContent(), ChatLocationMsg.class);
		if (locationMsgTextInner != null) {
			locationMsg.setGoalLatitude(locationMsgTextInner.getGoalLatitude());
			locationMsg.setGoalLongitude(locationMsgTextInner.getGoalLongitude());
			locationMsg.setGoalPoi(locationMsgTextInner.getGoalPoi());
			locationMsg.setLocalLocationPicPath(locationMsgTextInner.getLocalLocationPicPath());
			locationMsg.setLocationPicUrl(locationMsgTextInner.getLocationPicUrl());
		}
		return locationMsg;

	}

	@Override
	public TextMessage getTextMessageForAnalysis(ChatLocationMsg chatMsg, Context context) {

		return buildAnalysisTextMessage(chatMsg,context);
	}

	@Override
	public TextMessage getTextMessageForSendMsg(ChatLocationMsg chatMsg, Context context) {

		return buildSendTextMessage(chatMsg,context);
	}


	public TextMessage buildAnalysisTextMessage(ChatLocationMsg chatMsg, Context context) {
		TextMessage textMessage = new TextMessage();
		// 新内容
		textMessage.setMsgNewType(ChatMsgType.MsgType.CHAT_LOCATION);
		// Serializes the whole ChatLocationMsg, including its metadata and local picture path,
		// unlike buildSendTextMessage, which uses only the toLocationMessage fields.
		textMessage.setMsgNewContent(JSONUtil.toJSON(chatMsg));

		textMessage.setTextMsgType(ChatMsgType.TextMsgType.HINT);
		// The name is looked up from chatMsg's IM account, so that account must be set before this
		// is called; buildDialogMsg sets it to the current account first.
		String name = MsgUtil.getChatMemberName(chatMsg.getImAccountId(), context);
		String content = name + context.getString(R.string.chat_not_support_chat_location_msg);
		textMessage.setContent(content);
		textMessage.setText(content);
		return textMessage;
	}


	public TextMessage buildSendTextMessage(ChatLocationMsg chatMsg, Context context) {
		TextMessage textMessage = new TextMessage();
		// 新内容
		textMessage.setMsgNewType(ChatMsgType.MsgType.CHAT_LOCATION);
		// The outgoing payload carries only latitude, longitude, POI and picture URL.
		textMessage.setMsgNewContent(JSONUtil.toJSON(toLocationMessage(chatMsg)));

		textMessage.setTextMsgType(ChatMsgType.TextMsgType.HINT);
		String name = MsgUtil.getChatMemberName(chatMsg.getImAccountId(), context);
		String content = name + context.getString(R.string.chat_not_support_chat_location_msg);
		textMessage.setContent(content);
		textMessage.setText(content);
		return textMessage;
	}

	@Override
	public ChatLocationMessage getChatSendContentMessage(ChatLocationMsg chatMsg) {
		return toLocationMessage(chatMsg);
	}

	@Override
	public void reReceiveMsg(ChatLocationMsg chatMsg, Context context) {

	}

	/**
	 * The local picture path and the message metadata are not copied into this payload object.
	 */
	public ChatLocationMessage toLocationMessage(ChatLocationMsg chatLocationMsg) {
		ChatLocationMessage chatLocationMessage = new ChatLocationMessage();
		chatLocationMessage.setGoalLatitude(chatLocationMsg.getGoalLatitude());
		chatLocationMessage.setGoalLongitude(chatLocationMsg.getGoalLongitude());
		chatLocationMessage.setGoalPoi(chatLocationMsg.getGoalPoi());
		/** 服务器地址 */
		chatLocationMessage.setLocationPicUrl(chatLocationMsg.getLocationPicUrl());
		return chatLocationMessage;
	}

	@Override
	public ChatLocalFileDesc dealYellowMsg(ChatLocationMsg chatMsg) {
		return null;
	}

	@Override
	public void deleteYellowMsg(ChatLocationMsg msg) {

	}

	@Override
	public boolean areNotContentsTheSame(ChatLocationMsg o, ChatLocationMsg n) {
		return false;
	}

	@Override
	public void bigDataCollect(ChatLocationMsg chatMsg, Context context) {
		// Reports the fixed code "6" together with the message's toString and a success status.
		WeichatBehaviorCollectUtil
				.reportChatSend("6", chatMsg.toString(), "success", context);
	}

	/**
	 * chat_location 获取消息文本
	 * 
	 * @param context
	 * @param chatMsg
	 * @param showGroupMsgSender
	 * @return
	 */
	public  String getLastMsgContent(Context context, ChatLocationMsg chatMsg, ChatMember member,
			boolean showGroupMsgSender) {

		String content = "";

		boolean myMsg = MsgUtil.isMsgOfCurrentAccount(chatMsg);

		// The "name:" prefix is added only when showGroupMsgSender is false and the message is not
		// from the current account. For example, an incoming message with showGroupMsgSender false
		// yields name + ":" + the location summary string, while the user's own message gets just
		// the summary.
		String name = WeiChatHandler.getMemberDisplayNameOrEmpty(context, myMsg, member, showGroupMsgSender);

		// chat_location
		content = (showGroupMsgSender || myMsg ? "" : name + ":")
				+ context.getString(R.string.chat_home_dialog_last_msg_location_chat);

		return content;
	}

	/**
	 * chat_location 获取消息通知文本
	 *
	 * @param context
	 * @param chatMsg
	 * @param showGroupMsgSender
	 * @return
	 */
	public String getNotifyText(Context context, ChatLocationMsg chatMsg,ChatMember member, int newMsgCount,
				 boolean showGroupMsgSender) {

		String content = "";

		// The format string resource is filled with the unread count first and the name second, so
		// its placeholders must follow that order.
		String name = WeiChatHandler.getMemberDisplayName(context, member, showGroupMsgSender);

		/* chat_location */
		content = String.format(context.getString(R.string.chat_notify_msg_chat_location_chat), newMsgCount, name);

		return content;
	}

	/**
	 * 组装待保存的 DialogMsg，dialogId 为空或 0 时返回 null
	 */
	public DialogMsg buildDialogMsg(Context context, ChatLocationMsg chatMsg, Long dialogId, boolean isGroupChat) {
		// Rejects both a null and a zero dialogId; the zero check uses longValue because the
		// parameter is a boxed Long.
		if (dialogId != null && dialogId.longValue() != 0L) {
			// the sender's name in the text is found by the message's IM account, as the video's
			chatMsg.setImAccountId(ChattingCacheManager.getInstance().getAccountId());
			TextMessage textMessage = buildAnalysisTextMessage(chatMsg, context);
			String uuid = UUIDUtil.getUUID();
			DialogMsg dialogMsg = new DialogMsg();
			Long imAccountId = ChattingCacheManager.getInstance().getAccountId();
			dialogMsg.setImAccountId(imAccountId);
			dialogMsg.setBelongToImAccountId(imAccountId);
			dialogMsg.setDialogId(dialogId);
			// The body is the analysis TextMessage stored as UTF-8 JSON, the same form
			// convertFromDialogMsg parses back.
			dialogMsg.setMsg(JSONUtil.toJSON(textMessage).getBytes(Charset.forName("utf-8")));
			dialogMsg.setMsgId(uuid);
			// New rows start in SENDING status. msgType is the IM TEXT type, while msgContentType
			// records CHAT_LOCATION.
			dialogMsg.setMsgStatus(DialogMsg.Status.SENDING);
			// chatType is 1 for a group chat and 0 otherwise.
			dialogMsg.setChatType(isGroupChat ? 1 : 0);
			dialogMsg.setMsgType(ChatMsgType.ImMsgType.TEXT);
			dialogMsg.setMsgContentType(ChatMsgType.MsgType.CHAT_LOCATION);
			// createTime comes from SystemDateUtil's current date, while insertTime is read from
			// System.currentTimeMillis, so the two come from different sources.
			dialogMsg.setCreateTime(SystemDateUtil.getCurrentDate().getTime());
			dialogMsg.setInsertTime(System.currentTimeMillis());
			return dialogMsg;
		}
		LogUtil.e(TAG, "dialogId is null. dialogId-" + dialogId);
		return null;
	}
}
