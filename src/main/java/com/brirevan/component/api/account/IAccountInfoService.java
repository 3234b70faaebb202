/*
 * Declares the account and binding contract for phone accounts, watches and the phone–watch
 * relations between them. Most lookups take a Context and return a value directly, while methods
 * returning an rx Observable deliver their result to subscribers instead. Persistence and deletion
 * calls report success only as a boolean. initBindInfo, unbind, changeAdmin,
 * changeAdminAndDeleteSelf and dismissFamily return nothing and report through the nested listener
 * interfaces, whose failure methods all receive a CodeWapper. In the shown code WatchComponent
 * registers AccountInfoServiceImpl with Router under this interface.
 */
package com.brirevan.component.api.account;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.brirevan.component.api.account.bean.ChangeAdmin;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.NetMobileAccount;
import com.brirevan.component.api.account.bean.NetMobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.http.bean.CodeWapper;

import java.util.List;

import rx.Observable;

/**
 * 账号管理
 */
public interface IAccountInfoService {

    /**
     * 获取当前账号信息
     *
     * @param context 上下文
     * @return 失败返回null
     */
    MobileAccount getMobileAccount(Context context);

    /**
     * Returns nothing and takes no listener, so a caller gets no completion or failure signal from
     * this call itself.
     */
    void refreshDataByWatchId(Context context, String watchId);


    /** 获取绑定的手机号，1-1 */
    String getCurrentMobileNum(Context context);

    /** 获取手机关注手表列表 */
    List<MobileWatch> getMobileWatchs(Context context);

    /** 获取简要手表信息 */
    List<WatchAccount> getAllWatches(Context context);

    /** 获取异步简要手表信息 */
    Observable<List<WatchAccount>> getAllWatchesAsync(Context context);

    /** 根据手机号获取MobileWatch */
    List<MobileWatch> getMobileWatchByMobileId(Context context, String mobileId);

    /** 获取简要手表信息 */
    WatchAccount getWatchByWatchId(Context context, String watchId);

    /** 根据对话id和会话id获取手表id */
    String getWatchIdByDialogId(Context context, Long familyChatDialogId, Long mobileAccountId);

    /** 根据IM账号id获取手表id */
    String getWatchIdByWatchImAccountId(Context context, long watchImAccountId);

    /** 获取手机信息 */
    Observable<MobileAccount> getMobileAccountByMobileId(Context context, String mobileId);

    /** 获取网络手表信息详情 */
    Observable<WatchAccount> syncWatchAccountByIdAsync(Context context, String watchId);

    /** 根据手机号和手表ID获取手机手表关系 */
    MobileWatch getByMobileIdAndWatchId(Context context, String mobileId, String watchId);

    /** 持久化手机手表信息 */
    boolean createOrUpdate(Context context, List<MobileWatch> mobileWatches);

    /**
     * Single-record overload of the list version above. Both return one boolean, so the list form
     * tells callers only whether the whole write succeeded and gives no per-item result.
     */
    boolean createOrUpdate(Context context, MobileWatch mobileWatch);

    /** 更新手机手表信息 */
    boolean updateByMobileIdAndWatchId(Context context, MobileWatch mobileWatch);

    /** 根据手机号和手表ID删除信息 */
    boolean deleteByMobileIdAndWatchId(Context context, String mobileId, String watchId);

    /** 根据手表ID删除信息 */
    boolean deleteWatchByWatchId(Context context, String watchId);

    /** 根据手表ID删除信息 */
    boolean deleteMobileWatchByWatchId(Context context, String watchId);

    /** 获取当前绑定的手表，绑定关系中的第一个 */
    WatchAccount getCurrentWatch(Context context);

    /**
     * Asynchronous counterpart of getCurrentWatch. The WatchAccount is emitted to subscribers of
     * the returned Observable instead of being returned from the call.
     */
    Observable<WatchAccount> getCurrentWatchAsync(Context context);

    /** 获取当前手表的固件版本 */
    String getCurrentWatchFireware(Context context);

    /** 获取当前手表的启用设备绑定信息 */
    MobileWatch getCurrentMobileWatch(Context context);

