/*
 * Static helpers that build receive-message events and post them on the default EventBus.
 * Subscribers registered on that bus get an action event with or without a CodeWapper, or a
 * red-point event that carries a show flag and a watch id.
 */
package com.brirevan.watch.view.receivemsg.event;

import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;

import org.greenrobot.eventbus.EventBus;

public class ReceiveWatchMsgEventManger {

    public static void postMessageEvent(String action) {
        EventBus.getDefault().post(new ReceiveWatchMsgEvent(action));
    }

    public static void postMessageEvent(String action, CodeWapper codeWapper) {
        EventBus.getDefault().post(new ReceiveWatchMsgEvent(action, codeWapper));
    }

    /**
     * 发送event事件到主页，显示或隐藏红点
     */
    public static void postReceiveMsgToHomepage(boolean isShow, String watchId){
        LogUtil.v("postReceiveMsgToHomepage:" + isShow);
        // The event goes to the default bus, so only subscribers registered on
        // EventBus.getDefault() receive it.
        EventBus.getDefault().post(new ReceiveWatchMsgRedPointEvent(isShow, watchId));
    }
}
