/*
 * Handles chat messages whose content type is photo: it converts between the stored DialogMsg row
 * and the PhotoMsg bean, builds the outgoing payloads and the summary and notification text, and
 * creates the list item views. The photo travels inside a text-typed envelope. buildDialogMsg and
 * toTextMessageForAnalysis serialize the PhotoMsg to JSON in a TextMessage's msgNewContent, and
 * toPhotoMsg reverses this by decoding the UTF-8 bytes, parsing the TextMessage and then parsing
 * msgNewContent back into a PhotoMsg. Every overriding method that takes a ChatMsg casts it to
 * PhotoMsg and delegates to a public helper, so callers must pass only photo messages. The class
 * holds no state of its own.
 */
package com.brirevan.watch.view.weichat.manager.chatmsgcommand;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.dialog.ChatLocalFileDesc;
import com.brirevan.watch.dao.dialog.DialogMsg;
import com.brirevan.watch.net.watch.bean.weichat.CloudFileResource;
import com.brirevan.watch.net.watch.bean.weichat.NetThumbnailBean;
import com.brirevan.watch.net.watch.bean.weichat.SmallPic;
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
import com.brirevan.watch.view.weichat.bean.PhotoMessage;
import com.brirevan.watch.view.weichat.bean.PhotoMsg;
import com.brirevan.watch.view.weichat.bean.TextMessage;
import com.brirevan.watch.view.weichat.business.MsgUtil;
import com.brirevan.watch.view.weichat.business.WeichatBehaviorCollectUtil;
import com.brirevan.watch.view.weichat.constant.ChatMsgType;
import com.brirevan.watch.view.weichat.manager.ChattingCacheManager;
import com.brirevan.watch.view.weichat.presenter.SendTextMsgPresenter;

import java.nio.charset.Charset;
import java.util.Date;

/**
 * The two view type numbers here are repeated in getMsgViewTypeWhenSend, getMsgViewTypeWhenReceive
 * and the switch in onCreateViewHolder, so changing one means changing all of them.
 */
@ChatMsgTypeValue(msgType = ChatMsgType.MsgType.PHOTO,
        msgViewTypeForSend = 10009,
        msgViewTypeForReceive = 100010,
        msgNewType = ChatMsgType.MsgType.PHOTO)
public class StrategyPhotoTypeMsg implements IChatMsgStrategy {
    private static final String TAG = "StrategyPhotoTypeMsg";

    /**
     * Builds a new outgoing row in SENDING state for the current account. The stored bytes are the
     * JSON of the analysis TextMessage, which carries the whole PhotoMsg serialized in
     * msgNewContent.
     */
    public DialogMsg buildDialogMsg(Context context, final PhotoMsg photoMsg,
                                    final Long dialogId, final boolean needToTransChnToEng) {
        // A null or zero dialog id yields null instead of a row, so callers must check the result
        // before inserting or sending it.
        if (dialogId == null || dialogId == 0) {
            LogUtil.e(TAG, "dialogId is null. dialogId-" + dialogId);
            return null;
        }

        TextMessage textMessage = toTextMessageForAnalysis(photoMsg, context);
        String msgId = UUIDUtil.getUUID();
        DialogMsg dialogMsg = new DialogMsg();

        // The same login id fills both the account id and the owning account id, which marks the
        // row as sent by and belonging to this account.
        Long loginId = ChattingCacheManager.getInstance().getAccountId();

        dialogMsg.setImAccountId(loginId);
        dialogMsg.setBelongToImAccountId(loginId);
        dialogMsg.setDialogId(dialogId);
        // The bytes are encoded as UTF-8, and toPhotoMsg decodes them with the same charset; the
        // two must stay in step or non-ASCII names in the hint text will not round-trip.
        dialogMsg.setMsg(JSONUtil.toJSON(textMessage).getBytes(Charset.forName("utf-8")));
        dialogMsg.setMsgId(msgId);
        dialogMsg.setMsgStatus(DialogMsg.Status.SENDING);
        // The translation flag is stored as chatType 1 or 0, and toPhotoMsg copies chatType back
        // unchanged.
        dialogMsg.setChatType(needToTransChnToEng ? 1 : 0);
        // The outer message type is TEXT while the content type is PHOTO, so the envelope is sent
        // as text and only msgNewContent identifies the photo.
        dialogMsg.setMsgType(ChatMsgType.ImMsgType.TEXT);
        dialogMsg.setMsgContentType(ChatMsgType.MsgType.PHOTO);
        // createTime comes from SystemDateUtil, while insertTime reads the device clock directly,
        // so the two timestamps can differ.
        Date currentDate = SystemDateUtil.getCurrentDate();
        dialogMsg.setCreateTime(currentDate.getTime());
        dialogMsg.setInsertTime(System.currentTimeMillis());

        return dialogMsg;
    }

