/*
 * Two kinds of calls sit side by side. The Observable and listener methods reach the server or
 * move work off the calling thread, while the search and createOrUpdate methods read or write the
 * local cache on the caller's thread. Creating or updating a slot on the server does not mirror it
 * into the cache; createOrUpdateLocalHolidayGuard does that as a separate step.
 */
package com.brirevan.watch.service.holidayguard;

import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.view.holidayguard.bean.HolidayGuardInfo;
import com.brirevan.watch.view.holidayguard.bean.HolidayGuardSet;
import com.brirevan.watch.view.holidayguard.bean.HolidayGuardWarn;
import com.brirevan.watch.view.holidayguard.bean.WiFiInfo;

import java.util.List;

import rx.Observable;

/**
 * 假期守护业务：服务端的守护时间段与记录，本地缓存的守护时间段与当天记录
 */
public interface HolidayGuardService {

    /**
     * 从服务端获取手表的守护时间段和当天记录，记录同时存入本地；结果在主线程回调
     */
    void getHolidayGuardsByWatchIdAsync(String watchId, OnGetHolidayGuardsByWatchIdListener listener);

    /**
     * 新增守护时间段，返回服务端生成的守护ID
     */
    Observable<String> createHolidayGuardAsync(HolidayGuardSet holidayGuardSet);

    /**
     * Changes an existing slot on the server and yields the server's string; unlike delete, it
     * leaves the local cache as it was.
     */
    Observable<String> updateHolidayGuardAsync(HolidayGuardSet holidayGuardSet);

    /**
     * 删除守护时间段，成功后同时删除本地缓存
     */
    Observable<String> deleteHolidayGuardAsync(String holidayGuardId);

    /**
     * 本地缓存的守护时间段
     */
    List<HolidayGuardInfo> searchLocalHolidayGuards(String watchId);

    /**
     * 本地缓存的今天的守护记录，按时间先后排列
     */
    List<HolidayGuardWarn> searchTodayHgRecord(String watchId);

    /**
     * 按守护ID新增或更新本地缓存的守护时间段
     */
    boolean createOrUpdateLocalHolidayGuard(HolidayGuardInfo holidayGuardInfo);

    /**
     * 在 io 线程删除手表的全部本地假期守护数据
     */
    void deleteLocalAllHolidayGuardDataAsync(String watchId);

    /**
     * 服务端记录的手表周围 WiFi
     */
    Observable<List<WiFiInfo>> getWatchAroundWifi(String watchId);

    /**
     * 本地保存的手表周围 WiFi
     */
    Observable<List<WiFiInfo>> getWatchAroundWifiFromDB(String watchId);

    /**
     * onSuccess receives lists that are empty rather than null when the server sends none; onFail
     * receives the wrapper that reached onHttpError.
     */
    interface OnGetHolidayGuardsByWatchIdListener {

        void onSuccess(List<HolidayGuardSet> hgList, List<HolidayGuardWarn> hgRecordList);

        void onFail(CodeWapper codeWapper);
    }
}
