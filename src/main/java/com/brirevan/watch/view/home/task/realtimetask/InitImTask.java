/*
 * Brings the logged-in phone account online on the IM channel. doWork loads the saved login
 * through MobileServiceImpl, checks that it has both a mobile ID and a token, and passes them to
 * ImPhoneApi.upline, whose reply listener only logs whether the request succeeded.
 */
package com.brirevan.watch.view.home.task.realtimetask;

import android.app.Activity;
import android.text.TextUtils;

import com.brirevan.common.api.ImPhoneApi;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.im.core.common.listener.OnReceiveListener;
import com.brirevan.im.core.common.request.PushRequest;
import com.brirevan.im.core.common.response.PushResponse;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.service.account.impl.MobileServiceImpl;
import com.brirevan.watch.view.home.task.delaytask.LauncherTask;

public class InitImTask extends LauncherTask
{
    private static final String TAG = "InitImTask";

    public InitImTask(Activity activity)
    {
        super(activity, TAG);
    }

    @Override
    public void doWork()
    {
        uplineIm();
    }

    private void uplineIm()
    {
        LogUtil.d("InitImTask", "start upline im");
        // context is inherited from LauncherTask; a null result means no account is stored as
        // logged in, and the task ends here.
        MobileAccount mobileAccount = MobileServiceImpl.getInstance(context).loadLogined();
        if (mobileAccount == null)
        {
            LogUtil.e("mobileAccount is null.");
            return;
        }

        // Both credentials are sent to upline, so the call is skipped when either is null or
        // empty.
        if (TextUtils.isEmpty(mobileAccount.getMobileId()) || TextUtils.isEmpty(mobileAccount.getToken()))
        {
            LogUtil.e("mobileAccount is invalid: " + mobileAccount);
            return;
        }

        LogUtil.d("execute upline im");
        ImPhoneApi.upline(mobileAccount.getMobileId(), mobileAccount.getToken(), new OnReceiveListener() {
            @Override
            public void onReceive(PushRequest request, PushResponse response)
            {
                // The outcome is only logged; a failed reply causes no retry and changes no state.
                if (response.isSuccess())
                {
                    LogUtil.d("IM上线成功");
                }
                else
                {
                    LogUtil.e("IM上线失败:" + response.getResponseEntity());
                }
            }
        });
    }
}
