package com.brirevan.watch.view.weichat.manager.chatmsgcommand;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.dialog.ChatLocalFileDesc;
import com.brirevan.watch.dao.dialog.DialogMsg;
import com.brirevan.watch.net.watch.bean.weichat.VideoTokenVo;
import com.brirevan.watch.service.weichat.impl.ChatFileDescServiceImpl;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.UUIDUtil;
import com.brirevan.watch.view.weichat.WeiChatHandler;
import com.brirevan.watch.view.weichat.activity.adapter.BaseChatItemHolder;
import com.brirevan.watch.view.weichat.activity.adapter.BaseViewHolder;
import com.brirevan.watch.view.weichat.activity.adapter.ReceiveChatItemTextHolder;
import com.brirevan.watch.view.weichat.activity.adapter.SendChatItemTextHolder;
import com.brirevan.watch.view.weichat.bean.ChatMember;
import com.brirevan.watch.view.weichat.bean.ChatMsg;
import com.brirevan.watch.view.weichat.bean.TextMessage;
import com.brirevan.watch.view.weichat.bean.VideoMsg;
import com.brirevan.watch.view.weichat.business.MsgUtil;
import com.brirevan.watch.view.weichat.business.WeichatBehaviorCollectUtil;
import com.brirevan.watch.view.weichat.constant.ChatMsgType;
import com.brirevan.watch.view.weichat.manager.ChattingCacheManager;
import com.brirevan.watch.view.weichat.presenter.SendTextMsgPresenter;

import java.nio.charset.Charset;

/**
 * 小视频消息：消息体为 TextMessage，msgNewType 5，视频内容以JSON放在 msgNewContent 中；
 * 视频和封面先上传到云端，再发送消息
 */
@ChatMsgTypeValue(msgType = ChatMsgType.MsgType.VIDEO,
        msgViewTypeForSend = 10007,
        msgViewTypeForReceive = 10008,
        msgNewType = ChatMsgType.MsgType.VIDEO)
public class StrategyVideoTypeMsg implements IChatMsgStrategy {

    private static final String TAG = "StrategyVideoTypeMsg";

    @Override
    public int getMsgType() {
        return ChatMsgType.MsgType.VIDEO;
    }

    @Override
    public String getMsgTypeAlias() {
        return "video";
    }

    @Override
    public int getMsgViewTypeWhenReceive() {
        return 10008;
    }

    @Override
    public int getMsgViewTypeWhenSend() {
        return 10007;
    }

    /**
     * Builds the stored row of a new outgoing video: message type 1, content type 5, status 1
     * (sending), with a fresh message id. Returns null without a dialog.
     */
    public DialogMsg createDialogMsg(Context context, VideoMsg videoMsg, Long dialogId, boolean isGroupChat) {
        if (dialogId == null || dialogId == 0) {
            LogUtil.e(TAG, "dialogId is null. dialogId-" + dialogId);
            return null;
        }
        Long imAccountId = ChattingCacheManager.getInstance().getAccountId();
        videoMsg.setImAccountId(imAccountId);
        videoMsg.setDialogId(dialogId);
        DialogMsg dialogMsg = new DialogMsg();
        dialogMsg.setImAccountId(imAccountId);
        dialogMsg.setBelongToImAccountId(imAccountId);
        dialogMsg.setDialogId(dialogId);
        dialogMsg.setMsgId(UUIDUtil.getUUID());
        dialogMsg.setMsg(JSONUtil.toJSON(buildMsgContent(videoMsg, context)).getBytes(Charset.forName("utf-8")));
        dialogMsg.setMsgStatus(DialogMsg.Status.SENDING);
        dialogMsg.setChatType(isGroupChat ? 1 : 0);
        dialogMsg.setMsgType(ChatMsgType.ImMsgType.TEXT);
        dialogMsg.setMsgContentType(ChatMsgType.MsgType.VIDEO);
        dialogMsg.setCreateTime(SystemDateUtil.getCurrentDate().getTime());
        dialogMsg.setInsertTime(System.currentTimeMillis());
        return dialogMsg;
    }

