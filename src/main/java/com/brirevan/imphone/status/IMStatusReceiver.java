/*
 * Forwards push-status changes to ImStatusMananger. If dispatch throws a DebugException, it logs
 * the error and rethrows it as an IllegalArgumentException. The message of the new exception has
 * the current mobile account number appended.
 */
package com.brirevan.imphone.status;

import android.content.Context;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.im.core.common.exception.DebugException;
import com.brirevan.im.core.common.receiver.PushStatusReceiver;
import com.brirevan.log.LogUtil;

/**
 * Description :接收im状态的回调
 */
public class IMStatusReceiver extends PushStatusReceiver {

    @Override
    public void onPushStatusChanged(Context context, int status) {
        try {
            ImStatusMananger.dispatchPushStatus(status);
        } catch (DebugException e) {
            LogUtil.e(e);
            String message = e.getMessage();
            MobileAccount mobileAccount = AccountInfoApi.getMobileAccount(context);
            // When no mobile account is found, an empty string is appended, so the message stays
            // as the original one.
            throw new IllegalArgumentException(message +
                    ((mobileAccount != null) ? mobileAccount.getNumber() : ""));
        }
    }
}
