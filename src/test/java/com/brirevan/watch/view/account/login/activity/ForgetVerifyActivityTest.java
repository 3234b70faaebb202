/*
 * Drives ForgetVerifyActivity end to end against a BackendServer started for each test, with an
 * account for the number added to SignInService. The test first gets a reset code id through
 * MobileServiceImpl, as the screen's caller would, and then passes the area code, the number and
 * that id as intent extras. A wrong code must raise the rand_code_error toast and start nothing.
 * The code SignInService last sent must start ForgetPasswordActivity and carry that code along.
 * tearDown stops the backend and closes the app, so the next test starts clean.
 */
package com.brirevan.watch.view.account.login.activity;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.evmerel.secureunisignon.common.net.biz.SignInService;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.R;
import com.brirevan.watch.service.account.MobileService;
import com.brirevan.watch.service.account.impl.MobileServiceImpl;
import com.brirevan.watch.view.AccountTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import standin.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The code texted for a forgotten password is checked; a wrong one is told, the right one
 * leads to setting the new password.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ForgetVerifyActivityTest {

    /**
     * Started fresh in setUp and stopped in tearDown, so each test talks to its own instance.
     */
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = AccountTestSupport.startBackend(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        backend.stop();
        AccountTestSupport.closeApp();
    }

    @Test
    public void wrongCodeIsToldAndRightCodeOpensNewPassword() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Puts the number and its password into SignInService before any request names the number.
        SignInService.getInstance().addAccount("86", "13800138003", "Garden42");
        // the code is asked for as LoginActivity asks for it before it opens this screen
        final String[] codeId = new String[1];
        MobileServiceImpl.getInstance(app).getRandCode("13800138003", "86", "en_US",
                MobileService.RAND_CODE_TYPE_RESET, new MobileService.OnGetRandCodeListener() {
                    @Override
                    public void onSuccess(String randCodeId) {
                        codeId[0] = randCodeId;
                    }

                    // onFail leaves codeId null, so a failed request does not end the wait below.
                    @Override
                    public void onFail(CodeWapper codeWapper) {
                    }
                });
        // The request answers asynchronously; waiting here keeps the screen from being built with
        // a null code id.
        AccountTestSupport.waitFor(() -> codeId[0] != null);

        Intent intent = new Intent(app, ForgetVerifyActivity.class);
        intent.putExtra("forget.area.code", "86");
        intent.putExtra("forget.number", "13800138003");
        intent.putExtra("forget.rand.code.id", codeId[0]);
        // setup() takes the activity through create, start and resume, so its views exist for
        // findViewById.
        final ForgetVerifyActivity activity = Robolectric.buildActivity(ForgetVerifyActivity.class, intent).setup().get();
        final ShadowActivity shadow = shadowOf(activity);
        EditText codeEdit = (EditText) activity.findViewById(R.id.forget_verify_code_et);

        String code = SignInService.getInstance().lastRandCode("86", "13800138003");
        // Picks a code that cannot equal the real one: if the sent code is "000000" the test types
        // "111111", otherwise it types "000000".
        codeEdit.setText(code.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.forget_verify_next_btn).performClick();
        AccountTestSupport.waitFor(() -> activity.getString(R.string.rand_code_error).equals(AccountTestSupport.lastToast()));
        // getNextStartedActivity returns null when nothing was started, so a wrong code must not
        // move on.
        assertNull(shadow.getNextStartedActivity());

        codeEdit.setText(code);
        AccountTestSupport.labelled(activity, activity.getString(R.string.next_step)).performClick();
        final Intent[] next = new Intent[1];
        // The assignment inside the lambda keeps the intent, because getNextStartedActivity hands
        // each started intent out only once.
        AccountTestSupport.waitFor(() -> (next[0] = shadow.getNextStartedActivity()) != null);
        assertEquals(ForgetPasswordActivity.class.getName(), next[0].getComponent().getClassName());
        // The typed code travels on to the next screen under "forget.rand.code".
        assertEquals(code, next[0].getStringExtra("forget.rand.code"));
    }
}
