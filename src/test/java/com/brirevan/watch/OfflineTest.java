/*
 * Drives the app's account events through a push and through AccountEventManager calls, and checks
 * which service or screen each one starts. Robolectric hands back each recorded service or
 * activity start only once, so every waitFor loop consumes the next start and a later check sees
 * only what came after it.
 */
package com.brirevan.watch;

import android.content.Intent;

import com.brirevan.http.HttpDataTool;
import com.brirevan.watch.dao.account.mobilewatch.dao.MobileWatchDao;
import com.brirevan.watch.dao.account.watch.WatchAccountDao;
import com.brirevan.watch.service.account.event.AccountEventManager;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.view.account.bind.NeedBindActivity;
import com.brirevan.watch.view.home.activity.XtcHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * S06: the account is taken offline by a push from the server for this device (push 43), and the
 * account events after a bind or after the last watch is unbound lead to the right screen.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineTest extends AppTestEnv {

    @Test
    public void anOfflinePushForThisDeviceEndsTheSession() throws Exception {
        // The push has to carry this phone's own device id for ME, so the id is read from
        // HttpDataTool rather than written into the test.
        String deviceId = HttpDataTool.getInstance(app).getDeviceId(ME);
        // another device's push is not for this phone
        dispatch(43, "{\"deviceId\":\"other\",\"content\":\"bye\"}");
        // Idling the main looper first lets the mismatched push finish. A null next service then
        // shows that it started nothing.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());

        dispatch(43, "{\"deviceId\":\"" + deviceId + "\",\"content\":\"Signed in elsewhere\"}");
        // A one-element array lets the lambda passed to waitFor hand back the intent it polled,
        // since a lambda can only capture effectively final locals.
        final Intent[] offline = new Intent[1];
        waitFor(() -> (offline[0] = shadowOf(app).getNextStartedService()) != null);
        // The task type extra is read with 0 as its default and must be OFFLINE. Before that
        // service runs, the id of the phone being logged out is already kept in SharedTool under
        // LogoutMobileId.
        assertEquals(WatchSystemService.OFFLINE, offline[0].getIntExtra(WatchSystemService.taskTypeKey, 0));
        assertEquals(ME, SharedTool.getInstance(app).getString("LogoutMobileId"));

        // Robolectric records a started service without running it, so the offline task runs only
        // when the recorded intent is passed to runService.
        runService(offline[0]);
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        // the phone still administers a watch: home shows the offline notice
        assertEquals(XtcHomeActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void bindingOpensHomeAndLosingTheLastWatchOpensTheBindPrompt() throws Exception {
        AccountEventManager.dealBindWatch(app, WATCH_ID);
        final Intent[] home = new Intent[1];
        waitFor(() -> (home[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(XtcHomeActivity.class.getName(), home[0].getComponent().getClassName());

        // Both the local relation and the watch record are removed before dealUnBindWatch. The
        // phone therefore has no watch left when the event is handled, and NeedBindActivity opens
        // instead of home.
        new MobileWatchDao(app).deleteByWatchId(WATCH_ID);
        new WatchAccountDao(app).deleteByWatchId(WATCH_ID);
        AccountEventManager.dealUnBindWatch(app, WATCH_ID);
        final Intent[] bind = new Intent[1];
        waitFor(() -> (bind[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(NeedBindActivity.class.getName(), bind[0].getComponent().getClassName());
    }
}
