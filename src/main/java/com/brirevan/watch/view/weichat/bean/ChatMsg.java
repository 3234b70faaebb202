/*
 * Base class for one chat-list message: database id, sender, dialog, times, sync key, state, chat
 * type, the sender's position, and a few list-only flags. It is Parcelable through JSON.
 * writeToParcel writes the runtime class name and then JSONUtil's JSON of the object; CREATOR
 * reads them back in that order and rebuilds the same subclass. It builds a plain ChatMsg when the
 * name cannot be loaded as a ChatMsg subclass.
 */
package com.brirevan.watch.view.weichat.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.brirevan.watch.util.JSONUtil;

/**
 * 聊天列表中的一条消息（由数据库中的 DialogMsg 经消息策略转换而来），各类消息的基类。
 * 可放入 Intent：写入具体类名和消息的JSON，读出时还原为同一类
 */
public class ChatMsg implements Parcelable {

    /** 数据库主键，列表按它排序 */
    private Integer id;
    /** 发送者的IM账号id */
    private Long imAccountId;
    private Long dialogId;
    private Long createTime;
    private Long insertTime;
    private String msgId;
    /** 消息策略的类型 (1 文字, 2 语音, 3 表情, 4 提示, 5 视频, 6 图片, 7 位置) */
    private int msgType;
    /** DialogMsg.Status 中的状态 */
    private int state;
    private Long syncKey;
    private boolean delete;
    /** 0 群聊, 1 单聊 */
    private int chatType;
    private double latitude;
    private double longitude;
    /**
     * A long here, while ChatMessage keeps its radius as a double.
     */
    private long radius;
    /** 发送时手表所在位置的描述 */
    private String location;
    /** 群里所有手表都已读 */
    private boolean watchAllRead;

    /** 以下为列表界面状态，不进入消息内容 */
    private transient boolean expandReadWatchTypeList;
    private transient boolean addAnimation;
    private transient boolean sendedAnimation;
    private transient boolean selected;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Long getImAccountId() {
        return imAccountId;
    }

    public void setImAccountId(Long imAccountId) {
        this.imAccountId = imAccountId;
    }

    public Long getDialogId() {
        return dialogId;
    }

    public void setDialogId(Long dialogId) {
        this.dialogId = dialogId;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(Long insertTime) {
        this.insertTime = insertTime;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public Long getSyncKey() {
        return syncKey;
    }

    public void setSyncKey(Long syncKey) {
        this.syncKey = syncKey;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public long getRadius() {
        return radius;
    }

    public void setRadius(long radius) {
        this.radius = radius;
    }

    /**
     * Never null: a missing location reads as "".
     */
    public String getLocation() {
        return location == null ? "" : location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public boolean isWatchAllRead() {
        return watchAllRead;
    }

    public void setWatchAllRead(boolean watchAllRead) {
        this.watchAllRead = watchAllRead;
    }

    public boolean isExpandReadWatchTypeList() {
        return expandReadWatchTypeList;
    }

    public void setExpandReadWatchTypeList(boolean expandReadWatchTypeList) {
        this.expandReadWatchTypeList = expandReadWatchTypeList;
    }

    public boolean isAddAnimation() {
        return addAnimation;
    }

    public boolean isSendedAnimation() {
        return sendedAnimation;
    }

    public void setSendedAnimation(boolean sendedAnimation) {
        this.sendedAnimation = sendedAnimation;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        // Prints the runtime subclass name. It leaves out location, coordinates, insertTime and
        // the list flags.
        return getClass().getSimpleName() + "{id=" + id
                + ", msgId='" + msgId + '\''
                + ", dialogId=" + dialogId
                + ", imAccountId=" + imAccountId
                + ", msgType=" + msgType
                + ", state=" + state
                + ", syncKey=" + syncKey
                + ", chatType=" + chatType
                + ", createTime=" + createTime
                + ", delete=" + delete
                + '}';
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds only two strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The class name goes first so createFromParcel knows which subclass to build before it
        // reads the JSON.
        dest.writeString(getClass().getName());
        // All state crosses as this one JSON string, so only what JSONUtil serializes arrives on
        // the other side.
        dest.writeString(JSONUtil.toJSON(this));
    }

    public static final Creator<ChatMsg> CREATOR = new Creator<ChatMsg>() {
        @Override
        public ChatMsg createFromParcel(Parcel source) {
            // Reads must follow the write order: class name, then JSON.
            String className = source.readString();
            String json = source.readString();
            try {
                // asSubclass throws ClassCastException when the loaded class is not a ChatMsg.
                Class<? extends ChatMsg> type = Class.forName(className).asSubclass(ChatMsg.class);
                return JSONUtil.fromJSON(json, type);
            } catch (ClassNotFoundException | ClassCastException e) {
                // The fallback still returns a usable message, typed as a plain ChatMsg with only
                // ChatMsg's fields.
                return JSONUtil.fromJSON(json, ChatMsg.class);
            }
        }

        @Override
        public ChatMsg[] newArray(int size) {
            return new ChatMsg[size];
        }
    };
}
