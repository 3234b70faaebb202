package com.brirevan.powerrankings;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.brirevan.component.api.powerrankings.PowerConsumptionRankingsConstans;
import com.brirevan.watchwifi.Modules2TestSupport;
import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The ranking screen lists the apps of the server's battery report with their icon and share; a
 * watch with no report shows the load failure in the footer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PowerConsumptionRankingsJobTest {

    private BackendServer backend;

    @Before
    public void setUp() {
        backend = Modules2TestSupport.start(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Modules2TestSupport.stop(backend);
    }

    private RecyclerView open(String watchId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PowerConsumptionRankingsActivity.class);
        intent.putExtra(PowerConsumptionRankingsConstans.IntentExtraType.ACTION_KEY_INTENT_PARAM_WATCHID, watchId);
        PowerConsumptionRankingsActivity activity = Robolectric.buildActivity(PowerConsumptionRankingsActivity.class, intent).setup().get();
        final RecyclerView recyclerView = (RecyclerView) activity.findViewById(R.id.rv_power_consumption_rankings);
        Modules2TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return recyclerView.getAdapter().getItemCount() > 1 && recyclerView.getChildCount() > 1;
            }
        });
        return recyclerView;
    }

    @Test
    public void ranksTheAppsOfTheBatteryReport() throws Exception {
        Map<String, Object> app = new LinkedHashMap<>();
        app.put("appName", "Camera");
        app.put("appPackage", "com.example.camera");
        app.put("ratio", 42.26f);
        app.put("usedTime", 600000L);
        app.put("icon", backend.getBaseUrl() + "/icons/camera.png");
        List<Object> details = new ArrayList<>();
        details.add(app);
        Map<String, Object> report = new LinkedHashMap<>();
        report.put("watchId", "w9");
        report.put("battery", 64);
        report.put("uploadTime", System.currentTimeMillis() - 120000L);
        report.put("details", details);
        backend.store().put("battery_detail", "w9", report);

        RecyclerView list = open("w9");
        assertEquals(3, list.getAdapter().getItemCount());
        // the watch's battery picture heads the list
        assertTrue(list.getChildAt(0).findViewById(R.id.pcrbv_electricity_rankings).getHeight() > 0);
        TextView name = (TextView) list.getChildAt(1).findViewById(R.id.tv_power_consumption_rankings_details_name);
        TextView percent = (TextView) list.getChildAt(1).findViewById(R.id.tv_power_consumption_rankings_details_percent);
        assertEquals("Camera", name.getText().toString());
        assertEquals("42.3%", percent.getText().toString());
        // the app's icon shows beside them at icon size (its placeholder while it loads)
        SimpleDraweeView icon = (SimpleDraweeView) list.getChildAt(1).findViewById(R.id.sdv_power_consumption_rankings_details_icon);
        assertTrue(icon.getHeight() >= 40 * icon.getResources().getDisplayMetrics().density);
        assertTrue(icon.getHierarchy().hasPlaceholderImage());
        assertEquals("/electricityStatistics/getBatteryDetail/w9", backend.lastRequest("/electricityStatistics/getBatteryDetail/w9").path());
    }

    @Test
    public void noReportShowsTheFailure() throws Exception {
        RecyclerView list = open("w8");
        TextView tips = (TextView) list.getChildAt(1).findViewById(R.id.tv_power_consumption_rankings_details_note_tips);
        assertEquals(list.getContext().getString(R.string.power_consumption_rankings_load_fail), tips.getText().toString());
    }
}
