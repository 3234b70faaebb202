/*
 * EventBus payload for contact events: an int code says what happened, and an untyped data object
 * carries the details. Receivers branch on getType and then cast getData to the class that code
 * implies, so each code must stay distinct, while declaration order does not matter.
 */
package com.brirevan.contact.event;

/**
 * 联系人模块的事件消息体
 */
public class ContactEventBusData {
    //申请解绑刷新列表
    public static final int APPLY_UNBIND_REFRESH = 1;
    //同意解绑刷新列表
    public static final int AGREE_UNBIND_REFRESH = 2;
    /**
     * The codes are not declared in numeric order (17 follows 20), so check every constant before
     * reusing a value.
     */
    public static final int REFRESH_CONTACT_FOR_REFUSE_APPLY_BIND = 3;
    //联系人列表中的信息刷新，目前申请解绑、手表端点击群聊列表会收到
    public static final int REFRESH_CONTACT_INFO = 4;
    //点击联系人列表某个群后进链服务器
    public static final int ENTER_GROUP_CHAT = 6;

    public static final int DELETE_SELF = 7;

    //本人的头像更新了
    public static final int HEAD_DOWNLOAD_SUCCESS = 9;
    //可以申请绑定了
    public static final int CAN_APPLY_BIND = 8;
    //取消申请绑定了
    public static final int CANCEL_APPLY_BIND = 10;
    //登录百度服务成功
    public static final int BAIDU_LOGIN_SUCCESS = 11;
    //联系人名字修改/手表端修改远程属性,参数为DbContact
    public static final int CONTACT_INFO_CHANGED = 12;
    //语音通话-入网/离网
    public static final int VOICE_CALL_NETWORK_CHANGED = 13;
    //手表解绑
    public static final int WATCH_UNBIND = 14;
    //手表端刷新通话方案
    public static final int WATCH_CALL_PLAN_REFRESH = 15;
    //手机端刷新通话方案
    public static final int MOBILE_CALL_PLAN_REFRESH = 16;
    //加/解好友
    public static final int FRIEND_CHANGED = 18;
    //短号码、别名设置变化
    public static final int SHORT_NUMBER_ALIAS_CHANGED = 20;
    //短号码转长号码
    public static final int ADD_SHORT_TO_LONG_CONTACT_SUCCESS = 17;
    public static final int MOBILE_WATCH_BINDED = 19;
    //更新红点
    public static final int UPDATE_CONTACT_RED_POINT = 21;
    public static final int ADD_CONTACT_FROM_MORE = 22;
    /**
     * With the no-arg constructor this stays 0, which matches no declared code until setType is
     * called.
     */
    private int type;
    /**
     * This may be null, and its class depends on type, so a cast must follow a check of the code.
     */
    private Object data;

    public ContactEventBusData() {
    }

    public ContactEventBusData(int type, Object data) {
        this.type = type;
        this.data = data;
    }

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
        // The data part prints through the payload's own toString, or as "null".
        return "ContactEventBusData{" +
                "type=" + type +
                ", data=" + data +
                '}';
    }
}
