/*
 * Runs Robolectric tests of the behaviour-report path. Events recorded through BehaviorUtil land
 * in the ReportDao store, and a real-time upload starts ReportIntentService, which posts them to a
 * local collector server. setUp starts a fresh collector, initialises BehaviorUtil and
 * ReportController, points the report URL at the collector and empties the store, so each test
 * starts with no records. tearDown stops the collector. The tests also check that the report
 * broadcast is ignored from a sender lacking the app's signature permission, that a filter list
 * keeps an event out of the store, and that a report without external storage leaves other files
 * in the app's files directory.
 */
package com.brirevan.bigdata.report.upload;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;

import com.brirevan.bigdata.collector.BehaviorCollector;
import com.brirevan.bigdata.report.ReportController;
import com.brirevan.bigdata.report.config.ConfigAgent;
import com.brirevan.bigdata.report.db.DbRecord;
import com.brirevan.bigdata.report.db.ReportDao;
import com.brirevan.bigdata.report.upload.task.ReportTask;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.collector.CollectorServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Behaviour events recorded through BehaviorUtil are stored by UserBehaviorProvider and reported by
 * the report control (ReportIntentService, ReportTask) to the collector stand-in.
 */
@RunWith(RobolectricTestRunner.class)
// XtcApplication (the manifest's application) is in the app part, not yet in the build
@Config(application = Application.class)
public class BehaviorReportTest {

    /** The password ReportTask puts on its zips. */
    private static final String ZIP_PASSWORD = "ZIP_PASSWORD_PLACEHOLDER";