    @Override
    public boolean areNotContentsTheSame(final ChatMsg oldMsg, final ChatMsg newMsg) {
        // compareContents returns false for every pair, so this method never reports a content
        // change between two photo messages.
        return compareContents(((PhotoMsg) oldMsg), ((PhotoMsg) newMsg));
    }

    @Override
    public void bigDataCollect(final ChatMsg chatMsg, final Context applicationContext) {
        collectBigData(((PhotoMsg) chatMsg), applicationContext);
    }

    @Override
    public TextMessage concatTextMessageBeForeSend(final String content, final Context context) {
        // Returns null for photos; an outgoing photo is never built from a plain string here.
        return null;
    }

    @Override
    public String concatChatLastMsgContent(final Context context, final ChatMsg chatMsg,
                                           final ChatMember chatMember,
                                           final boolean needToTransChnToEng) {
        return buildLastMsgContent(context, ((PhotoMsg) chatMsg), chatMember, needToTransChnToEng);
    }

    @Override
    public ChatLocalFileDesc dealYellowMsg(final ChatMsg chatMsg) {
        return saveLocalFileDesc(((PhotoMsg) chatMsg));
    }

    @Override
    public void deleteYellowMsg(final ChatMsg chatMsg) {
        deletePhotoFile(((PhotoMsg) chatMsg));
    }

    @Override
    public Object getChatSendContentMessage(final ChatMsg chatMsg) {
        return toPhotoMessage(((PhotoMsg) chatMsg));
    }

    @Override
    public String getNotifyContent(final Context context, final ChatMsg chatMsg,
                                   final ChatMember chatMember, final int ntfNum,
                                   final boolean needToTransChnToEng) {
        return buildNotifyContent(context, ((PhotoMsg) chatMsg), chatMember, ntfNum, needToTransChnToEng);
    }

    @Override
    public int getMsgType() {
        return ChatMsgType.MsgType.PHOTO;
    }

    @Override
    public String getMsgTypeAlias() {
        return "photo";
    }

    @Override
    public int getMsgViewTypeWhenReceive() {
        return 100010;
    }

    @Override
    public int getMsgViewTypeWhenSend() {
        return 10009;
    }

    @Override
    public TextMessage getTextMessageForAnalysis(final ChatMsg chatMsg, final Context context) {
        return toTextMessageForAnalysis(((PhotoMsg) chatMsg), context);
    }

    @Override
    public TextMessage getTextMessageForSendMsg(final ChatMsg chatMsg, final Context context) {
        return buildTextMessageForSend(((PhotoMsg) chatMsg), context);
    }

    @Override
    public void reReceiveMsg(final ChatMsg chatMsg, final Context applicationContext) {
        handleReReceiveMsg(((PhotoMsg) chatMsg), applicationContext);
    }

    @Override
    public void resendMsg(final ChatMsg chatMsg, final Context applicationContext,
                          final boolean needToTransChnToEng,
                          final SendTextMsgPresenter sendTextMsgPresenter) {
        resendPhotoMsg(((PhotoMsg) chatMsg), applicationContext, needToTransChnToEng,
                sendTextMsgPresenter);
    }

    @Override
    public ChatMsg toChatMsgByDialogMsg(final DialogMsg dialogMsg) {
        return toPhotoMsg(dialogMsg);
    }