    /**
     * The stored body: the whole video message (local paths and upload state included) plus a
     * text for readers that cannot show videos.
     */
    public TextMessage buildMsgContent(VideoMsg videoMsg, Context context) {
        TextMessage textMessage = new TextMessage();
        textMessage.setMsgNewType(ChatMsgType.MsgType.VIDEO);
        textMessage.setMsgNewContent(JSONUtil.toJSON(videoMsg));
        textMessage.setTextMsgType(ChatMsgType.TextMsgType.HINT);
        String content = MsgUtil.getChatMemberName(videoMsg.getImAccountId(), context)
                + context.getString(R.string.chat_not_support_video);
        textMessage.setContent(content);
        textMessage.setText(content);
        return textMessage;
    }

    /**
     * Takes the upload token, zone and cloud resources of the video and its cover.
     */
    public VideoMsg fillTokenInfo(VideoMsg videoMsg, VideoTokenVo videoTokenVo) {
        videoMsg.setUploadVideoToken(videoTokenVo.getUploadToken());
        videoMsg.setUploadCoverToken(videoTokenVo.getUploadToken());
        videoMsg.setZone(videoTokenVo.getZone());
        videoMsg.setSource(videoTokenVo.getSource());
        videoMsg.setIcon(videoTokenVo.getIcon());
        return videoMsg;
    }

    /**
     * Reads a stored row back as a video message; null when the row holds no readable body.
     */
    public VideoMsg parseVideoMsg(DialogMsg dialogMsg) {
        if (dialogMsg == null || dialogMsg.getMsg() == null) {
            return null;
        }
        TextMessage textMessage = JSONUtil.fromJSON(new String(dialogMsg.getMsg(), Charset.forName("utf-8")),
                TextMessage.class);
        if (textMessage == null) {
            return null;
        }
        VideoMsg videoMsg = JSONUtil.fromJSON(textMessage.getMsgNewContent(), VideoMsg.class);
        if (videoMsg == null) {
            videoMsg = new VideoMsg();
        }
        videoMsg.setId(dialogMsg.getId());
        videoMsg.setImAccountId(dialogMsg.getImAccountId());
        videoMsg.setDialogId(dialogMsg.getDialogId());
        videoMsg.setCreateTime(dialogMsg.getCreateTime());
        videoMsg.setInsertTime(dialogMsg.getInsertTime());
        videoMsg.setMsgId(dialogMsg.getMsgId());
        videoMsg.setMsgType(ChatMsgType.MsgType.VIDEO);
        videoMsg.setState(dialogMsg.getMsgStatus());
        videoMsg.setSyncKey(dialogMsg.getSyncKey());
        videoMsg.setDelete(dialogMsg.isDelete() == null ? false : dialogMsg.isDelete());
        videoMsg.setChatType(dialogMsg.getChatType());
        videoMsg.setWatchAllRead(dialogMsg.isWatchAllRead());
        // Local paths only mean something on the phone that sent the video.
        if (!MsgUtil.isMsgOfCurrentAccount(videoMsg)) {
            videoMsg.setLocalVideoPath(null);
            videoMsg.setLocalCoverPath(null);
        }
        return videoMsg;
    }

    /**
     * The body sent to the watches: only the cloud video, its cover and its length.
     */
    private VideoMsg toSendContent(VideoMsg videoMsg) {
        VideoMsg content = new VideoMsg();
        content.setSource(videoMsg.getSource());
        content.setIcon(videoMsg.getIcon());
        content.setZone(videoMsg.getZone());
        content.setVideoLength(videoMsg.getVideoLength());
        return content;
    }

    @Override
    public TextMessage getTextMessageForSendMsg(ChatMsg chatMsg, Context context) {
        VideoMsg videoMsg = (VideoMsg) chatMsg;
        TextMessage textMessage = buildMsgContent(videoMsg, context);
        textMessage.setMsgNewContent(JSONUtil.toJSON(toSendContent(videoMsg)));
        return textMessage;
    }