    /**
     * Asynchronous counterpart of getCurrentMobileWatch, with the MobileWatch delivered through
     * the Observable.
     */
    Observable<MobileWatch> getCurrentMobileWatchAsync(Context context);

    /**
     * 当前用户是否绑定手表
     *
     * @param context 上下文
     * @return 已绑定返回true，否则返回false.
     */
    boolean isBindWatch(Context context);

    /** 本地保存是否含有手表 */
    boolean containWatch(Context context, String watchId);

    /** 设置当前手表id */
    boolean setCurrentWatch(Context context, String watchId);

    /** 设置当前手表id */
    Observable<Boolean> setCurrentWatchSync(Context context, String watchId);

    /** 更新联系人导入开关 */
    void updateImportPhonebookSwitch(Context context, String mobileId, String importPhonebookSwitch);

    String getCurrentRelationShip(Context context);

    /** 校验手表是否存在 */
    Observable<String> checkWatchExistAsync(Context context, String watchId);

    /** 同意绑定申请 */
    Observable<MobileWatch> agreeBindApplyAsync(Context context, String mobileId, String watchId,
                                                String relation, int role);

    /** 拒绝绑定申请 */
    Observable<MobileWatch> refuseBindApplyAsync(Context context, String mobileId, String watchId,
                                                 String relation);

    /** 处理解绑 */
    boolean dealUnBind(Context context, @NonNull String watchId, @NonNull String mobileId);

    /** 修改手表信息 */
    Observable<WatchAccount> updateWatchAccountAsync(Context context, WatchAccount watchAccount);

    /** 获取家庭成员详情信息 */
    Observable<List<NetMobileWatch>> getNetMobileWatchsByWatchId(Context context, String watchId);

    /** 获取账户详情信息 */
    Observable<List<NetMobileAccount>> getNetMobileAccountsByWatchId(Context context,
                                                                     String watchId);

    /** 切换管理员或删除管理员成功回调 */
    interface OnChangeAdminListener {
        /**
         * The success callback takes no arguments, so a caller that needs the resulting admin
         * state has to read it afterwards through the lookup methods above.
         */
        void onSuccess();
        /**
         * Failure details arrive as a CodeWapper, the same type passed to the failure method of
         * every listener in this interface.
         */
        void onFail(CodeWapper codeWapper);
    }

    /** 解散家庭成功回调 */
    interface OnDismissFamilyListener {
        void onSuccess();
        void onFail(CodeWapper codeWapper);
    }

    /** 接口更新完成，同步到本地成功回调 */
    interface OnBindUpdateListener {
        void onSuccess(@Nullable WatchAccount watchAccount);
        void onFailed(CodeWapper codeWapper);
    }


    /**
     * Callback type taken by unbind, with the same no-argument success and CodeWapper failure
     * shape as OnChangeAdminListener.
     */
    interface OnDeleteMobileWatchListener {
        void onSuccess();
        void onFail(CodeWapper codeWapper);
    }

    /**
     * 初始化手机绑定信息
     * @param watchId 该watch需要成为currentwatchid，若不设置则传null
     */
    void initBindInfo(Context context, String watchId, OnBindUpdateListener onBindUpdateListener);

    /**
     * 解绑接口
     *
     * @param mobileWatchId 解绑方手机id
     * @param watchId 被解绑方id（手表或手机号）
     * @param mobileId 解绑类型
     */
    void unbind(Context context, String mobileWatchId, String watchId, String mobileId,
                OnDeleteMobileWatchListener listener);


    /**
     * 切换管理员
     */
    void changeAdmin(Context context, ChangeAdmin changeAdmin, OnChangeAdminListener listener);


    /**
     * 切换管理员并删除该管理员
     */
    void changeAdminAndDeleteSelf(Context context, ChangeAdmin changeAdmin,
                                  OnChangeAdminListener listener);

    /**
     * 解散家庭
     * @param watchId 不传待做字段，请按照orderStr排序，传relationship
     */
    void dismissFamily(Context context, String watchId, OnDismissFamilyListener listener);


}
