/*
 * Holds the details and outcome of one sent chat message and flattens them into a string map for
 * ChatMsgBeh.reportSendMsg.
 */
package com.brirevan.watch.third.behavior.weichat;

import com.brirevan.log.LogUtil;

import java.util.HashMap;

public class SendMsgEvent {
    private static final String TAG = "SendMsgEvent";

    public static final String SUCCESS = "Success";
    public static final String FAILURE = "Failure";

    public String msgId;            //  消息ID
    public String msgType;         //  消息类型
    public int contentType;        //  消息内容类型
    public int imStatus;            //    im服务状态
    public boolean netConnected;    //    网络是否连接
    public String networkType;     //    连接网络的类型
    public String host;             //    链接到服务器的地址和端口
    public String mobileId;         //    发送到了哪里
    public String watchId;         //    发送到了哪里
    public long timeSpend;          //    发送时的耗时
    public String code;             //    发送结果码


    /**
     * Builds a new map on each call with every field as a string. Primitives go through
     * String.valueOf, so a timeSpend of 0 becomes "0", and string fields go in as they are, null
     * included. netConnected is stored under isNetConnected. Each call also writes the msgId to
     * the debug log.
     */
    public HashMap<String, String> toMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put("contentType", String.valueOf(contentType));
        map.put("mobileId", mobileId);
        map.put("watchId", watchId);
        map.put("imStatus", String.valueOf(imStatus));
        map.put("isNetConnected", String.valueOf(netConnected));
        map.put("networkType", networkType);
        map.put("host", host);
        map.put("msgId", msgId);
        map.put("msgType", msgType);
        map.put("timeSpend", String.valueOf(timeSpend));
        map.put("code", code);
        LogUtil.d(TAG, "Message is -->>" + msgId);

        return map;
    }
}
