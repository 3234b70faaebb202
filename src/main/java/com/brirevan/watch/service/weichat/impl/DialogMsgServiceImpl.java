/*
 * Wraps one OrmLiteDao over the DialogMsg table and builds every operation on it. Paged reads use
 * the ORMLite query builder, keyed reads and writes go through the DAO, and the Async variants run
 * the same call on the RxJava io scheduler. Outgoing text-form messages are stored first, then
 * pushed through the IM service found by the Router, whose answer sets the row's final status. A
 * recorded voice goes through createSliceSender, then sendSliceVoice once per slice, and the
 * sender's finish listener records the result. A received voice is rebuilt by buildAndSaveVoice
 * from IM slices or handed to downloadVoice.
 */
package com.brirevan.watch.service.weichat.impl;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.audio.record.SendData;
import com.brirevan.common.service.BusinessService;
import com.brirevan.common.service.ServiceFactory;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.component.api.imphone.IImPhoneService;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.data.phone.database.dao.OrmLiteDao;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.im.core.common.listener.OnFinishListener;
import com.brirevan.im.core.common.listener.OnReceiveListener;
import com.brirevan.im.core.common.request.PushRequest;
import com.brirevan.im.core.common.response.PushResponse;
import com.brirevan.im.core.common.response.entity.MessageResponseEntity;
import com.brirevan.im.core.common.voice.GroupSliceSender;
import com.brirevan.im.core.common.voice.SingleSliceSender;
import com.brirevan.im.core.common.voice.SliceSender;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.dialog.DialogMsg;
import com.brirevan.watch.net.watch.http.weichat.ChatDownload;
import com.brirevan.watch.service.weichat.DialogMsgService;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.UUIDUtil;
import com.brirevan.watch.view.weichat.bean.ChatMessage;
import com.brirevan.watch.view.weichat.bean.ChatMsg;
import com.brirevan.watch.view.weichat.bean.TextMessage;
import com.brirevan.watch.view.weichat.bean.VoiceMessage;
import com.brirevan.watch.view.weichat.manager.chatmsgcommand.ChatMsgCommandManager;
import com.brirevan.watch.view.weichat.manager.chatmsgcommand.ChatStrategyManager;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The chat messages of the weichat database ("dialog_msg"): reading, storing and deleting them,
 * and sending them through the IM channel. Every write goes through the ORM DAO, so the chat
 * screens hear of it through their DaoListener. A sent message's row moves from
 * {@link DialogMsg.Status#SENDING} to SENDED (with the server's sync key) or SEND_FAIL; a voice
 * is sent in slices while it is recorded and kept in the voice folder under its message id.
 */
public class DialogMsgServiceImpl extends BusinessService implements DialogMsgService {

    private static final String TAG = "DialogMsgServiceImpl";

    /** How long the IM channel waits for the server's answer to a message. */
    private static final int SEND_TIMEOUT = 20000;

    /** IM message type of a text-form message (text, emoji, photo, video, location). */
    private static final int IM_MSG_TYPE_TEXT = 1;
    /** IM message type of a voice. */
    private static final int IM_MSG_TYPE_VOICE = 2;
    /** Content type of voice slices. */
    private static final int SLICE_CONTENT_TYPE = 0;

    /**
     * The one DAO all reads and writes go through; it is created with the service and never
     * replaced.
     */
    private final OrmLiteDao<DialogMsg> dialogMsgDao;

    /**
     * Private, so instances come from ServiceFactory through getInstance.
     */
    private DialogMsgServiceImpl(Context context) {
        super(context);
        dialogMsgDao = new OrmLiteDao<>(DialogMsg.class, "weichat.db");
    }

    public static DialogMsgService getInstance(Context context) {
        return ServiceFactory.getBusinessService(context, DialogMsgServiceImpl.class);
    }

    /**
     * Same result as getInstance under another name.
     */
    public static DialogMsgService getDialogMsgService(Context context) {
        return getInstance(context);
    }

    // ------------------------------------------------------------------ queries

    /**
     * One page of the dialog's messages older than {@code startId} (the newest ones when it is 0
     * or less), oldest first unless {@code orderDesc}.
     */
    @Override
    public List<ChatMsg> queryHistoryByOrder(Long dialogId, int chatType, int startId, Long pageSize, boolean orderDesc) {
        List<ChatMsg> chatMsgs = new ArrayList<>();
        for (DialogMsg dialogMsg : queryPage(dialogId, chatType, startId, pageSize, orderDesc, false)) {
            ChatMsg chatMsg = ChatMsgCommandManager.getInstance().toChatMsg(dialogMsg);
            // Rows the command manager cannot turn into a ChatMsg are dropped, so a page may hold
            // fewer than pageSize items.
            if (chatMsg != null) {
                chatMsgs.add(chatMsg);
            }
        }
        return chatMsgs;
    }

    /** Like {@link #queryHistoryByOrder} for the photo and video messages only. */
    @Override
    public List<DialogMsg> queryMediaMsgByOrder(Long dialogId, int chatType, int startId, Long pageSize, boolean orderDesc) {
        return queryPage(dialogId, chatType, startId, pageSize, orderDesc, true);
    }

    private List<DialogMsg> queryPage(Long dialogId, int chatType, int startId, Long pageSize,
                                      boolean orderDesc, boolean mediaOnly) {
        // A null dialog gives an empty list without querying.
        if (dialogId == null) {
            return new ArrayList<>();
        }
        try {
            QueryBuilder<DialogMsg, Integer> builder = dialogMsgDao.getDao().queryBuilder();
            Where<DialogMsg, Integer> where = builder.where().eq("dialogId", dialogId).and().eq("chatType", chatType);
            // Pages backwards: with startId 120 and pageSize 20, only ids below 120 are
            // considered.
            if (startId > 0) {
                where.and().lt("id", startId);
            }
            if (mediaOnly) {
                where.and().in("msgContentType", 5, 6);
            }
            // Always sorts newest first so the limit keeps the newest rows below startId. For ids
            // 1..119 and pageSize 20 that is 119 down to 100.
            builder.orderBy("id", false);
            if (pageSize != null) {
                builder.limit(pageSize);
            }
            List<DialogMsg> page = builder.query();
            if (!orderDesc) {
                // Reversing after the query changes only the order, not which rows were chosen, so
                // the page above becomes 100 up to 119.
                Collections.reverse(page);
            }
            return page;
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            return new ArrayList<>();
        }
    }

    @Override
    public List<DialogMsg> getAllMsgWithCurrentDialog(Long dialogId, int chatType) {
        // The whole dialog in ascending id order, with no paging.
        return dialogMsgDao.queryByOrder(dialogColumns(dialogId, chatType), "id", true);
    }

    @Override
    public DialogMsg queryByMsgId(String msgId) {
        // A null or empty id returns null without a query.
        if (TextUtils.isEmpty(msgId)) {
            return null;
        }
        return dialogMsgDao.queryForFirst("msgId", msgId);
    }

    @Override
    public DialogMsg queryLastMsg(Long dialogId, int chatType) {
        // Highest id first, so the first row is the latest stored message of the dialog.
        return dialogMsgDao.queryForFirstByOrder(dialogColumns(dialogId, chatType), "id", false);
    }

    @Override
    public long queryMaxSyncKey(Long dialogId, int chatType) {
        // Sorted by syncKey instead of id, so the result is the highest key stored, whatever order
        // the rows arrived in; no row or a null key gives 0.
        DialogMsg last = dialogMsgDao.queryForFirstByOrder(dialogColumns(dialogId, chatType), "syncKey", false);
        return last == null || last.getSyncKey() == null ? 0 : last.getSyncKey();
    }

    // ------------------------------------------------------------------ writes

    /**
     * Stores the message; a message already stored for the same dialog and watch (the table's
     * unique combination) is updated in place.
     */
    @Override
    public boolean insertWeiChatMsg(DialogMsg weiDialogMsg) {
        if (weiDialogMsg == null) {
            return false;
        }
        // Fills the insert time only when the caller left it empty.
        if (weiDialogMsg.getInsertTime() == null) {
            weiDialogMsg.setInsertTime(System.currentTimeMillis());
        }
        Map<String, Object> columns = new HashMap<>();
        columns.put("dialogId", weiDialogMsg.getDialogId());
        columns.put("msgId", weiDialogMsg.getMsgId());
        columns.put("belongToImAccountId", weiDialogMsg.getBelongToImAccountId());
        // The match is on dialogId, msgId and belongToImAccountId; if any of the three is null, no
        // lookup runs and the message is inserted as a new row.
        DialogMsg stored = weiDialogMsg.getDialogId() == null || weiDialogMsg.getMsgId() == null
                || weiDialogMsg.getBelongToImAccountId() == null ? null : dialogMsgDao.queryForFirst(columns);
        if (stored != null) {
            // Taking the stored id makes update overwrite that row with every field of the new
            // object.
            weiDialogMsg.setId(stored.getId());
            return dialogMsgDao.update(weiDialogMsg);
        }
        return dialogMsgDao.insert(weiDialogMsg);
    }

    @Override
    public Observable<Boolean> insertWeiChatMsgAsync(DialogMsg weiDialogMsg) {
        // Nothing is stored until the Observable is subscribed; the insert then runs on an io
        // thread.
        return Observable.just(weiDialogMsg).map(new Func1<DialogMsg, Boolean>() {
            @Override
            public Boolean call(DialogMsg dialogMsg) {
                return insertWeiChatMsg(dialogMsg);
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public boolean insertWeiChatMsgList(List<DialogMsg> msgs) {
        if (msgs == null || msgs.isEmpty()) {
            return false;
        }
        // Null entries are skipped rather than failing the batch.
        List<DialogMsg> valid = new ArrayList<>();
        for (DialogMsg msg : msgs) {
            if (msg != null) {
                valid.add(msg);
            }
        }
        // The batch does not run the existing-row lookup that insertWeiChatMsg does.
        return dialogMsgDao.insertForBatch(valid);
    }

    @Override
    public boolean updateDialog(DialogMsg msg) {
        if (msg == null) {
            return false;
        }
        // A message without a database id is found by msgId; an unknown msgId returns false.
        if (msg.getId() == null) {
            DialogMsg stored = queryByMsgId(msg.getMsgId());
            if (stored == null) {
                return false;
            }
            msg.setId(stored.getId());
        }
        return dialogMsgDao.update(msg);
    }

    /**
     * After a restart nothing is still being sent or received: such messages are marked failed,
     * so they can be sent or fetched again.
     */
    @Override
    public void updateMsgStatusByReceivingOrSending() {
        // Runs when the app restarts, when no send or receive can still be running.
        markStatus(DialogMsg.Status.SENDING, DialogMsg.Status.SEND_FAIL);
        markStatus(DialogMsg.Status.RECEIVING, DialogMsg.Status.RECEIVE_FAIL);
    }

    private void markStatus(int from, int to) {
        try {
            UpdateBuilder<DialogMsg, Integer> builder = dialogMsgDao.getDao().updateBuilder();
            // One UPDATE over the whole table, every dialog included; each SENDING row becomes
            // SEND_FAIL.
            builder.updateColumnValue("msgStatus", to).where().eq("msgStatus", from);
            builder.update();
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
    }

    /** Marks the message (a voice that was played) as read. */
    @Override
    public void readWeiChatMsg(String msgId) {
        // An unknown msgId gives null, which setStatus ignores.
        setStatus(queryByMsgId(msgId), DialogMsg.Status.READED);
    }

    @Override
    public boolean deleteOneDialogMsg(String clientMsgId) {
        // An empty id returns false without deleting; otherwise every row with that msgId is
        // removed.
        return !TextUtils.isEmpty(clientMsgId) && dialogMsgDao.deleteByColumnName("msgId", clientMsgId);
    }

    @Override
    public Observable<Boolean> deleteOneDialogMsgAsync(String clientMsgId) {
        return Observable.just(clientMsgId).map(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String msgId) {
                return deleteOneDialogMsg(msgId);
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public boolean deleteDialogMsg(Long dialogId, int chatType) {
        // Filters on both columns, so rows of the same dialog id under the other chat type stay.
        return dialogId != null && dialogMsgDao.deleteByColumnName(dialogColumns(dialogId, chatType));
    }

    @Override
    public boolean deleteByDialogId(Long watchDialogId, int chatType) {
        return deleteDialogMsg(watchDialogId, chatType);
    }

    @Override
    public boolean clearTableData() {
        return dialogMsgDao.clearTableData();
    }

    /** Hides the message from the chat: it stays stored, marked deleted. */
    @Override
    public boolean hideDialogMsg(String msgId) {
        DialogMsg dialogMsg = queryByMsgId(msgId);
        if (dialogMsg == null) {
            return false;
        }
        // The row is updated, not removed, so it can still be read by msgId.
        dialogMsg.setDelete(true);
        return dialogMsgDao.update(dialogMsg);
    }

    @Override
    public Observable<Boolean> hideDialogMsgAsync(String msgId) {
        return Observable.just(msgId).map(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String id) {
                return hideDialogMsg(id);
            }
        }).subscribeOn(Schedulers.io());
    }

    // ------------------------------------------------------------------ sending text-form messages

    @Override
    public void sendText(Long dialogId, boolean isSingleChat, Long chatSource, TextMessage textMessage,
                         OnSendTextMsgListener listener) {
        DialogMsg dialogMsg = buildSendingMsg(dialogId, isSingleChat, textMessage);
        // A null dialog or message stores nothing and reports failure with a null msgId.
        if (dialogMsg == null) {
            fail(null, "dialog or message is null", listener);
            return;
        }
        // Stored in SENDING before the send, so a restart before the answer turns it into
        // SEND_FAIL.
        insertWeiChatMsg(dialogMsg);
        send(dialogMsg, isSingleChat, IM_MSG_TYPE_TEXT, textMessage, listener);
    }

    @Override
    public void reSendText(Long dialogId, boolean isSingleChat, Long imAccountId, String msgId,
                           TextMessage textMessage, OnSendTextMsgListener listener) {
        // The stored row is found by msgId; the dialog and account arguments are not used.
        resend(msgId, isSingleChat, IM_MSG_TYPE_TEXT, textMessage, listener);
    }

    @Override
    public void sendEmojiContentMsg(Long dialogId, boolean isSingleChat, ChatMessage chatMessage, int imMsgType,
                                    OnSendTextMsgListener listener) {
        DialogMsg dialogMsg = buildSendingMsg(dialogId, isSingleChat, chatMessage);
        if (dialogMsg == null) {
            fail(null, "dialog or message is null", listener);
            return;
        }
        insertWeiChatMsg(dialogMsg);
        // The IM type given by the caller goes on the wire, while the stored row keeps
        // IM_MSG_TYPE_TEXT from buildSendingMsg.
        send(dialogMsg, isSingleChat, imMsgType, chatMessage, listener);
    }

    @Override
    public void reSendEmojiMsg(Long dialogId, boolean isSingleChat, String msgId, ChatMessage chatMessage,
                               int imMsgType, OnSendTextMsgListener listener) {
        resend(msgId, isSingleChat, imMsgType, chatMessage, listener);
    }

    /** The photo's row was stored when its upload began; this sends it under its message id. */
    @Override
    public void sendPhotoMsg(Long dialogId, String msgId, boolean isSingleChat, ChatMessage chatMessage,
                             int imMsgType, OnSendTextMsgListener listener) {
        resend(msgId, isSingleChat, imMsgType, chatMessage, listener);
    }

    @Override
    public void resendPhotoMsg(Long dialogId, boolean isSingleChat, Long imAccountId, String msgId,
                               TextMessage chatMessage, OnSendTextMsgListener listener) {
        // Always sends as IM_MSG_TYPE_TEXT, unlike sendPhotoMsg, which takes the type from the
        // caller.
        resend(msgId, isSingleChat, IM_MSG_TYPE_TEXT, chatMessage, listener);
    }

    @Override
    public void sendVideoMsg(Long dialogId, String msgId, boolean isSingleChat, ChatMessage chatMessage,
                             int imMsgType, OnSendTextMsgListener listener) {
        resend(msgId, isSingleChat, imMsgType, chatMessage, listener);
    }

    @Override
    public void resendVideoMsg(Long dialogId, boolean isSingleChat, Long imAccountId, String msgId,
                               TextMessage chatMessage, OnSendTextMsgListener listener) {
        resend(msgId, isSingleChat, IM_MSG_TYPE_TEXT, chatMessage, listener);
    }

    @Override
    public void sendChatLocationMsg(Long dialogId, String msgId, boolean isSingleChat, ChatMessage chatMessage,
                                    int imMsgType, OnSendTextMsgListener listener) {
        resend(msgId, isSingleChat, imMsgType, chatMessage, listener);
    }

    @Override
    public void resendChatLocationMsg(Long dialogId, boolean isSingleChat, Long imAccountId, String msgId,
                                      TextMessage chatMessage, OnSendTextMsgListener listener) {
        resend(msgId, isSingleChat, IM_MSG_TYPE_TEXT, chatMessage, listener);
    }

    /** A new outgoing row for the message, in the sending state. */
    private DialogMsg buildSendingMsg(Long dialogId, boolean isSingleChat, ChatMessage message) {
        if (dialogId == null || message == null) {
            return null;
        }
        // The user's own IM account is both sender and owner of the row.
        Long imAccountId = AccountUtil.getImAccountId();
        DialogMsg dialogMsg = new DialogMsg();
        dialogMsg.setDialogId(dialogId);
        dialogMsg.setMsgId(UUIDUtil.getUUID());
        dialogMsg.setImAccountId(imAccountId);
        dialogMsg.setBelongToImAccountId(imAccountId);
        dialogMsg.setMsgType(IM_MSG_TYPE_TEXT);
        // Only a TextMessage gets a content type from its strategy; other message classes leave it
        // unset here.
        if (message instanceof TextMessage) {
            dialogMsg.setMsgContentType(ChatStrategyManager.getInstance().getStrategy((TextMessage) message).getMsgType());
        }
        dialogMsg.setChatType(isSingleChat ? DialogMsg.ChatType.SINGLE_CHAT : DialogMsg.ChatType.GROUP_CHAT);
        // The body is the message's JSON as UTF-8, the same encoding send uses for the wire
        // content.
        dialogMsg.setMsg(JSONUtil.toJSON(message).getBytes(Charset.forName("utf-8")));
        dialogMsg.setMsgStatus(DialogMsg.Status.SENDING);
        // createTime comes from SystemDateUtil while insertTime comes from the device clock.
        dialogMsg.setCreateTime(SystemDateUtil.getCurrentDate().getTime());
        dialogMsg.setInsertTime(System.currentTimeMillis());
        dialogMsg.setDelete(false);
        return dialogMsg;
    }

    /** Sends the stored message again under its message id. */
    private void resend(String msgId, boolean isSingleChat, int imMsgType, ChatMessage message,
                        OnSendTextMsgListener listener) {
        DialogMsg dialogMsg = queryByMsgId(msgId);
        // A missing row or message reports failure under the given msgId and sends nothing.
        if (dialogMsg == null || message == null) {
            fail(msgId, "no stored message " + msgId, listener);
            return;
        }
        // The row goes back to SENDING first, so a row that failed before shows as sending until
        // the new answer arrives.
        setStatus(dialogMsg, DialogMsg.Status.SENDING);
        send(dialogMsg, isSingleChat, imMsgType, message, listener);
    }

    private void send(final DialogMsg dialogMsg, boolean isSingleChat, int imMsgType, ChatMessage message,
                      final OnSendTextMsgListener listener) {
        // Captured so every callback reports the id the row was stored under.
        final String msgId = dialogMsg.getMsgId();
        IImPhoneService imService = imService();
        // Without an IM service the row fails at once and the listener hears of it.
        if (imService == null) {
            setStatus(dialogMsg, DialogMsg.Status.SEND_FAIL);
            fail(msgId, "im is not available", listener);
            return;
        }
        // The wire content is the message passed in, not the stored bytes, so a resend sends
        // whatever the caller gives.
        byte[] content = JSONUtil.toJSON(message).getBytes(Charset.forName("utf-8"));
        OnReceiveListener onReceive = new OnReceiveListener() {
            @Override
            public void onReceive(PushRequest request, PushResponse response) {
                // A null or unsuccessful response marks the row failed; the reason is the
                // response's text, or "null" when there was none.
                if (response != null && response.isSuccess()) {
                    // The row is updated before the listener runs, so a listener that reads it
                    // sees SENDED.
                    sent(dialogMsg, response);
                    if (listener != null) {
                        listener.onSuccess(msgId);
                    }
                } else {
                    setStatus(dialogMsg, DialogMsg.Status.SEND_FAIL);
                    fail(msgId, String.valueOf(response), listener);
                }
            }
        };
        if (isSingleChat) {
            imService.sendSingleMessage(dialogMsg.getDialogId(), imMsgType, msgId, content, SEND_TIMEOUT, onReceive);
        } else {
            imService.sendGroupMessage(dialogMsg.getDialogId(), imMsgType, msgId, content, SEND_TIMEOUT, onReceive);
        }
    }

    private void sent(DialogMsg dialogMsg, PushResponse response) {
        // The sync key is taken only from a MessageResponseEntity; any other answer leaves the
        // row's key unchanged.
        if (response.getResponseEntity() instanceof MessageResponseEntity) {
            dialogMsg.setSyncKey(((MessageResponseEntity) response.getResponseEntity()).getSyncKey());
        }
        setStatus(dialogMsg, DialogMsg.Status.SENDED);
    }

    private void fail(String msgId, String reason, OnSendTextMsgListener listener) {
        LogUtil.w(TAG, "send failed, msgId:" + msgId + " " + reason);
        // The listener is optional, and msgId is null when no row was built.
        if (listener != null) {
            listener.onFailure(msgId, reason);
        }
    }

    // ------------------------------------------------------------------ voice

    /**
     * A slice sender for one new voice; its group id is the voice's message id. The voice's row
     * is stored with the first slice (see {@link #sendSliceVoice}).
     */
    @Override
    public SliceSender createSliceSender(final Long dialogId, final boolean isSingleChat, final int voiceType,
                                         final Long imAccountId, final OnSendVoiceMsgListener listener) {
        IImPhoneService imService = imService();
        // Returns null without an IM service or dialog, so callers must check before sending
        // slices.
        if (imService == null || dialogId == null) {
            LogUtil.w(TAG, "createSliceSender: no im or dialog");
            return null;
        }
        final SliceSender sliceSender = isSingleChat ? imService.createSingleSliceSender(dialogId)
                : imService.createGroupSliceSender(dialogId);
        // The extras carry the voice type and account to sendSliceVoice, which reads them on the
        // first slice and sends the voice type again in the last one.
        sliceSender.getExtra().put("voiceType", voiceType);
        sliceSender.getExtra().put("imAccountId", imAccountId);
        // The sender's own group id becomes the message id, so the stored row, the voice file and
        // this listener all share it.
        sliceSender.setOnFinishListener(voiceFinishListener(sliceSender.getGroupId(), dialogId, listener));
        return sliceSender;
    }

    private OnFinishListener voiceFinishListener(final String msgId, final Long dialogId,
                                                 final OnSendVoiceMsgListener listener) {
        return new OnFinishListener() {
            @Override
            public void onSuccess(Long syncKey) {
                // The row is read again by id because sendSliceVoice stores it after this listener
                // was built.
                DialogMsg dialogMsg = queryByMsgId(msgId);
                if (dialogMsg != null) {
                    dialogMsg.setSyncKey(syncKey);
                    setStatus(dialogMsg, DialogMsg.Status.SENDED);
                }
                if (listener != null) {
                    // A null sync key is reported as 0; with no stored row the voice message
                    // passed on is null.
                    listener.onSuccess(msgId, dialogId, syncKey == null ? 0 : syncKey, voiceMessageOf(dialogMsg));
                }
            }

            @Override
            public void onFailed() {
                DialogMsg dialogMsg = queryByMsgId(msgId);
                setStatus(dialogMsg, DialogMsg.Status.SEND_FAIL);
                if (listener != null) {
                    listener.onFailure(msgId, dialogId, voiceMessageOf(dialogMsg));
                }
            }

            @Override
            public void onCanceled() {
                // A cancelled voice is marked failed without calling the listener.
                setStatus(queryByMsgId(msgId), DialogMsg.Status.SEND_FAIL);
            }
        };
    }

    /**
     * Sends one recorded slice. The first slice stores the voice's row (sending); every slice is
     * added to the voice's file; the last one carries the length and the voice type.
     */
    @Override
    public void sendSliceVoice(SliceSender sliceSender, boolean isSingleChat, SendData data, int duration) {
        if (sliceSender == null || data == null) {
            return;
        }
        // The group id names both the row and the voice file; a voice with group id g is written
        // to the voice folder as g.
        String msgId = sliceSender.getGroupId();
        String localPath = PhoneFolderManager.getWeiChatVoiceDir() + msgId;
        if (data.isFirst) {
            Object imAccountId = sliceSender.getExtra().get("imAccountId");
            // The account put in the extras is used when it is a Long; otherwise the current IM
            // account is used.
            Long ownId = imAccountId instanceof Long ? (Long) imAccountId : AccountUtil.getImAccountId();
            VoiceMessage voiceMessage = new VoiceMessage();
            voiceMessage.setGroupId(msgId);
            voiceMessage.setLocalUrl(localPath);
            Object voiceType = sliceSender.getExtra().get("voiceType");
            if (voiceType instanceof Integer) {
                voiceMessage.setVoiceType((Integer) voiceType);
            }
            DialogMsg dialogMsg = new DialogMsg();
            // A group sender gives its dialog id and a single sender gives its receiver id.
            dialogMsg.setDialogId(dialogIdOf(sliceSender));
            dialogMsg.setMsgId(msgId);
            dialogMsg.setImAccountId(ownId);
            dialogMsg.setBelongToImAccountId(ownId);
            dialogMsg.setMsgType(IM_MSG_TYPE_VOICE);
            dialogMsg.setMsgContentType(IM_MSG_TYPE_VOICE);
            dialogMsg.setChatType(isSingleChat ? DialogMsg.ChatType.SINGLE_CHAT : DialogMsg.ChatType.GROUP_CHAT);
            dialogMsg.setMsg(JSONUtil.toJSON(voiceMessage).getBytes(Charset.forName("utf-8")));
            dialogMsg.setMsgStatus(DialogMsg.Status.SENDING);
            dialogMsg.setCreateTime(SystemDateUtil.getCurrentDate().getTime());
            dialogMsg.setInsertTime(System.currentTimeMillis());
            dialogMsg.setDelete(false);
            // The row is stored before the first slice is written or sent, so the finish listener
            // can always find it.
            insertWeiChatMsg(dialogMsg);
        }
        // The first slice truncates the file and later slices append, so a voice restarted under
        // the same id starts empty.
        appendFile(localPath, data.data, data.isFirst);
        if (data.isLast) {
            // The row is read back so the duration can be added to the stored VoiceMessage JSON.
            DialogMsg dialogMsg = queryByMsgId(msgId);
            VoiceMessage voiceMessage = voiceMessageOf(dialogMsg);
            if (dialogMsg != null && voiceMessage != null) {
                voiceMessage.setTime(duration);
                dialogMsg.setMsg(JSONUtil.toJSON(voiceMessage).getBytes(Charset.forName("utf-8")));
                dialogMsgDao.update(dialogMsg);
            }
            // Only the last slice is flagged final and carries the voice-type extra; earlier
            // slices send the data and running duration only.
            sliceSender.sendMessage(SLICE_CONTENT_TYPE, data.data, duration, true, voiceExtra(sliceSender));
        } else {
            sliceSender.sendMessage(SLICE_CONTENT_TYPE, data.data, duration, false);
        }
    }

    /**
     * Sends a stored voice again from its file, as a single slice under the same message id.
     */
    @Override
    public void reSendVoice(String msgId, boolean isSingleChat, String localPath, int timeLength) {
        final DialogMsg dialogMsg = queryByMsgId(msgId);
        VoiceMessage voiceMessage = voiceMessageOf(dialogMsg);
        IImPhoneService imService = imService();
        if (dialogMsg == null || imService == null) {
            LogUtil.w(TAG, "reSendVoice: no message or im, msgId:" + msgId);
            return;
        }
        // The stored local path wins; the argument is used only when the row has none.
        String path = voiceMessage != null && !TextUtils.isEmpty(voiceMessage.getLocalUrl())
                ? voiceMessage.getLocalUrl() : localPath;
        // The whole file is read into memory and sent as one final slice.
        byte[] voice = readFile(path);
        if (voice == null) {
            // A missing or unreadable file marks the row failed and sends nothing.
            setStatus(dialogMsg, DialogMsg.Status.SEND_FAIL);
            return;
        }
        SliceSender sliceSender = isSingleChat ? imService.createSingleSliceSender(dialogMsg.getDialogId())
                : imService.createGroupSliceSender(dialogMsg.getDialogId());
        // Reusing the message id as group id lets the finish listener find the existing row.
        sliceSender.setGroupId(msgId);
        if (voiceMessage != null) {
            sliceSender.getExtra().put("voiceType", voiceMessage.getVoiceType());
        }
        // No listener is passed, so the result only reaches the row.
        sliceSender.setOnFinishListener(voiceFinishListener(msgId, dialogMsg.getDialogId(), null));
        setStatus(dialogMsg, DialogMsg.Status.SENDING);
        // The stored duration wins over timeLength whenever the voice message could be read.
        int time = voiceMessage != null ? voiceMessage.getTime() : timeLength;
        sliceSender.sendMessage(SLICE_CONTENT_TYPE, voice, time, true, voiceExtra(sliceSender));
    }

    /**
     * Stores a received voice: joined from the slices the IM channel received, kept in the voice
     * folder (received); when slices are missing it is fetched from the cloud store.
     */
    @Override
    public DialogMsg buildAndSaveVoice(DialogMsg dialogMsg) {
        VoiceMessage voiceMessage = voiceMessageOf(dialogMsg);
        if (voiceMessage == null) {
            return dialogMsg;
        }
        IImPhoneService imService = imService();
        // The same stored JSON is read a second time for the slice fields groupId and lastIndex.
        VoiceSlices slices = JSONUtil.fromJSON(new String(dialogMsg.getMsg(), Charset.forName("utf-8")), VoiceSlices.class);
        // A missing IM service, slice data or group id leaves voice null and takes the download
        // path below.
        byte[] voice = imService == null || slices == null || slices.groupId == null ? null
                : imService.buildFullVoice(slices.groupId, slices.lastIndex);
        if (voice != null) {
            String localPath = PhoneFolderManager.getWeiChatVoiceDir() + dialogMsg.getMsgId();
            // fresh is true, so an earlier file under this message id is overwritten.
            if (appendFile(localPath, voice, true)) {
                voiceMessage.setLocalUrl(localPath);
                dialogMsg.setMsg(JSONUtil.toJSON(voiceMessage).getBytes(Charset.forName("utf-8")));
                dialogMsg.setMsgStatus(DialogMsg.Status.RECEIVED);
                // insertWeiChatMsg updates the row if it is already stored, so the message is not
                // duplicated.
                insertWeiChatMsg(dialogMsg);
                return dialogMsg;
            }
        }
        // The row is stored as RECEIVING before the download, and the method returns before the
        // download ends.
        dialogMsg.setMsgStatus(DialogMsg.Status.RECEIVING);
        insertWeiChatMsg(dialogMsg);
        downloadVoice(dialogMsg);
        return dialogMsg;
    }

    @Override
    public Observable<Boolean> buildAndSaveVoiceAsync(DialogMsg dialogMsg) {
        return Observable.just(dialogMsg).map(new Func1<DialogMsg, Boolean>() {
            @Override
            public Boolean call(DialogMsg msg) {
                // buildAndSaveVoice returns its argument on every path, so any non-null message
                // yields true.
                return msg != null && buildAndSaveVoice(msg) != null;
            }
        }).subscribeOn(Schedulers.io());
    }

    /** Fetches the voice file from the cloud store; the row ends received or receive-failed. */
    @Override
    public void downloadVoice(final DialogMsg dialogMsg) {
        if (dialogMsg == null) {
            return;
        }
        // Writes the row as RECEIVING again, which also covers callers outside buildAndSaveVoice.
        setStatus(dialogMsg, DialogMsg.Status.RECEIVING);
        // Each download gets its own io worker, which ChatDownloadAction unsubscribes once run
        // returns.
        Scheduler.Worker worker = Schedulers.io().createWorker();
        worker.schedule(new ChatDownloadAction(dialogMsg, worker));
    }

    private class ChatDownloadAction implements Action0 {
        private final DialogMsg dialogMsg;
        private final Scheduler.Worker worker;

        ChatDownloadAction(DialogMsg dialogMsg, Scheduler.Worker worker) {
            this.dialogMsg = dialogMsg;
            this.worker = worker;
        }

        @Override
        public void call() {
            // Both callbacks update the same DialogMsg object that was passed in, through
            // setStatus.
            new ChatDownload(dialogMsg.getMsgId(), voiceMessageOf(dialogMsg), new ChatDownload.DownloadCallback() {
                @Override
                public void onSuccess(VoiceMessage voiceMessage) {
                    // On success the stored body is replaced with the VoiceMessage the download
                    // returns before the status becomes RECEIVED.
                    dialogMsg.setMsg(JSONUtil.toJSON(voiceMessage).getBytes(Charset.forName("utf-8")));
                    setStatus(dialogMsg, DialogMsg.Status.RECEIVED);
                }

                @Override
                public void onFail(String err) {
                    LogUtil.w(TAG, "download voice failed:" + err);
                    setStatus(dialogMsg, DialogMsg.Status.RECEIVE_FAIL);
                }
            }).run();
            // The download goes on through its callbacks, so the io thread goes back to the pool.
            worker.unsubscribe();
        }
    }

    // ------------------------------------------------------------------ helpers

    /** The slices a received voice was sent in, as its stored message names them. */
    private static class VoiceSlices {
        /**
         * Filled by field name from the stored message JSON; a missing lastIndex stays 0.
         */
        String groupId;
        int lastIndex;
    }

    /**
     * Equality filter on dialog id and chat type, used by the dialog-wide reads and deletes.
     */
    private static Map<String, Object> dialogColumns(Long dialogId, int chatType) {
        Map<String, Object> columns = new HashMap<>();
        columns.put("dialogId", dialogId);
        columns.put("chatType", chatType);
        return columns;
    }

    private void setStatus(DialogMsg dialogMsg, int status) {
        // A null row is ignored, so callers may pass a lookup result without checking it.
        if (dialogMsg == null) {
            return;
        }
        dialogMsg.setMsgStatus(status);
        // Writes the whole row, so fields changed on the object earlier, such as the sync key in
        // sent, are saved with the status.
        dialogMsgDao.update(dialogMsg);
    }

    private static VoiceMessage voiceMessageOf(DialogMsg dialogMsg) {
        // Null when there is no row or no body; otherwise whatever JSONUtil parses from the UTF-8
        // text.
        if (dialogMsg == null || dialogMsg.getMsg() == null) {
            return null;
        }
        return JSONUtil.fromJSON(new String(dialogMsg.getMsg(), Charset.forName("utf-8")), VoiceMessage.class);
    }

    private static long dialogIdOf(SliceSender sliceSender) {
        if (sliceSender instanceof GroupSliceSender) {
            return ((GroupSliceSender) sliceSender).getDialogId();
        }
        // Any sender that is not a GroupSliceSender is cast to SingleSliceSender, whose receiver
        // id serves as the dialog id.
        return ((SingleSliceSender) sliceSender).getReceiverId();
    }

    /** What the receiver reads from the last slice: the voice type. */
    private static String voiceExtra(SliceSender sliceSender) {
        // Only the voice type is sent; a sender made with voice type 1 sends a map of voiceType to
        // 1.
        Map<String, Object> extra = new HashMap<>();
        extra.put("voiceType", sliceSender.getExtra().get("voiceType"));
        return JSONUtil.toJSON(extra);
    }

    private static IImPhoneService imService() {
        try {
            // The Router is asked on every call, and a missing IM component gives null with a
            // warning.
            return Router.getService(IImPhoneService.class);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "im service not found", e);
            return null;
        }
    }

    private static boolean appendFile(String path, byte[] data, boolean fresh) {
        if (data == null) {
            return false;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        // Creates missing parent folders and returns false if that fails.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        OutputStream out = null;
        try {
            // fresh overwrites the file; otherwise the data is appended to its end.
            out = new FileOutputStream(file, !fresh);
            out.write(data);
            return true;
        } catch (IOException e) {
            LogUtil.e(TAG, e);
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    private static byte[] readFile(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        InputStream in = null;
        try {
            File file = new File(path);
            // The buffer is sized from the file length. The loop repeats because one read may
            // return fewer bytes, and it stops at end of stream.
            byte[] data = new byte[(int) file.length()];
            in = new FileInputStream(file);
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return data;
        } catch (IOException e) {
            LogUtil.e(TAG, e);
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // A failed close is ignored, since the data was already read or written.
                closeable.close();
            } catch (IOException ignored) {
                // nothing more to do
            }
        }
    }
}
