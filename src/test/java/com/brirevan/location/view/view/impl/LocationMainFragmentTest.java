/*
 * Robolectric tests of the map tab fragment, hosted in a bare FragmentActivity. Positions reach it
 * in two ways: through env.reportPosition on the backend, and through the IM controller's push
 * handling, which pushPosition drives directly. locateCommands counts the locate commands the
 * backend stored for the test watch, so a test can tell whether opening the tab or tapping "Locate
 * now" asked the watch for a position. Some tests swap the module-switch or school-guard service
 * on Router for a proxy built by LocationTestEnv.service, and set it back to null in a finally
 * block. One test draws the shadow layout by itself, outside any fragment.
 */
package com.brirevan.location.view.view.impl;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brirevan.common.base.ViewCacheManager;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.component.api.moduleswitch.IModuleSwitchService;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitch;
import com.brirevan.component.api.schoolguard.ISchoolGuardService;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardWarn;
import com.brirevan.component.core.Router;
import com.brirevan.data.phone.database.dao.DaoObserver;
import com.brirevan.data.phone.database.dao.DaoOperation;
import com.brirevan.data.phone.database.ormlite.util.EncryptDatabaseUtil;
import com.brirevan.location.LocationTestEnv;
import com.brirevan.location.PlaceGeocoderShadow;
import com.brirevan.location.R;
import com.brirevan.location.dao.DBLocationDao;
import com.brirevan.location.service.impl.LocationServiceImpl;
import com.brirevan.location.view.controller.LocationImHttpController;
import com.brirevan.location.view.widget.LocationLinearShadowLayout;
import com.brirevan.watch.AppStart;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import standin.backend.endpoints.LocationEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The map tab shows where the watch last was, and "locate now" asks the watch for its
 * position and shows the new one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = PlaceGeocoderShadow.class)
public class LocationMainFragmentTest {

    /**
     * Started in setUp and stopped in tearDown, after the view cache has been emptied.
     */
    private LocationTestEnv env;

    @Before
    public void setUp() {
        env = LocationTestEnv.start();
        // the locating progress turns until the watch answers: its frames run as the clock moves
        // on, instead of moving the clock
        ShadowChoreographer.setPaused(true);
        // The geocoder shadow answers every lookup with this one address, whose names match the
        // place the tests report.
        Address place = new Address(Locale.US);
        place.setAddressLine(0, "12 Garden Road");
        place.setFeatureName("Sunshine School");
        PlaceGeocoderShadow.setPlaces(Collections.singletonList(place));
    }

    @After
    public void tearDown() {
        // the home screen's tab views are kept per account; the next test signs in anew
        ViewCacheManager.getInstance().removeAll();
        env.stop();
    }

