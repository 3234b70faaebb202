/*
 * Maps one chat message to a row of the dialog_msg table through ORMLite annotations. A row holds
 * the raw message bytes together with ids, type codes, status, a sync key and timestamps. The
 * ChatType and Status interfaces name the integer codes stored in chatType and msgStatus. convert
 * builds a row from an OldDialogMsgForCopyData record: it copies the fields across and derives
 * msgContentType by parsing the stored bytes as a TextMessage. toString and toJSON give text forms
 * of a row.
 */
package com.brirevan.watch.dao.dialog;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.weichat.bean.TextMessage;
import com.brirevan.watch.view.weichat.manager.chatmsgcommand.ChatStrategyManager;

import java.nio.charset.Charset;
import java.util.Arrays;

@DatabaseTable(tableName = "dialog_msg")
public class DialogMsg {

    public interface ChatType{
        int GROUP_CHAT = 0;//群聊
        int SINGLE_CHAT= 1;//单聊
    }

    public interface Status {
        int UNKNOW = 0;        // 未知
        int SENDING = 1;       // 发送中
        int SENDED = 2;        // 已发送
        int SEND_FAIL = 3;     // 发送失败
        int RECEIVING = 4;     // 接收中
        int RECEIVE_FAIL = 5;     // 接收失败
        int RECEIVED = 6;      // 已接收
        int READED = 7;        // 已读
        int RESEND = 8;        // 待重发
        int VIDEO_INVALID = 9;        // 视频已失效
    }

    /**
     * The database generates this key on insert. convert copies it over from the old record.
     */
    @DatabaseField(generatedId = true)
    private Integer id;

    /**
     * dialogId, msgId and belongToImAccountId together form an ORMLite uniqueCombo. A msgId can
     * therefore appear once per dialog per owning watch account, and the unique index rejects a
     * second row with the same triple.
     */
    @DatabaseField(uniqueCombo = true)
    private Long dialogId;

    @DatabaseField(uniqueCombo = true)
    private String msgId;
    /**
     * 消息发送者im账号id
     */
    @DatabaseField
    private Long imAccountId;
    /**
     * 消息所属的手表的im账号id
     */
    @DatabaseField(uniqueCombo = true)
    private Long belongToImAccountId;
    /**
     * Left as a boxed Integer, so it can be null. convert copies it as given.
     */
    @DatabaseField
    private Integer msgType; // 消息持有者（手机还是手表)
    @DatabaseField
    private int msgContentType;//消息内容类型
    @DatabaseField
    private int chatType;//chatType 0为群聊 1为单聊
    /**
     * Stored as a blob. convert decodes it as UTF-8 JSON text.
     */
    @DatabaseField(dataType = DataType.BYTE_ARRAY)
    private byte[] msg;

    /**
     * Nullable so that a row without a status reads back as null. getMsgStatus turns that null
     * into 0, the Status.UNKNOW code.
     */
    @DatabaseField
    private Integer msgStatus;
    @DatabaseField
    private Long syncKey; // 同步key

    @DatabaseField
    private Long createTime; // 消息创建时间

    /**
     * Boxed and defaulted to false. A null can still arrive through setDelete or from a stored
     * row, and isDelete reports that null as false.
     */
    @DatabaseField
    private Boolean isDelete = false; // 标记此条消息是否已被删除
    //是否微聊群手表端所有人都已经已读
    @DatabaseField
    private boolean isWatchAllRead;

    public boolean isWatchAllRead() {
        return isWatchAllRead;
    }

