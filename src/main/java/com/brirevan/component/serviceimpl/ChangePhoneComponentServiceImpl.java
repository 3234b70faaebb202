/*
 * Opens the screens of the phone-number change flow through IChangePhoneService. Each method
 * builds an explicit Intent, adds the change type or the new area code and name as extras, and
 * sets FLAG_ACTIVITY_NEW_TASK before starting it. The extra key strings must match the keys the
 * target activities read.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;
import android.content.Intent;

import com.brirevan.changephone.ChangePhoneActivity;
import com.brirevan.changephone.ConfirmOldPhoneActivity;
import com.brirevan.changephone.SetNewPhoneNumberActivity;
import com.brirevan.component.api.changephone.IChangePhoneService;
import com.brirevan.log.LogUtil;

/**
 * 换绑手机号service接口
 *
 */

public class ChangePhoneComponentServiceImpl implements IChangePhoneService {
    @Override
    public void startChangePhoneActivity(Context context, int changePhoneType) {
        Intent intent = new Intent(context, ChangePhoneActivity.class);
        // The change type travels as an int extra under the key ChangePhoneType.
        intent.putExtra("ChangePhoneType", changePhoneType);
        // FLAG_ACTIVITY_NEW_TASK lets a Context that is not an Activity, such as an application
        // context, start the screen. Without it, Android throws when startActivity is called from
        // such a Context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void startConfirmOldPhoneActivity(Context context) {
        Intent intent = new Intent(context, ConfirmOldPhoneActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void startSetNewPhoneNumberActivity(Context context, String newCountryAreaCode, String newCountryAreaName) {
        LogUtil.i("areaCode:" + newCountryAreaCode+ ",countryArea:" + newCountryAreaName);
        Intent intent = new Intent(context, SetNewPhoneNumberActivity.class);
        intent.putExtra("NewCountryAreaCode", newCountryAreaCode);
        intent.putExtra("NewCountryAreaName", newCountryAreaName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    /**
     * This overload differs from the Context-only version only in passing the new area code and
     * name on to the confirm screen as string extras.
     */
    @Override
    public void startConfirmOldPhoneActivity(Context context, String newCountryAreaCode, String newCountryAreaName) {
        LogUtil.i("areaCode:" + newCountryAreaCode + ",countryArea:" + newCountryAreaName);
        Intent intent = new Intent(context, ConfirmOldPhoneActivity.class);
        intent.putExtra("NewCountryAreaCode", newCountryAreaCode);
        intent.putExtra("NewCountryAreaName", newCountryAreaName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