    /** The home screen's map tab: LocationApi.newLocationMainFragment with the Baidu map tag (FragmentUtil.getFragmentTagByMap), added under that tag. */
    private FragmentActivity openMapTab() {
        // commitNow adds the fragment synchronously, so its views can be found as soon as this
        // method returns.
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, LocationMainFragment.newInstance("location_bd"), "location_bd")
                .commitNow();
        return home;
    }

    /**
     * Counts the stored commands that carry the test watch's id and frequency -1. Commands for
     * another watch or with another frequency are skipped, so the count only rises when this tab
     * asks this watch to locate: 1 after a stale position opens the tab, 2 after one tap.
     */
    private int locateCommands() {
        int count = 0;
        for (Object command : env.backend.store().values(LocationEndpoints.COMMANDS)) {
            JsonObject json = (JsonObject) command;
            if (LocationTestEnv.WATCH_ID.equals(json.get("watchId").getAsString())
                    && json.get("frequency").getAsInt() == -1) {
                count++;
            }
        }
        return count;
    }

    /** The IM push the watch's answer arrives with (type 1, the position as content). */
    private void pushPosition(double latitude, double longitude, long time, String poi, String address) {
        // Builds the push the way the IM channel would deliver it (message type 1 inside message
        // data of type 1) and hands it straight to handlePushMessage.
        ImMessage message = new ImMessage();
        message.setType(1);
        message.setWatchId(LocationTestEnv.WATCH_ID);
        // The content JSON is assembled by string concatenation, so poi and address must not
        // contain quotes.
        message.setContent("{\"latitude\":" + latitude + ",\"longitude\":" + longitude + ",\"radius\":30,\"type\":1,"
                + "\"createTime\":" + time + ",\"poi\":\"" + poi + "\",\"desc\":\"" + address + "\"}");
        message.setTimestamp(time);
        ImMessageData data = new ImMessageData();
        data.setMsgType(1);
        data.setMessage(message);
        new LocationImHttpController(env.app).handlePushMessage(data);
    }

    @Test
    public void mapTabShowsTheWatchPositionAndLocatesAgain() {
        // A ten-minute-old position counts as stale, which makes opening the tab send one locate
        // command.
        env.reportPosition(22.540, 113.930, System.currentTimeMillis() - 10 * 60 * 1000, "Sunshine School",
                "12 Garden Road");
        FragmentActivity home = openMapTab();
        TextView poi = (TextView) home.findViewById(R.id.patv_location_poi_address);
        LocationTestEnv.waitFor(() -> "Sunshine School".equals(poi.getText().toString()));
        // the last position is old: opening the tab asked the watch for a new one
        LocationTestEnv.waitFor(() -> locateCommands() == 1);

        // The first tap sends a second command, so the count goes from 1 to 2.
        AppStart.touch(AppStart.find(home.getWindow().getDecorView(), "Locate now"));
        LocationTestEnv.waitFor(() -> locateCommands() == 2);
        // a second tap while the watch is being located only says so
        AppStart.touch(AppStart.find(home.getWindow().getDecorView(), "Locate now"));
        // The count checked at the end stays at 2, which proves this tap sent nothing and only
        // raised the toast.
        assertEquals("Locating, please wait", LocationTestEnv.latestToast());

        long now = System.currentTimeMillis();
        // The backend and the push carry the same new position. The label turns to City Library,
        // and the count, still 2, shows the answer triggered no further command.
        env.reportPosition(22.560, 113.950, now, "City Library", "3 Book Avenue");
        pushPosition(22.560, 113.950, now, "City Library", "3 Book Avenue");
        LocationTestEnv.waitFor(() -> "City Library".equals(poi.getText().toString()));
        assertEquals(2, locateCommands());
    }

    @Test
    public void freshPositionIsShownWithoutAskingTheWatch() {
        // the watch's last answer came in a few seconds ago
        long time = System.currentTimeMillis() - 5000;
        // Five seconds old, which is fresh enough that opening the tab should not ask the watch.
        env.reportPosition(22.540, 113.930, time, "Sunshine School", "12 Garden Road");
        pushPosition(22.540, 113.930, time, "Sunshine School", "12 Garden Road");
        // Waits until the pushed position is in local storage, so that the tab opens on it.
        LocationTestEnv.waitFor(() -> LocationServiceImpl.getLocationService(env.app).getLocalLocation() != null);

        FragmentActivity home = openMapTab();
        TextView poi = (TextView) home.findViewById(R.id.patv_location_poi_address);
        LocationTestEnv.waitFor(() -> "Sunshine School".equals(poi.getText().toString()));
        // Waiting for the multilocation request proves the tab has finished loading. Without this
        // wait, a count of zero could hold only because nothing had run yet.
        LocationTestEnv.waitFor(() -> env.backend.lastRequest("/location/multilocation") != null);
        assertEquals(0, locateCommands());
    }

    @Test
    public void positionsOfTwoWatchesLookedUpTogetherAreBothSaved() {
        // The controller receives raw maps without poi or desc, as the server hands them over.
        LocationImHttpController controller = new LocationImHttpController(env.app);
        long now = System.currentTimeMillis();
        // the server hands over both watches' positions without their place names
        controller.handleActiveLocation(position(LocationTestEnv.WATCH_ID, 22.540, 113.930, now));
        controller.handleActiveLocation(position("watch-2", 22.560, 113.950, now));

        DBLocationDao dao = new DBLocationDao(env.app);
        // Saving is asynchronous, so the test polls until both watches have a stored row. Each row
        // keeps its own latitude, so the second watch's position did not overwrite the first.
        LocationTestEnv.waitFor(() -> dao.queryLastDBLocation(LocationTestEnv.WATCH_ID) != null
                && dao.queryLastDBLocation("watch-2") != null);
        assertEquals(22.540, dao.queryLastDBLocation(LocationTestEnv.WATCH_ID).obtainLatitude(), 0.0001);
        assertEquals(22.560, dao.queryLastDBLocation("watch-2").obtainLatitude(), 0.0001);
    }

    /**
     * The map carries only the keys the controller reads: id, coordinates, radius 30, type 1 and
     * creation time.
     */
    private static Map<String, Object> position(String watchId, double latitude, double longitude, long time) {
        Map<String, Object> position = new HashMap<>();
        position.put("watchId", watchId);
        position.put("latitude", latitude);
        position.put("longitude", longitude);
        position.put("radius", 30);
        position.put("type", 1);
        position.put("createTime", time);
        return position;
    }

    @Test
    public void mapTabOpensWhenStoredSwitchesHaveNoDisplayValue() {
        // the common address, track and correction switches are stored without a display value
        Router.registerService(IModuleSwitchService.class, LocationTestEnv.service(IModuleSwitchService.class,
                (name, args) -> {
                    // Only getModuleSwitchByModuleFromDB is answered; every other call gets null.
                    if (!"getModuleSwitchByModuleFromDB".equals(name)) {
                        return null;
                    }
                    // For modules 59, 80 and 230 the proxy returns a switch with just module and
                    // watchId set, leaving the display value unset. Any other module gets null.
                    int module = (Integer) args[0];
                    if (module != 59 && module != 80 && module != 230) {
                        return null;
                    }
                    ModuleSwitch stored = new ModuleSwitch();
                    stored.setModule(module);
                    stored.setWatchId(LocationTestEnv.WATCH_ID);
                    return stored;
                }));
        // The finally block unregisters the proxy even if the wait fails, so later tests see no
        // leftover service.
        try {
            long time = System.currentTimeMillis() - 5000;
            env.reportPosition(22.540, 113.930, time, "Sunshine School", "12 Garden Road");
            FragmentActivity home = openMapTab();
            TextView poi = (TextView) home.findViewById(R.id.patv_location_poi_address);
            LocationTestEnv.waitFor(() -> "Sunshine School".equals(poi.getText().toString()));
        } finally {
            Router.registerService(IModuleSwitchService.class, null);
        }
    }

    @Test
    public void schoolGuardTagShowsAWarningStoredWhileTheMapTabShows() {
        // A one-element array lets the lambda see the flag flip after the tab has opened.
        boolean[] warned = {false};
        Router.registerService(ISchoolGuardService.class, LocationTestEnv.service(ISchoolGuardService.class,
                (name, args) -> {
                    // The guard reports open with a morning period, message type 2 and the current
                    // time. The message stays null until the flag is set.
                    switch (name) {
                        case "isOpenSchoolGuard":
                        case "getGuardState":
                            return true;
                        case "getSchoolGuardTimePeriod":
                            return "Morning_guard_time";
                        case "getMessageInformation":
                            return warned[0] ? "arrived" : null;
                        case "getMessageInformationType":
                            return 2;
                        case "getMessageTime":
                            return System.currentTimeMillis();
                        default:
                            return null;
                    }
                }));
        try {
            // a fresh position: opening the tab asks the watch for none
            long time = System.currentTimeMillis() - 5000;
            env.reportPosition(22.540, 113.930, time, "Sunshine School", "12 Garden Road");
            pushPosition(22.540, 113.930, time, "Sunshine School", "12 Garden Road");
            LocationTestEnv.waitFor(() -> LocationServiceImpl.getLocationService(env.app).getLocalLocation() != null);
            FragmentActivity home = openMapTab();
            View tag = home.findViewById(R.id.location_school_guard_status);
            TextView state = (TextView) tag.findViewById(R.id.tv_school_guard_state);
            // Waiting for the tag to be shown, then checking for empty text, confirms that no
            // warning was displayed before one is stored.
            LocationTestEnv.waitFor(tag::isShown);
            assertEquals("", state.getText().toString());

            // the watch's "arrived at school" warning is stored
            warned[0] = true;
            // The assertion follows publish with no wait, so the tab is expected to refresh inside
            // this insert notification for the SchoolGuardWarn table.
            DaoObserver.publish(EncryptDatabaseUtil.extractTableName(SchoolGuardWarn.class), DaoOperation.INSERT, null, null);
            assertEquals(View.VISIBLE, tag.getVisibility());
            // endsWith allows for whatever text the tab puts before the warning.
            assertTrue(state.getText().toString().endsWith("Arrived at school"));
        } finally {
            Router.registerService(ISchoolGuardService.class, null);
        }
    }

    @Test
    public void paddedShadowLayoutDrawsItsShadowWithoutABackground() {
        FrameLayout parent = new FrameLayout(env.app);
        LocationLinearShadowLayout shadowLayout = new LocationLinearShadowLayout(env.app);
        // 20 px of padding on every side, with shadow parameters 8 and 12, and no background set.
        shadowLayout.setPadding(20, 20, 20, 20);
        shadowLayout.setShadowParams(8, 12);
        parent.addView(shadowLayout, new FrameLayout.LayoutParams(200, 200));
        // Exact 200 x 200 specs and layout give the view its full size before it is drawn into the
        // bitmap.
        parent.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        parent.draw(new Canvas(bitmap));
        // Robolectric's bitmap description records what was drawn, so this checks that the left
        // shadow drawable was painted.
        assertTrue(shadowOf(bitmap).getDescription().contains("drawable/location_main_shadow_left"));
    }
}
