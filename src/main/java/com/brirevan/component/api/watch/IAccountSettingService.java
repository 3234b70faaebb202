/*
 * Account and binding operations offered by the watch component: updating a child's profile with a
 * result listener, reacting to a watch being bound or unbound by id, opening login, password and
 * relation screens, logging out and mapping a country code to an area code. loginOut returns a
 * boolean and getAreaCodeByContryCode a string; the other methods return nothing.
 */
package com.brirevan.component.api.watch;

import android.content.Context;

import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.watch.callback.OnUpdateBabyInfoListener;

public interface IAccountSettingService {

    void updateBabyInfo(Context context, WatchAccount watchAccount, int type, OnUpdateBabyInfoListener listener);

    void dealBindWatch(Context context, String watchId);

    void dealUnBindWatch(Context context, String watchId);

    void startSelectApplyRelaForResult(Context context);

    void startModifyPassword(Context context);

    boolean loginOut(Context context);

    String getAreaCodeByContryCode(Context context, String contryCode);

    void bindSuccessGuideLoginBigData(Context context, String model);

    void startLoginActivity(Context context);
}
