/*
 * Checks how pushes reach the app, on the environment AppTestEnv provides. The first two tests
 * start a local ImServer, point IMPhone at its port and create a dialog between the phone's and
 * the watch's accounts. They put the phone online and have the server send a message as the watch.
 * One follows the message to a started WatchSystemService that updates the stored watch's battery;
 * the other follows it to a listener registered by type through the Router. The third opens the
 * home screen, feeds pushes through dispatch, and waits for its header and watch switcher to show
 * the new battery and name.
 */
package com.brirevan.watch;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.component.api.imphone.IImPhoneReceiverService;
import com.brirevan.component.api.imphone.listener.OnImReceiverListener;
import com.brirevan.component.core.Router;
import com.brirevan.im.phone.IMPhone;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.home.activity.XtcHomeActivity;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.Charset;
import java.util.concurrent.atomic.AtomicReference;

import standin.im.ImServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * S04: a push from the IM server goes through IMReceiver, ImBuffer and the IM receiver service to
 * WatchSystemService, which hands it by type to the feature that owns it.
 */
@RunWith(RobolectricTestRunner.class)
public class ImPushDispatchTest extends AppTestEnv {

    @Test
    public void aPushFromTheImServerReachesItsHandler() throws Exception {
        // Each test starts its own server and stops it in finally, so the server is stopped even
        // when an assertion fails.
        ImServer server = new ImServer().start();
        IMPhone imPhone = IMPhone.getInstance(app);
        try {
            // The IM listener is registered before IMPhone connects, so it is in place when the
            // pushed message arrives.
            WatchSystemService.registerImListener(app);
            // Both host arguments point at the local server, on the port it was given.
            imPhone.init("127.0.0.1", "127.0.0.1", server.getPort());
            long phone = server.accountId(ME);
            long watch = server.accountId(WATCH_ID);
            // Dialog 9001 links the two accounts; the push below is sent on it.
            server.addDialog(9001, phone, watch);
            imPhone.setAccountOnline(ME, "token-1", null);

            // The push body is an ImMessage of type 27 serialized to UTF-8 JSON, its content
            // holding the battery value 35.
            ImMessage battery = new ImMessage();
            battery.setType(27);
            battery.setWatchId(WATCH_ID);
            battery.setContent("{\"battery\":35}");
            server.sendAs(watch, 9001, 1, 27, JSONUtil.toJSON(battery).getBytes(Charset.forName("utf-8")));

            final Intent[] started = new Intent[1];
            // Robolectric records a started service instead of running it, so the test waits for
            // the intent and then runs WatchSystemService itself.
            waitFor(() -> (started[0] = shadowOf(app).getNextStartedService()) != null);
            assertEquals(WatchSystemService.class.getName(), started[0].getComponent().getClassName());
            runService(started[0]);
            // The stored watch's battery becomes 35 only after the service has handled the push.
            waitFor(() -> localWatch().getBattery() == 35);
        } finally {
            server.stop();
        }
    }

    /** A listener registered for a push type hears the pushes of that type. */
    @Test
    public void aPushReachesTheListenerRegisteredForItsType() throws Exception {
        ImServer server = new ImServer().start();
        IMPhone imPhone = IMPhone.getInstance(app);
        final AtomicReference<String> heard = new AtomicReference<>();
        OnImReceiverListener listener = new OnImReceiverListener() {
            @Override
            public void onReceiver(String data) {
                heard.set(data);
            }
        };
        // The listener is registered for type 27 only, before IMPhone connects.
        Router.getService(IImPhoneReceiverService.class).registerListener(new int[]{27}, listener);
        try {
            imPhone.init("127.0.0.1", "127.0.0.1", server.getPort());
            long phone = server.accountId(ME);
            long watch = server.accountId(WATCH_ID);
            server.addDialog(9001, phone, watch);
            imPhone.setAccountOnline(ME, "token-1", null);

            // This body is the bare battery JSON, not an ImMessage; the check is that it reaches
            // the listener at all.
            server.sendAs(watch, 9001, 1, 27, "{\"battery\":35}".getBytes(Charset.forName("utf-8")));
            waitFor(() -> heard.get() != null);
        } finally {
            // Unregistered with the same type array, so the listener does not hear pushes in later
            // tests.
            Router.getService(IImPhoneReceiverService.class).unregisterListener(new int[]{27}, listener);
            server.stop();
        }
    }

    /** The watch's battery (27) and the child's new name (30) reach the open home's header. */
    @Test
    public void theWatchsPushesReachHomesHeader() throws Exception {
        // home's more tab shows Fresco pictures (a JVM has no native libraries for it to load)
        SoLoader.setInTestMode();
        Fresco.initialize(app);
        XtcHomeActivity home = Robolectric.buildActivity(XtcHomeActivity.class).setup().get();
        final TextView name = (TextView) home.findViewById(R.id.tv_home_watch_name);
        final TextView battery = (TextView) home.findViewById(R.id.tv_home_watch_battery);
        // battery35 is the header's battery format filled with 35, so the comparison follows
        // whatever wording the resource gives.
        final String battery35 = home.getString(R.string.home_watch_battery, 35);
        // Waits for the initial name, Lily, before anything is pushed.
        waitFor(() -> "Lily".contentEquals(name.getText()));
        // The more tab is found by its label and opened, so the watch switcher exists and can be
        // checked too.
        AppStart.find(home.getWindow().getDecorView(), home.getString(R.string.home_tab_more)).performClick();
        final View switcher = home.findViewById(R.id.switch_watch_layout);
        waitFor(() -> AppStart.find(switcher, "Lily") != null);
        // what home started as it opened
        while (shadowOf(app).getNextStartedService() != null) {
        }

        // Pushes go through dispatch here rather than through the IM server.
        dispatch(27, "{\"battery\":35}");
        waitFor(() -> battery35.contentEquals(battery.getText()));
        // The name is nested twice as JSON text: the outer object's data is the string of profile,
        // whose data is in turn the string {"name":"Mia"}.
        JSONObject profile = new JSONObject().put("type", 0).put("data", new JSONObject().put("name", "Mia").toString());
        dispatch(30, new JSONObject().put("data", profile.toString()).toString());
        waitFor(() -> "Mia".contentEquals(name.getText()));
        // Both the header and the switcher entry follow the rename.
        waitFor(() -> AppStart.find(switcher, "Mia") != null);
    }
}
