/*
 * Holds the details of one received chat message and flattens them into a string map for
 * ChatMsgBeh.reportReceiveMsg.
 */
package com.brirevan.watch.third.behavior.weichat;

import java.util.HashMap;

public class ReceiveMsgEvent {
    public String msgId;            //  消息ID

    public String msgType;         //  消息类型

    public long createTime;        //    生成时间

    public long receiveTime;       //    接收时的时间

    public int imStatus;            //    im服务状态

    public boolean netConnected;    //    网络是否连接

    public String networkType;     //    连接网络的类型

    public String host;             //    链接到服务器的地址和端口


    /**
     * Numbers and the boolean become strings through String.valueOf, so unset fields report "0" or
     * "false". Unset string fields go in as null values. netConnected is stored under the key
     * isNetConnected.
     */
    public HashMap<String, String> toMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put("imStatus", String.valueOf(imStatus));
        map.put("isNetConnected", String.valueOf(netConnected));
        map.put("networkType", networkType);
        map.put("host", host);
        map.put("msgId", msgId);
        map.put("msgType", msgType);
        map.put("receiveTime", String.valueOf(receiveTime));
        map.put("createTime", String.valueOf(createTime));
        return map;
    }

}
