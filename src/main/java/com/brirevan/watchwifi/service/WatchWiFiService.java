/*
 * Declares operations on a watch's saved WiFi entries and on the WiFi networks seen around it,
 * each keyed by an imei string. Most operations come in pairs: a blocking method that returns its
 * value directly, and a variant that returns an RxJava Observable. Local reads, writes and deletes
 * sit beside list, add, update and delete calls that take parameter beans. getLocalAndNetWiFiList
 * returns an Observable and also reports through an OnLocalAndNetListener.
 */
package com.brirevan.watchwifi.service;

import com.brirevan.component.api.watchwifi.bean.DbWatchWiFi;
import com.brirevan.component.api.watchwifi.bean.WatchAroundWiFiBean;
import com.brirevan.component.api.watchwifi.bean.WatchWiFiBean;
import com.brirevan.watchwifi.bean.DeleteWiFiParam;
import com.brirevan.watchwifi.bean.WiFiChangeParam;

import java.util.List;

import rx.Observable;

public interface WatchWiFiService {

    /**
     * 查询手表WiFi列表
     * @param imei
     * @return
     */
    Observable<List<WatchWiFiBean>> getWatchWiFiListAsync(String imei);

    /**
     * 修改某个WiFi密码
     * @param wiFiChangeParam
     * @return
     */
    Observable<Object> updateWatchWiFiAsync(WiFiChangeParam wiFiChangeParam);

    /**
     * 添加WiFi
     * @param wiFiChangeParam
     * @return
     */
    Observable<WatchWiFiBean> addWatchWiFiAsync(WiFiChangeParam wiFiChangeParam);

    /**
     * Takes one DeleteWiFiParam but emits a whole list of WatchWiFiBean, not a success flag.
     */
    Observable<List<WatchWiFiBean>> deleteWatchWiFiAsync(DeleteWiFiParam param);

    Observable<List<WatchAroundWiFiBean>> getWatchWiFiAroundAsync(String imei);

    /**
     * Takes the around-WiFi list together with the imei it belongs to, and emits a list of the
     * same bean type.
     */
    Observable<List<WatchAroundWiFiBean>> storeWiFiAroundToDb(List<WatchAroundWiFiBean> watchAroundWiFiBeanList, String imei);

    Observable<Boolean> createOrUpdateWatchWiFiAsync(WatchWiFiBean watchWiFiBean);

    Observable<Boolean> createOrUpdateWatchAroundWiFiAsync(WatchAroundWiFiBean watchAroundWiFiBean);

    /**
     * 从本地获取WiFi列表
     * @param imei
     * @return
     */
    Observable<List<WatchWiFiBean>> getLocalWatchWiFiAllAsync(String imei);

    /**
     * Single-entry counterpart of getLocalWatchWiFiAllAsync: it emits one WatchWiFiBean instead of
     * a list.
     */
    Observable<WatchWiFiBean> getLocalWatchWiFiAsync(String iMEI);

    Observable<List<WatchAroundWiFiBean>> getLocalWatchAroundWiFiAsync(String iMEI);

    /**
     * 从本地获取WiFi信息
     * @param iMEI
     * @return
     */
    WatchWiFiBean getLocalWatchWiFi(String iMEI);

    List<WatchAroundWiFiBean> getLocalWatchAroundWiFi(String iMEI);

    /**
     * 获取最大的WIfi数量限制
     * @return
     */
    Observable<Integer> getMaxWiFiCountAsync();

    /**
     * 是否使用WiFi定位
     * @param iMEI
     * @return
     */
    Observable<Boolean> hasUseWiFi(String iMEI);

    /**
     * 获取手表WiFi列表，优先取本地
     * @param iMEI
     * @param callBackInterface
     * @return
     */
    Observable<List<WatchWiFiBean>> getLocalAndNetWiFiList(String iMEI, OnLocalAndNetListener callBackInterface);

    /**
     * 删除本地手表WiFi
     * @param iMEI
     * @return
     */
    boolean deleteLocalWatchWiFi(String iMEI);

    Observable<Boolean> deleteLocalWatchWiFiAsync(String iMEI);

    boolean deleteLocalWatchWiFiAll(String iMEI);

    Observable<Boolean> deleteLocalWatchWiFiAllAsync(String iMEI);

    boolean deleteLocalWatchAroundWiFi(String iMEI);

    Observable<Boolean> deleteLocalWatchAroundWiFiAsync(String iMEI);

    /**
     * 新增或者更新本地手表WiFi
     * @param watchWiFiBean
     * @return
     */
    boolean createOrUpdateWatchWiFi(WatchWiFiBean watchWiFiBean);

    boolean createOrUpdateWatchAroundWiFi(WatchAroundWiFiBean watchAroundWiFiBean);

    /**
     * Observable form of hasSuccessWiFiLocal; both answer for one imei with a Boolean.
     */
    Observable<Boolean> hasSuccessWiFi(String iMEI);

    boolean hasSuccessWiFiLocal(String iMEI);

    /**
     * Looks up by both imei and wiFiName and returns the DbWatchWiFi type itself;
     * searchWatchWiFiAsync takes the same arguments but emits a WatchWiFiBean.
     */
    DbWatchWiFi searchLocalWiFiName(String iMEI, String wiFiName);

    Observable<WatchWiFiBean> searchWatchWiFiAsync(String iMEI, String wiFiName);

    /**
     * Callback passed to getLocalAndNetWiFiList: onLocalSuccess receives a list of beans, and
     * onLocalFail carries no data.
     */
    interface OnLocalAndNetListener{
        void onLocalSuccess(List<WatchWiFiBean> watchWiFiBeanList);

        void onLocalFail();

    }

    /**
     * Overload of deleteLocalWatchWiFiAsync that takes a bean list instead of an imei, and emits
     * Object rather than Boolean.
     */
    Observable<Object> deleteLocalWatchWiFiAsync(List<WatchWiFiBean> watchWiFiBeanList);
}
