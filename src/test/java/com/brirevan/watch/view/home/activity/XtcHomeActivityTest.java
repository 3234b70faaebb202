package com.brirevan.watch.view.home.activity;

import android.app.Application;
import android.content.Intent;

import com.brirevan.watch.R;
import com.brirevan.watch.view.AccountTestSupport;
import com.brirevan.watch.view.home.manager.FragmentLoadManager;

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
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * J78: the home screen opens on the "more" tab, the tag extra "wechat" opens the family chat,
 * and a tab tapped shows its page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class XtcHomeActivityTest {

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
    public void opensOnMoreAndTheChatTagOpensTheChat() {
        Application app = RuntimeEnvironment.getApplication();
        XtcHomeActivity home = Robolectric.buildActivity(XtcHomeActivity.class).setup().get();
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag(XtcHomeActivity.TAG_MORE));

        home.findViewById(R.id.tv_home_tab_chat).performClick();
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals("com.brirevan.watch.view.weichat.activity.ChatActivity", chat.getComponent().getClassName());
        home.finish();
        FragmentLoadManager.getInstance().removeAll();

        Intent intent = new Intent(app, XtcHomeActivity.class);
        intent.putExtra(XtcHomeActivity.EXTRA_FRAGMENT_TAG, XtcHomeActivity.TAG_WECHAT);
        XtcHomeActivity fromNotification = Robolectric.buildActivity(XtcHomeActivity.class, intent).setup().get();
        Intent chatAgain = shadowOf(fromNotification).getNextStartedActivity();
        assertEquals("com.brirevan.watch.view.weichat.activity.ChatActivity", chatAgain.getComponent().getClassName());
    }
}
