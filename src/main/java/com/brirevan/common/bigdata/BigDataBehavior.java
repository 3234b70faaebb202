/*
 * Forwards the Behavior calls to the BehaviorCollector singleton, and no method here uses its
 * Context argument. Page time comes only from onPageStart and onPageEnd, because the session,
 * resume and pause hooks are left empty. customEvent is the only method that builds a record of
 * its own; the others pass their arguments straight through.
 */
package com.brirevan.common.bigdata;

import android.content.Context;

import com.brirevan.bigdata.collector.BehaviorCollector;
import com.brirevan.bigdata.collector.encapsulation.entity.attr.UserAttr;
import com.brirevan.bigdata.collector.encapsulation.entity.event.CustomEvent;
import com.brirevan.bigdata.common.constants.Constants;

import java.util.HashMap;
import java.util.Map;

/**
 * 自有大数据平台：埋点交给 BehaviorCollector 存库并上报。eventId 为功能点，eventName 为模块，key 为触发值
 */
public class BigDataBehavior extends Behavior {

    @Override
    public void setDebugMode(boolean isDebug) {
        // This is a static flag on Constants, so it applies to every caller in the process and the
        // last call wins.
        Constants.isDebug = isDebug;
    }

    /**
     * 大数据按页面统计时长，不划分会话
     */
    @Override
    public void setSessionTimeout(long interval) {
    }

    /**
     * 页面时长由 onPageStart / onPageEnd 统计
     */
    @Override
    public void onResume(Context context) {
    }

    /**
     * Left empty like onResume, so nothing is recorded when a screen pauses.
     */
    @Override
    public void onPause(Context context) {
    }

    @Override
    public void onPageStart(String pageName) {
        BehaviorCollector.getInstance().onPageStart(pageName);
    }

    @Override
    public void onPageEnd(String pageName, String lastPageName, String pageParameterValue, Map pageExtra) {
        // pageExtra is dropped here; only the page name, the previous page and the parameter value
        // reach the collector.
        BehaviorCollector.getInstance().onPageEnd(pageName, lastPageName, pageParameterValue);
    }

    @Override
    public void clickEvent(Context context, String eventId, String eventName, HashMap<String, String> extra) {
        // extra goes to the collector unchanged; unlike customEvent, no event object is built
        // here.
        BehaviorCollector.getInstance().clickEvent(eventId, eventName, extra);
    }

    @Override
    public void countEvent(Context context, String eventId, String eventName, String key, HashMap<String, String> extra) {
        BehaviorCollector.getInstance().countEvent(eventId, eventName, key, extra);
    }

    @Override
    public void searchEvent(Context context, String eventId, String eventName, String key, String name) {
        BehaviorCollector.getInstance().searchEvent(eventId, eventName, key, name);
    }

    @Override
    public void customEvent(Context context, String eventId, String eventName, String key, HashMap<String, String> extra) {
        // A new CustomEvent is built on every call, so separate events never share fields.
        CustomEvent event = new CustomEvent();
        event.functionName = eventId;
        event.moduleName = eventName;
        event.trigValue = key;
        // extra goes through setExtend, not through a direct field assignment like the three
        // values above.
        event.setExtend(extra);
        BehaviorCollector.getInstance().customEvent(event);
    }

    @Override
    public void userSingIn(Context context, UserAttr userAttr) {
        BehaviorCollector.getInstance().userSignIn(userAttr);
    }

    @Override
    public void userSingOut(Context context) {
        BehaviorCollector.getInstance().userSignOut();
    }
}
