package com.brirevan.watch.service.schoolguard;

import com.brirevan.component.api.schoolguard.bean.SchoolGuardWarn;
import com.brirevan.component.api.schoolguard.callback.SchoolGuardUpdateListener;
import com.brirevan.component.api.watch.bean.SchoolGuardSet;
import com.brirevan.component.api.watch.bean.SchoolGuardWifi;
import com.brirevan.watch.dao.schoolguard.WatchWiFi;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Service for the school guard feature: address sets, WiFi sets, watch WiFi records, alarm records
 * and input address history. Most reads and writes come in a blocking form and an Observable form.
 */
public interface SchoolGuardService {

    /**
     * Default map zoom level used for school guard maps.
     */
    int DEFAULT_MAP_SCALE = 16;

    /**
     * Default circle zone sizes for each address kind. School uses 400, home and common use 200.
     */
    interface SGSize {
        int HOME_CIRCLE_ZONE_SIZE = 200;
        int SCHOOL_CIRCLE_ZONE_SIZE = 400;
        int COMMON_CIRCLE_ZONE_SIZE = 200;
    }

    /**
     * Switch values passed to changeSgSwitchAsync.
     */
    interface SgSwitchState {
        int CLOSE = 0;
        int OPEN = 1;
    }

    /**
     * Type codes for address sets. They are not in display order: school is 0 and guard time is 2.
     */
    interface SGSetType {
        // 家
        int ADDRESS_HOME = 1;
        // 学校
        int ADDRESS_SCHOOL = 0;
        // 常用
        int ADDRESS_COMMON = 3;
        // 守护时间
        int GUARD_TIME = 2;
    }

    /**
     * 获取手表的学习卫士开关状态
     *  @param watchId
     */
    Observable<Boolean> getSgSwitchAsync(String watchId);


    /**
     * 改变手表学习卫士的开关状态
     */
    Observable<Boolean> changeSgSwitchAsync(String watchId, int state);

    /**
     * 是否设置过WiFi
     */
    boolean hasSetWiFi(String watchId);
    /**
     * 是否设置过WiFi
     */
    Observable<Boolean> hasSetWiFiAsync(String watchId);

    /**
     * Blocking read of all sets stored for the watch.
     */
    List<SchoolGuardSet> getSchoolGuardSetByWatchId(String watchId);

    Observable<List<SchoolGuardSet>>  getSchoolGuardSetByWatchIdAsync(String watchId);

    /**
     * 删除学习卫士的对应地址
     * @param watchId
     */
    Observable<Boolean> deleteSchoolGuardGSet(String watchId);

    /**
     * 插入地址设置
     * @param set
     */
    boolean insertSet(SchoolGuardSet set);

    /**
     * 插入地址设置
     * @param set
     */
    Observable<Boolean>  insertSetAsync(SchoolGuardSet set);

    /**
     * 插入地址设置
     * @param sets
     */
    boolean insertSet(List<SchoolGuardSet> sets);

    /**
     * 插入地址设置
     * @param sets
     */
    Observable<Boolean> insertSetAsync(List<SchoolGuardSet> sets);

    /**
     * 更新地址设置
     * @param schoolGuardSet
     * @return
     */
    Observable<SchoolGuardSet> updateSgSetAsync(SchoolGuardSet schoolGuardSet);

    /**
     * 获取手表的学校信息
     * @return
     */
    Observable<List<SchoolGuardSet>> getAllSgSetAsync(String watchId);

    /**
     * Type is one of the SGSetType codes.
     */
    Observable<SchoolGuardSet> getSchoolGuardSetAsync(String watchId, int type);

    /**
     * Blocking form of getSchoolGuardSetAsync. Type is one of the SGSetType codes.
     */
    SchoolGuardSet getSchoolGuardSet(String watchId, int type);

    /**
     * 更改学习卫士的WiFi列表.
     * @param inputSgWiFiBean 用于传递的 bean
     */
    Observable<SchoolGuardWifi> updateSgWifiAsync(SchoolGuardWifi inputSgWiFiBean);

    /**
     * 插入学习卫士的WiFi地址
     * @param schoolGuardWifi 学习卫士的WiFi
     * @return
     */
    Observable<Boolean> insertWifiSetAsync(SchoolGuardWifi schoolGuardWifi);

    /**
     * 插入学习卫士的WiFi地址
     * @param schoolGuardWifi 学习卫士的WiFi
     * @return
     */
    boolean insertWifiSet(SchoolGuardWifi schoolGuardWifi);

    /**
     * 获取 WiFi 列表
     * @param watchId
     * @return
     */
    Observable<SchoolGuardWifi> getSgWifiAsync(String watchId);

    /**
     * Blocking read of the WiFi set for one watch.
     */
    SchoolGuardWifi getWifiSetByWatchId(String watchId);

