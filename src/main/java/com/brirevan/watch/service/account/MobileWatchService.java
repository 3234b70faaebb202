/*
 * Contract for phone-watch relation records. It covers synchronous and Observable lookups by phone
 * id, watch id, dialog id or IM account id, local create/update/delete with and without a
 * transaction, and network actions: bind requests, guardian creation, unbind, admin transfer and
 * family dismissal. Those actions report back through the nested listener interfaces instead of
 * return values. Relation codes come in two constant sets that number the first two roles
 * differently, so the same integer can mean different roles depending on which set it came from.
 */
package com.brirevan.watch.service.account;

import android.content.Context;
import android.support.annotation.NonNull;

import com.brirevan.component.api.account.IAccountInfoService;
import com.brirevan.component.api.account.bean.ChangeAdmin;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.NetMobileWatch;
import com.brirevan.http.bean.CodeWapper;

import java.util.List;

import rx.Observable;

/**
 * 手机手表关系数据服务
 */
public interface MobileWatchService {
    /**
     * Local relation codes, boxed as Integer so NONE can be null; compare with equals on the
     * constant side so a null field does not throw.
     */
    interface RelationType {
        Integer FIRST = 1;
        Integer SECOND = 2;
        Integer THIRD = 3;
        Integer FOURTH = 4;
        /**
         * Null marks "no relation" and cannot be unboxed to int.
         */
        Integer NONE = null;
        /** The relations of a bound phone: the watch's admin and a family member (guardian). */
        Integer ADMIN = FIRST;
        /**
         * Same value as SECOND, 2.
         */
        Integer SUPER_ADMIN = SECOND;
    }

    /**
     * Server-side codes: FIRST is 0 and SECOND is 1, while locally they are 1 and 2. Example: 1 is
     * SECOND here but FIRST in RelationType. 2 has no entry, and THIRD and FOURTH are 3 and 4 in
     * both sets.
     */
    interface NetRelationType {
        Integer FIRST = 0;
        Integer SECOND = 1;
        Integer THIRD = 3;
        Integer FOURTH = 4;
        /**
         * Null, as in RelationType.NONE.
         */
        Integer NONE = null;
    }

    /**
     * 当前手机是否绑定着手表
     */
    boolean isBindWatch();

    /**
     * Same check for an explicitly given phone id.
     */
    boolean isBindWatch(String mobileId);

    /**
     * 检查手机是否为指定手表管理员
     */
    boolean isAdmin(MobileWatch mobileWatch);

    /**
     * 获取当前手表对应的MobileWatch.
     *
     * @see #getCurrentMobileWatchAsync()
     */
    MobileWatch getCurrentMobileWatch();

    /**
     * Observable counterpart of getCurrentMobileWatch.
     */
    Observable<MobileWatch> getCurrentMobileWatchAsync();

    /**
     * 获取所有的MobileWatch.
     *
     * @see #getMobileWatchsAsync()
     */
    List<MobileWatch> getMobileWatchs();

    /**
     * Observable counterpart of getMobileWatchs.
     */
    Observable<List<MobileWatch>> getMobileWatchsAsync();

    /**
     * 根据手机账户编号查询手机手表关系数据
     */
    List<MobileWatch> getByMobileId(String mobileId);

    /**
     * 根据手机账户id查询手机手表关系数据
     */
    Observable<List<MobileWatch>> getAllMobileWatchesByMobileIdAsync(String mobileId);

    /**
     * 查询手机手表视图
     *
     * @param mobileId 手机编号
     * @param watchId 手表编号
     */
    MobileWatch getByMobileIdAndWatchId(String mobileId, String watchId);

    /**
     * 查询手机手表视图
     *
     * @param mobileId 手机编号
     * @param watchId 手表编号
     */
    Observable<MobileWatch> getByMobileIdAndWatchIdAsync(String mobileId, String watchId);

    /**
     * 先删除原有手手关系,再重新添加
     */
    boolean createOrUpdate(MobileWatch mobileWatch);

    /**
     * List form of createOrUpdate above.
     */
    boolean createOrUpdate(List<MobileWatch> mobileWatchs);

    boolean createOrUpdateWithoutTransaction(MobileWatch mobileWatch);

    boolean createOrUpdateWithoutTransaction(List<MobileWatch> mobileWatches);

    /**
     * 创建管理员
     *
     * @see #refuseBindApply(String, String, String, OnCreateMobileWatchListener)
     * @see #createGuardian(String, String, String, int, OnCreateMobileWatchListener)
     */
    void createAdmin(String mobileId, String watchId, String relation, int role, int systemMode, OnCreateMobileWatchListener listener);

    /**
     * 移除监护人
     */
    void unbind(String mobileWatchId, String watchId, String mobileId, IAccountInfoService.OnDeleteMobileWatchListener listener);

