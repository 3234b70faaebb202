/*
 * Unwraps SchoolGuardHttpService calls for the school-guard screens. Unlike the other proxies,
 * each method passes DomainManager.getSchoolGuardAddr() to createService, so every request goes to
 * the school-guard address fetched at that moment rather than to a stored one. The service call's
 * HttpResponse<T> is then mapped to T by a new HttpRxJavaCallback. The methods share no state, and
 * none needs another to run first.
 */
package com.brirevan.watch.net.watch.http.schoolguard;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.common.net.DomainManager;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.net.watch.bean.schoolguard.NetSchoolGuardSet;
import com.brirevan.watch.net.watch.bean.schoolguard.NetSchoolGuardWarn;
import com.brirevan.watch.net.watch.bean.schoolguard.NetWatchWiFi;
import com.brirevan.watch.net.watch.bean.schoolguard.NetWifiBean;

import java.util.List;

import rx.Observable;

/**
 * 校园卫士 HTTP请求代理类
 */
public class SchoolGuardHttpServiceProxy extends HttpServiceProxy {
    public SchoolGuardHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * description 条件查询批量获取手表分组
     */
    public Observable<List<NetSchoolGuardSet>> getAllSetInfo(String wid) {
        // The address is looked up on each call instead of being kept in a field, so this class
        // holds no copy of it.
        return httpClient.createService(DomainManager.getSchoolGuardAddr(), SchoolGuardHttpService.class)
                .getAllSetInfo(wid).map(new HttpRxJavaCallback<>());
    }

    /**
     * description 条件查询获取手表分组
     */
    public Observable<NetSchoolGuardSet> getSetInfo(String wid, int type) {
        // type picks which zone setting is read; the int goes straight into the path, so type 1
        // for watch w1 gives /zone/new/w1/1.
        return httpClient.createService(DomainManager.getSchoolGuardAddr(), SchoolGuardHttpService.class)
                .getSetInfo(wid, type).map(new HttpRxJavaCallback<>());
    }

    /**
     * description 新增与编辑手表在学校的分组
     */
    public Observable<NetSchoolGuardSet> updateSetInfo(NetSchoolGuardSet schoolGuardSet) {
        // One method serves both adding and editing a setting; it returns the NetSchoolGuardSet
        // carried in the response.
        return httpClient.createService(DomainManager.getSchoolGuardAddr(), SchoolGuardHttpService.class)
                .updateSetInfo(schoolGuardSet).map(new HttpRxJavaCallback<>());
    }

    /**
     * description 获取当前家庭WIFI
     */
    public Observable<NetWifiBean> getFamilyWifi(String wid) {
        return httpClient.createService(DomainManager.getSchoolGuardAddr(), SchoolGuardHttpService.class)
                .getFamilyWifi(wid).map(new HttpRxJavaCallback<>());
    }

    /**
     * description 修改家庭WIFI
     */
    public Observable<NetWifiBean> updateFamilyWifi(String wid, NetWifiBean bean) {
        // The watch ID is sent twice in effect: in the path and inside whatever the bean holds,
        // both passed as given.
        return httpClient.createService(DomainManager.getSchoolGuardAddr(), SchoolGuardHttpService.class)
                .updateFamilyWifi(wid, bean).map(new HttpRxJavaCallback<>());
    }

    /**
     * description 获取校园卫士总开关
     */
    public Observable<String> getSwitch(String wid) {
        // The switch is read back as a String, while changeSwitch below takes an int state, so
        // callers convert between the two.
        return httpClient.createService(DomainManager.getSchoolGuardAddr(), SchoolGuardHttpService.class)
                .getSwitch(wid).map(new HttpRxJavaCallback<>());
    }

    /**
     * description 推荐WiFi列表
     */
    public Observable<List<NetWatchWiFi>> getWiFiListRecord(String wid) {
        // Yields the recommended networks as a list, which callers can offer when choosing the
        // family Wi-Fi.
        return httpClient.createService(DomainManager.getSchoolGuardAddr(), SchoolGuardHttpService.class)
                .getWiFiListRecord(wid).map(new HttpRxJavaCallback<>());
    }

    /**
     * description 修改校园卫士总开关
     */
    public Observable<Object> changeSwitch(String wid, int state) {
        // placeholder body for the PUT request
        return httpClient.createService(DomainManager.getSchoolGuardAddr(), SchoolGuardHttpService.class)
                .changeSwitch(wid, state, "nulldata").map(new HttpRxJavaCallback<>());
    }

    /**
     * description 告警记录列表
     */
    public Observable<List<NetSchoolGuardWarn>> getRecord(String wid) {
        // Alert records come from a different path prefix than the zone calls but still use the
        // school-guard address.
        return httpClient.createService(DomainManager.getSchoolGuardAddr(), SchoolGuardHttpService.class)
                .getRecord(wid).map(new HttpRxJavaCallback<>());
    }
}