    /**
     * Rebuilds a PhotoMsg from a stored row. It returns null when the row has no bytes or when the
     * bytes do not parse as a TextMessage. Otherwise it copies the row fields, picks a coordinate
     * pair, and then fills the photo fields from the JSON nested in msgNewContent.
     */
    public PhotoMsg toPhotoMsg(DialogMsg dialogMsg) {
        byte[] msgContent = dialogMsg.getMsg();
        if (msgContent == null) {
            return null;
        }

        String content = new String(msgContent, Charset.forName("utf-8"));
        TextMessage textMessage = JSONUtil.fromJSON(content, TextMessage.class);

        if (textMessage == null) {
            return null;
        }

        PhotoMsg photoMsg = new PhotoMsg();

        photoMsg.setId(dialogMsg.getId());
        photoMsg.setImAccountId(dialogMsg.getImAccountId());
        photoMsg.setDialogId(dialogMsg.getDialogId());

        // 未解析前的时间
        photoMsg.setCreateTime(dialogMsg.getCreateTime());
        photoMsg.setInsertTime(dialogMsg.getInsertTime());
        photoMsg.setMsgId(dialogMsg.getMsgId());
        photoMsg.setMsgType(ChatMsgType.MsgType.PHOTO);
        photoMsg.setState(dialogMsg.getMsgStatus());
        photoMsg.setSyncKey(dialogMsg.getSyncKey());
        // A null delete flag on the row is read as false.
        photoMsg.setDelete(dialogMsg.isDelete() == null ? false : dialogMsg.isDelete());
        photoMsg.setChatType(dialogMsg.getChatType());
        // The coordinate pairs are tried in this order: Gd, then Baidu, then the plain latitude
        // and longitude. A pair is used only when both of its values are greater than zero. For
        // example, Gd 0.0/0.0 with Baidu 22.5/114.1 takes the Baidu pair, and a pair with a zero
        // or negative value falls through to the next.
        if (textMessage.getGdLatitude() > 0.0 &&
                textMessage.getGdLongitude() > 0.0) {
            photoMsg.setLatitude(textMessage.getGdLatitude());
            photoMsg.setLongitude(textMessage.getGdLongitude());
            // The cast to long truncates the radius, so 35.8 becomes 35.
            photoMsg.setRadius((long) textMessage.getGdRadius());
        } else if (textMessage.getBaiduLatidute() > 0.0 &&
                textMessage.getBaiduLongtidute() > 0.0) {
            photoMsg.setLatitude(textMessage.getBaiduLatidute());
            photoMsg.setLongitude(textMessage.getBaiduLongtidute());
            photoMsg.setRadius((long) textMessage.getBaiduRadius());
        } else {
            photoMsg.setLatitude(textMessage.getLatitude());
            photoMsg.setLongitude(textMessage.getLongitude());
            photoMsg.setRadius((long) textMessage.getRadius());
        }
        photoMsg.setLocation(textMessage.getWatchLocation());
        photoMsg.setWatchAllRead(dialogMsg.isWatchAllRead());
        //图片msg
        PhotoMsg photoMsgNewContent = JSONUtil.fromJSON(textMessage.getMsgNewContent(), PhotoMsg.class);
        if (photoMsgNewContent != null) {
            photoMsg.setType(photoMsgNewContent.getType());
            photoMsg.setWangSuUrl(photoMsgNewContent.getWangSuUrl());
            photoMsg.setZone(photoMsgNewContent.getZone());
            // Source and small-picture data are copied field by field into new objects. When the
            // parsed ones are absent, empty objects are still attached, so inside this branch the
            // result never has a null source or smallPic.
            CloudFileResource resource = new CloudFileResource();

            if (photoMsgNewContent.getSource() != null) {
                CloudFileResource source = photoMsgNewContent.getSource();
                if (source != null) {
                    resource.setKey(source.getKey());
                    resource.setUrlDeadline(source.getUrlDeadline());
                    resource.setDownloadUrl(source.getDownloadUrl());
                    resource.setWidth(source.getWidth());
                    resource.setHeight(source.getHeight());
                }
            }
            SmallPic smallPic1 = new SmallPic();
            if (photoMsgNewContent.getSmallPic() != null) {
                SmallPic smallPic = photoMsgNewContent.getSmallPic();
                if (smallPic != null) {
                    smallPic1.setKey(smallPic.getKey());
                    smallPic1.setUrlDeadline(smallPic.getUrlDeadline());
                    smallPic1.setDownloadUrl(smallPic.getDownloadUrl());
                }
            }
            photoMsg.setSource(resource);
            photoMsg.setSmallPic(smallPic1);
            photoMsg.setCustomParamMap(photoMsgNewContent.getCustomParamMap());
            photoMsg.setUploadToken(photoMsgNewContent.getUploadToken());
            photoMsg.setUploadTokenDeadLine(photoMsgNewContent.getUploadTokenDeadLine());


            photoMsg.setCustomParamMap(photoMsgNewContent.getCustomParamMap());
            photoMsg.setUploadToken(photoMsgNewContent.getUploadToken());
            // 发送本地图片文件路径需设置
            if (MsgUtil.isMsgOfCurrentAccount(photoMsg)) {
                photoMsg.setLocalPhotoPath(photoMsgNewContent.getLocalPhotoPath());
                photoMsg.setLocalSmallPhotoPath(photoMsgNewContent.getLocalSmallPhotoPath());
            }
        }
        return photoMsg;
    }