    public void setWatchAllRead(boolean watchAllRead) {
        isWatchAllRead = watchAllRead;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    @DatabaseField
    private Long insertTime; //消息数据库插入时间

    public DialogMsg() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Long getDialogId() {
        return dialogId;
    }

    public void setDialogId(Long dialogId) {
        this.dialogId = dialogId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public Long getImAccountId() {
        return imAccountId;
    }

    public void setImAccountId(Long imAccountId) {
        this.imAccountId = imAccountId;
    }

    public Long getBelongToImAccountId() {
        return belongToImAccountId;
    }

    public void setBelongToImAccountId(Long belongToImAccountId) {
        this.belongToImAccountId = belongToImAccountId;
    }

    public Integer getMsgType() {
        return msgType;
    }

    public void setMsgType(Integer msgType) {
        this.msgType = msgType;
    }

    public byte[] getMsg() {
        return msg;
    }

    public void setMsg(byte[] msg) {
        this.msg = msg;
    }

    /**
     * Never returns null despite the Integer type. For example, a row stored with no status
     * returns 0 and compares equal to Status.UNKNOW.
     */
    public Integer getMsgStatus() {
        if (msgStatus == null)
            return 0;
        return msgStatus;
    }

    public void setMsgStatus(Integer msgStatus) {
        this.msgStatus = msgStatus;
    }

    public Long getSyncKey() {
        return syncKey;
    }

    public void setSyncKey(Long syncKey) {
        this.syncKey = syncKey;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    /**
     * A null flag reads as not deleted.
     */
    public Boolean isDelete() {
        if(isDelete == null){
            return false;
        }
        return isDelete;
    }

    public void setDelete(Boolean isDelect) {
        this.isDelete = isDelect;
    }

    public Long getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(Long insertTime) {
        this.insertTime = insertTime;
    }

    public int getMsgContentType() { return msgContentType;}

    public void setMsgContentType(int msgContentType) { this.msgContentType = msgContentType; }

    /**
     * Builds JSON-shaped text by hand. msgId is the only quoted value. msg is printed as a list of
     * byte numbers through Arrays.toString, for example [104, 105]. Null fields appear as the bare
     * word null.
     */
    @Override
    public String toString() {
        return "{\"DialogMsg\":{"
                + "\"id\":" + id
                + ",\"dialogId\":" + dialogId
                + ",\"msgId\":\"" + msgId
                + "\",\"imAccountId\":" + imAccountId
                + ",\"belongToImAccountId\":" + belongToImAccountId
                + ",\"msgType\":" + msgType
                + ",\"msgContentType\":" + msgContentType
                + ",\"msg\":" + Arrays.toString(msg)
                + ",\"msgStatus\":" + msgStatus
                + ",\"syncKey\":" + syncKey
                + ",\"createTime\":" + createTime
                + ",\"isDelete\":" + isDelete
                + ",\"insertTime\":" + insertTime
                + ",\"chatType\":" + chatType
                + ",\"isWatchAllRead\":" +isWatchAllRead
                + "}}";
    }

    /**
     * JSONUtil decides the output here, so its field names and the encoding of msg can differ from
     * toString.
     */
    public String toJSON(){
        return JSONUtil.toJSON(this);
    }

    /**
     * Returns null when msg is present but does not parse as a TextMessage, so callers must skip
     * null results. When msg is null, msgContentType keeps its default of 0 and the record still
     * converts.
     */
    public static DialogMsg convert(OldDialogMsgForCopyData oldDialogMsg){
        DialogMsg dialogMsg = new DialogMsg();
        dialogMsg.setId(oldDialogMsg.getId());
        dialogMsg.setImAccountId(oldDialogMsg.getImAccountId());
        dialogMsg.setMsgId(oldDialogMsg.getMsgId());
        dialogMsg.setMsg(oldDialogMsg.getMsg());
        byte[] msg = dialogMsg.getMsg();
        if (msg != null ) {
            // The strategy that ChatStrategyManager chooses for the parsed message supplies the
            // content-type code stored in msgContentType.
            TextMessage t = JSONUtil.fromJSON(new String(msg, Charset.forName("utf-8")), TextMessage.class);
            if (t == null) {
                return null;
            }
            dialogMsg.setMsgContentType(ChatStrategyManager.getInstance().getStrategy(t).getMsgType());
        }
        // These copies run only after the content check, so a failed parse leaves them undone.
        dialogMsg.setMsgType(oldDialogMsg.getMsgType());
        dialogMsg.setSyncKey(oldDialogMsg.getSyncKey());
        dialogMsg.setCreateTime(oldDialogMsg.getCreateTime());
        dialogMsg.setInsertTime(oldDialogMsg.getInsertTime());
        dialogMsg.setDialogId(oldDialogMsg.getDialogId());
        dialogMsg.setDelete(oldDialogMsg.isDelete());
        dialogMsg.setChatType(oldDialogMsg.getChatType());
        dialogMsg.setBelongToImAccountId(oldDialogMsg.getBelongToImAccountId());
        dialogMsg.setMsgStatus(oldDialogMsg.getMsgStatus());
        dialogMsg.setWatchAllRead(oldDialogMsg.isWatchAllRead());
        return dialogMsg;
    }
}
