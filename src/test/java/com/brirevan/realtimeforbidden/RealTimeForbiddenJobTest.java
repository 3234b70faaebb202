package com.brirevan.realtimeforbidden;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.component.api.realtimeforbidden.bean.RealTimeForbidden;
import com.brirevan.realtimeforbidden.helper.RealTimeForbiddenHelper;
import com.brirevan.realtimeforbidden.service.RealTimeForbiddenServiceImpl;
import com.brirevan.watchwifi.Modules2TestSupport;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import standin.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The parent disables the watch now for the picked duration and cancels it again; with no
 * network the tap is refused before any request.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RealTimeForbiddenJobTest {

    private BackendServer backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = Modules2TestSupport.start(app);
        // the service keeps its dao of the watch database: a new one per test database
        Field instance = RealTimeForbiddenServiceImpl.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // a fresh watch status: a controller left by another test may hold the watch offline
        Field controller = OnlineStaController.class.getDeclaredField("instance");
        controller.setAccessible(true);
        controller.set(null, null);
    }

    @After
    public void tearDown() {
        Modules2TestSupport.stop(backend);
    }

    private RealTimeForbiddenActivity open() {
        // as RealtimeForbiddenServiceImpl.startRealTimeForbiddenActivity builds it
        Intent intent = new Intent(app, RealTimeForbiddenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return Robolectric.buildActivity(RealTimeForbiddenActivity.class, intent).setup().get();
    }

    @Test
    public void disablesTheWatchForThePickedDurationAndCancels() throws Exception {
        RealTimeForbiddenActivity activity = open();
        final TextView operation = (TextView) activity.findViewById(R.id.tv_realtime_forbidden_operation);
        assertEquals("Disable now", operation.getText().toString());

        operation.performClick();
        Modules2TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Cancel disabling".contentEquals(operation.getText());
            }
        });
        // the middle one of the default durations (30, 45, 60, 120) is sent
        JsonObject kept = backend.store().get("realtime_forbidden", Modules2TestSupport.WATCH_ID);
        assertEquals(45, kept.get("duration").getAsInt());
        assertEquals(1, kept.get("status").getAsInt());
        assertEquals(1, RealTimeForbiddenServiceImpl.getInstance(app)
                .searchLocalRealTimeForbidden(Modules2TestSupport.WATCH_ID).getStatus());
        assertEquals("The watch is disabled",
                ((TextView) activity.findViewById(R.id.tv_explain)).getText().toString());

        operation.performClick();
        Modules2TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Disable now".contentEquals(operation.getText());
            }
        });
        kept = backend.store().get("realtime_forbidden", Modules2TestSupport.WATCH_ID);
        assertEquals(0, kept.get("status").getAsInt());
    }

    @Test
    public void noNetworkRefusesTheTap() {
        RealTimeForbiddenActivity activity = open();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.findViewById(R.id.tv_realtime_forbidden_operation).performClick();
        TextView toast = (TextView) ShadowToast.getLatestToast().getView()
                .findViewById(com.brirevan.widget.phone.R.id.tv_toast_drawer_content);
        assertEquals("No network on the phone, please check it", toast.getText().toString());
        assertNull(backend.store().get("realtime_forbidden", Modules2TestSupport.WATCH_ID));
    }

    @Test
    public void durationsAndCountdownRules() {
        List<RealTimeForbidden> list = RealTimeForbiddenHelper.createDefaultDurations("w", "[\"10\",\"20\",\"30\",\"40\"]");
        assertEquals(4, list.size());
        // the picked duration moves to the second place, the one shown in the middle
        RealTimeForbidden picked = list.get(3);
        assertEquals(40, RealTimeForbiddenHelper.reorderDurations(picked, list).get(1).getDuration());
        assertEquals("01:02:05", RealTimeForbiddenHelper.formatCountdown(3725));
        assertEquals("99:59:59", RealTimeForbiddenHelper.formatCountdown(100 * 3600));
        assertEquals(0, RealTimeForbiddenHelper.countTimeLeft(System.currentTimeMillis() - 31 * 60 * 1000, 30, 1));
    }

    @Test
    public void emptyOrSpacedDurationListsAreRead() {
        assertEquals(0, RealTimeForbiddenHelper.createDefaultDurations("w", "[]").size());
        List<RealTimeForbidden> list = RealTimeForbiddenHelper.createDefaultDurations("w", "[10, 20]");
        assertEquals(2, list.size());
        assertEquals(20, list.get(1).getDuration());
    }
}