    /**
     * Wraps the full PhotoMsg JSON as a PHOTO-typed hint TextMessage. Its content and text both
     * hold the member's name followed by the chat_not_support_photo string, and the chat text area
     * reads the text field.
     */
    public TextMessage toTextMessageForAnalysis(PhotoMsg photoMsg, Context context) {
        TextMessage textMessage = new TextMessage();
        textMessage.setMsgNewType(ChatMsgType.MsgType.PHOTO);
        textMessage.setMsgNewContent(JSONUtil.toJSON(photoMsg));
        textMessage.setTextMsgType(ChatMsgType.TextMsgType.HINT);
        String chatMemberName = MsgUtil.getChatMemberName(photoMsg.getImAccountId(), context);
        textMessage.setContent(chatMemberName + context.getString(R.string.chat_not_support_photo));
        //在聊天界面文字信息显示区域使用的是text
        textMessage.setText(chatMemberName + context.getString(R.string.chat_not_support_photo));
        return textMessage;
    }

    /**
     * Differs from toTextMessageForAnalysis only in what goes into msgNewContent: it holds the
     * reduced PhotoMessage from toPhotoMessage instead of the whole PhotoMsg.
     */
    public TextMessage buildTextMessageForSend(PhotoMsg photoMsg, Context context) {
        TextMessage textMessage = new TextMessage();
        textMessage.setMsgNewType(ChatMsgType.MsgType.PHOTO);
        textMessage.setMsgNewContent(JSONUtil.toJSON(toPhotoMessage(photoMsg)));
        textMessage.setTextMsgType(ChatMsgType.TextMsgType.HINT);
        String chatMemberName = MsgUtil.getChatMemberName(photoMsg.getImAccountId(), context);
        textMessage.setContent(chatMemberName + context.getString(R.string.chat_not_support_photo));
        //在聊天界面文字信息显示区域使用的是text
        textMessage.setText(chatMemberName + context.getString(R.string.chat_not_support_photo));
        return textMessage;
    }

    /**
     * Copies only type, wangSuUrl, zone, source, smallPic and the custom parameter map. Upload
     * tokens and local paths are left out of the payload that is sent.
     */
    public PhotoMessage toPhotoMessage(PhotoMsg photoMsg) {
        PhotoMessage pm = new PhotoMessage();
        pm.setType(photoMsg.getType());
        pm.setWangSuUrl(photoMsg.getWangSuUrl());
        pm.setZone(photoMsg.getZone());
        pm.setSource(photoMsg.getSource());
        pm.setSmallPic(photoMsg.getSmallPic());
        pm.setCustomParamMap(photoMsg.getCustomParamMap());
        return pm;
    }

    public void collectBigData(PhotoMsg photoMsg, Context context) {
        // Reports with the fixed code "5" and the bean's toString as the payload, always with
        // result "success".
        WeichatBehaviorCollectUtil.reportChatSend("5",
                photoMsg.toString(), "success", context);
    }

    /**
     * When translation is on or the current account sent the message, the summary is just the
     * photo label. Otherwise it is prefixed with the sender's display name, e.g. sender "X" gives
     * "X:" followed by the photo label.
     */
    public String buildLastMsgContent(Context context, PhotoMsg chatMsg, ChatMember chatMember,
                                      boolean needToTransChnToEng) {
        boolean isCurrentAccountSent = MsgUtil.isMsgOfCurrentAccount(chatMsg);
        boolean needToFindSenderNickName = needToTransChnToEng || isCurrentAccountSent;
        String sender = WeiChatHandler.getMemberDisplayNameOrEmpty(context, isCurrentAccountSent,
                chatMember, needToTransChnToEng);
        String msg = context.getString(R.string.chat_home_dialog_last_msg_photo_chat);
        return needToFindSenderNickName ? msg : sender + ":" + msg;
    }

    public String buildNotifyContent(Context context, PhotoMsg photoMsg, ChatMember chatMember,
                                     int aggregate, boolean needToTransChnToEng) {
        String memberDisplayName = WeiChatHandler.getMemberDisplayName(context, chatMember,
                needToTransChnToEng);
        // The format string receives the aggregate count first and the display name second, so its
        // placeholders must accept them in that order.
        return String.format(context.getString(R.string.chat_notify_msg_photo_chat), aggregate,
                memberDisplayName);
    }

    public void resendPhotoMsg(PhotoMsg photoMsg, Context context, boolean needToTransChnToEng,
                               SendTextMsgPresenter sendTextMsgPresenter) {
        // Without a presenter, resending is skipped with only a warning. The context argument is
        // not used on either path.
        if (sendTextMsgPresenter == null) {
            LogUtil.w(TAG, "sendTextMsgPresenter==null");
            return;
        }
        sendTextMsgPresenter.resendPhotoMsg2(photoMsg, needToTransChnToEng);
    }

