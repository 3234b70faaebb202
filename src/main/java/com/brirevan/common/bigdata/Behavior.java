/*
 * Each subclass forwards the calls to its platform. BehaviorUtil keeps one instance per platform
 * and calls every enabled one in turn with the same arguments, so an implementation must accept
 * the nulls it passes.
 */
package com.brirevan.common.bigdata;

import android.content.Context;

import com.brirevan.bigdata.collector.encapsulation.entity.attr.UserAttr;

import java.util.HashMap;
import java.util.Map;

/**
 * 一个统计平台的埋点接口；BehaviorUtil 把每个埋点分发给当前模式下的各个平台
 */
public abstract class Behavior {

    public abstract void setDebugMode(boolean isDebug);

    /**
     * @param interval 会话超时，毫秒
     */
    public abstract void setSessionTimeout(long interval);

    public abstract void onResume(Context context);

    public abstract void onPause(Context context);

    public abstract void onPageStart(String pageName);

    /**
     * BehaviorUtil passes the page ended before as lastPageName, null on the first call, and null
     * for the last two parameters.
     */
    public abstract void onPageEnd(String pageName, String lastPageName, String pageParameterValue, Map pageExtra);

    /**
     * extra may be null, when BehaviorUtil's short overload is used.
     */
    public abstract void clickEvent(Context context, String eventId, String eventName, HashMap<String, String> extra);

    public abstract void countEvent(Context context, String eventId, String eventName, String key, HashMap<String, String> extra);

    public abstract void searchEvent(Context context, String eventId, String eventName, String key, String name);

    public abstract void customEvent(Context context, String eventId, String eventName, String key, HashMap<String, String> extra);

    public abstract void userSingIn(Context context, UserAttr userAttr);

    public abstract void userSingOut(Context context);
}
