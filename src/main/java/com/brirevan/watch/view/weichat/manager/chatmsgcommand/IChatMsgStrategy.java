package com.brirevan.watch.view.weichat.manager.chatmsgcommand;

import android.content.Context;
import android.view.ViewGroup;

import com.brirevan.watch.dao.dialog.ChatLocalFileDesc;
import com.brirevan.watch.dao.dialog.DialogMsg;
import com.brirevan.watch.view.weichat.activity.adapter.BaseChatItemHolder;
import com.brirevan.watch.view.weichat.activity.adapter.BaseViewHolder;
import com.brirevan.watch.view.weichat.bean.ChatMember;
import com.brirevan.watch.view.weichat.bean.ChatMsg;
import com.brirevan.watch.view.weichat.bean.TextMessage;
import com.brirevan.watch.view.weichat.presenter.SendTextMsgPresenter;

/**
 * <p>
 *  支持不同的消息体
 * </p>
 *
 */
public interface IChatMsgStrategy<T extends ChatMsg,E>{

	void  resendMsg(T msg, Context context, boolean isForward, SendTextMsgPresenter sendTextMsgPresenter);

	/**
	 * 支持消息类型
	 * @return
	 */
	int getMsgType();

	/**
	 *  消息字段名
	 * @return
	 */
	String getMsgTypeAlias();
	/**
	 * 消息视图类型，接收
	 *
	 * @return
	 */
	int getMsgViewTypeWhenReceive();

	/**
	 * 消息视图类型，发送
	 *
	 * @return
	 */
	int getMsgViewTypeWhenSend();

	/**
	 * 生成 提示内容
	 * @param context
	 * @param chatMsg
	 * @return
	 */
	String concatChatLastMsgContent(Context context, T chatMsg, ChatMember member,  boolean showSender);

	/**
	 * 通知栏 提示内容
	 * @param context
	 * @param chatMsg
	 * @return
	 */
	String getNotifyContent(Context context, T chatMsg, ChatMember member, int unReadCount, boolean showSender);


	/**
	 * 获取 内容替换成 文字消息的内容
	 * @param chatMsg
	 * @return
	 */
	TextMessage getTextMessageForAnalysis(T chatMsg, Context context);
	/**
	 * 获取 内容替换成 文字消息的内容 . 用于 组装成 发送消息体
	 * @param chatMsg
	 * @return
	 */
	TextMessage getTextMessageForSendMsg(T chatMsg, Context context);
	/**
	 * Content sent over the wire; the location strategy builds it from coordinates, POI and
	 * picture URL only.
	 */
	E getChatSendContentMessage(T chatMsg);


	TextMessage concatTextMessageBeForeSend(String mesContent, Context context);

	/**
	 * 自己不支持的消息的展示
	 * @param holder
	 * @param sent
	 */
	void displayContentViewWhenUnsupportedMsg(BaseViewHolder holder, boolean sent);
	/**
	 * 创建消息视图
	 * @param viewType
	 * @return
	 */
	BaseChatItemHolder onCreateViewHolder(ViewGroup parent, int viewType);

	/**
	 * 将不同的消息 统一复制给  T 然后统一处理下层的数据
	 * @param dialogMsg
	 * @return
	 */
	T toChatMsgByDialogMsg(DialogMsg dialogMsg);


	/**
	 * ChatMsg的内容是否相等
	 * @param o
	 * @param n
	 * @return
     */
	boolean areNotContentsTheSame(T o, T n);

	/**
	 * 重新接收
	 * @param chatMsg
	 */
	void reReceiveMsg(T chatMsg, Context context);

	/**
	 * 处理黄色消息
	 * @param chatMsg
	 * @return
	 */
	ChatLocalFileDesc dealYellowMsg(T chatMsg);

	/**
	 *  删除黄色消息的图片 或 声音文件
	 * @param msg
	 */
	void deleteYellowMsg(T msg);

	void bigDataCollect(T entity, Context context);
}
