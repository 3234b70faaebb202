/*
 * Defines the location module's contract, which covers: sending locate and correction commands to
 * a watch; fetching last positions and motion states from the server; reading and writing
 * DBLocation and DBLocationState rows locally; and syncing tracks, navigation data and correction
 * records between server and local storage. Results come back three ways: as RxJava Observables,
 * through LocationFunListener callbacks, or as direct return values. The network-facing methods
 * take plain strings and numbers where LocationHttpServiceProxy takes request beans such as
 * Frequency or RectifyQueryParam. getTrackFromServer returns local DBLocationTrack rows together
 * with the raw NetLocationTrackData in one Pair.
 */
package com.brirevan.location.service;

import android.content.Context;
import android.util.Pair;

import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.component.api.location.bean.DBLocationState;
import com.brirevan.component.api.location.bean.DBLocationTrack;
import com.brirevan.component.api.location.bean.DBNavigationDataBean;
import com.brirevan.component.api.location.bean.DBRectifyRecordBean;
import com.brirevan.location.bean.NavigationState;
import com.brirevan.location.bean.NetLocationTrackData;
import com.brirevan.location.bean.NetNavigationData;
import com.brirevan.location.bean.RectifyRecords;
import com.brirevan.location.view.listener.LocationFunListener;

import java.util.List;

import rx.Observable;

/**
 * Several operations come in more than one form. getLocalLocationAsync has overloads that return
 * an Observable and an overload that takes a DBLocationResultListener. getLastPositionFromServer
 * takes either a listener or a Context. The sendLocateCMD overloads add the watch id, send type
 * and interval one step at a time. clearAllDBLocationData takes a selection string and reports its
 * outcome as an Observable<Boolean>.
 */
public interface LocationService {

    /**
     * 发起定位
     */
    Observable<Object> locate();

    /**
     * 发送定位命令
     */
    Observable<Object> sendLocateCMD();

    /**
     * 发送定位命令
     */
    Observable<Object> sendLocateCMD(String mWatchId);

    /**
     * 向指定手表发送定位命令
     */
    Observable<Object> sendLocateCMD(String mWatchId, String send_type);

    /**
     * 发送相应频度定位命令
     *
     * @param send_type 时效类型
     * @param interval 时效定位定位时间间隔
     */
    Observable<Object> sendLocateCMD(String mWatchId, String send_type, int interval);

    /**
     * 从服务器请求手表最后位置
     */
    Observable<Object> requestLastLocationAsync(String watchId);

    /**
     * 从服务器请求手表最后定位状态
     */
    Observable<Object> requestLastStateAsync(String watchId);

    /**
     * 请求所有设备最后的位置
     */
    Observable<Object> requestAllPositionAsync();

    /**
     * 向手表发送位置校正指令
     *
     * @param mWatchId 手表的服务器id
     * @param recordId 位置数据id
     */
    Observable<Object> sendLocateCorrect(String mWatchId, long recordId, Double lat, Double lng, String add);


    /**
     * 获取手表位置信息(通过短信方式)
     */
    void getWatchSmsPositionOrder(String mWatchId, LocationFunListener.LocationHttpResultListener listener);

    /**
     * 获取最新的一条本地定位数据
     */
    DBLocation getLocalLocation();

    /**
     * 获取最新的一条本地定位数据
     */
    Observable<DBLocation> getLocalLocationAsync();

    /**
     * 根据watchId 获取最新的一条本地定位数据
     */
    Observable<DBLocation> getLocalLocationAsync(String watchId);



    /**
     * 获取所有的本地定位数据
     */
    Observable<List<DBLocation>> getAllLocalLocationAsync();



    /**
     * 根据watchId以异步方式获取最新的一条本地定位状态数据
     */
    void getLocalLocationStateAsync(String watchId, LocationFunListener.DBStateResultListener listener);

    /**
     * 根据watchId从本地数据库获取最新的一条定位状态数据
     */
    DBLocationState getLocalLastState(String watchId);
    /**
     * 保存定位数据状态
     */
    void saveMotionState(DBLocationState locationState);

    /**
     * 保存定位数据到本地数据库
     */
    void saveLocation(DBLocation location);

    /**
     * Takes the same DBLocation type as saveLocation and returns nothing, so the signature gives a
     * caller no signal of whether a stored row was matched.
     */
    void updateLocation(DBLocation location);
    /**
     * 删除本地定位数据
     */
    void deleteLocalLocation(String watchId);

    /**
     * 通过http向手表发送命令
     *
     * @param cmdJson 具体命令
     */
    Observable<Object> sendCmdByHttp(String watchId, String cmdJson);

    /**
     * 根据watchId以异步方式获取最新的一条本地定位数据
     */
    void getLocalLocationAsync(String watchId, LocationFunListener.DBLocationResultListener listener);

    /**
     * 提交手表基站wifi对应表
     */
    Observable<Object> submitWifiSurvey(String watchId, String wifiMac, String wifiName, int signal);

    /**
     * 从服务器获取所有定位轨迹,同时存到本地数据库,并返回本地数据库的数据
     */
    Observable<Pair<List<DBLocationTrack>, NetLocationTrackData>> getTrackFromServer(String watchId, String startTime, Integer interval);
    /**
     * 从服务器同步导航状态数据
     */
    Observable<NavigationState> syncServerNavigationState(String watchId);

    /**
     * 从服务器同步导航记录
     */
    Observable<NetNavigationData> syncServerNavigationData(String watchId,String startTime,Long minutes);


    /**
     * 根据watchId和日期从本地读取轨迹
     */
    Observable<List<DBLocationTrack>> getLocationTrackAsync(String watchId,String date);

    /**
     * 根据watchId从本地读取导航记录
     */
    Observable<List<DBNavigationDataBean>> getLocalNavigationDataAsync(String watchId);


    /**
     * 从服务器同步地址纠错记录
     */
    Observable<RectifyRecords> syncRectifyRecord(String watchId, Integer pageIndex, Integer pageSize);

    /**
     * 同步删除服务器上的地址纠错记录
     */
    Observable<Object> syncDeleteRectifyRecord(String watchId, List<Integer> recordIds);

    /**
     * 从本地获取所有定位纠错记录
     */
    Observable<List<DBRectifyRecordBean>> getRectifyRecordFromLocal(String watchId);

    /**
     * 删除本地存储的所有定位纠错数据
     */
    void deleteAllRectifyRecord(String watchId);

    /**
     * 本地存储批量删除定位纠错数据
     */
    void deleteRecordForBatch(List<DBRectifyRecordBean> deleteRecords);

    /**
     * 获取所有手表最后位置信息
     */
    void getAllLastPositionFromServer(LocationFunListener.LocationHttpListener listener);

    /**
     * 根据watchId发送定位获取定位
     */
    void getLastPositionFromServer(Context context, String watchId);

    /**
     * 获取手表最后位置信息
     */
    void getLastPositionFromServer(String watchId, LocationFunListener.LocationHttpListener listener);

    /**
     * 获取手表最后定位状态
     */
    void getLastStateFromServer(String watchId, LocationFunListener.LocationHttpListener listener);

    /**
     * 清除定位模块对应的数据库表的数据
     */
    Observable<Boolean> clearAllDBLocationData(String selection);

}
