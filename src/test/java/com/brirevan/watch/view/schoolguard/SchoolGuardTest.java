package com.brirevan.watch.view.schoolguard;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brirevan.component.api.location.ILocationService;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardWarn;
import com.brirevan.component.api.watch.IBuildConfigService;
import com.brirevan.component.api.watch.bean.SchoolGuardSet;
import com.brirevan.component.core.Router;
import com.brirevan.component.serviceimpl.BuildConfigServiceImpl;
import com.brirevan.component.serviceimpl.LocationServiceImpl;
import com.brirevan.location.view.activity.MsgAddressActivity;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.search.BaseMapPoiItem;
import com.brirevan.map.basemap.search.BasePoiSearchResult;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.schoolguard.WatchWiFi;
import com.brirevan.watch.service.schoolguard.SchoolGuardService;
import com.brirevan.watch.service.schoolguard.impl.SchoolGuardServiceImpl;
import com.brirevan.watch.view.baby.GuardTestEnv;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;
import com.brirevan.watch.view.schoolguard.activity.GuardAddressEditActivity;
import com.brirevan.watch.view.schoolguard.activity.GuardAddressSelectActivity;
import com.brirevan.watch.view.schoolguard.activity.SchoolGuardActivity;
import com.brirevan.watch.view.schoolguard.activity.SchoolGuardRecordActivity;
import com.brirevan.watch.view.schoolguard.activity.SchoolGuardTimeSetActivity;
import com.brirevan.watch.view.schoolguard.helper.SchoolGuardHelper;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import standin.backend.endpoints.GuardEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * School guard is set up (school known to the server, home saved from the address screen)
 * and switched on, which the stand-in keeps; switching on with the home address missing is
 * refused; the guard times and the school's place on the map are saved. With the guard on,
 * the record screen lists the day's records from the stand-in
 * and switching the guard off reaches the stand-in. A record's place opens on the map.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SchoolGuardTest extends GuardTestEnv {

    /**
     * A zone as the server keeps it: the school (type 0) carries the school times, the home
     * (type 1) the time to be home by; the app builds its type 2 (times) from the two.
     */
    private void serverZone(int type, String describe, String period) {
        JsonObject zone = new JsonObject();
        zone.addProperty("id", "zone-" + type);
        zone.addProperty("watchId", WATCH_ID);
        zone.addProperty("type", type);
        zone.addProperty("shape", 0);
        zone.addProperty("describe", describe);
        zone.addProperty("zone", "{\"x\":22.5,\"y\":113.9,\"r\":200}");
        zone.addProperty("period", period);
        backend.store().put(GuardEndpoints.ZONES, WATCH_ID + "/" + type, zone);
    }

    private SchoolGuardSet savedByTheAddressEditor(int type, String describe) {
        SchoolGuardSet set = new SchoolGuardSet();
        set.setWatchId(WATCH_ID);
        set.setType(type);
        set.setShape(0);
        set.setDescribe(describe);
        set.setZone("{\"x\":22.6,\"y\":113.8,\"r\":100}");
        return SchoolGuardServiceImpl.getSchoolGuardService(app).updateSgSetAsync(set).toBlocking().first();
    }

    @Test
    public void schoolGuardIsSetUpAndSwitchedOn() {
        ActivityStarter.startSchoolGuard(app);
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(SchoolGuardActivity.class.getName(), start.getComponent().getClassName());
        SchoolGuardActivity guard = Robolectric.buildActivity(SchoolGuardActivity.class, start).setup().get();
        waitFor(() -> backend.lastRequest("/zone/watch/" + WATCH_ID) != null);

        // nothing set yet
        tap(guard.findViewById(R.id.rl_function_on_off_layout));
        assertEquals(app.getString(R.string.sg_set_not_complete_tip), lastToast());

        tapLabel(guard, R.string.common_address_school);
        Intent school = shadowOf(guard).getNextStartedActivity();
        assertEquals(GuardAddressSelectActivity.class.getName(), school.getComponent().getClassName());
        assertEquals(0, school.getIntExtra("addressType", -1));
        savedByTheAddressEditor(0, "Sunny School");
        shadowOf(guard).receiveResult(school, Activity.RESULT_OK, new Intent());
        tapLabel(guard, R.string.common_address_home);
        Intent home = shadowOf(guard).getNextStartedActivity();
        assertEquals(1, home.getIntExtra("addressType", -1));
        savedByTheAddressEditor(1, "Home Street 1");
        shadowOf(guard).receiveResult(home, Activity.RESULT_OK, new Intent());
        assertEquals("Sunny School", ((TextView) guard.findViewById(R.id.sg_school_addr_show_addr_tv)).getText().toString());
        assertEquals("Home Street 1", ((TextView) guard.findViewById(R.id.sg_home_add_show_addr_tv)).getText().toString());

        tap(guard.findViewById(R.id.rl_function_on_off_layout));
        waitFor(() -> "1".equals(backend.store().get(GuardEndpoints.ZONE_SWITCH, WATCH_ID)));
        waitFor(() -> shadowOf(guard).peekNextStartedActivity() != null);
        assertEquals(SchoolGuardRecordActivity.class.getName(),
                shadowOf(guard).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Home Street 1", ((JsonObject) backend.store().get(GuardEndpoints.ZONES, WATCH_ID + "/1"))
                .get("describe").getAsString());
    }

    /** The guard times and the school's place on the map are saved by the title bar's words. */
    @Test
    public void timesAndTheSchoolsPlaceAreSavedByTheTitleBarsWords() {
        SchoolGuardTimeSetActivity time = Robolectric.buildActivity(SchoolGuardTimeSetActivity.class,
                new Intent(app, SchoolGuardTimeSetActivity.class).putExtra("CurrentWatchId", WATCH_ID)).setup().get();
        tapLabel(time, R.string.sg_save);
        waitFor(() -> time.isFinishing() && backend.store().get(GuardEndpoints.ZONES, WATCH_ID + "/2") != null);

        // the map as the address screen opens it for a picked place
        Intent place = new Intent(app, GuardAddressEditActivity.class).putExtra("addressType", 0)
                .putExtra("addressString", "Sunny School").putExtra("latitude", 22.54).putExtra("longtitude", 113.93)
                .putExtra("addressDetail", "1 School Road");
        GuardAddressEditActivity map = Robolectric.buildActivity(GuardAddressEditActivity.class, place).setup().get();
        tapLabel(map, R.string.sg_save);
        waitFor(() -> map.isFinishing() && backend.store().get(GuardEndpoints.ZONES, WATCH_ID + "/0") != null);
        assertEquals("Sunny School", ((JsonObject) backend.store().get(GuardEndpoints.ZONES, WATCH_ID + "/0"))
                .get("describe").getAsString());
        GuardAddressEditActivity again = Robolectric.buildActivity(GuardAddressEditActivity.class, place).setup().get();
        tapLabel(again, R.string.cancel);
        assertTrue(again.isFinishing());
    }

    /** A nearby place without a name is not listed; a tap on a listed place opens that place. */
    @Test
    public void theTappedNearbyPlaceIsTheOneOpened() {
        Router.registerService(ILocationService.class, new LocationServiceImpl());
        GuardAddressSelectActivity select = Robolectric.buildActivity(GuardAddressSelectActivity.class,
                new Intent(app, GuardAddressSelectActivity.class).putExtra("addressType", 0)).setup().get();
        List<BaseMapPoiItem> places = new ArrayList<>();
        for (String name : new String[]{"", "Sunny School", "Moon School"}) {
            BaseMapPoiItem place = new BaseMapPoiItem();
            place.setName(name);
            place.setLocation(new BaseMapLatLng(22.54, 113.93));
            places.add(place);
        }
        BasePoiSearchResult nearby = new BasePoiSearchResult();
        nearby.setPoiList(places);
        select.onPoiSearched(nearby);
        ListView list = (ListView) select.findViewById(R.id.around_poi_list);
        waitFor(() -> findText(list, "Moon School") != null);
        View row = findText(list, "Moon School");
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, position);
        assertEquals("Moon School", shadowOf(select).getNextStartedActivity().getStringExtra("addressString"));
    }

    /** The first save of the guard times sends the legal-holiday switch off, as the page shows it. */
    @Test
    public void theFirstSaveOfTheTimesSendsTheHolidaySwitchOffAsShown() {
        SchoolGuardTimeSetActivity time = Robolectric.buildActivity(SchoolGuardTimeSetActivity.class,
                new Intent(app, SchoolGuardTimeSetActivity.class).putExtra("CurrentWatchId", WATCH_ID)).setup().get();
        tapLabel(time, R.string.sg_save);
        waitFor(() -> backend.store().get(GuardEndpoints.ZONES, WATCH_ID + "/2") != null);
        assertEquals(0, ((JsonObject) backend.store().get(GuardEndpoints.ZONES, WATCH_ID + "/2"))
                .get("legalHolidaySwitch").getAsInt());
    }

    @Test
    public void recordsAreListedAndTheGuardIsSwitchedOff() {
        serverZone(0, "Sunny School", "{\"morningStart\":\"08:00:00\",\"morningEnd\":\"11:30:00\","
                + "\"afternoonStart\":\"14:00:00\",\"afternoonEnd\":\"16:30:00\",\"week\":127}");
        serverZone(1, "Home Street 1", "\"18:00:00\"");
        backend.store().put(GuardEndpoints.ZONE_SWITCH, WATCH_ID, "1");
        JsonObject warn = new JsonObject();
        warn.addProperty("id", "sg-1");
        warn.addProperty("watchId", WATCH_ID);
        warn.addProperty("type", 3);
        warn.addProperty("content", "16:40 Lily left school");
        warn.addProperty("address", "12 Garden Road");
        warn.addProperty("latitude", 22.54);
        warn.addProperty("longitude", 113.93);
        warn.addProperty("radius", 50);
        warn.addProperty("createTime", new SimpleDateFormat("MMM d, yyyy h:mm:ss a", Locale.US).format(new Date()));
        backend.store().put(GuardEndpoints.SG_WARNS, "sg-1", warn);
        new SchoolGuardHelper(app).saveSchoolGuardSwitch(WATCH_ID, System.currentTimeMillis(), true);
        // the settings the app syncs at start
        SchoolGuardServiceImpl.getSchoolGuardService(app).getAllSgSetAsync(WATCH_ID).toBlocking().first();

        ActivityStarter.startSchoolGuard(app);
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(SchoolGuardRecordActivity.class.getName(), start.getComponent().getClassName());
        SchoolGuardRecordActivity records = Robolectric.buildActivity(SchoolGuardRecordActivity.class, start).setup().get();
        ListView list = (ListView) records.findViewById(R.id.sg_guard_record_listview);
        waitFor(() -> listed(list, "16:40 Lily left school"));
        // The record's place opens on the map with the guard circle's radius
        Router.registerService(IBuildConfigService.class, new BuildConfigServiceImpl());
        Router.registerService(ILocationService.class, new LocationServiceImpl());
        // the record shows in the list on the screen, and a tap on its row opens the map
        waitFor(() -> findText(list, "16:40 Lily left school") != null);
        View record = findText(list, "16:40 Lily left school");
        assertTrue(list.getHeight() > 0 && record.isShown() && record.getHeight() > 0);
        View row = record;
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, position);
        MsgAddressActivity map = Robolectric.buildActivity(MsgAddressActivity.class,
                shadowOf(records).getNextStartedActivity()).setup().get();
        assertEquals("12 Garden Road within 50 m", ((TextView) map.findViewById(R.id.tv_location_poi)).getText().toString());

        // the title's "Settings" opens the setting rows; "School address" opens the address screen
        tap(findText(records.getWindow().getDecorView(), app.getString(R.string.sg_record_settings)));
        tap(findText(records.getWindow().getDecorView(), app.getString(R.string.sg_record_school_address)));
        assertEquals(GuardAddressSelectActivity.class.getName(),
                shadowOf(records).getNextStartedActivity().getComponent().getClassName());
        tap(findText(records.getWindow().getDecorView(), app.getString(R.string.school_operation_close)));
        clickText(shownDialog(), app.getString(R.string.ensure));
        waitFor(() -> "0".equals(backend.store().get(GuardEndpoints.ZONE_SWITCH, WATCH_ID)));
    }

    @Test
    public void theGuardIsSwitchedOffBeforeItsSettingsAreStoredHere() {
        backend.store().put(GuardEndpoints.ZONE_SWITCH, WATCH_ID, "1");
        assertEquals(Boolean.FALSE, SchoolGuardServiceImpl.getSchoolGuardService(app)
                .changeSgSwitchAsync(WATCH_ID, 0).toBlocking().first());
        assertEquals("0", backend.store().get(GuardEndpoints.ZONE_SWITCH, WATCH_ID));
    }

    /** Two watches that have seen the same network each keep their own record of it. */
    @Test
    public void twoWatchesKeepTheirOwnRecordOfTheSameNetwork() {
        SchoolGuardService service = SchoolGuardServiceImpl.getSchoolGuardService(app);
        for (String watchId : new String[]{WATCH_ID, "watch-2"}) {
            WatchWiFi wifi = new WatchWiFi();
            wifi.setWatchId(watchId);
            wifi.setBSSID("aa:bb:cc:dd:ee:ff");
            wifi.setSSID("Home");
            assertTrue(service.insertOrUpdateWatchWiFi(wifi));
        }
        assertEquals(1, service.getWatchWiFiList(WATCH_ID).size());
        assertEquals(1, service.getWatchWiFiList("watch-2").size());
    }

    private static boolean listed(ListView list, String content) {
        if (list.getAdapter() == null) {
            return false;
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof com.brirevan.component.api.schoolguard.bean.SchoolGuardWarn
                    && content.equals(((com.brirevan.component.api.schoolguard.bean.SchoolGuardWarn) item).getContent())) {
                return true;
            }
        }
        return false;
    }
}
