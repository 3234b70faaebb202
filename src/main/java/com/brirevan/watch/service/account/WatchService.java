/*
 * Declares the operations on stored watch accounts: create or update, query, delete and switching
 * the current watch with or without publishing a notice. It also declares server-backed checks and
 * refreshes. Many queries have both a blocking form and an Rx Observable form. The callback-style
 * methods report through the nested listener interfaces, which hand back fetched lists on success
 * or a CodeWapper on failure.
 */
package com.brirevan.watch.service.account;

import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.http.bean.CodeWapper;

import java.util.List;

import rx.Observable;

/**
 * WatchService管理接口
 */
public interface WatchService {

    /**
     * 新增或者更新WatchAccount表
     * @param newWatchAccountS
     * @return
     */
    boolean createOrUpdate(List<WatchAccount> newWatchAccountS);
    /**
     * Single-account counterpart of the list overload above.
     */
    boolean createOrUpdate(WatchAccount watchAccount);

    /**
     * 查询设备
     * @return
     */
    List<WatchAccount> getAllWatches();
    /**
     * Observable counterpart of getAllWatches.
     */
    Observable<List<WatchAccount>> getAllWatchesAsync();

    /**
     * 根据watchId查询WatchAccount
     * @param watchId
     * @return
     */
    WatchAccount getByWatchId(String watchId);

    /**
     * 切换当前手表
     * @param newWatchId
     * @return
     */
    boolean setCurrentWatch(String newWatchId);

    /**
     * 不发布通知
     * @param newWatchId
     * @return
     */
    boolean setCurrentWatchNotPublish(String newWatchId);

    /**
     * 异步,切换当前手表
     * @param watchId
     * @return
     */
    Observable<Boolean> setCurrentWatchAsync(String watchId);

    /**
     * 获取当前手表
     *
     * @return
     */
    WatchAccount getCurrentWatch();

    /**
     * 异步,获取当前设备
     * @return
     */
    Observable<WatchAccount> getCurrentWatchAsync();

    /**
     * 获取当前设备Id
     * @return
     */
    String getCurrentWatchId();

    /**
     * 获取当前手表Id
     * @return
     */
    Observable<String> getCurrentWatchIdAsync();

    /**
     * 根据watchId删除设备
     * @param watchId
     * @return
     */
    Boolean deleteByWatchId(String watchId);

    Observable<Object> setClassdisabledAsync(WatchAccount account);

    Observable<WatchAccount> getWatchAccountByBindNumberAsync(String bindNumber);


    /**
     * 检测绑定的手表是否存在无效
     */
    Observable<String> checkWatchExistAsync(String currentWatchId);

    /**
     * Returns nothing; the outcome arrives only through the listener's onSuccess or onFail.
     */
    void getBindCheckInfoByBindNumber(final String bindNumber, final OnBindCheckListener listener);

    Observable<WatchAccount> syncWatchAccountById(String watchId);

    /**
     * 从服务器重新获取信息,并覆盖本地DB数据
     */
    void refreshDataByWatchIdForBabyInfo(String watchId, final OnRefreshDataListener listener);

    boolean update(WatchAccount account);

    Observable<WatchAccount> updateWatchAccountAsync(WatchAccount account);

    /**
     * Callback for refreshDataByWatchIdForBabyInfo. onSuccess carries the relation and
     * mobile-account lists, and onFail carries the error wrapper.
     */
    interface OnRefreshDataListener {

        void onSuccess(List<MobileWatch> mobileWatches,List<MobileAccount> mobileAccounts);

        void onFail(CodeWapper codeWapper);
    }

    /**
     * Callback for getBindCheckInfoByBindNumber. onSuccess carries a relation list together with a
     * watch account.
     */
    interface OnBindCheckListener {
        void onSuccess(List<MobileWatch> mobileWatchList, WatchAccount watchAccount);
        void onFail(CodeWapper codeWapper);
    }
}
