/*
 * Tests the OnlineStaController singleton and the network check screen against a BackendServer.
 * setUp sets the apk type, starts the backend, points DomainManager and HttpManager at it with no
 * account, and clears the static instance by reflection so each test builds a controller for the
 * current application. tearDown stops the server and clears the instance again. The status test
 * seeds the server's watch record, registers one listener and then drives three sources in turn:
 * showOnlineStatus, refreshWatchStatus, which queries the server, and a server-error broadcast.
 */
package com.brirevan.common.onlinestatus;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.brirevan.common.R;
import com.brirevan.common.net.DomainManager;
import com.brirevan.common.onlinestatus.activity.NetWorkCheckActivity;
import com.brirevan.common.onlinestatus.bean.AppStatus;
import com.brirevan.common.onlinestatus.bean.WatchStatus;
import com.brirevan.http.HttpManager;
import com.brirevan.http.bean.AccountInfo;
import com.brirevan.http.bean.HttpConfig;
import com.brirevan.http.business.AccountInfoListener;
import com.brirevan.watch.view.AccountTestSupport;

import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * S12: the watch's state from the server and the app's connection state reach the listeners of
 * OnlineStaController; the network check screen tells what is wrong.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OnlineStaControllerTest {
    private Context context;
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // set at the application's start; the broadcast permission names depend on it
        AppFunSupportUtil.setApkType("imoo");
        backend = BackendServer.start();
        DomainManager.setServerUrl(backend.getBaseUrl());
        // HttpManager takes its base URL from DomainManager, so setServerUrl must come first.
        HttpConfig config = new HttpConfig();
        config.setBaseUrl(DomainManager.getServerUrl());
        HttpManager.getInstance(context).init(config, new AccountInfoListener() {
            @Override
            public AccountInfo getAccountInfo() {
                // With no account info the client sends its requests without an account.
                return null;
            }
        });
        // a controller of an earlier test listens on an application that is gone
        Field instance = OnlineStaController.class.getDeclaredField("instance");
        // The instance field is private and static, so it has to be opened before it can be set to
        // null.
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
        // the statuses set here must not reach the next test's screens
        Field instance = OnlineStaController.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void statusChangesReachTheListeners() throws Exception {
        Map<String, Object> lowPower = new LinkedHashMap<>();
        lowPower.put("onlineStatus", 2);
        lowPower.put("powerState", 1);
        // Only the refresh fetches this record; the first report is made before the server is
        // asked.
        backend.store().put("watch_online", "w1", lowPower);

        final List<AppStatus> appStates = new ArrayList<>();
        final List<WatchStatus> watchStates = new ArrayList<>();
        OnlineStaController controller = OnlineStaController.getInstance(context);
        controller.addNetStatusChangeListenerByWatch(new OnlineStaController.OnlineStatusChangeListener() {
            @Override
            public void onlineStatusChanged(AppStatus appStatus, WatchStatus watchStatus) {
                appStates.add(appStatus);
                watchStates.add(watchStatus);
            }
        });

        // After idling, the listener has exactly one report, and it shows the watch online before
        // the server's record is read.
        controller.showOnlineStatus("w1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, watchStates.size());
        assertTrue(watchStates.get(0).isWatchOnLine());

        // the server says the watch went offline for low battery
        controller.refreshWatchStatus("w1");
        // The server answer arrives off the main thread, so the test polls until the newest report
        // turns offline.
        AccountTestSupport.waitFor(() -> !watchStates.get(watchStates.size() - 1).isWatchOnLine());
        WatchStatus watch = watchStates.get(watchStates.size() - 1);
        assertEquals("w1", watch.getWatchId());
        assertFalse(watch.isWatchOnLine());
        assertTrue(watch.isWatchLowPower());
        // The online query puts the watch id in the path.
        assertEquals("/imAccount/isOnline/w1", backend.lastRequest("/imAccount/isOnline/w1").path());

        // the push channel reports a server fault
        Intent fault = new Intent("com.brirevan.im.core.server_error");
        // After the broadcast and an idle, both the newest listener report and the controller's
        // own app status show a server error.
        fault.putExtra("server_status_code", 1);
        context.sendBroadcast(fault);
        shadowOf(Looper.getMainLooper()).idle();
        AppStatus app = appStates.get(appStates.size() - 1);
        assertTrue(app.isServerError());
        assertTrue(controller.getAppStatus().isServerError());
    }

    @Test
    public void networkCheckTellsWhatIsWrong() {
        Intent intent = new Intent(context, NetWorkCheckActivity.class);
        // This extra alone makes the screen show the server-error result and its suggestion.
        intent.putExtra(OnlineStaController.IS_SERVER_ERROR, true);
        NetWorkCheckActivity activity = Robolectric.buildActivity(NetWorkCheckActivity.class, intent).setup().get();

        TextView server = activity.findViewById(R.id.tv_net_check_server_result);
        TextView suggestion = activity.findViewById(R.id.tv_net_check_suggestion);
        assertEquals(context.getString(R.string.net_check_server_error), server.getText().toString());
        assertEquals(context.getString(R.string.net_check_suggestion_server), suggestion.getText().toString());
    }
}
