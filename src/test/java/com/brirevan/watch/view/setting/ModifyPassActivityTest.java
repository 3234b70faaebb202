package com.brirevan.watch.view.setting;

import android.app.Application;
import android.widget.EditText;

import com.brirevan.watch.R;
import com.brirevan.watch.view.AccountTestSupport;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The logged-in parent changes the password with the old one; a wrong old password is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ModifyPassActivityTest {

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
    public void oldPasswordChangesToTheNewOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AccountTestSupport.signIn(app, "13800138090");
        // AccountSettingServiceImpl opens the screen with a plain intent
        final ModifyPassActivity screen = Robolectric.buildActivity(ModifyPassActivity.class).setup().get();
        // the three fields tell the person which password goes where
        assertEquals(screen.getString(R.string.password_hint_old), ((EditText) screen.findViewById(R.id.et_modify_pass_old)).getHint().toString());
        assertEquals(screen.getString(R.string.password_hint_confirm), ((EditText) screen.findViewById(R.id.et_modify_pass_confirm)).getHint().toString());
        ((EditText) screen.findViewById(R.id.et_modify_pass_old)).setText("Wrong777");
        ((EditText) screen.findViewById(R.id.et_modify_pass_new)).setText("Meadow58");
        ((EditText) screen.findViewById(R.id.et_modify_pass_confirm)).setText("Meadow58");
        AccountTestSupport.labelled(screen, screen.getString(R.string.modify_password_ok)).performClick();
        AccountTestSupport.waitFor(() -> String.valueOf(AccountTestSupport.lastToast())
                .startsWith(screen.getString(R.string.code_sso_password_error)));
        assertFalse(screen.isFinishing());

        ((EditText) screen.findViewById(R.id.et_modify_pass_old)).setText("Garden42");
        AccountTestSupport.labelled(screen, screen.getString(R.string.modify_password_ok)).performClick();
        AccountTestSupport.waitFor(screen::isFinishing);
        assertTrue(AccountTestSupport.login(app, "13800138090", "Meadow58"));
        assertFalse(AccountTestSupport.login(app, "13800138090", "Garden42"));
    }
}