    /**
     * 主动拒绝添加亲情号申请.实际行为是建立不同手机之间的关系<br />
     */
    void refuseBindApply(String mobileId, String watchId, String relation,
            OnCreateMobileWatchListener listener);

    /**
     * 主动拒绝添加亲情号申请.实际行为是建立不同手机之间的关系<br />
     *
     * @return .
     */
    Observable<MobileWatch> refuseBindApplyAsync(String mobileId, String watchId,
            String relation);

    /**
     * 添加一个监护人
     */
    void createGuardian(String mobileId, String watchId, String relation,
            int role, OnCreateMobileWatchListener listener);

    /**
     * 新增常用联系人
     */
    Observable<MobileWatch> createGuardianAsync(String mobileId, String watchId, String relation,
            int role);

    /**
     * 删除除mobileId关联的数据,同时清楚在缓存里面的数据 <br />
     */
    boolean deleteByMobileId(String mobileId);

    /**
     * 删除MobileId,但是不进行清除缓存相关的数据
     */
    boolean deleteByMobileIdWithoutTransaction(String mobileId);

    /**
     * 删除watchId关联的数据
     */
    boolean deleteByWatchId(String watchId);

    /**
     * 删除数据库的该手机手表参数
     */
    boolean deleteByMobileIdAndWatchId(String mobileId, String watchId);

    /**
     * 通过mobileId和watchId判断该MobileWatch是否存在，如果存在，则返回true，否则返回false
     */
    boolean updateByMobileIdAndWatchId(MobileWatch mobileWatch);

    /**
     * The updated relation or the failure is delivered through the listener, not returned.
     */
    void updateMobileWatch(MobileWatch mobileWatch, OnUpdateMobileWatchListener listener);

    /**
     * 解绑操作
     */
    boolean dealUnBind(@NonNull String watchId, @NonNull String mobileId);

    /**
     * 发送亲情号审核请求
     */
    void sendToBindApplyAsync(String watchId, String relation, OnBindApplyListener listener);

    /**
     * 解散家庭
     */
    void dismissFamily(String watchId, IAccountInfoService.OnDismissFamilyListener dismissFamily);

    /**
     * 本地搜索数据库,按watchId返回MobileWatch列表
     */
    List<MobileWatch> queryByWatchIdFromDB(String watchId);

    /**
     * 转让
     */
    void changeAdmin(ChangeAdmin changeAdmin, IAccountInfoService.OnChangeAdminListener onChangeAdminListener);

    /**
     * 转让并删除自己与手表的关系
     */
    void changeAdminAndDeleteSelf(ChangeAdmin changeAdmin, IAccountInfoService.OnChangeAdminListener onChangeAdminListener);

    /**
     * 获取列表，并更新需要过滤的手表.
     */
    List<MobileWatch> getFilterMobileWatchs();

    /**
     * 获取列表，并更新需要过滤的手表.
     */
    Observable<List<MobileWatch>> getFilterMobileWatchsAsync();

    /**
     * 根据dialogId获取对应的WatchId
     */
    String getWatchIdByDialogId(Long dialogId, Long talentDialogId);

    /**
     * 根据watchImAccountId获取对应的WatchId
     */
    String getWatchIdByWatchImAccountId(Long imAccountId, Context context);

    /**
     * Returns server-side NetMobileWatch objects, unlike getAllMobileWatchesByWatchIdAsync, which
     * returns MobileWatch.
     */
    Observable<List<NetMobileWatch>> getAllNetMobileWatchesByWatchIdAsync(String watchId);

    /**
     * 根据手表Id,获取所有的手机手表信息
     */
    Observable<List<MobileWatch>> getAllMobileWatchesByWatchIdAsync(String watchId);

    /**
     * 创建手机手表关系的回调接口
     *
     * @see #refuseBindApply(String, String, String, OnCreateMobileWatchListener)
     */
    public interface OnCreateMobileWatchListener {
        /**
         * Receives the relation record that was created.
         */
        void onSuccess(MobileWatch dbMobileWatch);

        /**
         * Receives the error wrapper when the relation could not be created.
         */
        void onFail(CodeWapper CodeWapper);
    }

    /**
     * 发送亲情号审核请求的回调接口
     *
     * @see #sendToBindApplyAsync(String, String, OnBindApplyListener)
     */
    public interface OnBindApplyListener {
        /**
         * No payload; success alone means the bind request was sent.
         */
        void onSuccess();

        void onFail(CodeWapper CodeWapper);
    }

    /**
     * 更新信息
     */
    interface OnUpdateMobileWatchListener {
        /**
         * Receives the relation after the update.
         */
        void onSuccess(MobileWatch mobileWatch);

        void onFail(CodeWapper CodeWapper);
    }

    interface OnGetMobileWatchesListener {

        /**
         * Delivers the relations as a list; onFail carries the error wrapper instead.
         */
        void onSuccess(List<MobileWatch> mobileWatches);

        void onFail(CodeWapper baseResult);
    }

}
