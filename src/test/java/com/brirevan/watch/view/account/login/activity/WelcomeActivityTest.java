/*
 * Checks that WelcomeActivity's register and login buttons start RegisterNumberActivity and
 * LoginActivity. setUp prepares the app through AccountTestSupport.initApp and starts no backend,
 * because neither click reaches a server; tearDown closes the app again. Both clicks happen on one
 * activity, so the main looper must run between them.
 */
package com.brirevan.watch.view.account.login.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.brirevan.watch.R;
import com.brirevan.watch.view.account.register.activity.RegisterNumberActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import com.brirevan.watch.view.AccountTestSupport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The welcome page leads to registering or to logging in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WelcomeActivityTest {

    @Before
    public void setUp() {
        AccountTestSupport.initApp(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        AccountTestSupport.closeApp();
    }

    @Test
    public void registerAndLoginOpenTheirScreens() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        activity.findViewById(R.id.welcome_register).performClick();
        // Read straight after the click, because the start happens synchronously within
        // performClick.
        Intent register = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegisterNumberActivity.class.getName(), register.getComponent().getClassName());

        // ButterKnife takes the next click only once the main looper has run
        shadowOf(Looper.getMainLooper()).idle();
        // Without the idle above, this click is ignored and getNextStartedActivity returns null.
        activity.findViewById(R.id.welcome_login).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }
}
