/*
 * Static helpers that wrap a type string and one payload in a new NewBaseH5Event and post it on
 * the default EventBus. Each call creates a fresh event object. The type string is passed through
 * unchecked, so the caller must pair it with the payload its subscribers expect. The class holds
 * no state, and the instance constructor is never needed.
 */
package com.brirevan.h5.event;

import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.component.api.share.bean.ShareInfo;
import com.brirevan.h5.bean.NavigationBarLeftInfo;
import com.brirevan.h5.bean.NavigationBarTitleInfo;
import com.brirevan.h5.bean.OperationData;

import org.greenrobot.eventbus.EventBus;

/**
 * description: 基础h5事件管理类
 */
public class NewBaseH5EventManager {

    public NewBaseH5EventManager() {

    }

    public static void postEvent(String eventType) {
        // Posts an event with no payload, so every getter except getType returns null or false.
        EventBus.getDefault().post(new NewBaseH5Event(eventType));
    }

    /**
     * 监听底导栏切换而判断h5的标题栏隐藏与否
     */
    public static void postH5Control(String eventType, boolean show) {
        // The show flag lands in isH5control, which subscribers read with isH5control().
        EventBus.getDefault().post(new NewBaseH5Event(eventType, show));
    }

    /**
     * 监听标题导航条按钮的点击事件
     */
    public static void postContent(String eventType, String content) {
        // The content string is delivered unchanged and is read back with getContent().
        EventBus.getDefault().post(new NewBaseH5Event(eventType, content));
    }

    /**
     * 分享页面跳转
     */
    public static void postOperationData(String eventType, OperationData operationData) {
        EventBus.getDefault().post(new NewBaseH5Event(eventType, operationData));
    }

    /**
     * 处理分享页面跳转到操作页面
     */
    public static void postImMessage(String eventType, ImMessage imMessage) {
        EventBus.getDefault().post(new NewBaseH5Event(eventType, imMessage));
    }

    /**
     * 发送设置标题的事件
     */
    public static void postNavigationBarTitleInfo(String eventType, NavigationBarTitleInfo navigationBarTitleInfo) {
        EventBus.getDefault().post(new NewBaseH5Event(eventType, navigationBarTitleInfo));
    }

    /**
     * 发送设置标题导航栏事件
     */
    public static void postNavigationBarLeftInfo(String eventType, NavigationBarLeftInfo navigationBarLeftInfo) {
        EventBus.getDefault().post(new NewBaseH5Event(eventType, navigationBarLeftInfo));
    }


    /**
     * 分享事件post
     */
    public static void postShareInfo(String eventType, ShareInfo shareInfo) {
        EventBus.getDefault().post(new NewBaseH5Event(eventType, shareInfo));
    }




}
