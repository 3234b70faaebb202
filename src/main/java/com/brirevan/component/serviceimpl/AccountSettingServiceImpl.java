/*
 * Implements the account-setting service by forwarding to the app's own logout, bind, country-code
 * and baby-info classes and by launching the login and password screens. The screens are started
 * with a new-task flag, so any Context can be passed.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;
import android.content.Intent;

import com.brirevan.common.base.AppActivityManager;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.watch.IAccountSettingService;
import com.brirevan.component.api.watch.callback.OnUpdateBabyInfoListener;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.dao.account.areacode.CountryOrRegion;
import com.brirevan.watch.service.account.event.AccountEventManager;
import com.brirevan.watch.service.account.impl.CountryOrRegionServiceImpl;
import com.brirevan.watch.service.account.impl.MobileServiceImpl;
import com.brirevan.watch.third.behavior.login.LoginBeh;
import com.brirevan.watch.view.account.login.activity.LoginActivity;
import com.brirevan.watch.view.baby.controller.UpdateBabyManager;
import com.brirevan.watch.view.setting.ModifyPassActivity;

public class AccountSettingServiceImpl implements IAccountSettingService {

    @Override
    public boolean loginOut(Context context) {
        //1.调用后台接口通知服务器登出
        MobileServiceImpl.getInstance(context.getApplicationContext()).loginOut();

        //2.跳转登陆页面
        startLoginActivity(context);
        // Runs after the login screen is started, so closing every other activity leaves
        // LoginActivity. The method returns true without checking the outcome of the logout call.
        AppActivityManager.getInstance().finishAllExcept(LoginActivity.class);
        return true;
    }

    @Override
    public void startModifyPassword(Context context) {
        startToActivity(context, ModifyPassActivity.class);
    }

    @Override
    public void bindSuccessGuideLoginBigData(Context context, String model) {
        LoginBeh.reportBindClick(context, LoginBeh.ACTION_BIND_BINDSUCCESS_GUIDE, model, null);
    }

    @Override
    public void dealUnBindWatch(Context context, String watchId) {
        AccountEventManager.dealUnBindWatch(context, watchId);
    }

    @Override
    public void startSelectApplyRelaForResult(Context context) {
    }

    @Override
    public void dealBindWatch(Context context, String watchId) {
        AccountEventManager.dealBindWatch(context, watchId);
    }
    @Override
    public void startLoginActivity(Context context) {
        startToActivity(context, LoginActivity.class);
    }

//****************************** 私有方法 ********************************//
    private void startToActivity(Context context, Class<?> target) {
        Intent intent = new Intent(context, target);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is an application or service
        // Context rather than an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public String getAreaCodeByContryCode(Context context, String contryCode) {
        // Falls back to "86" when the lookup for contryCode returns null. Otherwise the record's
        // area code is turned into a string, so a record with area code 852 yields "852". A new
        // CountryOrRegionServiceImpl is built on every call.
        String areaCode = "86";
        CountryOrRegionServiceImpl countryOrRegionService = new CountryOrRegionServiceImpl(context);
        CountryOrRegion countryOrRegion = countryOrRegionService.queryByCountryCode(contryCode);
        if(countryOrRegion != null) {
            areaCode = countryOrRegion.getAreaCode() + "";
        }
        return areaCode;
    }

    @Override
    public void updateBabyInfo(Context context, WatchAccount watchAccount, int type, final OnUpdateBabyInfoListener updateBabyInfoListener) {
        // Adapts the UpdateBabyManager callback to the API listener and passes each result
        // straight through. updateBabyInfoListener is called without a null check, so callers must
        // supply one.
        UpdateBabyManager.updateBabyInfo(context, watchAccount, type, new UpdateBabyManager.OnUpdateBabyInfoListener() {
            @Override
            public void onSuccess(WatchAccount account) {
                updateBabyInfoListener.onSuccess(account);
            }

            @Override
            public void onFail(CodeWapper codeWapper) {
                updateBabyInfoListener.onFail(codeWapper);
            }
        });
    }
}