    Observable<SchoolGuardWifi> getWifiSetByWatchIdAsync(String watchId);

    /**
     * 刷新学习卫士
     * @param watchId 需要刷新的手表
     */
    void syncAllGuardSet(String watchId);

    /**
     * Type is one of the SGSetType codes.
     */
    Observable<SchoolGuardSet> getSgSetAsync(String watchId, int type);

    /**
     * 插入监学习卫士的WiFi记录
     * @param watchWiFi 监学习卫士的WiFi记录信息
     * @return
     */
    boolean insertOrUpdateWatchWiFi(WatchWiFi watchWiFi);

    /**
     * 添加手表WiFi列表
     * @param watchWiFi
     * @return
     */
    Observable<Boolean> insertOrUpdateWatchWiFiAsync(WatchWiFi watchWiFi);

    /**
     * 获取手表 WiFi 列表
     * @param watchId
     * @return
     */
    List<WatchWiFi> getWatchWiFiList(String watchId);

    /**
     * 获取手表 WiFi 列表
     * @param watchId
     * @return
     */
    Observable<List<WatchWiFi>> getWatchWiFiListAsync(String watchId);

    /**
     * Emits the watch WiFi records for the watch.
     */
    Observable<List<WatchWiFi>> getWatchWiFiListRecordAsync(String watchId);

    /**
     * 删除手表的连接过的WiFi信息
     * @param watchId
     * @return
     */
    boolean deleteWatchWiFi(String watchId);

    /**
     * 删除手表的 WiFi 记录
     * @param watchId 要清除的手表 id
     * @return
     */
    Observable<Boolean> deleteWatchWiFiAsync(String watchId);


    /**
     * 插入学习卫士的报警记录
     * @param schoolGuardWarn
     */
    Observable<Boolean> insertSgRecordAsync(SchoolGuardWarn schoolGuardWarn);

    /**
     * 插入学习卫士的报警记录
     * @param records
     */
    Observable<Boolean> insertSgRecordAsync(List<SchoolGuardWarn> records);

    /**
     * 添加报警记录
     * @param sgWarn
     * @return
     */
    boolean insertSgRecord(SchoolGuardWarn sgWarn);
    /***
     * 插入学习卫士的报警记录
     * @param records 报警记录
     * @return boolean 是否插入成功
     */
    boolean insertSgRecord(List<SchoolGuardWarn> records);

    /**
     * 获取学习卫士的报警记录
     * @param watchId
     * @return
     */
    Observable<List<SchoolGuardWarn>> getSgRecordAsync(String watchId);

    /**
     * 获取今日的学习卫士的报警记录
     * @param watchId
     * @return
     */
    Observable<List<SchoolGuardWarn>> getTodaySgRecordAsync(String watchId);

    /**
     * 获取今日的学习卫士的报警记录
     * @param watchId
     * @return
     */
    List<SchoolGuardWarn> getTodaySgRecord(String watchId);

    /**
     * 删除学习卫士的所有记录
     * @param watchId
     */
    Observable<Boolean> deleteRecordAsync(String watchId);
    /**
     * 删除学习卫士的所有记录
     * @param watchId
     */
    boolean deleteRecord(String watchId);

    /**
     * 获取最后的学习卫士的报警记录
     * @param watchId 手表id
     * @return
     */
    SchoolGuardWarn getLastSgRecord(String watchId);

    /**
     * 获取最后的学习卫士的报警记录.
     * 异步获取
     * @param watchId 手表id
     * @return SchoolGuardWarn
     */
    Observable<SchoolGuardWarn> getLastSgRecordAsync(String watchId);


    /* 地址***************************************************************************************/
    /**
     * 插入一条需要翻译的地址
     * @param address 需要翻译的地址
     */
    boolean addInputHistoryAddress(String address);

    /**
     * 删除一条需要翻译的地址
     * @param address 需要翻译的地址
     */
    boolean deleteInputHistoryAddress(String address);

    /**
     * 查询所有存储的需要翻译的地址
     * @return 需要翻译的地址列表
     */
    List<String> getInputHistoryAddress();

    /**
     * 清空数据表
     * @return 是否清空成功
     */
    boolean clearInputHistoryAddress();

    /**
     * 增加学习卫士改变的监听器
     * @param schoolGuardUpdateListener 学习卫士监听器
     */
    void addSchoolGuardUpdateListener(SchoolGuardUpdateListener schoolGuardUpdateListener);

    /**
     * 删除学习卫士改变的监听器
     */
    void clearSchoolGuardUpdateListener();

    /**
     * Returns the registered update listeners.
     */
    ArrayList<SchoolGuardUpdateListener> getSchoolGuardListeners();

}
