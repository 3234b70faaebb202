package com.evmerel.secureunisignon.common.net.biz;

import android.app.Application;
import android.os.Looper;

import com.brirevan.common.http.ErrorCode;
import com.evmerel.secureunisignon.common.itf.UICallBack;
import com.evmerel.secureunisignon.common.response.LoginResponse;
import com.evmerel.secureunisignon.common.response.ResponseResult;
import com.evmerel.secureunisignon.common.utils.CommonUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign-in through the sign-in stand-in, called as SSONetServiceImpl.login calls it, with the reply's
 * code read through ErrorCode.SSOConvert as SSONetServiceImpl reads it.
 */
@RunWith(RobolectricTestRunner.class)
// XtcApplication (the manifest's application) is in the app part, not yet in the build
@Config(application = Application.class)
public class SignInTest {

    private static final int CONNECT_TIMEOUT = 10 * 1000;
    private static final int READ_TIMEOUT = 10 * 1000;
    private static final int SERVICE_TYPE = 11;

    private ResponseResult login(String number, String password) {
        Application app = RuntimeEnvironment.getApplication();
        final List<ResponseResult> replies = new ArrayList<>();
        new RequestBiz(app).login(new UICallBack<LoginResponse>() {
            @Override
            public void callInMain(ResponseResult returnData) {
                replies.add(returnData);
            }
        }, number, password, -1, CommonUtils.getDeviceId(app), CONNECT_TIMEOUT, READ_TIMEOUT, SERVICE_TYPE, "86");
        assertTrue("the reply comes on the main thread", replies.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, replies.size());
        assertTrue(replies.get(0).isSuccess());
        return replies.get(0);
    }

    @Test
    public void signInWithRightAndWrongPassword() throws Exception {
        SignInService.getInstance().addAccount("86", "13800138000", "Garden42");

        ResponseResult right = login("13800138000", "Garden42");
        assertTrue(right instanceof LoginResponse);
        assertEquals(1000, ErrorCode.SSOConvert.toCode(right.code).code);
        String accountId = new JSONObject(right.data).getString("accountId");
        assertFalse(accountId.isEmpty());
        Integer.parseInt(accountId);

        ResponseResult wrong = login("13800138000", "Garden43");
        assertEquals(1212, ErrorCode.SSOConvert.toCode(wrong.code).code);

        ResponseResult unknown = login("13900139000", "Garden42");
        assertEquals(1211, ErrorCode.SSOConvert.toCode(unknown.code).code);
    }
}
