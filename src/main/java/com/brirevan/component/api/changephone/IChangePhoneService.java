/*
 * Declares entry points that open phone-number change screens from a Context. The two
 * startConfirmOldPhoneActivity overloads differ only in passing a new country area code and name.
 */
package com.brirevan.component.api.changephone;

import android.content.Context;

/**
 * description : 手机换号协助类
 */
public interface IChangePhoneService {

    void startChangePhoneActivity(Context context, int changePhoneType);

    void startConfirmOldPhoneActivity(Context context, String newCountryAreaCode, String newCountryAreaName);

    void startConfirmOldPhoneActivity(Context context);

    void startSetNewPhoneNumberActivity(Context context, String newCountryAreaCode, String newCountryAreaName);

}
