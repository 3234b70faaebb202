package com.brirevan.watch.view.home.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.brirevan.watch.R;
import com.brirevan.watch.view.AccountTestSupport;
import com.brirevan.watch.view.home.manager.FragmentLoadManager;
import com.brirevan.watch.view.home.more.function.FunctionManager;
import com.brirevan.watch.view.home.more.functionitem.AbstractFunctionItem;
import com.brirevan.watch.view.home.task.delaytask.WatchModuleSwitchTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * J78: the home screen opens on the "more" tab, the tag extra "wechat" opens the family chat,
 * and a tab tapped shows its page; what the server turns on later reaches the open home.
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

    /**
     * What the server turns on later reaches the open home: the module switches the launcher task
     * fetches show their item on the more page.
     */
    @Test
    public void moduleSwitchesFetchedLaterShowTheirItemOnTheOpenMorePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String me = AccountTestSupport.signIn(app, "13800138091");
        AccountTestSupport.addWatch(backend, "w8", "B0008", "Lily");
        AccountTestSupport.addRelation(backend, me, "w8", 0, "Dad");
        AccountTestSupport.signIn(app, "13800138091");
        final XtcHomeActivity home = Robolectric.buildActivity(XtcHomeActivity.class).setup().get();
        final FunctionManager functions = FunctionManager.getInstance(app);
        assertFalse(shows(functions, "com.brirevan.app.mall"));

        Map<String, Object> appStore = new LinkedHashMap<>();
        appStore.put("module", 72);
        appStore.put("display", 0);
        backend.store().put("module_switch", "w8", Collections.singletonList(appStore));
        new WatchModuleSwitchTask(home).doWork();
        AccountTestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return shows(functions, "com.brirevan.app.mall");
        });
    }

    private static boolean shows(FunctionManager functions, String packageName) {
        synchronized (functions.getDisplayItems()) {
            for (AbstractFunctionItem item : functions.getDisplayItems()) {
                if (packageName.equals(item.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
