/*
 * Checks WatchSystemService as a keep-alive service and the minute-tick work that depends on it.
 * The first test starts the service and checks that it is in the foreground and sticky. It then
 * uses the report time in SharedManager to see whether a tick was handled, before and after the
 * service is destroyed. The second test fills the behaviour store with a hundred records and moves
 * the report time two hours back. It then follows the tick through ReportIntentService to a local
 * collector server.
 */
package com.brirevan.watch;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.brirevan.bigdata.report.config.ConfigAgent;
import com.brirevan.bigdata.report.db.ReportDao;
import com.brirevan.bigdata.report.upload.ReportIntentService;
import com.brirevan.common.Constants;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.data.common.shared.SharedManager;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Method;

import standin.collector.CollectorServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * S18: the keep-alive WatchSystemService runs in the foreground and sticky; S08: while it lives, the
 * minute tick reaches SystemReceiver, which keeps the report clock; S09: an hour on, the tick
 * reports the recorded behaviour to the collector.
 */
@RunWith(RobolectricTestRunner.class)
public class KeepAliveTest extends AppTestEnv {

    /**
     * SharedManager key under which the report time is kept; a value of 0 means no tick has set
     * it.
     */
    private static final String REPORT_TIME = "big_data_report_time";

    private static void tick(XtcApplication app) {
        // the system's minute tick; the receiver takes it only from holders of the app's permission
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK), Constants.BroadcastPermission.Permission_Name);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theServiceStaysInTheForegroundAndHoldsTheMinuteTick() {
        WatchSystemService.startTriggerService(app);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(WatchSystemService.class.getName(), started.getComponent().getClassName());
        // Only create is run, which is enough for the service to raise itself to the foreground
        // and start its inner service.
        ServiceController<WatchSystemService> controller = Robolectric.buildService(WatchSystemService.class, started).create();
        WatchSystemService service = controller.get();
        assertNotNull("raised to the foreground", shadowOf(service).getLastForegroundNotification());
        Intent inner = shadowOf(app).getNextStartedService();
        assertEquals("the service starts its inner service", WatchSystemService.InnerService.class.getName(),
                inner.getComponent().getClassName());
        WatchSystemService.InnerService innerService = Robolectric.buildService(WatchSystemService.InnerService.class, inner).create().get();
        assertTrue("the inner service goes to the foreground and ends", shadowOf(innerService).isStoppedBySelf());
        // onStartCommand is called directly so its return value can be checked; START_STICKY asks
        // the system to restart the service if it is killed.
        assertEquals(Service.START_STICKY, service.onStartCommand(started, 0, 1));

        // Ticks are taken with the app in the foreground here; AppTestEnv puts the flag back to
        // background after the test.
        XtcApplication.isBackground = false;
        tick(app);
        assertNotEquals("the first tick starts the report clock", 0L, SharedManager.getInstance(app).getLong(REPORT_TIME, 0));

        // The report time is reset to 0 after destroy, so a tick that was still handled would show
        // up as a non-zero value.
        controller.destroy();
        SharedManager.getInstance(app).saveLong(REPORT_TIME, 0L);
        tick(app);
        assertEquals("no tick once the service is gone", 0L, SharedManager.getInstance(app).getLong(REPORT_TIME, 0));
    }

    @Test
    public void anHourOnTheTickReportsTheBehaviour() throws Exception {
        CollectorServer collector = CollectorServer.start("ZIP_PASSWORD_PLACEHOLDER");
        try {
            // initAnalytics is private, so it is called by reflection; the report URL is then
            // pointed at the collector.
            Method initAnalytics = XtcApplication.class.getDeclaredMethod("initAnalytics");
            initAnalytics.setAccessible(true);
            initAnalytics.invoke(app);
            ConfigAgent.getReportConfig().netEnvironment = collector.getReportUrl();
            // Earlier records are cleared so the count below measures only this test's clicks.
            ReportDao.getInstance().clearData();
            // the report goes out from a hundred records on
            for (int i = 0; i < 100; i++) {
                BehaviorUtil.clickEvent(app, "Home_Tick", "home", null);
            }
            // The test waits until all 100 records are stored before it ticks, since the report
            // only goes out from a hundred records on.
            waitFor(() -> ReportDao.getInstance().queryAll().size() >= 100);

            Robolectric.buildService(WatchSystemService.class).create();
            // leaves its inner service aside
            shadowOf(app).clearStartedServices();
            XtcApplication.isBackground = false;
            // A report time two hours back (2 * 3600 * 1000 ms before now) is more than an hour
            // past, so this tick must send the report.
            SharedManager.getInstance(app).saveLong(REPORT_TIME, System.currentTimeMillis() - 2 * 3600 * 1000L);
            tick(app);

            // The tick only records the start of ReportIntentService, so the test runs it by hand.
            Intent report = shadowOf(app).getNextStartedService();
            assertEquals(ReportIntentService.class.getName(), report.getComponent().getClassName());
            Robolectric.buildIntentService(ReportIntentService.class, report).create().startCommand(0, 1);
            // The collector's records are searched for the function name of the clicked event.
            waitFor(() -> {
                for (JsonObject record : collector.records()) {
                    if ("Home_Tick".equals(record.get("functionName").getAsString())) {
                        return true;
                    }
                }
                return false;
            });
        } finally {
            collector.stop();
        }
    }
}
