/*
 * Drives the holiday guard activities through Robolectric, seeding or reading GuardEndpoints
 * records in backend.store() and checking what the screens show. The main test keeps one
 * ActivityController for the list screen. It feeds that controller the intents the setting screen
 * starts after each save, as a single-task activity would receive them. Every other screen is
 * built fresh from the intent the previous one fired, and a Wi-Fi pick is handed back through
 * receiveResult. rowShowing and shows search the view tree for a TextView with exactly the given
 * text.
 */
package com.brirevan.watch.view.holidayguard;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brirevan.common.api.WatchWiFiApi;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.component.WatchWiFiComponent;
import com.brirevan.watch.R;
import com.brirevan.watch.view.baby.GuardTestEnv;
import com.brirevan.watch.view.holidayguard.activity.HolidayGuardMainActivity;
import com.brirevan.watch.view.holidayguard.activity.HolidayGuardSettingActivity;
import com.brirevan.watch.view.holidayguard.activity.HolidayGuardWiFiActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

import standin.backend.endpoints.GuardEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A holiday guard period is added from the holiday guard screen (home Wi-Fi picked on the
 * Wi-Fi screen), the stand-in keeps it and the screen lists it; saving without a home Wi-Fi is
 * refused. Saved, the open list screen (single-task) comes back to the front and shows it; its
 * row opens it to edit (saved with another Wi-Fi) and to delete. The
 * Wi-Fi screen shows the watch's Wi-Fi that come by IM push when the server has none, and each
 * of those the server keeps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HolidayGuardTest extends GuardTestEnv {

    @Test
    public void addsEditsAndDeletesAGuardPeriod() throws Exception {
        Intent start = new Intent(app, HolidayGuardMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityController<HolidayGuardMainActivity> opened = Robolectric.buildActivity(HolidayGuardMainActivity.class, start).setup();
        HolidayGuardMainActivity main = opened.get();
        // Waiting for the list request on the watch's path makes the first fetch finish before
        // anything is tapped.
        waitFor(() -> backend.lastRequest("/holidayguard/watchid/" + WATCH_ID) != null);

        // tapLabel finds a control by its label. The add button starts the setting screen with no
        // guard, so it opens blank.
        tapLabel(main, R.string.refuse_stra_add_short_btn);
        Intent add = shadowOf(main).getNextStartedActivity();
        assertEquals(HolidayGuardSettingActivity.class.getName(), add.getComponent().getClassName());
        HolidayGuardSettingActivity setting = Robolectric.buildActivity(HolidayGuardSettingActivity.class, add).setup().get();

        // no home Wi-Fi yet: refused
        tapLabel(setting, R.string.holiday_guard_setting_save);
        // The refusal shows only as a toast, and nothing reaches the store.
        assertEquals(app.getString(R.string.holiday_guard_wifi_notallow_null), lastToast());
        assertTrue(stored(GuardEndpoints.HOLIDAY_GUARDS).isEmpty());

        tapLabel(setting, R.string.home_wifi);
        Intent pickWifi = shadowOf(setting).getNextStartedActivity();
        assertEquals(HolidayGuardWiFiActivity.class.getName(), pickWifi.getComponent().getClassName());
        // The result uses the wifiName and wifiMac extras that the Wi-Fi screen itself returns, so
        // the setting screen takes it as a real pick.
        Intent picked = new Intent().putExtra("wifiName", "Home").putExtra("wifiMac", "aa:bb:cc:dd:ee:ff");
        shadowOf(setting).receiveResult(pickWifi, Activity.RESULT_OK, picked);
        assertEquals("Home", ((TextView) setting.findViewById(R.id.tv_homewifi)).getText().toString());

        tapLabel(setting, R.string.holiday_guard_setting_save);
        // Both halves are needed: the guard reaching the store, and the screen finishing, after
        // which its return intent to the list can be read.
        waitFor(() -> !stored(GuardEndpoints.HOLIDAY_GUARDS).isEmpty() && setting.isFinishing());
        List<JsonObject> guards = stored(GuardEndpoints.HOLIDAY_GUARDS);
        assertEquals(1, guards.size());
        JsonObject saved = guards.get(0);
        assertEquals(WATCH_ID, saved.get("watchId").getAsString());
        assertEquals("Home", saved.get("wifiName").getAsString());
        // Only the Wi-Fi was chosen, so the period carries the default hours 08:00 to 10:00 and is
        // switched on.
        assertEquals("08:00:00", saved.get("beginTime").getAsString());
        assertEquals("10:00:00", saved.get("endTime").getAsString());
        assertEquals(1, saved.get("guardStatus").getAsInt());

        Intent back = shadowOf(setting).getNextStartedActivity();
        // showHint set to 1 marks a return to the list after a save.
        assertEquals(1, back.getIntExtra("showHint", 0));
        // the list screen is single-task: the open one comes back to the front and fetches again
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
        // newIntent hands the intent to the list screen already open instead of building another
        // one, as single-task launching does.
        opened.newIntent(back);
        ListView list = (ListView) main.findViewById(R.id.hg_guard_record_listview);
        // The adapter's count includes header and footer views, so only the rows beyond them are
        // guards; exactly one is expected.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // the saved guard's row shows on the screen below the header; a tap on its time opens it to edit
        tapLabel(main, "08:00-10:00");
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(HolidayGuardSettingActivity.class.getName(), edit.getComponent().getClassName());
        HolidayGuardSettingActivity editing = Robolectric.buildActivity(HolidayGuardSettingActivity.class, edit).setup().get();
        tapLabel(editing, R.string.home_wifi);
        Intent otherWifi = shadowOf(editing).getNextStartedActivity();
        shadowOf(editing).receiveResult(otherWifi, Activity.RESULT_OK,
                new Intent().putExtra("wifiName", "Garden").putExtra("wifiMac", "aa:bb:cc:dd:ee:01"));
        tapLabel(editing, R.string.holiday_guard_setting_save);
        waitFor(editing::isFinishing);
        // Still one guard, now with the new Wi-Fi name, so the edit updated it rather than adding
        // a second.
        assertEquals(1, stored(GuardEndpoints.HOLIDAY_GUARDS).size());
        assertEquals("Garden", stored(GuardEndpoints.HOLIDAY_GUARDS).get(0).get("wifiName").getAsString());

        // opened again, the guard is deleted
        opened.newIntent(shadowOf(editing).getNextStartedActivity());
        // Waiting for the new name makes sure the row tapped next is the edited guard.
        waitFor(() -> shows(list, "Garden"));
        tapLabel(main, "08:00-10:00");
        HolidayGuardSettingActivity deleting = Robolectric.buildActivity(HolidayGuardSettingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        tapLabel(deleting, R.string.delete);
        // Delete asks first in a dialog, and only its confirm button removes the guard.
        clickText(shownDialog(), app.getString(R.string.holiday_guard_setting_delete_confirm));
        // Deleting empties the store and closes the setting screen.
        waitFor(() -> stored(GuardEndpoints.HOLIDAY_GUARDS).isEmpty() && deleting.isFinishing());
    }

    @Test
    public void aPeriodSwitchedOnShowsTheGuardStatusNotTheIdleBanner() {
        JsonObject guard = new JsonObject();
        guard.addProperty("id", "g1");
        guard.addProperty("watchId", WATCH_ID);
        guard.addProperty("beginTime", "08:00:00");
        guard.addProperty("endTime", "10:00:00");
        // public holidays only, so it does not guard now whatever the day
        guard.addProperty("week", 128);
        guard.addProperty("guardStatus", 1);
        guard.addProperty("wifiName", "Home");
        backend.store().put(GuardEndpoints.HOLIDAY_GUARDS, "g1", guard);
        // Built with no intent, so the screen shows what the store already holds.
        HolidayGuardMainActivity main = Robolectric.buildActivity(HolidayGuardMainActivity.class).setup().get();
        ListView list = (ListView) main.findViewById(R.id.hg_guard_record_listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        // A switched-on period shows the status text and hides the idle banner, even when it is
        // not guarding at this moment.
        assertEquals(View.VISIBLE, main.findViewById(R.id.txt_hg_status_content).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_banner_head).getVisibility());
    }

    @Test
    public void theWatchsWifiComesByPushWhenTheServerHasNone() {
        // Configured first, so that the push below has a component to reach.
        new WatchWiFiComponent().configure(app);
        Intent pick = new Intent(app, HolidayGuardWiFiActivity.class);
        HolidayGuardWiFiActivity wifi = Robolectric.buildActivity(HolidayGuardWiFiActivity.class, pick).setup().get();
        // The screen asks the server first; with no WATCH_WIFIS entry stored, that request finds
        // nothing.
        waitFor(() -> backend.lastRequest("/zone/recommendwifis/" + WATCH_ID) != null);

        // push 395, handed on as WatchSystemService does
        ImMessage push = new ImMessage();
        push.setType(395);
        push.setWatchId(WATCH_ID);
        // The content is JSON naming the watch and a list of one Wi-Fi with its name, MAC and
        // signal.
        push.setContent("{\"watchId\":\"" + WATCH_ID + "\",\"wifiMessageList\":[{\"watchId\":\"" + WATCH_ID
                + "\",\"wifiName\":\"Home\",\"mac\":\"aa:bb:cc:dd:ee:ff\",\"signalth\":-40}]}");
        WatchWiFiApi.handlerWatchWiFiImData(push, app);
        RecyclerView list = (RecyclerView) wifi.findViewById(R.id.rv_holiday_guard_wifi);
        // A one-slot array lets the lambda hand out the row it found, since a lambda can only
        // capture effectively final locals.
        View[] row = new View[1];
        waitFor(() -> (row[0] = rowShowing(list, "Home")) != null);

        tap(row[0]);
        // Tapping the row sets the screen's result to that Wi-Fi's name and MAC under wifiName and
        // wifiMac.
        assertEquals("Home", shadowOf(wifi).getResultIntent().getStringExtra("wifiName"));
        assertEquals("aa:bb:cc:dd:ee:ff", shadowOf(wifi).getResultIntent().getStringExtra("wifiMac"));
    }

    @Test
    public void listsEachOfTheWatchsWifiTheServerKeeps() {
        // Three Wi-Fi with different signals; in this server record the name field is "name", not
        // "wifiName".
        JsonArray seen = new JsonArray();
        String[][] wifis = {{"Home", "aa:bb:cc:dd:ee:01", "-40"}, {"Garden", "aa:bb:cc:dd:ee:02", "-60"},
                {"Library", "aa:bb:cc:dd:ee:03", "-75"}};
        for (String[] wifi : wifis) {
            JsonObject one = new JsonObject();
            one.addProperty("name", wifi[0]);
            one.addProperty("mac", wifi[1]);
            one.addProperty("signalth", Integer.parseInt(wifi[2]));
            seen.add(one);
        }
        backend.store().put(GuardEndpoints.WATCH_WIFIS, WATCH_ID, seen);
        HolidayGuardWiFiActivity wifi = Robolectric.buildActivity(HolidayGuardWiFiActivity.class).setup().get();
        RecyclerView list = (RecyclerView) wifi.findViewById(R.id.rv_holiday_guard_wifi);
        // Waits on the last entry, then requires the other two as well.
        waitFor(() -> rowShowing(list, "Library") != null);
        assertTrue(rowShowing(list, "Home") != null && rowShowing(list, "Garden") != null);
    }

    /**
     * Looks only at the children the RecyclerView has laid out, so a row off screen gives null.
     */
    private static View rowShowing(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Searches depth first, matching the whole text exactly. A view that is neither a TextView nor
     * a ViewGroup gives false.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
