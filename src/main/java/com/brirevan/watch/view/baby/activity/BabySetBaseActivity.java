/*
 * Base class for watch settings screens that sends one update through UpdateBabyManager and passes
 * the outcome to empty hook methods that subclasses override. onCreate registers a listener with
 * DaoObserver, and onDestroy removes it. Each change notification whose payload is a WatchAccount
 * goes to onWatchAccountChanged. Each of the three change methods asks a getter for the request
 * object and stops silently when it gets null. Otherwise it sends that object with a type code (7,
 * the caller's code, or 12) and routes success and failure to their own hooks.
 */
package com.brirevan.watch.view.baby.activity;

import android.os.Bundle;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.data.phone.database.dao.DaoListener;
import com.brirevan.data.phone.database.dao.DaoObserver;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.view.baby.controller.UpdateBabyManager;

/**
 * 类描述：宝贝设置模块基活动界面
 */
public abstract class BabySetBaseActivity extends BaseActivity {

    /**
     * 当前用户
     */
    protected WatchAccount watchAccount;

    /**
     * WatchAccount表数据观察者
     */
    private DaoListener daoListener = new DaoListener() {
        @Override
        public void onDataChanged(Object result) {
            // Notifications carrying anything other than a WatchAccount, including null, are
            // dropped before the hook runs.
            if (!(result instanceof WatchAccount)) {
                return;
            }
            LogUtil.d("收到数据变更通知");
            WatchAccount watchAccount = (WatchAccount) result;
            onWatchAccountChanged(watchAccount);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with DaoObserver.unRegist in onDestroy, so the listener is attached only while
        // the activity is alive.
        DaoObserver.regist(daoListener);
    }

    @Override
    protected void releaseDialogs() {

    }

    /**
     * Hook for the success of changeSwitch only; the other change methods report through
     * onBabyInfoUpdated and onAlternateUpdated instead.
     */
    protected void saveSuccess() {

    }

    /**
     * WatchAccount表数据发生变化
     */
    protected void onWatchAccountChanged(WatchAccount watchAccount) {
    }

    /**
     * 修改宝贝信息失败
     * @param codeWapper codeWapper
     */
    protected void onBabyInfoUpdateFailed(CodeWapper codeWapper) {

    }

    /**
     * 修改监护号码失败
     * @param codeWapper codeWapper
     */
    protected void onAlternateUpdateFailed(CodeWapper codeWapper) {

    }

    /**
     * 修改开关失败
     */
    protected void onSwitchFailed() {

    }

    /**
     * 修改宝贝信息成功
     */
    protected void onBabyInfoUpdated() {

    }

    /**
     * 修改监护号码成功
     */
    protected void onAlternateUpdated() {

    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no notification reaches onWatchAccountChanged
        // after the subclass has torn down its views.
        DaoObserver.unRegist(daoListener);
        super.onDestroy();
    }

    /**
     * 修改开关
     */
    protected void changeSwitch() {
        // The subclass builds the request; a null return cancels the update and no callback fires.
        WatchAccount paramAccount = getWatchAccount();
        if (paramAccount == null) {
            return;
        }
        // The type code is fixed at 7 here. Success calls saveSuccess, and failure calls
        // onSwitchFailed without passing on the error.
        UpdateBabyManager.updateBabyInfo(this,
                paramAccount,
                7, new UpdateBabyManager.OnUpdateBabyInfoListener() {
                    @Override
                    public void onSuccess(WatchAccount watchAccount) {
                        LogUtil.d("BabySetBaseActivity", "changeSwitch onSuccess:");
                        saveSuccess();
                    }

                    @Override
                    public void onFail(CodeWapper codeWapper) {
                        LogUtil.d("BabySetBaseActivity", "changeSwitch failed codeWapper:" + codeWapper);
                        onSwitchFailed();
                    }
                });
    }

    /**
     * 修改宝贝信息
     */
    protected void changeBabyInfo(int type) {
        LogUtil.d("BabySetBaseActivity", "type:" + type);
        WatchAccount paramAccount;
        // Type 10 takes its request from getSecondaryWatchAccount and every other type from
        // getWatchAccount. For example, changeBabyInfo(10) sends the secondary object tagged 10,
        // while changeBabyInfo(3) sends getWatchAccount's object tagged 3.
        if (type == 10) {
            paramAccount = getSecondaryWatchAccount();
        } else {
            paramAccount = getWatchAccount();
        }
        if (paramAccount == null) {
            LogUtil.w("BabySetBaseActivity", "paramAccount = null");
            return;
        }

        LogUtil.d("BabySetBaseActivity", "paramAccount:" + paramAccount);
        // One listener serves every type, so onBabyInfoUpdated and onBabyInfoUpdateFailed cannot
        // tell which type finished unless the subclass records it.
        UpdateBabyManager.updateBabyInfo(this, paramAccount, type, new UpdateBabyManager.OnUpdateBabyInfoListener() {
            @Override
            public void onSuccess(WatchAccount watchAccount) {
                onBabyInfoUpdated();
            }

            @Override
            public void onFail(CodeWapper codeWapper) {
                onBabyInfoUpdateFailed(codeWapper);
            }
        });
    }

    /**
     * 修改监护号码
     */
    protected void changeAlternateSwitch() {
        WatchAccount paramWatchAccount = getAlternateWatchAccount();
        if (paramWatchAccount == null) {
            return;
        }

        // The alternate request is always sent with code 12, and its results go to the alternate
        // hooks.
        UpdateBabyManager.updateBabyInfo(this, paramWatchAccount,
                12, new UpdateBabyManager.OnUpdateBabyInfoListener() {
                    @Override
                    public void onSuccess(WatchAccount watchAccount) {
                        onAlternateUpdated();
                    }

                    @Override
                    public void onFail(CodeWapper codeWapper) {
                        onAlternateUpdateFailed(codeWapper);
                    }
                });
    }

    /**
     * 获取准备修改的宝贝信息
     *
     * @return 准备修改的宝贝信息
     */
    protected WatchAccount getWatchAccount() {
        // The default is a new, empty object rather than null, so a subclass that does not
        // override still sends a request.
        return new WatchAccount();
    }

    /**
     * 获取准备修改的监护号码
     *
     * @return 准备修改的宝贝信息
     */
    protected WatchAccount getAlternateWatchAccount() {
        // Same default as getWatchAccount; override it to send real data from
        // changeAlternateSwitch.
        return new WatchAccount();
    }

    protected WatchAccount getSecondaryWatchAccount() {
        // Used only by changeBabyInfo when the type is 10.
        return new WatchAccount();
    }

}
