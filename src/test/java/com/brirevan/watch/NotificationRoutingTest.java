/*
 * Robolectric tests of how a refused stranger call, pushed through dispatch, becomes a status-bar
 * notification whose tap routes differently depending on whether a home screen is registered with
 * AppActivityManager. They also check that opening the refused-calls screen removes that
 * notification, and that a message tap for a second bound watch makes it current. The tests use
 * app, dispatch, message, waitFor, WATCH_ID and ME inherited from AppTestEnv. Each home screen
 * added to the shared activity manager is removed in finally, so later tests see no home.
 */
package com.brirevan.watch;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.brirevan.common.base.AppActivityManager;
import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.push.bean.ImAndroid;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.push.bean.ImNotification;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.dao.account.mobilewatch.dao.MobileWatchDao;
import com.brirevan.watch.dao.account.watch.WatchAccountDao;
import com.brirevan.watch.receiver.NotificationReceiver;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.view.home.activity.XtcHomeActivity;
import com.brirevan.watch.view.refusestra.activity.RefuseStraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * S05: a feature's status-bar notification (here a refused stranger call, push 46) sends its tap
 * to NotificationReceiver, which opens the feature's screen, or the app's start when home is not
 * running.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationRoutingTest extends AppTestEnv {

    /** A refused stranger call of w1 (push 46) with its status-bar text. */
    private static ImMessage strangerCall() {
        // Push type 46 with a JSON body of number, province, city and id; the android title and
        // alert set below become the posted notification's text, and the alert is what shownCall
        // matches on.
        ImMessage call = message(46, "{\"phoneNum\":\"138 0000 9999\",\"province\":\"A\",\"city\":\"B\",\"id\":5}");
        ImAndroid android = new ImAndroid();
        android.setTitle("Lily");
        android.setAlert("A stranger called");
        ImNotification notification = new ImNotification();
        notification.setAndroid(android);
        call.setNotification(notification);
        return call;
    }

    /** The shown notification of the refused call (the services show their own), or null. */
    private static Notification shownCall(NotificationManager manager) {
        // Matching on the EXTRA_TEXT equal to the alert picks this notification out among any the
        // services post; String.valueOf turns a missing text into "null", which never matches.
        for (Notification shown : shadowOf(manager).getAllNotifications()) {
            if ("A stranger called".equals(String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                return shown;
            }
        }
        // Returning null lets waitFor keep polling until the notification has been posted.
        return null;
    }

    @Test
    public void aTapOpensTheFeatureOrStartsTheApp() throws Exception {
        dispatch(strangerCall());

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shownCall(manager) != null);
        Notification posted = shownCall(manager);

        // With no home screen registered, the tap falls back to the app's start screen; idling the
        // main looper lets the receiver run before the started activity is read.
        posted.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The home screen is only built, not started; being in AppActivityManager's list is what
        // changes the routing, and finally removes it so no other test inherits it.
        XtcHomeActivity home = Robolectric.buildActivity(XtcHomeActivity.class).get();
        AppActivityManager.getInstance().addActivity(home);
        try {
            // The same PendingIntent is sent a second time, so the one notification now opens the
            // feature screen and passes the watch id on.
            posted.contentIntent.send();
            shadowOf(Looper.getMainLooper()).idle();
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(RefuseStraActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(WATCH_ID, opened.getStringExtra("watchId"));
        } finally {
            AppActivityManager.getInstance().removeActivity(home);
        }
    }

    @Test
    public void openingTheRefusedCallsClearsTheWatchsNotification() throws Exception {
        dispatch(strangerCall());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shownCall(manager) != null);

        // Setting the screen up and destroying it for WATCH_ID is all it takes for the call's
        // notification to be gone.
        Intent open = new Intent(app, RefuseStraActivity.class);
        open.putExtra("watchId", WATCH_ID);
        Robolectric.buildActivity(RefuseStraActivity.class, open).setup().destroy();
        assertNull(shownCall(manager));
    }

    @Test
    public void aMessageTapForAnotherWatchMakesItCurrent() throws Exception {
        // the imoo brand has no circle page: the tap opens home on its message tab
        AppFunSupportUtil.setApkType("imoo");
        // A second watch and a binding from this phone to it are stored locally, so the receiver
        // can treat w2 as one of this account's watches.
        WatchAccount other = new WatchAccount();
        other.setWatchId("w2");
        other.setWatchAccountId("w2");
        other.setName("Tom");
        new WatchAccountDao(app).create(other);
        MobileWatch relation = new MobileWatch();
        relation.setMobileId(ME);
        relation.setWatchId("w2");
        relation.setBindType(1);
        relation.setMobileWatchId("mw2");
        new MobileWatchDao(app).insert(relation);

        XtcHomeActivity home = Robolectric.buildActivity(XtcHomeActivity.class).get();
        AppActivityManager.getInstance().addActivity(home);
        try {
            // a message record for w2 that came without a pushId
            Intent tap = new Intent(NotificationReceiver.Action.MSG_RECORD);
            tap.putExtra("watchId", "w2");
            tap.putExtra("type", 1);
            // onReceive is called directly with the intent a tap would deliver; the screen starts
            // later, so the test waits for it.
            new NotificationReceiver().onReceive(app, tap);
            waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(XtcHomeActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("message", opened.getStringExtra("XtcHomeActivity.framgnet.tag"));
            // Besides opening the message tab, the tap has switched the current watch to w2.
            assertEquals("w2", StateManager.getInstance().getCurrentWatch(app).getWatchId());
        } finally {
            AppActivityManager.getInstance().removeActivity(home);
        }
    }
}
