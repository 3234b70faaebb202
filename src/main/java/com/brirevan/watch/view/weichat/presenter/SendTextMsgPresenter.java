/*
 * Sends chat messages (text, emoji, photo, video) from the chat screen to the dialog message
 * service and reacts to each send's outcome. Text and emoji are sent directly; photos and videos
 * go to upload presenters built with this presenter as their callback, and the uploadSuccess
 * overrides forward finished uploads to sendPhotoMsg or sendVideoMessage. Each send gets an
 * anonymous OnSendTextMsgListener that captures the start time, chat mode and watch id, then
 * reports elapsed time and result, and shows a main-thread network error toast on failure. Photo
 * and video listeners also clear the pending message recorded under the file key stored before
 * sending.
 */
package com.brirevan.watch.view.weichat.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.brirevan.common.util.RxLifeManager;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.dialog.ChatLocalFileDesc;
import com.brirevan.watch.dao.dialog.DialogMsg;
import com.brirevan.watch.service.weichat.DialogMsgService;
import com.brirevan.watch.service.weichat.DialogMsgService.OnSendTextMsgListener;
import com.brirevan.watch.service.weichat.impl.ChatFileDescServiceImpl;
import com.brirevan.watch.service.weichat.impl.DialogMsgServiceImpl;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.URegex;
import com.brirevan.watch.view.weichat.WeiChatHandler;
import com.brirevan.watch.view.weichat.activity.ChatActivity;
import com.brirevan.watch.view.weichat.bean.EmojiMessage;
import com.brirevan.watch.view.weichat.bean.NetEmoji;
import com.brirevan.watch.view.weichat.bean.PhotoMsg;
import com.brirevan.watch.view.weichat.bean.TextMessage;
import com.brirevan.watch.view.weichat.bean.VideoMsg;
import com.brirevan.watch.view.weichat.business.MsgUtil;
import com.brirevan.watch.view.weichat.business.WeichatBehaviorCollectUtil;
import com.brirevan.watch.view.weichat.constant.ChatMsgType;
import com.brirevan.watch.view.weichat.iview.IChatPhotoUpload;
import com.brirevan.watch.view.weichat.iview.IChatVideoUpload;
import com.brirevan.watch.view.weichat.iview.ISendMsgView;
import com.brirevan.watch.view.weichat.manager.ChattingCacheManager;
import com.brirevan.watch.view.weichat.manager.chatmsgcommand.ChatMsgCommandManager;
import com.brirevan.watch.view.weichat.manager.chatmsgcommand.ChatStrategyManager;
import com.brirevan.watch.view.weichat.manager.chatmsgcommand.StrategyEmojiTypeMsg;
import com.brirevan.watch.view.weichat.manager.chatmsgcommand.StrategyTextTypeMsg;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SendTextMsgPresenter extends BasePresenter<ISendMsgView> implements
        IChatPhotoUpload, IChatVideoUpload {

    private static final String TAG = SendTextMsgPresenter.class.getSimpleName();
    /**
     * Holds the listener of every send made through sendPhotoMsg, sendVideoMessage, sendEmoji and
     * sendText. The resend paths do not add theirs. onDestroy empties the list.
     */
    private List<DialogMsgService.OnSendTextMsgListener> listeners = new ArrayList<>();
    /**
     * 聊天消息服务 {@linkplain DialogMsgService}
     */
    private final DialogMsgService dialogMsgService;

    /**
     * Both upload presenters receive this presenter as their IChatVideoUpload or IChatPhotoUpload
     * callback, so a finished upload comes back through uploadSuccess.
     */
    private ChatVideoUploadPresenter chatVideoUploadPresenter;

    private ChatPhotoUploadPresenter chatPhotoUploadPresenter;
    /**
     * 存储ChatLocalFileDesc
     */
    private final ChatFileDescServiceImpl chatFileDescService;

    /**
     * The message service and file-description service are process-wide singletons, while the two
     * upload presenters are created for, and destroyed with, this presenter.
     */
    public SendTextMsgPresenter(ISendMsgView view) {
        super(view);
        dialogMsgService = DialogMsgServiceImpl.getInstance(mApplicationContext);
        chatVideoUploadPresenter = new ChatVideoUploadPresenter(this);
        chatPhotoUploadPresenter = new ChatPhotoUploadPresenter(this);
        chatFileDescService = ChatFileDescServiceImpl.getInstance();
    }

    /**
     * Only starts the upload, tagged with the view's current dialog id and chat mode. The actual
     * send happens later through uploadSuccess(PhotoMsg).
     */
    public void sendPhotoDescription(String description) {
        if (view == null) {
            return;
        }

        chatPhotoUploadPresenter.uploadPhoto(description, view.getDialogIdWhenSendMsg(), view.isSingleChatMode());
    }

    /**
     * 重发失败的图片消息
     */
    public void resendPhotoMsg2(PhotoMsg photoMsg, boolean isSingleMode) {
        // Resending has two paths. If the earlier attempt already uploaded the image, only the
        // send request is repeated. Otherwise the upload restarts from the local file.
        if (view == null) {
            return;
        }

        //判断图片在上次发送时，是否已经上传成功，上传成功了就直接发send请求。否则重新上传
        if (photoMsg.getUploadToken() != null && photoMsg.isUploadPhotoSuccess()) {
            // Both an upload token and the success flag are required to skip the upload. The
            // resource-key/msgId mapping is stored again so the listener's file key matches a
            // stored entry.
            ChatLocalFileDesc chatLocalFileDesc = MsgUtil.buildChatLocalFileDesc(MsgUtil.getResourceKey(photoMsg
                    .getSource()), photoMsg.getMsgId());
            //将sourceFileName sourceId msgId映射存储
            chatFileDescService.insert(chatLocalFileDesc);

            long startSendTime = SystemDateUtil.getCurrentDate().getTime();
            String currentWatchId = ChattingCacheManager.getInstance().getWatchId();
            OnSendTextMsgListener listener = createPhotoListener(startSendTime, isSingleMode, photoMsg, chatLocalFileDesc.getKey(), currentWatchId);
            TextMessage textMessage = ChatStrategyManager.getInstance()
                    .getStrategyByMsgType(ChatMsgType.MsgType.PHOTO)
                    .getTextMessageForSendMsg(photoMsg, mApplicationContext);
            // Uses the message's own dialog id and IM account id rather than the view's. Its
            // listener is not kept in listeners, so onDestroy does not clear it.
            DialogMsgServiceImpl.getInstance(mApplicationContext).resendPhotoMsg(photoMsg.getDialogId(),
                    isSingleMode, photoMsg.getImAccountId(), photoMsg.getMsgId(), textMessage,
                    listener);
        } else {
            // Here the single-chat flag comes from the message's chat type, not from the
            // isSingleMode argument.
            chatPhotoUploadPresenter.resumeUpload(photoMsg.getLocalPhotoPath(), photoMsg, photoMsg.getDialogId(),
                    photoMsg.getChatType() == DialogMsg.ChatType.SINGLE_CHAT);
        }

    }

    /**
     * 发送photoMsg到服务器
     */
    private void sendPhotoMsg(PhotoMsg photoMsg) {
        // Reached from uploadSuccess(PhotoMsg) once the image has been uploaded. It quietly does
        // nothing if the view is gone or the message is null.
        if (view == null) {
            return;
        }
        if (null == photoMsg) {
            LogUtil.e(TAG, "photoMsg is null");
            return;
        }
        // The outgoing text is built by the PHOTO strategy before the dialog id is checked, so it
        // is discarded if the id turns out to be null.
        TextMessage textMessage = ChatStrategyManager.getInstance()
                .getStrategyByMsgType(ChatMsgType.MsgType.PHOTO)
                .getTextMessageForSendMsg(photoMsg, mApplicationContext);
        long startSendTime = SystemDateUtil.getCurrentDate().getTime();
        Long dialogId = photoMsg.getDialogId();
        if (null == dialogId) {
            LogUtil.e(TAG, "dialogid is null");
            ToastUtil.toastNormal(R.string.dialog_get_failure, Toast.LENGTH_SHORT);
            return;
        }
        // Chat mode is read from the message, so a send that finishes after the user switches
        // chats still goes out with the mode it was uploaded under.
        boolean isSingleChat = photoMsg.getChatType() == DialogMsg.ChatType.SINGLE_CHAT;

        // The mapping is inserted before sending so that the listener's deleteYellowMsgByKey can
        // find it by the same key, whichever outcome arrives.
        ChatLocalFileDesc chatLocalFileDesc = MsgUtil.buildChatLocalFileDesc(MsgUtil.getResourceKey(photoMsg
                .getSource()), photoMsg.getMsgId());
        //将sourceFileName sourceId msgId映射存储
        chatFileDescService.insert(chatLocalFileDesc);
        String currentWatchId = ChattingCacheManager.getInstance().getWatchId();
        OnSendTextMsgListener listener = createPhotoListener(startSendTime, isSingleChat, photoMsg, chatLocalFileDesc.getKey(), currentWatchId);
        listeners.add(listener);
        dialogMsgService.sendPhotoMsg(dialogId, photoMsg.getMsgId(),
                isSingleChat, textMessage, 1, listener);
    }

    /**
     * Like sendPhotoDescription, this only hands the files to the video upload presenter. The send
     * follows in uploadSuccess(VideoMsg).
     */
    public void sendVideoFile(String videoPath, String coverPath, long timeLength) {
        if (null == view) {
            return;
        }
        chatVideoUploadPresenter.sendVideoMsg(videoPath, coverPath, timeLength,
                view.getDialogIdWhenSendMsg(), view.isSingleChatMode());
    }

    /**
     * 重新发送上次发送失败的的小视频
     */
    public void resendVideoMsg2(VideoMsg videoMsg, boolean isSingleMode) {
        // The send is repeated directly only when both the cover and the video were uploaded
        // before. If either is missing, the whole message goes back to the upload presenter.
        if (view == null) {
            return;
        }
        if (videoMsg.isCoverHadUpload() && videoMsg.isVideoHadUpload()) {
            //根据icon字段构造ChatLocalFileDesc并插入到数据库中
            ChatLocalFileDesc chatLocalFileDesc = MsgUtil.buildChatLocalFileDesc(MsgUtil.getResourceKey(videoMsg
                    .getIcon()), videoMsg.getMsgId());
            // The insert result is only logged. The resend goes ahead even if the mapping was not
            // stored.
            boolean isInserted = chatFileDescService.insert(chatLocalFileDesc);
            LogUtil.d(TAG, "insert " + isInserted + ",chatLocalFileDesc:" + chatLocalFileDesc);

            long startSendTime = SystemDateUtil.getCurrentDate().getTime();
            String currentWatchId = ChattingCacheManager.getInstance().getWatchId();
            OnSendTextMsgListener listener = createVideoListener(startSendTime, isSingleMode, videoMsg, chatLocalFileDesc.getKey(), currentWatchId);
            //先调用子类的getTextMessageForSendMsg方法，封装下消息
            TextMessage textMessage = ChatStrategyManager.getInstance()
                    .getStrategyByMsgType(ChatMsgType.MsgType.VIDEO)
                    .getTextMessageForSendMsg(videoMsg, mApplicationContext);
            //视频和封面已经上传过，则直接调用发送的接口
            DialogMsgServiceImpl.getInstance(mApplicationContext).resendVideoMsg(videoMsg.getDialogId(),
                    isSingleMode, videoMsg.getImAccountId(), videoMsg.getMsgId(), textMessage,
                    listener);
        } else {
            // Hands the message to the upload presenter, which is expected to call back into
            // uploadSuccess(VideoMsg) and then sendVideoMessage.
            chatVideoUploadPresenter.resendVideoMsg(videoMsg);
            LogUtil.d(TAG, "resend video msg, videoMsg.isVideoHadUpload()=" + videoMsg.isVideoHadUpload()
                    + "     videoMsg.isCoverHadUpload()=" + videoMsg.isCoverHadUpload());
        }
    }

    /**
     * 发送小视频信息到服务器
     */
    private void sendVideoMessage(VideoMsg videoTokenVo) {
        // Mirrors sendPhotoMsg, but keys the file mapping on the video's icon field and reports
        // the video length before sending.
        if (view == null) {
            return;
        }
        if (null == videoTokenVo) {
            LogUtil.e(TAG, "videoTokenVo is null");
            return;
        }
        //先调用子类的getTextMessageForSendMsg方法，封装下消息
        TextMessage textMessage = ChatStrategyManager.getInstance()
                .getStrategyByMsgType(ChatMsgType.MsgType.VIDEO)
                .getTextMessageForSendMsg(videoTokenVo, mApplicationContext);
        long startSendTime = SystemDateUtil.getCurrentDate().getTime();
        Long dialogId = videoTokenVo.getDialogId();
        if (null == dialogId) {
            LogUtil.e(TAG, "dialogid is null");
            ToastUtil.toastNormal(R.string.dialog_get_failure, Toast.LENGTH_SHORT);
            return;
        }
        // Chat mode is taken from the message's chat type, not from the view.
        boolean isSingleChat= videoTokenVo.getChatType() == 1;
        //根据icon字段构造ChatLocalFileDesc并插入到数据库中
        ChatLocalFileDesc chatLocalFileDesc = MsgUtil.buildChatLocalFileDesc(MsgUtil.getResourceKey(videoTokenVo
                .getIcon()), videoTokenVo.getMsgId());
        boolean isInserted = chatFileDescService.insert(chatLocalFileDesc);
        LogUtil.d(TAG, "insert " + isInserted + ",chatLocalFileDesc:" + chatLocalFileDesc);
        String currentWatchId = ChattingCacheManager.getInstance().getWatchId();
        OnSendTextMsgListener listener = createVideoListener(startSendTime, isSingleChat, videoTokenVo, chatLocalFileDesc.getKey(), currentWatchId);
        // The listener is stored before the service call, so even a callback that fires
        // synchronously belongs to a tracked listener.
        listeners.add(listener);
        //短视频时长上报
        WeichatBehaviorCollectUtil.reportChatShortVideoLength(videoTokenVo.getVideoLength(),
                mApplicationContext);
        dialogMsgService.sendVideoMsg(dialogId, videoTokenVo.getMsgId(), isSingleChat,
                textMessage, 1, listener);
    }

    /**
     * Sends an emoji to the view's current dialog, so the view must still exist. It returns
     * silently otherwise.
     */
    public void sendEmoji(NetEmoji emojiReNet, String description) {
        if (view == null) {
            return;
        }
        if (emojiReNet.getExtendType() == 1) {
            WeichatBehaviorCollectUtil.reportChatShortVideoReplyEmoji(mApplicationContext);
        }
        // The cast assumes the strategy manager maps EMOJI to a StrategyEmojiTypeMsg. Any other
        // type would throw ClassCastException here.
        StrategyEmojiTypeMsg strategy = (StrategyEmojiTypeMsg) ChatStrategyManager.getInstance()
                .getStrategyByMsgType(ChatMsgType.MsgType.EMOJI);
        // The emoji is converted to an EmojiMessage, serialized to JSON, and that JSON is wrapped
        // as the outgoing TextMessage. The same EmojiMessage object is kept for the listener's log
        // lines.
        EmojiMessage emojiMessage = strategy.toEmojiMessageFromNet(emojiReNet, description);
        TextMessage textMessage = strategy.concatTextMessageBeForeSend(JSONUtil.toJSON
                (emojiMessage), mApplicationContext);

        long startSendTime = SystemDateUtil.getCurrentDate().getTime();
        // Unlike photo and video, the dialog id and mode come from the view at send time rather
        // than from the message.
        Long dialogId = view.getDialogIdWhenSendMsg();
        if (null == dialogId) {
            LogUtil.e(TAG, "dialogid is null");
            ToastUtil.toastNormal(R.string.dialog_get_failure, Toast.LENGTH_SHORT);
            return;
        }
        boolean isSingleChat = view.isSingleChatMode();
        String currentWatchId = ChattingCacheManager.getInstance().getWatchId();
        OnSendTextMsgListener listener = createEmojiListener(startSendTime, isSingleChat, emojiMessage, currentWatchId);
        listeners.add(listener);
        dialogMsgService.sendEmojiContentMsg(dialogId, isSingleChat, textMessage, 1, listener);
    }

    /**
     * 视频消息发送监听
     */
    private OnSendTextMsgListener createVideoListener(final long startSendTime,
                                                      final boolean isSingleChat,
                                                      final VideoMsg msg,
                                                      final String fileKey,
                                                      final String currentWatchId) {
        // Logged when the listener is created, which is just before the send request. The captured
        // startSendTime makes the reported duration equal to callback time minus send start: a
        // start of 1000 ms and a callback at 1450 ms reports 450.
        LogUtil.d(TAG, "start send IM msg,msgId-" + msg.getMsgId());
        return new OnSendTextMsgListener() {
            @Override
            public void onSuccess(String msgId) {
                LogUtil.i(TAG, "video send Success  msgId:" + msgId);
                WeichatBehaviorCollectUtil.reportSendMsg(mApplicationContext, isSingleChat, msgId, 5, SystemDateUtil.getCurrentDate().getTime() - startSendTime, "Success", currentWatchId);
                //聊天本地埋点
                WeichatBehaviorCollectUtil.reportChatSend("4", msg.toString(), "success", mApplicationContext);
                // Success and failure both remove the pending entry for this msgId and file key,
                // so a failed video does not leave it behind.
                ChatMsgCommandManager.getInstance().deleteYellowMsgByKey(msgId, fileKey);
            }

            @Override
            public void onFailure(String msgId, String response) {
                LogUtil.i(TAG, msgId + " video send failure:" + response);
                // The toast is posted to the main thread through notifyNetworkError, so this
                // callback may run on any thread.
                notifyNetworkError();
                WeichatBehaviorCollectUtil.reportSendMsg(mApplicationContext, isSingleChat, msgId, 5, SystemDateUtil.getCurrentDate().getTime() - startSendTime, "Failure", currentWatchId);
                //聊天本地埋点
                WeichatBehaviorCollectUtil.reportChatSend("4", msg.toString(), "msgId=" + msgId + "  response=" + response,
                        mApplicationContext);
                ChatMsgCommandManager.getInstance().deleteYellowMsgByKey(msgId, fileKey);
            }

        };
    }

    /**
     * 图片消息发送监听
     */
    private OnSendTextMsgListener createPhotoListener(final long startSendTime,
                                                      final boolean isSingleChat,
                                                      final PhotoMsg photoMsg,
                                                      final String fileKey,
                                                      final String currentWatchId) {
        // Same shape as the video listener but for photos. It clears the pending entry keyed by
        // the image's resource key on either outcome.
        return new OnSendTextMsgListener() {
            @Override
            public void onSuccess(String msgId) {
                LogUtil.i(TAG, "photo send Success  msgId:" + msgId);
                WeichatBehaviorCollectUtil.reportSendMsg(mApplicationContext, isSingleChat, msgId, 6, SystemDateUtil.getCurrentDate().getTime() - startSendTime, "Success", currentWatchId);
                //聊天本地埋点
                WeichatBehaviorCollectUtil.reportChatSend("5", photoMsg.toString(), "success", mApplicationContext);
                ChatMsgCommandManager.getInstance().deleteYellowMsgByKey(msgId, fileKey);
            }

            @Override
            public void onFailure(String msgId, String response) {
                LogUtil.i(TAG, msgId + "  photo send failure:" + response);
                notifyNetworkError();
                WeichatBehaviorCollectUtil.reportSendMsg(mApplicationContext, isSingleChat, msgId, 6, SystemDateUtil.getCurrentDate().getTime() - startSendTime, "Failure", currentWatchId);
                //聊天本地埋点
                WeichatBehaviorCollectUtil.reportChatSend("5", photoMsg.toString(), "msgId=" + msgId + "  response=" + response,
                        mApplicationContext);
                ChatMsgCommandManager.getInstance().deleteYellowMsgByKey(msgId, fileKey);
            }

        };
    }

    /**
     * 表情消息发送监听
     */
    private OnSendTextMsgListener createEmojiListener(final long startSendTime, final boolean isSingleChat, final EmojiMessage emojiMessage, final String currentWatchId) {
        // Emoji sends have no stored file, so unlike the photo and video listeners this one never
        // calls deleteYellowMsgByKey.
        return new OnSendTextMsgListener() {
            @Override
            public void onSuccess(String msgId) {
                LogUtil.i(TAG, "Emoji send Success  msgId:" + msgId);
                WeichatBehaviorCollectUtil.reportSendMsg(mApplicationContext, isSingleChat, msgId, 3, SystemDateUtil.getCurrentDate().getTime() - startSendTime, "Success", currentWatchId);

                //记录本地聊天埋点日志
                WeichatBehaviorCollectUtil.reportChatSend("1", emojiMessage.toString(), "success", mApplicationContext);
            }

            @Override
            public void onFailure(String msgId, String response) {
                LogUtil.i(TAG, msgId + "  Emoji send failure:" + response);
                //记录本地聊天埋点日志
                WeichatBehaviorCollectUtil.reportChatSend("1", emojiMessage.toString(), "msgId=" + msgId + "  response=" + response, mApplicationContext);
                notifyNetworkError();
                WeichatBehaviorCollectUtil.reportSendMsg(mApplicationContext, isSingleChat, msgId, 3, SystemDateUtil.getCurrentDate().getTime() - startSendTime, "Failure", currentWatchId);
            }

        };
    }

    /**
     * 在主线程提示网络异常
     */
    private void notifyNetworkError() {
        // Emits a single null item on an io thread and observes it on the Android main thread, so
        // the toast is shown on the UI thread whichever thread the failure callback used. Errors
        // in the chain are only logged.
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        ToastUtil.toastFail(R.string.network_error_please_check, Toast.LENGTH_SHORT);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e(throwable);
                    }
                });
    }

    /**
     * 点击发送按钮
     */
    public void sendInputText() {
        // Reads the input box, rejects blank text, then either sends it whole or splits it into
        // pieces that each fit the 140 budget.
        if (null == view) {
            return;
        }
        String msg = view.getInputText();
        // Whitespace-only input such as three spaces trims to empty and gets the blank hint. The
        // untrimmed check below is only reached by non-blank text.
        if (TextUtils.isEmpty(msg.trim())) {
            ToastUtil.toastNormal(R.string.chat_text_blank_hint, Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(msg)) {
            ToastUtil.toastNormal(R.string.chat_text_null_hint, Toast.LENGTH_SHORT);
            return;
        }
        //根据单群聊返回不同的最大长度，不是280时按140分段发送
        int maxTextLength = WeiChatHandler.getMaxTextLength(mApplicationContext, view.isSingleChatMode());
        LogUtil.d(TAG, "maxTextLength: " + maxTextLength);
        // At the 280 limit the text goes out as one message and no length check is done here.
        if (maxTextLength == 280) {
            sendText(msg);
        } else {
            while (true) {
                // The budget counts each character once plus once more for every Chinese
                // character. For example, 100 characters with 30 Chinese ones cost 130 and go out
                // as one message, while 100 with 50 Chinese ones cost 150 and are split.
                if (msg.length() + WeiChatHandler.countChineseChars(msg) <= 140) {
                    sendText(msg);
                    LogUtil.d(TAG, "sendText:" + msg);
                    break;
                }
                // The loop only advances if substringByLength returns a non-empty prefix of msg.
                // The remainder is then cut by that prefix's length, so the pieces rejoin to the
                // original text in send order.
                String mSendMsg = WeiChatHandler.substringByLength(msg, 140);
                sendText(mSendMsg);
                // Each piece goes through sendText, which refreshes and resets the input box and
                // builds its own listener, so every piece is an independent message with its own
                // outcome.
                msg = msg.substring(mSendMsg.length(), msg.length());
                LogUtil.d(TAG, "sendText:" + mSendMsg);
            }
        }
    }

    /**
     * This reads a repeat count from the input and sends that many numbered test texts on the
     * main thread. The chain is bound to the chat activity's destroy event.
     */
    public void sendTestMessages() {
        String text = view.getInputText();
        // If the parsed count is zero or negative the loop sends nothing, yet onCompleted still
        // fires and the success toast appears.
        final int count = URegex.parseRepeatCount(text);
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                // This toast is raised on the main thread, where the sends also touch the view.
                ToastUtil.toastNormal("start send msg:" + count, 2000);
                // Every sendText runs to completion on the main thread before the next, so the
                // numbered texts are issued in order 0 to count-1.
                for (int i = 0; i < count; i++) {
                    sendText("test—" + i);
                }
                subscriber.onCompleted();
            }
        }).compose(RxLifeManager.getInstance().bindLifeEvent(ChatActivity.TAG, "on_destroy"))
                .subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        ToastUtil.toastNormal("send test msg success!", 2000);
                        LogUtil.d(TAG, "send test msg success!");
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {

                    }
                });
    }

    /**
     * Shared by sendInputText and sendTestMessages. Each call builds a TEXT strategy message,
     * clears the input, and sends to the view's current dialog with a fresh listener.
     */
    private void sendText(final String msg) {
        // The view is used without a null check, so callers must have confirmed it exists.
        // sendTestMessages runs inside an Rx chain, while sendInputText checks it first.
        view.refreshInputText(msg, false);

        //由文本类型的策略拼接要发送的消息
        StrategyTextTypeMsg strategy = (StrategyTextTypeMsg) ChatStrategyManager.getInstance()
                .getStrategyByMsgType(ChatMsgType.MsgType.TEXT);
        TextMessage textMessage = strategy.concatTextMessageBeForeSend(msg, mApplicationContext);

        //发送的时间
        final long startSendTime = SystemDateUtil.getCurrentDate().getTime();

        // The input is reset before the dialog id check, so a missing dialog still clears what the
        // user typed and only shows the failure toast.
        view.resetInput();

        Long dialogId = view.getDialogIdWhenSendMsg();
        if (null == dialogId) {
            LogUtil.e(TAG, "dialogid is null");
            ToastUtil.toastNormal(R.string.dialog_get_failure, Toast.LENGTH_SHORT);
            return;
        }
        final boolean isSingleChat = view.isSingleChatMode();
        final String currentWatchId = ChattingCacheManager.getInstance().getWatchId();
        OnSendTextMsgListener listener = createTextListener(startSendTime, isSingleChat, msg, currentWatchId);
        listeners.add(listener);
        // The account id comes from the chatting cache rather than from the view or the message.
        dialogMsgService.sendText(dialogId, isSingleChat,
                ChattingCacheManager.getInstance().getAccountId(), textMessage, listener);
    }

    /**
     * 文本消息监听
     */
    private OnSendTextMsgListener createTextListener(final long startSendTime, final boolean isSingleChat, final String msg, final String currentWatchId) {
        // Reports the plain text itself in the local log and, unlike the emoji listener, logs the
        // failure before reporting timing and showing the toast.
        return new OnSendTextMsgListener() {
            @Override
            public void onSuccess(String msgId) {
                LogUtil.d(TAG, "发送成功=========== msgId:" + msgId);
                WeichatBehaviorCollectUtil.reportSendMsg(mApplicationContext, isSingleChat, msgId, 1, SystemDateUtil.getCurrentDate().getTime() - startSendTime, "Success", currentWatchId);
                //记录本地聊天埋点日志
                WeichatBehaviorCollectUtil.reportChatSend("0", msg, "success", mApplicationContext);
            }

            @Override
            public void onFailure(String msgId, String response) {
                LogUtil.d(TAG, "文本发送失败 msgid:" + msgId + "   response:" + response);

                //记录本地聊天埋点日志
                WeichatBehaviorCollectUtil.reportChatSend("0", msg, "msgId=" + msgId + "  response=" + response,
                        mApplicationContext);
                WeichatBehaviorCollectUtil.reportSendMsg(mApplicationContext, isSingleChat, msgId, 1, SystemDateUtil.getCurrentDate().getTime() - startSendTime, "Failure", currentWatchId);
                notifyNetworkError();
            }

        };
    }

    /**
     * Drops the presenter's references to all stored send listeners, then tears down both upload
     * presenters created in the constructor.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removal goes through the iterator, so the list is emptied while it is being walked
        // without a ConcurrentModificationException.
        for (Iterator<OnSendTextMsgListener> iterator = listeners.iterator(); iterator
                .hasNext(); ) {
            OnSendTextMsgListener listener = iterator.next();
            iterator.remove();
        }
        chatVideoUploadPresenter.onDestroy();
        chatPhotoUploadPresenter.onDestroy();
    }


    /**
     * Callback from the video upload presenter. sendVideoMessage applies its own view and null
     * guards.
     */
    @Override
    public void uploadSuccess(VideoMsg videoTokenVo) {
        sendVideoMessage(videoTokenVo);
    }

    /**
     * Lets the upload presenters ask for the current chat mode. With no view it answers false.
     */
    @Override
    public boolean isSingleChat() {
        if (view == null) {
            return false;
        }
        return view.isSingleChatMode();
    }

    @Override
    public void uploadFailure() {

    }

    /**
     * Callback from the photo upload presenter, forwarding the uploaded message to sendPhotoMsg.
     */
    @Override
    public void uploadSuccess(PhotoMsg photoMsg) {
        sendPhotoMsg(photoMsg);
    }
}
