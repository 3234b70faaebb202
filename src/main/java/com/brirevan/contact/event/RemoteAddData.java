/*
 * Event payload of an int type and any object; ContactPresenter fires it as REMOTE_ADD through
 * EventObserver, with type 1 carrying the agreed DbContact and type 2 the RefuseResult.
 */
package com.brirevan.contact.event;

/**
 * 远程添加好友的事件消息体（EventObserver 事件 8）
 * type 0 收到申请, 1 同意了申请, 2 拒绝了申请, 3 对方同意, 4 对方拒绝
 */
public class RemoteAddData {

    private int type;
    private Object data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "RemoteAddData{" +
                "type=" + type +
                ", data=" + data +
                '}';
    }
}
