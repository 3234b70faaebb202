/*
 * Walks the common-places flow through Robolectric activities against the backend that
 * LocationTestEnv starts. It goes from the list screen through the kind menu, the edit screen, the
 * rename screen, the guard part's map and address picker, and the Wi-Fi screen. It then checks the
 * mark the server stored and the list rebuilt from the intent the edit screen starts. Screens
 * started for a result are built by hand from the recorded intent, and their answers are fed back
 * with receiveResult. setUp replaces the guard part's service with one answering two method names;
 * a second test checks the helper's sort by creation time.
 */
package com.brirevan.location.view.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brirevan.component.api.holidayguard.IHolidayGuardService;
import com.brirevan.component.api.location.bean.CommonAddress;
import com.brirevan.component.api.schoolguard.ISchoolGuardService;
import com.brirevan.component.core.Router;
import com.brirevan.component.serviceimpl.holidayguard.HolidayGuardAPIServiceImpl;
import com.brirevan.location.LocationTestEnv;
import com.brirevan.location.R;
import com.brirevan.location.service.impl.CommonAddressServiceImpl;
import com.brirevan.location.view.helper.CommonAddressHelper;
import com.brirevan.watch.AppStart;
import com.brirevan.watch.view.AccountTestSupport;
import com.brirevan.watch.view.holidayguard.activity.HolidayGuardWiFiActivity;
import com.brirevan.watch.view.schoolguard.activity.GuardAddressEditActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import rx.Observable;
import standin.backend.endpoints.LocationEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Common places. A parent adds a place from the list screen: picks a kind, renames it, picks
 * its address, saves; the place is kept by the server and listed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonAddressActivityTest {

    private LocationTestEnv env;

    @Before
    public void setUp() {
        // A fresh environment for each test, stopped in tearDown.
        env = LocationTestEnv.start();
        // the guard part's component: no home or school set yet; its address picker screen
        Router.registerService(ISchoolGuardService.class, LocationTestEnv.service(ISchoolGuardService.class,
                (name, args) -> {
                    // Only these two method names get an answer; any other call on the replaced
                    // service returns null.
                    if ("getAllSgSetAsync".equals(name)) {
                        return Observable.just(new ArrayList<>());
                    } else if ("getGuardAddressSelectActivityIntent".equals(name)) {
                        return new Intent(Intent.ACTION_PICK);
                    }
                    return null;
                }));
    }

    @After
    public void tearDown() {
        env.stop();
    }

    /**
     * The RecyclerView is measured and laid out at a fixed 1080 × 1920 so its layout manager binds
     * rows; findViewByPosition returns null for a position that is not laid out. Laying it out
     * this way covers the whole window, which is why the add step asks for a new layout before
     * touching.
     */
    private static View listRow(Activity activity, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_common_address);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void addedPlaceIsSavedByTheServerAndListed() throws Exception {
        CommonAddressActivity list = Robolectric.buildActivity(CommonAddressActivity.class).setup().get();
        // Runs the pending work so the first rows are bound before they are read.
        LocationTestEnv.idle();
        assertEquals("Home", ((TextView) listRow(list, 0).findViewById(R.id.tv_common_address_name)).getText().toString());
        // Home is unset because the guard service answers getAllSgSetAsync with an empty list.
        assertEquals("Not set", ((TextView) listRow(list, 0).findViewById(R.id.tv_common_address_describe)).getText().toString());

        // add (the title bar's "+" picture, which reads "Add": a finger on the word) -> the kind menu
        // -> "Class"; the list laid out again in its place under the title bar (listRow laid it over
        // the window)
        View add = list.findViewById(R.id.iv_titleBarView_right);
        assertTrue(add.isShown() && add.getWidth() > 0 && add.getHeight() > 0);
        list.findViewById(R.id.rv_common_address).requestLayout();
        // Gives the main looper 20 ms to run the requested layout, so the list is back under the
        // title bar before the touch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        AppStart.touch(AppStart.find(list.getWindow().getDecorView(), list.getString(R.string.common_address_add)));
        // The tap helper is pointed at the list screen so that it can pick "Class" from the menu
        // the add button opened.
        AppStart person = new AppStart();
        person.screen = list;
        person.tap("Class");
        Intent editIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(CommonAddressEditActivity.class.getName(), editIntent.getComponent().getClassName());

        CommonAddressEditActivity edit = Robolectric.buildActivity(CommonAddressEditActivity.class, editIntent).setup().get();
        assertEquals("Class", ((TextView) edit.findViewById(R.id.tv_address_name)).getText().toString());
        assertEquals("Address", ((TextView) edit.findViewById(R.id.tv_address_set)).getText().toString());
        // Save stays disabled until an address has been picked.
        assertFalse(edit.findViewById(R.id.tv_hg_save).isEnabled());

        // rename: an empty name is refused, then "Piano"
        edit.findViewById(R.id.rl_edit_address_name).performClick();
        Intent titleIntent = shadowOf(edit).getNextStartedActivityForResult().intent;
        CommonAddressTitleActivity title = Robolectric.buildActivity(CommonAddressTitleActivity.class, titleIntent).setup().get();
        EditText name = (EditText) title.findViewById(R.id.et_common_address_title);
        // A name of only spaces counts as empty: the save is refused with a toast, and the screen
        // stays open.
        name.setText("  ");
        LocationTestEnv.idle();
        View save = AccountTestSupport.labelled(title, title.getString(R.string.save));
        save.performClick();
        assertEquals("Enter a name for the place", LocationTestEnv.latestToast());
        assertFalse(title.isFinishing());
        name.setText("Piano");
        save.performClick();
        assertTrue(title.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(title).getResultCode());
        // The rename screen's result is passed back to the edit screen by hand, which then shows
        // the new name.
        shadowOf(edit).receiveResult(titleIntent, Activity.RESULT_OK, shadowOf(title).getResultIntent());
        assertEquals("Piano", ((TextView) edit.findViewById(R.id.tv_address_name)).getText().toString());

        // the guard part's map of a place shows its "Done" (the code sets the word on the title bar)
        Intent map = new Intent(env.app, GuardAddressEditActivity.class).putExtra("addressType", 3);
        GuardAddressEditActivity placeMap = Robolectric.buildActivity(GuardAddressEditActivity.class, map).setup().get();
        assertNotNull(AppStart.find(placeMap.getWindow().getDecorView(), placeMap.getString(R.string.complete)));

        // the address picker of the guard part answers with the chosen place
        edit.findViewById(R.id.rl_address_location).performClick();
        Intent pickIntent = shadowOf(edit).getNextStartedActivityForResult().intent;
        Intent picked = new Intent();
        picked.putExtra("addressString", "Music school");
        picked.putExtra("addressDetail", "5 Music Street");
        // The zone is given as JSON with x, y and r fields, together with the short and full
        // address texts.
        picked.putExtra("zone", "{\"x\":22.54,\"y\":113.93,\"r\":150}");
        shadowOf(edit).receiveResult(pickIntent, Activity.RESULT_OK, picked);
        // Save becomes enabled once the picker's answer has been received.
        assertTrue(edit.findViewById(R.id.tv_hg_save).isEnabled());

        // "Nearby Wi-Fi" opens the Wi-Fi screen: its list takes the height left under the title,
        // and the row telling that nothing was found shows no network name
        Router.registerService(IHolidayGuardService.class, new HolidayGuardAPIServiceImpl());
        View words = AppStart.find(edit.getWindow().getDecorView(), edit.getString(R.string.address_nearby_wifi));
        // Climbs from the text view up to its first clickable ancestor, which is the view that
        // takes the click.
        while (!words.isClickable()) {
            words = (View) words.getParent();
        }
        words.performClick();
        HolidayGuardWiFiActivity wifi = Robolectric.buildActivity(HolidayGuardWiFiActivity.class,
                shadowOf(edit).getNextStartedActivityForResult().intent).setup().get();
        String noWifi = wifi.getString(com.brirevan.watch.R.string.holiday_wifi_watch_null);
        // The no-Wi-Fi row appears only once the screen has finished its search, so the test waits
        // for it.
        LocationTestEnv.waitFor(() -> AppStart.find(wifi.getWindow().getDecorView(), noWifi) != null);
        View wifiList = wifi.findViewById(com.brirevan.watch.R.id.rv_holiday_guard_wifi);
        // The list's bottom edge equals its parent's height, meaning the list fills the space down
        // to the bottom.
        assertEquals(((View) wifiList.getParent()).getHeight(), wifiList.getBottom());
        View row = AppStart.find(wifiList, noWifi);
        // Climbs up to the list's direct child, which is the whole row item, so its name view can
        // be checked.
        while (row.getParent() != wifiList) {
            row = (View) row.getParent();
        }
        assertFalse(row.findViewById(com.brirevan.watch.R.id.tv_wifi_item_name).isShown());
        wifi.finish();

        edit.findViewById(R.id.tv_hg_save).performClick();
        // Saving waits on the server, so the test polls until the edit screen finishes.
        LocationTestEnv.waitFor(() -> edit.isFinishing());

        // Exactly one mark must reach the server's store. Its addressId is then used to look the
        // place up through the local service.
        List<Object> marks = env.backend.store().values(LocationEndpoints.MARKS);
        assertEquals(1, marks.size());
        JsonObject mark = (JsonObject) marks.get(0);
        assertEquals("Piano", mark.get("siteName").getAsString());
        assertEquals("Music school", mark.get("describe").getAsString());
        assertEquals("5 Music Street", mark.get("address").getAsString());
        assertEquals(LocationTestEnv.WATCH_ID, mark.get("watchId").getAsString());
        assertEquals(3, mark.get("type").getAsInt());
        assertNotNull(CommonAddressServiceImpl.getCommonAddressService(env.app)
                .getCommonAddress(LocationTestEnv.WATCH_ID, mark.get("addressId").getAsLong()));

        // back on the list the new place follows home and school
        Intent back = shadowOf(edit).getNextStartedActivity();
        CommonAddressActivity listAgain = Robolectric.buildActivity(CommonAddressActivity.class, back).setup().get();
        // Position 2 comes after home at 0 and school at 1.
        LocationTestEnv.waitFor(() -> listRow(listAgain, 2) != null);
        assertEquals("Piano", ((TextView) listRow(listAgain, 2).findViewById(R.id.tv_common_address_name)).getText().toString());
        assertEquals("Music school", ((TextView) listRow(listAgain, 2).findViewById(R.id.tv_common_address_describe)).getText().toString());
    }

    /**
     * Builds a place with only a name and a creation time, which is all the sort reads.
     */
    private static CommonAddress place(String name, Date created) {
        CommonAddress place = new CommonAddress();
        place.setSiteName(name);
        place.setCreateTime(created);
        return place;
    }

    @Test
    public void placesAreListedOldestFirstAlsoWhenOneHasNoTime() {
        List<CommonAddress> places = new ArrayList<>(Arrays.asList(place("Piano", new Date(2000)),
                place("Park", null), place("Pool", new Date(1000))));
        // With times 2000, none and 1000, the expected order is Pool (1000), Piano (2000), and
        // then Park, whose missing time must sort last.
        CommonAddressHelper.sortByCreateTime(places);
        assertEquals("Pool", places.get(0).getSiteName());
        assertEquals("Piano", places.get(1).getSiteName());
        assertEquals("Park", places.get(2).getSiteName());
    }
}
