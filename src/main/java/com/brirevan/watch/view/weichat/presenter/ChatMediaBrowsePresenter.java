/*
 * Presents the chat media browser: it shows photos and videos from the open dialog, loads older
 * media in pages, and saves tapped photos to the camera folder. A DAO listener registered in the
 * constructor turns database inserts of photo or video rows in the current dialog into ChatMsg
 * items and passes them to the view. loadMoreMedia pages older media from the database ten at a
 * time and remembers, per dialog, when no more are left. onItemClick hands videos to the view and
 * copies photos on a background thread, allowing at most one copy per message at a time. Every
 * stream runs on the io scheduler, delivers to the main thread and is bound to the "on_destroy"
 * event that onDestroy cancels together with the listener registration.
 */
package com.brirevan.watch.view.weichat.presenter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.brirevan.common.util.FileUtil;
import com.brirevan.common.util.ListUtil;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.phone.database.dao.DaoListener;
import com.brirevan.data.phone.database.dao.DaoObserver;
import com.brirevan.data.phone.database.dao.DaoOperation;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.dialog.DialogMsg;
import com.brirevan.watch.service.weichat.DialogMsgService;
import com.brirevan.watch.service.weichat.impl.DialogMsgServiceImpl;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.weichat.WeiChatHandler;
import com.brirevan.watch.view.weichat.bean.ChatMsg;
import com.brirevan.watch.view.weichat.bean.PhotoMsg;
import com.brirevan.watch.view.weichat.business.FolderUtil;
import com.brirevan.watch.view.weichat.business.ImageUtil;
import com.brirevan.watch.view.weichat.business.MsgUtil;
import com.brirevan.watch.view.weichat.constant.ChatMsgType;
import com.brirevan.watch.view.weichat.iview.IChatMediaBrowse;
import com.brirevan.watch.view.weichat.manager.ChattingCacheManager;
import com.brirevan.watch.view.weichat.manager.chatmsgcommand.ChatMsgCommandManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChatMediaBrowsePresenter extends BasePresenter<IChatMediaBrowse> {

    /**
     * Receives every DAO change notification. The filtering moves onto the io scheduler, so the
     * possible lookup by message id in handleDialogMsgChange runs off the caller's thread, and
     * accepted items reach the view on the main thread.
     */
    private DaoListener daoListener = new DaoListener() {
        @Override
        public void onDataChanged(final int daoOperationType, final String tableName, final Object data) {


            Observable.create(new Observable.OnSubscribe<ChatMsg>() {

                @Override
                public void call(Subscriber<? super ChatMsg> subscriber) {

                    // Changes to any other table are dropped here, and the stream emits nothing.
                    if (!"dialog_msg".equals(tableName)) {
                        return;
                    }
                    // Batch operations deliver a List, so each element is checked on its own. The
                    // whole data object is passed along too, but only for the log line.
                    if (data instanceof List<?>) {
                        List<?> list = (List<?>) data;
                        if (!ListUtil.isEmpty(list)) {
                            for (Object obj : list) {
                                handleDialogMsgChange(daoOperationType, data, obj, subscriber);
                            }
                        }
                    } else {
                        // A single changed object serves both as the logged data and as the
                        // element to inspect.
                        handleDialogMsgChange(daoOperationType, data, data, subscriber);
                    }
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.io())
                    .compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(
                    new Subscriber<ChatMsg>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.e(TAG, e);
                        }

                        @Override
                        public void onNext(ChatMsg chatMsg) {
                            addItem(chatMsg);
                        }

                        // The view may already be detached when the main-thread delivery happens,
                        // so a null view silently drops the item.
                        private void addItem(ChatMsg chatMsg) {
                            if (view == null) {
                                return;
                            }
                            view.onAddItem(chatMsg);
                        }
                    });
        }
    };

    private static final String TAG = "ChatMediaBrowsePresenter";
    /**
     * Maps a msgId to true while a copy of that photo is in flight, and back to false once the
     * result or an error arrives. This stops repeated taps from starting parallel copies of the
     * same file.
     */
    private ConcurrentHashMap<String, Boolean> savingMsgIds;
    /**
     * Maps a dialogId to true once a page query for it has returned nothing. Later loadMoreMedia
     * calls for that dialog then skip the database. Entries remain for the presenter's lifetime.
     */
    private final ConcurrentHashMap<Long, Boolean> localDataExhausted;
    private DialogMsgService dialogMsgService;


    public ChatMediaBrowsePresenter(IChatMediaBrowse iChatMediaBrowse) {
        super(iChatMediaBrowse);
        // Pairs with unRegist in onDestroy. Until that call, the listener keeps receiving changes
        // for every table.
        DaoObserver.regist(daoListener);
        savingMsgIds = new ConcurrentHashMap<>(4);
        localDataExhausted = new ConcurrentHashMap<>(4);
        dialogMsgService = DialogMsgServiceImpl.getInstance(mApplicationContext);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DaoObserver.unRegist(daoListener);
        // Cancels every stream bound under TAG and "on_destroy", so pending database or copy
        // results are not delivered after destruction.
        RxLifeManager.getInstance().cancelSubscribe(TAG, "on_destroy");
    }

    /**
     * Emits a ChatMsg only for an insert or batch insert of a photo or video row that belongs to
     * the dialog the view currently shows. Every other case returns without emitting.
     */
    private void handleDialogMsgChange(int daoOperationType, Object data, Object obj, Subscriber<? super ChatMsg> subscriber) {

        if (view == null) {
            return;
        }
        if (obj == null) {
            return;
        }
        if (!(obj instanceof DialogMsg)) {
            return;
        }
        LogUtil.d(TAG, String.format(Locale.getDefault(), "DialogMsg change:%d  " +
                "daoOperationType:%d,data:%s", view.getCurrentDialogId(), daoOperationType, data));
        DialogMsg dialogMsg = (DialogMsg) obj;
        Long currentDialogId = view.getCurrentDialogId();
        if (dialogMsg.getMsgId() == null
                || currentDialogId == null) {
            LogUtil.w(TAG, "dialogMsg.getMsgId() == null or currentDialogId == null");
            return;
        }
        // A notification may carry a DialogMsg without its body. In that case the full row is
        // reloaded by msgId, and if the row no longer exists nothing is emitted.
        if (dialogMsg.getMsg() == null) {
            dialogMsg = dialogMsgService.queryByMsgId(dialogMsg.getMsgId());
            if (dialogMsg == null) {
                return;
            }
            LogUtil.w(TAG, "dialogMsg:" + JSONUtil.toJSON(dialogMsg));
        }
        // The dialog ids are Long objects, so they are compared with equals, which compares values
        // rather than references.
        if (!dialogMsg.getDialogId().equals(currentDialogId)) {
            LogUtil.w(TAG, String.format(Locale.getDefault(), "browse don't care other chat,"
                            + " currentDialogId:%d  dialogMsg.getDialogId():%d",
                    currentDialogId, dialogMsg.getDialogId()));
            return;
        }
        int msgContentType = dialogMsg.getMsgContentType();
        // Checked again because the database lookup above takes time, and the view can detach in
        // the meantime.
        if (view == null) {
            return;
        }
        // Only inserts reach the view; updates and deletes of media rows are ignored by the
        // browser.
        switch (daoOperationType) {
            case DaoOperation.INSERT:
            case DaoOperation.INSERT_BATCH:
                switch (msgContentType) {
                    case ChatMsgType.MsgType.VIDEO:
                    case ChatMsgType.MsgType.PHOTO:
                        ChatMsg chatMsg = ChatMsgCommandManager.getInstance().toChatMsg(dialogMsg);
                        subscriber.onNext(chatMsg);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Video saving is left entirely to the view. Photos are copied here in the background, and any
     * other message type is ignored.
     */
    public void onItemClick(final ChatMsg msg) {
        if (view == null) {
            return;
        }
        if (msg == null) {
            LogUtil.e(TAG, "media browse item is null");
            return;
        }
        if (msg.getMsgType() == ChatMsgType.MsgType.VIDEO) {
            view.startSaveVideo(msg);
            return;
        }
        if (msg.getMsgType() != ChatMsgType.MsgType.PHOTO) {
            return;
        }
        final String msgId = msg.getMsgId();
        Boolean hadSave = savingMsgIds.get(msgId);
        // The stored value is a Boolean that may be missing, so both null and false allow a new
        // save.
        if (hadSave != null && hadSave) {
            LogUtil.w(TAG, "onClick: had save photo");
            return;
        }
        // The flag is set before the stream starts, so a second tap during the copy returns at the
        // check above.
        savingMsgIds.put(msgId, true);
        Observable.create(new Observable.OnSubscribe<Pair<ChatMsg, Boolean>>() {
            @Override
            public void call(Subscriber<? super Pair<ChatMsg, Boolean>> subscriber) {
                savePhoto(msg, subscriber);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Subscriber<Pair<ChatMsg, Boolean>>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                LogUtil.e(TAG, e);
                                // The flag is cleared on error so the user can tap again and
                                // retry.
                                savingMsgIds.put(msg.getMsgId(), false);
                            }

                            @Override
                            public void onNext(Pair<ChatMsg, Boolean> chatMsgBooleanPair) {
                                onPhotoSaved(chatMsgBooleanPair);
                            }

                            private void onPhotoSaved(Pair<ChatMsg, Boolean> chatMsgBooleanPair) {
                                if (chatMsgBooleanPair == null) {
                                    return;
                                }
                                final ChatMsg chatMsg = chatMsgBooleanPair.first;
                                Boolean result = chatMsgBooleanPair.second;

                                // The flag is cleared before the view check, so it resets even
                                // when the view has gone away.
                                savingMsgIds.put(chatMsg.getMsgId(), false);

                                if (view == null) {
                                    return;
                                }
                                if (result) {
                                    view.savePhotoSuccess(chatMsg);
                                } else {
                                    view.savePhotoFail(chatMsg);
                                }
                            }
                        });
    }

    /**
     * 将下载到本地的图片复制到 DCIM 文件夹中
     */
    private void savePhoto(ChatMsg msg, Subscriber<? super Pair<ChatMsg, Boolean>> subscriber) {
        // The target name comes only from the msgId, for example msgId "42" gives "IMG_42.jpg" in
        // the camera folder. Because the same message always maps to the same file, an existing
        // file counts as already saved.
        String fileName = "IMG_" + msg.getMsgId() + ".jpg";
        String newPath = FolderUtil.getCameraDir() + fileName;
        LogUtil.d(TAG, "savePhoto newPath: " + newPath);
        File file = new File(newPath);
        // The cast holds because onItemClick only reaches savePhoto for messages of type PHOTO.
        String oldFilePath = WeiChatHandler.getPhotoUrl((PhotoMsg) msg);
        Pair<ChatMsg, Boolean> pair;
        // Messages of the current account copy straight from the path given by getPhotoUrl. Other
        // messages first resolve that value to a locally cached image path, and an empty result
        // counts as failure.
        if (MsgUtil.isMsgOfCurrentAccount(msg)) {
            if (TextUtils.isEmpty(oldFilePath)) {
                pair = new Pair<>(msg, false);
            } else if (file.exists()) {
                pair = new Pair<>(msg, true);
                LogUtil.d(TAG, "photo file is exist in DCIM.");
            } else {
                // The empty target is created first and then filled. On a failed copy it is
                // deleted, so a broken file is not later taken as an existing save by the exists
                // check.
                FileUtils.createOrExistsFile(newPath);
                boolean result = FileUtil.copyFile(oldFilePath, newPath);
                if (!result) {
                    file.delete();
                }
                LogUtil.d(TAG, "savePhoto onClick: file is exist, copyFile:" + result);
                pair = new Pair<>(msg, result);
            }
        } else {
            String send = ImageUtil.getCachedImagePath(oldFilePath);
            if (TextUtils.isEmpty(send)) {
                pair = new Pair<>(msg, false);
            } else if (file.exists()) {
                pair = new Pair<>(msg, true);
                LogUtil.d(TAG, "photo file is exist in DCIM.");
            } else {
                FileUtils.createOrExistsFile(newPath);
                boolean result = FileUtil.copyFile(send, newPath);
                if (!result) {
                    file.delete();
                }
                LogUtil.d(TAG, "savePhoto onClick: file is exist, copyFile:" + result);
                pair = new Pair<>(msg, result);
            }
        }
        // ACTION_MEDIA_SCANNER_SCAN_FILE asks the media scanner to index the new or existing file
        // so that gallery apps list it.
        if (pair.second) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
            mApplicationContext.sendBroadcast(intent);
        }
        // Every call emits exactly one pair, whose second value is true for success or an existing
        // file.
        subscriber.onNext(pair);
    }


    /**
     * startId is passed unchanged to the ordered media query as the paging start. The dialogId is
     * read on the calling thread, before the background work begins.
     */
    public void loadMoreMedia(final Integer startId) {

        if (view == null) {
            return;
        }
        final Long dialogId = view.getCurrentDialogId();

        Observable.create(new Observable.OnSubscribe<List<ChatMsg>>() {
            @Override
            public void call(Subscriber<? super List<ChatMsg>> subscriber) {
                // The chat type is read from ChattingCacheManager, not from the view, and is
                // passed to the query as SINGLE_CHAT or GROUP_CHAT.
                int isSingleChat = ChattingCacheManager.getInstance().isSingleChat() ? DialogMsg.ChatType.SINGLE_CHAT : DialogMsg.ChatType.GROUP_CHAT;
                Boolean dataExhausted = localDataExhausted.get(dialogId);
                // An exhausted dialog returns here without emitting a list, so the view receives
                // nothing.
                if (dataExhausted != null && dataExhausted) {
                    LogUtil.w(TAG, "searchLocalDbData:local is empty,don't search again. ");
                    return;
                }
                // The page size is ten rows. For example, once the last ten are loaded, the next
                // call gets an empty list, marks the dialog exhausted, and every later call skips
                // the query.
                Long limit = 10L;
                List<DialogMsg> mediaMsgList = DialogMsgServiceImpl.getInstance(
                        mApplicationContext)
                        .queryMediaMsgByOrder(dialogId, isSingleChat, startId, limit,
                                false);
                if (ListUtil.isEmpty(mediaMsgList)) {
                    LogUtil.d(TAG, "searchLocalDbData:local is not exist other media msg. ");
                    localDataExhausted.put(dialogId, true);
                    subscriber.onCompleted();
                    return;
                }
                List<ChatMsg> result = new ArrayList<>(20);
                for (DialogMsg dialogMsg : mediaMsgList) {
                    // Each database row is converted to its ChatMsg form by ChatMsgCommandManager,
                    // keeping the query's order.
                    result.add(ChatMsgCommandManager.getInstance().toChatMsg(dialogMsg));
                }
                LogUtil.i(TAG, "searchLocalDbData: add more media msg size:" + result.size());
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ChatMsg>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, e);
                    }

                    @Override
                    public void onNext(List<ChatMsg> chatMsgs) {
                        // The list overload of onAddItem appends the whole page at once. It is
                        // skipped if the view has detached.
                        if (view != null) {
                            view.onAddItem(chatMsgs);
                        }
                    }
                });

    }
}