    private Application app;
    private CollectorServer collector;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The collector gets the same password that ReportTask uses for its zips.
        collector = CollectorServer.start(ZIP_PASSWORD);
        // as XtcApplication.initAnalytics does
        BehaviorUtil.init(new BehaviorCollector.Builder(app)
                .setHostAppId(app.getPackageName())
                .setDeviceType("phone")
                .openActivityDurationTrack(true)
                .setDebugMode(false)
                .build());
        BehaviorUtil.setBehaviorMode(2);
        BehaviorUtil.setDebug(false);
        ReportController.getInstance().init(new ReportController.Builder()
                .setReportEnvironment(true)
                .setOnlyWifi(false).build());
        // Sends reports to the local collector instead of the configured endpoint.
        ConfigAgent.getReportConfig().netEnvironment = collector.getReportUrl();
        // the database registry is static, so records of an earlier test are still there
        ReportDao.getInstance().clearData();
    }

    @After
    public void tearDown() {
        collector.stop();
    }

    /**
     * Scans every stored record and counts those with this function name, giving 0 for an empty
     * store.
     */
    private static int stored(String functionName) {
        int count = 0;
        for (DbRecord record : ReportDao.getInstance().queryAll()) {
            if (functionName.equals(record.getFunctionName())) {
                count++;
            }
        }
        return count;
    }

    /** Events are written on the collector's thread; waits until the count is reached. */
    private static void awaitStored(String functionName, int count) throws InterruptedException {
        // Polls every 20 ms for up to 10 seconds; on timeout the assertion below fails with the
        // actual count instead of waiting forever.
        long end = System.currentTimeMillis() + 10_000;
        while (stored(functionName) < count && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(count, stored(functionName));
    }

    @Test
    public void recordedEventsAreStoredAndReported() throws Exception {
        // One hundred identical clicks must produce one hundred separate records, not one merged
        // record.
        for (int i = 0; i < 100; i++) {
            BehaviorUtil.clickEvent(app, "Chat_MemberList", "weichat", null);
        }
        awaitStored("Chat_MemberList", 100);

        // Under Robolectric this only records the service start, so the test takes the started
        // intent and runs the service itself.
        BehaviorCollector.getInstance().realTime2Upload();
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull("the real-time report starts the report service", started);
        assertEquals(ReportIntentService.class.getName(), started.getComponent().getClassName());
        // Calling onHandleIntent directly on the test thread finishes the upload before
        // collector.records is read.
        ReportIntentService service = Robolectric.buildIntentService(ReportIntentService.class, started).create().get();
        service.onHandleIntent(started);

        List<JsonObject> received = collector.records();
        int reported = 0;
        // Records with other function names are skipped, so only the 100 clicks are counted.
        for (JsonObject record : received) {
            if ("Chat_MemberList".equals(record.get("functionName").getAsString())) {
                assertEquals("weichat", record.get("moduleName").getAsString());
                assertEquals(app.getPackageName(), record.get("packageName").getAsString());
                reported++;
            }
        }
        assertEquals(100, reported);
        // A successful report deletes the reported records from the store.
        assertEquals("reported events leave the store", 0, stored("Chat_MemberList"));
    }

    @Test
    public void reportCommandIsTakenOnlyFromSendersSignedAsTheApp() {
        final List<String> handled = new ArrayList<>();
        // The overridden onReceive records each action that passes the registration's filter and
        // permission, so the list shows what the receiver would have handled.
        SystemEventReceiver receiver = new SystemEventReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handled.add(intent.getAction());
            }
        };
        receiver.regist(app);
        // a sender without the app's signature permission (the test's context holds none)
        app.sendBroadcast(new Intent("report_data").putExtra("pkg_name", "com.example.other"));
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED));
        // Idling the main looper delivers the queued broadcasts before the receiver is
        // unregistered.
        shadowOf(Looper.getMainLooper()).idle();
        receiver.unregist(app);

        // Only the battery broadcast arrives; report_data is dropped because the sender lacks the
        // permission.
        assertEquals(Collections.singletonList(Intent.ACTION_BATTERY_CHANGED), handled);
    }

    @Test
    public void filteredFunctionIsNotStored() throws Exception {
        // The item is escaped twice because the filter's v value is a JSON string holding a JSON
        // array; once the outer object is parsed, v reads
        // [{"packageName":"<package>","functionName":"Chat_ClearRecord"}].
        String item = "{\\\"packageName\\\":\\\"" + app.getPackageName() + "\\\",\\\"functionName\\\":\\\"Chat_ClearRecord\\\"}";
        BehaviorUtil.setFilterFunctions("{\"k\":\"ClientFilterTrace_android\",\"v\":\"[" + item + "]\"}");

        BehaviorUtil.clickEvent(app, "Chat_ClearRecord", "weichat", null);
        BehaviorUtil.clickEvent(app, "Chat_EarphoneMode", "weichat", null);

        // written in order, so the filtered event has been handled once the second one is stored
        awaitStored("Chat_EarphoneMode", 1);
        // The filtered function never reaches the store.
        assertEquals(0, stored("Chat_ClearRecord"));
    }

    @Test
    public void reportWithoutExternalStorageKeepsTheAppsOtherFiles() throws Exception {
        // no external storage: the report writes its files in the app's own files directory
        Context noExternalStorage = new ContextWrapper(app) {
            @Override
            public File getExternalFilesDir(String type) {
                return null;
            }

            @Override
            public Context getApplicationContext() {
                return this;
            }
        };
        // Written before the report runs, so the last assertion can show the report did not delete
        // it.
        File other = new File(app.getFilesDir(), "settings.json");
        FileOutputStream out = new FileOutputStream(other);
        out.write("{}".getBytes("UTF-8"));
        out.close();
        // The record is built directly from ContentValues, bypassing BehaviorUtil and the store.
        ContentValues values = new ContentValues();
        values.put(DbRecord.PACKAGE_NAME, app.getPackageName());
        values.put(DbRecord.FUNCTION_NAME, "Chat_MemberList");
        values.put(DbRecord.MODULE_NAME, "weichat");

        // startReport runs synchronously on the test thread and returns the outcome.
        ReportTask.ReportResponse response = new ReportTask(noExternalStorage)
                .startReport(Collections.singletonList(new DbRecord(values)));

        assertTrue(response.isSuccessful());
        // Exactly one record reaches the collector, matching the single record sent.
        assertEquals(1, collector.records().size());
        assertTrue("the app's other files stay", other.exists());
    }
}