    /**
     * Records a local file description keyed by the resource key of the source and by the message
     * id, then logs the insert result. The description is returned whatever the insert returned.
     */
    public ChatLocalFileDesc saveLocalFileDesc(PhotoMsg photoMsg) {
        ChatLocalFileDesc chatLocalFileDesc =
                MsgUtil.buildChatLocalFileDesc(MsgUtil.getResourceKey(photoMsg.getSource()), photoMsg.getMsgId());
        LogUtil.d(TAG, "insert " + ChatFileDescServiceImpl.getInstance().insert(chatLocalFileDesc)
                + ",chatLocalFileDesc:" + chatLocalFileDesc);
        return chatLocalFileDesc;
    }

    /**
     * 删除photo file
     *
     * @param photoMsg
     */
    public void deletePhotoFile(PhotoMsg photoMsg) {
        String smallPath = photoMsg.getLocalSmallPhotoPath();
        //只删除小图
        WeiChatHandler.deleteFile(smallPath);
        // Evicting the same path from the Fresco cache keeps an image that was already decoded
        // from being shown after its file is gone.
        FrescoUtil.evictFromCache(smallPath);
        LogUtil.d(TAG, " delete photo file is success: small path" + smallPath);

    }


    @Override
    public BaseChatItemHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        BaseChatItemHolder baseViewHolder;
        // 10009 builds the right-side send holder, marked selected and checked. 100010 and any
        // unknown view type fall to the left-side receive holder.
        switch (viewType) {

            case 100010:
            default:
                baseViewHolder = new ReceiveChatItemTextHolder(parent,
                        R.layout.item_chat_msg_item_photo_left);
                baseViewHolder.setSelected(false);
                baseViewHolder.setChecked(false);
                break;
            case 10009:
                baseViewHolder = new SendChatItemTextHolder(parent,
                        R.layout.item_chat_msg_item_photo_right);
                baseViewHolder.setSelected(true);
                baseViewHolder.setChecked(true);
                break;
        }
        return baseViewHolder;
    }

    @Override
    public void displayContentViewWhenUnsupportedMsg(final BaseViewHolder holder,
                                                     final boolean isShow) {
        // The image view is looked up by id and left alone if this layout lacks it.
        int visibility = isShow ? View.VISIBLE : View.GONE;
        View contentImage = holder.getView(R.id.chat_msg_item_content_image);
        if (contentImage != null) {
            contentImage.setVisibility(visibility);
        }
    }


    /**
     * Updates the given message in place with server thumbnail data and returns the same object.
     */
    public PhotoMsg applyThumbnail(PhotoMsg dialogMsg, NetThumbnailBean resourceBean) {
        dialogMsg.setType(resourceBean.getType());
        dialogMsg.setWangSuUrl(resourceBean.getWangSuUrl());
        dialogMsg.setZone(resourceBean.getZone());
        dialogMsg.setUploadToken(resourceBean.getUploadToken());

        if (resourceBean.getSource() != null) {
            // The existing source object is changed in place, which keeps its width and height. It
            // expects the message to already hold a non-null source whenever the bean carries one.
            CloudFileResource chatResource = dialogMsg.getSource();
            chatResource.setKey(resourceBean.getSource().getKey());
            chatResource.setDownloadUrl(resourceBean.getSource().getDownloadUrl());
            chatResource.setUrlDeadline(resourceBean.getSource().getUrlDeadline());
            dialogMsg.setSource(chatResource);
        }

        // Unlike the source, the small picture is replaced by a new object, so any older
        // small-picture fields that are not copied here are dropped.
        if (resourceBean.getSmallPic() != null) {
            SmallPic smallPic = new SmallPic();
            smallPic.setKey(resourceBean.getSmallPic().getKey());
            smallPic.setDownloadUrl(resourceBean.getSmallPic().getDownloadUrl());
            smallPic.setUrlDeadline(resourceBean.getSmallPic().getUrlDeadline());
            dialogMsg.setSmallPic(smallPic);
        }
        return dialogMsg;
    }

    public void handleReReceiveMsg(PhotoMsg photoMsg, Context context) {

    }

    /**
     * Returns false for every pair of photo messages.
     */
    public boolean compareContents(PhotoMsg oldPhotoMsg, PhotoMsg newPhotoMsg) {
        return false;
    }
}
