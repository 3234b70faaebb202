/*
 * Callback contract for the result of resolving a bind number: one method for local validation
 * failures, one for request failures, and four for the screen the flow should open next.
 * DefaultOnResolveBindNumberListener implements it and dismisses its loading dialog at the start
 * of each call.
 */
package com.brirevan.watch.view.account.bind.impl;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.net.watch.bean.account.talent.TalentAccountBean;

import java.util.List;

public interface OnResolveBindNumberListener {
    /**
     * 即使是正常的解码结果，在本地校验的时候仍然可能导致失败，此时可通过错误码来获知具体原因。
     */
    void onError(int errorCode);

    /**
     * 扫码解析请求失败
     */
    void onHttpError(CodeWapper error);

    /**
     * 天才帐号，需要跳转到切换手表界面。
     */
    void onNeedSkipToTalentAccount(WatchAccount watchAccount, @Nullable List<TalentAccountBean> talentAccountBeanList,
                                   boolean needDirectSkipToTalentAccountChangeWatchListActivity);

    /**
     * 跳转到申请发送界面
     */
    void onNeedSkipToApplySendActivity(MobileWatch mobileWatch);

    /**
     * 提示用户 当前天才帐号已经存在使用中的手表
     */
    void onNeedSkipToTalentAccountAdminExistsActivity(boolean isCurrentEnableWatchOperate);

    /**
     * Unlike the other methods, this one receives its own Context, which the default
     * implementation uses to build and start the Intent. In that implementation watchAccount
     * supplies the destination watch fields and must be non-null.
     */
    void onNeedSkipToTalentAccountChangeWatchActivity(WatchAccount watchAccount, boolean isCurrentEnableWatchOperate,
                                                      Context context, String geniusId,
                                                      String watchId,
                                                      String geniusNumber, String model);
}
