/*
 * Declares chat-message storage and sending for a dialog, identified by a Long dialog id and an
 * int chat type. Local operations cover paged history queries, insert, update, hide, delete and
 * the maximum sync key, several of them in both a blocking form and an Observable form. Text,
 * photo, video, location and emoji sends and resends return nothing and report back through
 * OnSendTextMsgListener with a mobile id. A voice send uses a SliceSender from createSliceSender,
 * which carries an OnSendVoiceMsgListener, and that sender is then fed to sendSliceVoice.
 */
package com.brirevan.watch.service.weichat;

import com.brirevan.audio.record.SendData;
import com.brirevan.im.core.common.voice.SliceSender;
import com.brirevan.watch.dao.dialog.DialogMsg;
import com.brirevan.watch.view.weichat.bean.ChatMessage;
import com.brirevan.watch.view.weichat.bean.ChatMsg;
import com.brirevan.watch.view.weichat.bean.TextMessage;
import com.brirevan.watch.view.weichat.bean.VoiceMessage;

import java.util.List;

import rx.Observable;

public interface DialogMsgService {
    /**
     * Both callbacks receive the mobile id, the dialog id and the VoiceMessage, and only success
     * also carries a long sync key.
     */
    interface OnSendVoiceMsgListener {
        void onSuccess(String mobileId, long dialogId, long syncKey, VoiceMessage voiceMessage);

        void onFailure(String mobileId, long dialogId, VoiceMessage voiceMessage);
    }

    /**
     * On failure a result string comes with the mobile id, while success carries only the mobile
     * id.
     */
    interface OnSendTextMsgListener {
        void onSuccess(String mobileId);

        void onFailure(String mobileId, String result);
    }

    /**
     * querySize sets the page size, query_start_id sets where the page begins and order_desc picks
     * the direction. queryMediaMsgByOrder takes the same paging parameters, with count in place of
     * querySize.
     */
    List<ChatMsg> queryHistoryByOrder(Long dialogId, int chatType, int querySize, Long query_start_id, boolean order_desc);

    List<DialogMsg> getAllMsgWithCurrentDialog(Long dialogId, int chatType);

    DialogMsg queryByMsgId(String msgId);

    boolean insertWeiChatMsg(DialogMsg weiDialogMsg);

    void updateMsgStatusByReceivingOrSending();

    DialogMsg queryLastMsg(Long dialogId, int chatType);

    Observable<Boolean> insertWeiChatMsgAsync(DialogMsg weiDialogMsg);

    /**
     * 批量插入对话消息
     */
    boolean insertWeiChatMsgList(List<DialogMsg> msgs);

    boolean updateDialog(DialogMsg msg);

    void sendText(Long dialogId, boolean isGroup, Long alarmId, TextMessage textMessage, OnSendTextMsgListener listener);

    void reSendText(Long dialogId, boolean isGroup, Long alarmId, String chatMsgIdentifyId,
                    TextMessage textMessage, OnSendTextMsgListener listener);

    void readWeiChatMsg(String mobileId);

    boolean deleteOneDialogMsg(String clientMsgId);

    Observable<Boolean> deleteOneDialogMsgAsync(String clientMsgId);

    boolean deleteDialogMsg(Long dialogId, int chatType);

    boolean deleteByDialogId(Long watchDialogId, int chatType);

    boolean clearTableData();

    boolean hideDialogMsg(String msgId);

    Observable<Boolean> hideDialogMsgAsync(String msgId);

    DialogMsg buildAndSaveVoice(DialogMsg dialogMsg);

    Observable<Boolean> buildAndSaveVoiceAsync(DialogMsg dialogMsg);

    long queryMaxSyncKey(Long dialogId, int chatType);

    List<DialogMsg> queryMediaMsgByOrder(Long dialogId, int chatType, int count, Long query_start_id, boolean order_desc);

    /**
     * The returned SliceSender is the argument sendSliceVoice needs, so this call comes first for
     * a voice message. sendSliceVoice takes no listener, so the listener given here is the only
     * one attached to that send.
     */
    SliceSender createSliceSender(Long WatchId, boolean isGroup, int chatType, Long mobileMsgIdIdentifyId, OnSendVoiceMsgListener listener);

    void sendSliceVoice(SliceSender sliceSender, boolean isGroup, SendData data, int duration);

    void sendPhotoMsg(Long dialogId, String picPath, boolean isGroup, ChatMessage chatMessage, int chatType, OnSendTextMsgListener listener);

    void resendPhotoMsg(Long dialogId, boolean isGroup, Long photoId, String picPath, TextMessage chatMessage, OnSendTextMsgListener listener);

    void sendVideoMsg(Long dialogId, String path, boolean isGroup, ChatMessage chatMessage, int chatType, OnSendTextMsgListener listener);

    void resendVideoMsg(Long dialogId, boolean isGroup, Long videoId, String videoPath, TextMessage chatMessage, OnSendTextMsgListener listener);

    void sendChatLocationMsg(Long dialogId, String serviceId, boolean isGroup, ChatMessage chatMessage, int chatType, OnSendTextMsgListener listener);

    void resendChatLocationMsg(Long dialogId, boolean isGroup, Long clientMsgIdentify, String serviceId, TextMessage chatMessage, OnSendTextMsgListener listener);

    void sendEmojiContentMsg(Long watchId, boolean isGroup, ChatMessage chatMessage, int type, OnSendTextMsgListener listener);

    void reSendEmojiMsg(Long watchId, boolean isGroup, String body, ChatMessage chatMessage, int type, OnSendTextMsgListener listener);

    /**
     * Unlike the other resends, this takes no listener and names the message by its String id, an
     * identify id and a time length.
     */
    void reSendVoice(String msgId, boolean isGroup, String identifyId, int timeLength);

    void downloadVoice(DialogMsg dialogMsg);
}
