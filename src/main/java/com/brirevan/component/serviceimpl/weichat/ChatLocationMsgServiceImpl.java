/*
 * Sends and resends chat location messages as RxJava Observables whose work starts only on
 * subscription, on the io scheduler. A new send builds a DialogMsg through the location strategy
 * and stores it. It then asks TokenManager for a thumbnail upload token and uploads the map
 * picture with ChatFileUploadManager. After that it rewrites the stored record with the picture's
 * download URL and a status, and sends the IM message only if the upload worked. A resend either
 * repeats that token and upload path, when the picture was never uploaded, or goes straight to
 * resending the IM message. Results travel down the chain in one Subscriber: onNext then
 * onCompleted when the IM send succeeds, onError at the failing step otherwise.
 */
package com.brirevan.component.serviceimpl.weichat;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.component.api.icloud.callback.OnUpLoadListener;
import com.brirevan.component.api.weichat.IChatLocationMsgService;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.dialog.DialogMsg;
import com.brirevan.watch.net.watch.bean.weichat.NetThumbnailBean;
import com.brirevan.watch.service.weichat.DialogMsgService;
import com.brirevan.watch.service.weichat.impl.DialogMsgServiceImpl;
import com.brirevan.watch.third.icloud.TokenManager;
import com.brirevan.watch.view.weichat.bean.ChatLocationMsg;
import com.brirevan.watch.view.weichat.bean.TextMessage;
import com.brirevan.watch.view.weichat.bean.ThumbnailFormat;
import com.brirevan.watch.view.weichat.business.FolderUtil;
import com.brirevan.watch.view.weichat.business.WeichatBehaviorCollectUtil;
import com.brirevan.watch.view.weichat.constant.ChatMsgType;
import com.brirevan.watch.view.weichat.manager.ChatFileUploadManager;
import com.brirevan.watch.view.weichat.manager.ChattingCacheManager;
import com.brirevan.watch.view.weichat.manager.chatmsgcommand.ChatStrategyManager;
import com.brirevan.watch.view.weichat.manager.chatmsgcommand.StrategyChatLocationTypeMsg;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class ChatLocationMsgServiceImpl implements IChatLocationMsgService {
    private static final String TAG = "ChatLocationMsgServiceImpl";

    /**
     * Returns a raw Observable that emits one String on success. Nothing is built, stored or
     * uploaded until a subscriber subscribes.
     */
    @Override
    public Observable sendLocationChatMsg(final Context context,
                                          final String locationPicPath,
                                          final String goalPoi,
                                          final double goalLatitude,
                                          final double goalLongitude) {
        return Observable
                .create(new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        ChatLocationMsg chatLocationMsg = new ChatLocationMsg();
                        chatLocationMsg.setLocalLocationPicPath(locationPicPath);
                        chatLocationMsg.setGoalPoi(goalPoi);
                        chatLocationMsg.setGoalLongitude(goalLongitude);
                        chatLocationMsg.setGoalLatitude(goalLatitude);
                        // The dialog id and the single-chat flag are read from the chat cache when
                        // the Observable is subscribed, not when this method is called. If the
                        // user switches conversations in between, the message goes to the newer
                        // one.
                        Long dialogId = ChattingCacheManager.getInstance().getCurrentDialogId();

                        // The strategy registered for CHAT_LOCATION is cast to
                        // StrategyChatLocationTypeMsg to reach buildDialogMsg. Any other strategy
                        // type there would make this line throw ClassCastException.
                        DialogMsg dialogMsg = ((StrategyChatLocationTypeMsg) ChatStrategyManager.getInstance()
                                .getStrategyByMsgType(ChatMsgType.MsgType.CHAT_LOCATION))
                                .buildDialogMsg(context, chatLocationMsg, dialogId,
                                        ChattingCacheManager.getInstance().isSingleChat());
                        // A null DialogMsg ends the stream before anything is stored or uploaded.
                        if (dialogMsg == null) {
                            LogUtil.e(TAG, "dialogMsg is null,stop send chat location msg");
                            subscriber.onError(new Throwable("dialogMsg is null,stop send chat location msg"));
                            return;
                        }
                        DialogMsgService dialogMsgService = DialogMsgServiceImpl
                                .getInstance(context);
                        // The record is stored before the upload starts. The later updateDialog
                        // calls, on token failure and in notifyView, change this same DialogMsg
                        // object.
                        dialogMsgService.insertWeiChatMsg(dialogMsg);
                        LogUtil.i(TAG, "dialogId:" + dialogMsg.getDialogId() + "  insert chatLocationMsg:"
                                + chatLocationMsg);

                        // Continues asynchronously. The subscriber is completed or failed from the
                        // upload and send callbacks, not from this method.
                        uploadLocationPicture(context, chatLocationMsg, dialogMsg, subscriber);
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Chooses a path from the message's own isUploadFileSuccess flag. The caller supplies
     * isSingleChat, so the current chat cache is not consulted for it here.
     */
    public Observable<String> reSendChatLocationMsg(final Context context, final ChatLocationMsg msg,
                                                    final boolean isSingleChat) {
        return Observable
                .create(new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        if (msg == null) {
                            LogUtil.w(TAG, "reSendChatLocationMsg msg == null");
                            subscriber.onError(new Throwable("reSendChatLocationMsg msg == null"));
                            return;
                        }
                        // If the picture never reached the server, the whole token, upload and IM
                        // path runs again for the stored dialog id.
                        if (!msg.isUploadFileSuccess()) {
                            reUploadPhotoToken(context, msg.getLocalLocationPicPath(), msg, msg.getDialogId(),
                                    isSingleChat, subscriber);
                        } else {
                            LogUtil.d(TAG, "resend IM msg  for location chat.");
                            // Start time for the send duration that createSendListener reports.
                            long time = SystemDateUtil.getCurrentDate().getTime();
                            String watchId = ChattingCacheManager.getInstance().getWatchId();
                            DialogMsgService.OnSendTextMsgListener onSendTextMsgListener = createSendListener(context,
                                    time, isSingleChat, msg, subscriber, watchId);

                            TextMessage textMessage = ChatStrategyManager.getInstance()
                                    .getStrategyByMsgType(ChatMsgType.MsgType.CHAT_LOCATION)
                                    .getTextMessageForSendMsg(msg, context);

                            // Resends with the message's existing msgId and IM account id rather
                            // than building a new DialogMsg.
                            DialogMsgServiceImpl.getInstance(context).resendChatLocationMsg(msg.getDialogId(), isSingleChat,
                                    msg.getImAccountId(), msg.getMsgId(), textMessage, onSendTextMsgListener);
                        }
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Re-runs the upload for a stored message. An empty picture path fails at once.
     */
    private void reUploadPhotoToken(final Context context, String locationPicPath, ChatLocationMsg msg, long dialogId,
                                    boolean isSingleChat, Subscriber subscriber) {
        if (TextUtils.isEmpty(locationPicPath)) {
            LogUtil.w(TAG, "reUploadPhotoToken locationPicPath is empty");
            subscriber.onError(new Throwable("reUploadPhotoToken locationPicPath is empty"));
            return;
        }
        LogUtil.d(TAG, "reUploadPhotoToken:" + msg);
        // The stored record is looked up by msgId, so the status and content updates later in the
        // chain are written to that record.
        DialogMsg resendDialogMsg = DialogMsgServiceImpl.getInstance(context).queryByMsgId(msg.getMsgId());
        ThumbnailFormat thumbnailFormat = getThumbnailFormat(locationPicPath, dialogId, isSingleChat);
        if (thumbnailFormat == null) {
            LogUtil.w(TAG, "thumbnailFormat == null");
            subscriber.onError(new Throwable("thumbnailFormat == null"));
            return;
        }
        getTokenToUpload(context, msg, resendDialogMsg, thumbnailFormat, subscriber);
    }


    /**
     * Last step of a new send, reached only after a successful upload. A null dialog id or message
     * fails the subscriber instead of sending.
     */
    private void sendIMMsg(Context context, ChatLocationMsg chatLocationMsg, String msgId, Long dialogId,
                           final Subscriber subscriber) {
        if (dialogId == null) {
            LogUtil.e(TAG, "dialogId is null");
            subscriber.onError(new Throwable("sendIMMsg ,dialogId is null"));
            return;
        }
        if (chatLocationMsg == null) {
            LogUtil.e(TAG, "msg is null");
            subscriber.onError(new Throwable("sendIMMsg ,msg is null"));
            return;
        }
        long time = SystemDateUtil.getCurrentDate().getTime();
        TextMessage textMessage = ChatStrategyManager.getInstance()
                .getStrategyByMsgType(ChatMsgType.MsgType.CHAT_LOCATION)
                .getTextMessageForSendMsg(chatLocationMsg, context);
        // Unlike uploadLocationPicture, which reads the chat type from the DialogMsg, this reads
        // the single-chat flag from the chat cache at send time.
        boolean isSingleChat = ChattingCacheManager.getInstance().isSingleChat();
        final String currentWatchId = ChattingCacheManager.getInstance().getWatchId();
        DialogMsgService.OnSendTextMsgListener onSendTextMsgListener = createSendListener(context,
                time, isSingleChat, chatLocationMsg, subscriber, currentWatchId);

        DialogMsgServiceImpl.getInstance(context).sendChatLocationMsg(dialogId, msgId, isSingleChat, textMessage,
                1, onSendTextMsgListener);
    }

    /**
     * Turns the IM send callback into subscriber events and reports each outcome twice through
     * WeichatBehaviorCollectUtil. The reported duration is the current time minus startSendTime:
     * for example, a start of 1000 ms and a callback at 1450 ms reports 450.
     */
    private DialogMsgService.OnSendTextMsgListener createSendListener(final Context context, final long startSendTime,
                                                                      final boolean isSingleChat, final ChatLocationMsg msg,
                                                                      final Subscriber subscriber,
                                                                      final String currentWatchId) {
        return new DialogMsgService.OnSendTextMsgListener() {
            @Override
            public void onSuccess(final String msgId) {
                LogUtil.i(TAG, "chat location send Success  msgId:" + msgId);
                WeichatBehaviorCollectUtil.reportSendMsg(context, isSingleChat, msgId,
                        ChatMsgType.MsgType.CHAT_LOCATION, SystemDateUtil.getCurrentDate().getTime() - startSendTime,
                        "Success", currentWatchId);
                WeichatBehaviorCollectUtil.reportChatSend("6", msg.toString(),
                        "success", context);
                // Success is the only place that calls onCompleted, and it comes after the single
                // onNext.
                subscriber.onNext("send IM msg success");
                subscriber.onCompleted();
            }

            @Override
            public void onFailure(final String msgId, String response) {
                LogUtil.i(TAG, "chat location send failure:" + response);
                WeichatBehaviorCollectUtil.reportSendMsg(context, isSingleChat, msgId,
                        ChatMsgType.MsgType.CHAT_LOCATION, SystemDateUtil.getCurrentDate().getTime() - startSendTime,
                        "Failure", currentWatchId);
                WeichatBehaviorCollectUtil.reportChatSend("6", msg.toString(),
                        "msgId=" + msgId + "  response=" + response, context);
                // A failed IM send only errors the subscriber; this listener does not change the
                // stored message's status.
                subscriber.onError(new Throwable("sendIMMsg is fail:" + response));
            }
        };
    }

    /**
     * Returns null for an empty path or a file that is not on disk, and both callers turn that
     * null into onError. Both picture formats are set to .webp. The MD5 is taken from the file's
     * bytes.
     */
    private ThumbnailFormat getThumbnailFormat(String locationPath, long dialogId, boolean isSingleChat) {
        if (TextUtils.isEmpty(locationPath)) {
            LogUtil.w(TAG, "getThumbnailFormat: path is null" + locationPath);
            return null;
        }
        if (!new File(locationPath).exists()) {
            LogUtil.w(TAG, "getThumbnailFormat: file is not exist");
            return null;
        }
        ThumbnailFormat thumbnailFormat = new ThumbnailFormat();
        thumbnailFormat.setFormat(".webp");
        thumbnailFormat.setSmallPicFormat(".webp");
        thumbnailFormat.setMd5(FolderUtil.getFileMd5(locationPath));
        // The dialog type is 3 for single chat and 4 otherwise.
        thumbnailFormat.setDialogType(isSingleChat ? 3 : 4);
        List<Long> dialogIds = new ArrayList<>();
        Long secondDialogId = ChattingCacheManager.getInstance().getAccountId();
        // A single chat lists the dialog id and then the cached account id; a group lists only the
        // dialog id. For example, single chat in dialog 42 with account 7 gives [42, 7], and group
        // dialog 42 gives [42].
        if (isSingleChat) {
            dialogIds.add(dialogId);
            dialogIds.add(secondDialogId);
        } else {
            dialogIds.add(dialogId);
        }
        thumbnailFormat.setDialogIds(dialogIds);
        LogUtil.d("location piv thumbnail Format " + thumbnailFormat);
        return thumbnailFormat;
    }

    /**
     * 先获取缩略图uploadToken，再上传位置图片文件
     */
    private void uploadLocationPicture(final Context context, final ChatLocationMsg chatLocationMsg,
                                       final DialogMsg dialogMsg, final Subscriber subscriber) {
        // The chat type comes from the stored DialogMsg, so the thumbnail's dialog list matches
        // the record that was inserted.
        boolean isSingleChat = dialogMsg.getChatType() == DialogMsg.ChatType.SINGLE_CHAT;
        ThumbnailFormat thumbnailFormat = getThumbnailFormat(chatLocationMsg.getLocalLocationPicPath(),
                dialogMsg.getDialogId(),
                isSingleChat);
        if (thumbnailFormat == null) {
            LogUtil.w(TAG, "thumbnailFormat == null");
            subscriber.onError(new Throwable("thumbnailFormat == null"));
            return;
        }
        getTokenToUpload(context, chatLocationMsg, dialogMsg, thumbnailFormat, subscriber);

    }

    /**
     * 通过云服务获取缩略图uploadToken
     */
    private void getTokenToUpload(final Context context, final ChatLocationMsg chatLocationMsg,
                                  final DialogMsg dialogMsg,
                                  ThumbnailFormat thumbnailFormat, final Subscriber subscriber) {
        // On success the response's source supplies the upload key and download URL, and its top
        // level supplies the token. A null response or a null source fails the subscriber without
        // changing the stored status.
        TokenManager.requestThumbnailToken(context, thumbnailFormat,
                new TokenManager.OnUpLoadThumTokenListener() {
                    @Override
                    public void onSuccess(NetThumbnailBean netThumbnailBean) {
                        if (netThumbnailBean == null) {
                            LogUtil.w(TAG, "netThumbnailBean is null");
                            subscriber.onError(new Throwable("netThumbnailBean is null"));
                            return;
                        }
                        LogUtil.d("getUploadSelfPhotoToken", "onSuccess: " + netThumbnailBean.toString());
                        NetThumbnailBean.SourceBean bean = netThumbnailBean.getSource();
                        if (bean == null) {
                            LogUtil.w(TAG, "netThumbnailBean.getSource()  is null.");
                            subscriber.onError(new Throwable("netThumbnailBean.getSource()  is null."));
                            return;
                        }
                        // 缩略图默认key
                        String key = bean.getKey();
                        String uploadToken = netThumbnailBean.getUploadToken();
                        String downloadUrl = bean.getDownloadUrl();
                        // The download URL is set before the upload so that notifyView serializes
                        // it into the stored message.
                        chatLocationMsg.setLocationPicUrl(downloadUrl);
                        uploadFile(context, chatLocationMsg, uploadToken, key, dialogMsg, subscriber);
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        LogUtil.w(errorMessage);
                        DialogMsgService dialogMsgService = DialogMsgServiceImpl.getInstance(context);
                        // A token failure marks the stored message SEND_FAIL. The boolean update
                        // result is only logged, so the subscriber errors even if the update did
                        // not persist.
                        dialogMsg.setMsgStatus(DialogMsg.Status.SEND_FAIL);
                        boolean result = dialogMsgService.updateDialog(dialogMsg);
                        String msg = "get upload token fail.update dialog msg:" + result;
                        LogUtil.d(TAG, msg);
                        subscriber.onError(new Throwable(msg));
                    }
                });
    }


    /**
     * A new ChatFileUploadManager is made for each upload and progress is ignored. Both outcomes
     * go to notifyView, with the success flag set on the in-memory message first.
     */
    private void uploadFile(final Context context, final ChatLocationMsg chatLocationMsg, String upLoadToken, String key,
                            final DialogMsg dialogMsg, final Subscriber subscriber) {
        ChatFileUploadManager manager = new ChatFileUploadManager(context);
        manager.upload(key, upLoadToken, chatLocationMsg.getLocalLocationPicPath(), new OnUpLoadListener() {

            @Override
            public void onProgress(final String filePath, double percent) {
            }

            @Override
            public void onSuccess(String filePath) {
                // This is the flag reSendChatLocationMsg checks to decide whether the picture must
                // be uploaded again.
                chatLocationMsg.setUploadFileSuccess(true);
                notifyView(context, chatLocationMsg, dialogMsg, true, subscriber);
            }

            @Override
            public void onFailure(String filePath, int code, String message) {
                chatLocationMsg.setUploadFileSuccess(false);
                notifyView(context, chatLocationMsg, dialogMsg, false, subscriber);
            }
        });

    }

    /**
     * 更新消息内容与状态，上传成功后发送IM消息
     */
    private void notifyView(Context context, final ChatLocationMsg chatLocationMsg, DialogMsg dialogMsg,
                            final boolean uploadPicSuccess, final Subscriber subscriber) {
        //根据上传是否成功来修改数据源文件
        TextMessage textMessage = ChatStrategyManager.getInstance()
                .getStrategyByMsgType(ChatMsgType.MsgType.CHAT_LOCATION)
                .getTextMessageForAnalysis(chatLocationMsg, context);
        // A null TextMessage errors the subscriber before the stored record is touched, so its
        // status stays as inserted.
        if (textMessage == null) {
            LogUtil.e("textMessage is null.");
            subscriber.onError(new Throwable("notifyView textMessage is null."));
            return;
        }
        // The stored content is replaced by the strategy's JSON for the message, encoded as UTF-8,
        // and now includes the download URL.
        dialogMsg.setMsg(textMessage.toJSON().getBytes(Charset.forName("utf-8")));
        // The record is saved as SENDING before the IM send starts, so it stays SENDING until
        // something else changes it; a failed upload saves SEND_FAIL.
        dialogMsg.setMsgStatus(uploadPicSuccess ? DialogMsg.Status.SENDING : DialogMsg.Status.SEND_FAIL);
        DialogMsgService dialogMsgService = DialogMsgServiceImpl
                .getInstance(context);
        boolean result = dialogMsgService.updateDialog(dialogMsg);
        LogUtil.d(TAG, "upload location picture file is :" + uploadPicSuccess +
                "   update dialog msg:" + result + "  chatLocationMsg:" + chatLocationMsg);
        if (uploadPicSuccess) {
            sendIMMsg(context, chatLocationMsg, dialogMsg.getMsgId(), dialogMsg.getDialogId(),
                    subscriber);
        } else {
            subscriber.onError(new Throwable("send file fail"));
        }
    }

}