    @Override
    public TextMessage getTextMessageForAnalysis(ChatMsg chatMsg, Context context) {
        return buildMsgContent((VideoMsg) chatMsg, context);
    }

    @Override
    public Object getChatSendContentMessage(ChatMsg chatMsg) {
        return toSendContent((VideoMsg) chatMsg);
    }

    @Override
    public TextMessage concatTextMessageBeForeSend(String mesContent, Context context) {
        return null;
    }

    @Override
    public ChatMsg toChatMsgByDialogMsg(DialogMsg dialogMsg) {
        return parseVideoMsg(dialogMsg);
    }

    @Override
    public String concatChatLastMsgContent(Context context, ChatMsg chatMsg, ChatMember member, boolean showSender) {
        boolean isCurrentAccount = MsgUtil.isMsgOfCurrentAccount(chatMsg);
        String name = WeiChatHandler.getMemberDisplayNameOrEmpty(context, isCurrentAccount, member, showSender);
        String content = context.getString(R.string.chat_home_dialog_last_msg_video_chat);
        return (showSender || isCurrentAccount) ? content : name + ":" + content;
    }

    @Override
    public String getNotifyContent(Context context, ChatMsg chatMsg, ChatMember member, int unReadCount, boolean showSender) {
        String name = WeiChatHandler.getMemberDisplayName(context, member, showSender);
        return String.format(context.getString(R.string.chat_notify_msg_video_chat), unReadCount, name);
    }

    /**
     * A failed video is sent again by the presenter: uploads that did not finish are repeated.
     */
    @Override
    public void resendMsg(ChatMsg chatMsg, Context context, boolean isForward, SendTextMsgPresenter sendTextMsgPresenter) {
        if (sendTextMsgPresenter == null) {
            LogUtil.w(TAG, "sendTextMsgPresenter==null");
            return;
        }
        sendTextMsgPresenter.resendVideoMsg2((VideoMsg) chatMsg, isForward);
    }

    @Override
    public void displayContentViewWhenUnsupportedMsg(BaseViewHolder holder, boolean isShow) {
        View contentImage = holder.getView(R.id.chat_msg_item_content_image);
        if (contentImage != null) {
            contentImage.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public BaseChatItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseChatItemHolder holder;
        if (viewType == 10007) {
            holder = new SendChatItemTextHolder(parent, R.layout.item_chat_msg_item_video_right);
            holder.setSelected(true);
            holder.setChecked(true);
        } else {
            holder = new ReceiveChatItemTextHolder(parent, R.layout.item_chat_msg_item_video_left);
            holder.setSelected(false);
            holder.setChecked(false);
        }
        return holder;
    }

    @Override
    public boolean areNotContentsTheSame(ChatMsg o, ChatMsg n) {
        return ((VideoMsg) o).isVideoHadDownload() != ((VideoMsg) n).isVideoHadDownload();
    }

    @Override
    public void reReceiveMsg(ChatMsg chatMsg, Context context) {
    }

    /**
     * Records the cloud key of the received video against the message, so a later illegal-file
     * notice can find and delete it.
     */
    @Override
    public ChatLocalFileDesc dealYellowMsg(ChatMsg chatMsg) {
        VideoMsg videoMsg = (VideoMsg) chatMsg;
        ChatLocalFileDesc fileDesc = MsgUtil.buildChatLocalFileDesc(MsgUtil.getResourceKey(videoMsg.getSource()),
                videoMsg.getMsgId());
        ChatFileDescServiceImpl.getInstance().insert(fileDesc);
        return fileDesc;
    }

    @Override
    public void deleteYellowMsg(ChatMsg msg) {
        VideoMsg videoMsg = (VideoMsg) msg;
        WeiChatHandler.deleteFile(videoMsg.getLocalVideoPath());
        WeiChatHandler.deleteFile(videoMsg.getLocalCoverPath());
    }

    @Override
    public void bigDataCollect(ChatMsg entity, Context context) {
        WeichatBehaviorCollectUtil.reportChatSend("4", entity.toString(), "success", context);
    }
}
