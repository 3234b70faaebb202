/*
 * Follows a password reset that is confirmed through a family number. The test asks the forget
 * service to text a code to another number related to the same watch, enters that code on
 * ApplyVerifyActivity and sets a new password on ApplyResetPwdActivity. It finishes by signing in
 * with the new password. The code sent and the new password both go through the SignInService
 * instance, which also holds the account.
 */
package com.brirevan.watch.view.account.login.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.brirevan.watch.R;
import com.brirevan.watch.net.watch.bean.iforget.IForgetValidateParam;
import com.brirevan.watch.net.watch.bean.iforget.ValidateResult;
import com.brirevan.watch.service.iforget.impl.IForgetServiceImpl;
import com.brirevan.watch.view.AccountTestSupport;
import com.brirevan.widget.phone.listitem.edit.GlobalEditListItem;
import com.evmerel.secureunisignon.common.net.biz.SignInService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A parent who forgot the password gets a code texted to another family number of the
 * watch, enters it and sets a new password, which then signs in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ApplyVerifyActivityTest {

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
    public void codeToTheFamilyNumberSetsANewPassword() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registers the account with its old password, so the final login only succeeds if the
        // reset changed it.
        SignInService.getInstance().addAccount("86", "13800138040", "Garden42");
        AccountTestSupport.addWatch(backend, "w4", "B0004", "Ben");
        AccountTestSupport.addMobile(backend, "m-me", "13800138040");
        AccountTestSupport.addMobile(backend, "m-mum", "13800138041");
        AccountTestSupport.addRelation(backend, "m-me", "w4", 0, "Dad");
        AccountTestSupport.addRelation(backend, "m-mum", "w4", 1, "Mum");

        // LoginActivity asks the server to text the family number, then opens the code screen
        final ValidateResult[] sent = new ValidateResult[1];
        IForgetValidateParam param = new IForgetValidateParam();
        param.setApplyNumber("13800138040");
        param.setFamilyNumber("13800138041");
        param.setGetPassAreaCode("86");
        param.setReceiveAreaCode("86");
        // This is the same request the login screen makes. The error handler is empty, so a
        // failure leaves sent[0] null and waitFor does not finish.
        IForgetServiceImpl.getIForgetService(app).checkForgetNumberValidate(param)
                .subscribe(result -> sent[0] = result, error -> { });
        AccountTestSupport.waitFor(() -> sent[0] != null);
        // Code "1" is what the test requires before it goes on to the code screen.
        assertEquals("1", sent[0].getCode());

        Intent intent = new Intent(app, ApplyVerifyActivity.class);
        intent.putExtra(ApplyVerifyActivity.EXTRA_APPLY_NUMBER, "13800138040");
        intent.putExtra(ApplyVerifyActivity.EXTRA_FAMILY_NUMBER, "13800138041");
        // The rand code key from the reply is passed on, which ties the code typed later to this
        // request.
        intent.putExtra(ApplyVerifyActivity.EXTRA_RAND_CODE_ID, sent[0].getRandCodeKey());
        intent.putExtra(ApplyVerifyActivity.EXTRA_AREA_CODE_GETPASS, "86");
        intent.putExtra(ApplyVerifyActivity.EXTRA_AREA_CODE_RECEIVE, "86");
        final ApplyVerifyActivity verify = Robolectric.buildActivity(ApplyVerifyActivity.class, intent).setup().get();
        // the title bar's line names the family number the code went to
        AccountTestSupport.labelled(verify, verify.getString(R.string.apply_verify_tip, "13800138041"));
        // Tapping next with the code field empty only gives the prompt toast.
        verify.findViewById(R.id.apply_verify_next_btn).performClick();
        assertEquals(verify.getString(R.string.please_input_rand_code), AccountTestSupport.lastToast());
        shadowOf(Looper.getMainLooper()).idle();

        // Reads the last code recorded for the family number, the same code a person would receive
        // by text.
        String code = SignInService.getInstance().lastRandCode("86", "13800138041");
        EditText codeEdit = (EditText) verify.findViewById(R.id.apply_verify_code_et);
        assertEquals(verify.getString(R.string.please_input_rand_code), codeEdit.getHint().toString());
        codeEdit.setText(code);
        // With the correct code the screen opens the reset screen, whose intent is taken below.
        verify.findViewById(R.id.apply_verify_next_btn).performClick();
        final Intent[] reset = new Intent[1];
        AccountTestSupport.waitFor(() -> (reset[0] = shadowOf(verify).getNextStartedActivity()) != null);
        assertEquals(ApplyResetPwdActivity.class.getName(), reset[0].getComponent().getClassName());

        final ApplyResetPwdActivity resetPwd = Robolectric.buildActivity(ApplyResetPwdActivity.class, reset[0]).setup().get();
        ((GlobalEditListItem) resetPwd.findViewById(R.id.reset_pass_1)).getBasicsEdit().getEdit().setText("Meadow57");
        EditText again = ((GlobalEditListItem) resetPwd.findViewById(R.id.reset_pass_2)).getBasicsEdit().getEdit();
        assertEquals(resetPwd.getString(R.string.password_hint_confirm), again.getHint().toString());
        again.setText("Meadow57");
        shadowOf(Looper.getMainLooper()).idle();
        // Both fields hold the same password before the tap.
        resetPwd.findViewById(R.id.reset_password_next_btn).performClick();
        final Intent[] done = new Intent[1];
        AccountTestSupport.waitFor(() -> (done[0] = shadowOf(resetPwd).getNextStartedActivity()) != null);
        assertEquals(ApplySuccessActivity.class.getName(), done[0].getComponent().getClassName());

        // The login succeeds only if the server now holds the new password.
        assertTrue(AccountTestSupport.login(app, "13800138040", "Meadow57"));
    }
}
