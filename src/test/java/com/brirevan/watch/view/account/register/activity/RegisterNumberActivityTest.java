/*
 * Drives RegisterNumberActivity, the first step of registering, with the app set up by
 * AccountTestSupport.initApp and one number added to SignInService as already registered. One test
 * walks through an empty number, a taken number and a new number. The new number must start
 * RegisterVerifyActivity with the number and a code id, and leave a sent code in SignInService.
 * The other test checks that RegisterPasswordActivity's password field hides what is typed and
 * limits its characters with a DigitsKeyListener.
 */
package com.brirevan.watch.view.account.register.activity;

import android.app.Application;
import android.content.Intent;
import android.text.method.DigitsKeyListener;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.evmerel.secureunisignon.common.net.biz.SignInService;
import com.brirevan.watch.R;
import com.brirevan.watch.view.AccountTestSupport;
import com.brirevan.widget.phone.listitem.edit.GlobalEditListItem;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Registering, first step: a new number gets a register code and the code screen; a registered one is
 * told so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RegisterNumberActivityTest {

    @Before
    public void setUp() {
        AccountTestSupport.initApp(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        AccountTestSupport.closeApp();
    }

    @Test
    public void newNumberGetsACodeAndRegisteredNumberIsRefused() throws Exception {
        // 13800138001 is taken and 13800138002 below is not; the test relies on both.
        SignInService.getInstance().addAccount("86", "13800138001", "Garden42");
        final RegisterNumberActivity activity = Robolectric.buildActivity(RegisterNumberActivity.class).setup().get();
        // Initialises ToastUtil with the application before the first click raises a toast.
        com.brirevan.widget.phone.toast.ToastUtil.init(activity.getApplication());
        final ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(R.id.btn_register_number_next).performClick();
        // An empty number is refused synchronously, with no wait and no request.
        assertEquals(activity.getString(R.string.please_input_phone_number), AccountTestSupport.lastToast());

        ((EditText) activity.findViewById(R.id.et_register_number)).setText("13800138001");
        activity.findViewById(R.id.btn_register_number_next).performClick();
        // Waits for the already-registered toast, because that check answers asynchronously.
        AccountTestSupport.waitFor(() -> activity.getString(R.string.register_number_already_registered)
                .equals(AccountTestSupport.lastToast()));
        // A taken number must start no screen.
        assertNull(shadow.getNextStartedActivity());

        ((EditText) activity.findViewById(R.id.et_register_number)).setText("13800138002");
        activity.findViewById(R.id.btn_register_number_next).performClick();
        final Intent[] next = new Intent[1];
        // Stores the intent as it is found, because each started intent is handed out once.
        AccountTestSupport.waitFor(() -> (next[0] = shadow.getNextStartedActivity()) != null);
        assertEquals(RegisterVerifyActivity.class.getName(), next[0].getComponent().getClassName());
        // The typed number travels on under the register.number extra.
        assertEquals("13800138002", next[0].getStringExtra("com.brirevan.watch.register.number"));
        // Only the presence of the code id is checked, because its value comes from the backend.
        assertNotNull(next[0].getStringExtra("com.brirevan.watch.register.rand.code.id"));
        // A code must have been sent for area code 86 and the new number.
        assertNotNull("the code was texted", SignInService.getInstance().lastRandCode("86", "13800138002"));
    }

    @Test
    public void thePasswordIsTypedHiddenWithItsAllowedCharacters() {
        RegisterPasswordActivity screen = Robolectric.buildActivity(RegisterPasswordActivity.class).setup().get();
        // The EditText sits inside GlobalEditListItem and is reached through
        // getBasicsEdit().getEdit().
        EditText password = ((GlobalEditListItem) screen.findViewById(R.id.register_pass_1)).getBasicsEdit().getEdit();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        // The check covers only the type of listener; the set of allowed characters is not
        // checked.
        assertTrue(password.getKeyListener() instanceof DigitsKeyListener);
    }
}
