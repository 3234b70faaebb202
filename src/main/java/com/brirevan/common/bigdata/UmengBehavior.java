/*
 * Forwards each Behavior analytics hook to the static MobclickAgent API of the Umeng SDK. Page
 * start and end also log the page name. Only the arguments Umeng's calls take are passed on, and
 * sign-in and sign-out do nothing.
 */
package com.brirevan.common.bigdata;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.brirevan.bigdata.collector.encapsulation.entity.attr.UserAttr;
import com.brirevan.log.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class UmengBehavior extends Behavior{
    @Override
    public void setDebugMode(boolean isDebug) {
        MobclickAgent.setDebugMode(isDebug);
    }

    @Override
    public void setSessionTimeout(long interval) {
        MobclickAgent.setSessionContinueMillis(interval);
    }

    @Override
    public void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    @Override
    public void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    @Override
    public void onPageStart(String pageName) {
        LogUtil.i(pageName);
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPageEnd(String pageName, String lastPageName, String pageParameterValue, Map pageExtra) {
        LogUtil.i(pageName);
        // Only pageName reaches Umeng, so it must match the name given to onPageStart for the two
        // calls to pair up; lastPageName, pageParameterValue and pageExtra are ignored.
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void clickEvent(Context context, String eventId, String eventName, HashMap<String, String> extra) {
        // Only the event id is sent; eventName and extra are dropped, unlike countEvent and
        // customEvent, which pass extra as attributes.
        MobclickAgent.onEvent(context, eventId);
    }

    @Override
    public void countEvent(Context context, String eventId, String eventName, String key, HashMap<String, String> extra) {
        MobclickAgent.onEvent(context, eventId, extra);
    }

    @Override
    public void searchEvent(Context context, String eventId, String eventName, String key, String name) {
        // key becomes the event's label; eventName and name are not used.
        MobclickAgent.onEvent(context, eventId, key);
    }

    @Override
    public void customEvent(Context context, String eventId, String eventName, String key, HashMap<String, String> extra) {
        MobclickAgent.onEvent(context, eventId, extra);
    }


    @Override
    public void userSingIn(Context context, UserAttr userAttr) {        //umeng不需要
    }

    @Override
    public void userSingOut(Context context) {      //umeng不需要
    }
}
