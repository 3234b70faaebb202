/*
 * Drives the watch version screen: each test stores the watch model and the server's offer, opens
 * the screen through the app's starter, polls with waitFor until the reply shows, and then checks
 * which layouts are visible and what the backend stored. The older-watch tests read LATEST_VERSION
 * and write VERSION_AUTHORIZATIONS and AUTHORIZE. The 4G test reads LATEST_VERSION_4G and writes
 * VERSION_SYNC_4G. The model and the offer are always written before open() is called. The two
 * adapter tests bind rows out of order to check that each row's text follows its own position.
 */
package com.brirevan.watch.view.baby.activity;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.watch.WatchAccountDao;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.view.baby.GuardTestEnv;
import com.brirevan.watch.view.baby.bean.Watch4GVersionTipsDetailBean;
import com.brirevan.watch.view.baby.widget.WatchUpdataDetailAdapter;
import com.brirevan.watch.view.baby.widget.WatchUpdataDetailNewAdapter;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;
import com.brirevan.widget.phone.switchbutton.SwitchButton;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import standin.backend.BusinessError;
import standin.backend.endpoints.GuardEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Firmware version: the version page of an older (not 4G) watch shows the firmware it runs,
 * the newer version the server offers with its release note, lets the parent allow the update,
 * and keeps the auto-update switch with the server; with nothing newer it says the watch is up to
 * date. A 4G watch's page lets the parent allow a newer version over mobile data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WatchVersionTest extends GuardTestEnv {

    /** An older (2G) watch model, whose version page is not the 4G one. */
    private void olderWatch() {
        watch.setInnerModel("Y01");
        // Setting the model only changes the in-memory watch; this writes it back to the stored
        // account row with the same id.
        new WatchAccountDao(app).updateByWatchAccountId(watch);
    }

    /**
     * Goes through ActivityStarter as the app does, takes the intent it fired from the
     * application's shadow, and fails early if the target is no longer WatchVersionActivity.
     * setup() creates, starts and resumes the screen, so it is ready for clicks.
     */
    private WatchVersionActivity open() {
        ActivityStarter.startWatchVersion(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WatchVersionActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WatchVersionActivity.class, intent).setup().get();
    }

    /**
     * A ClassCastException here means the id no longer names a TextView.
     */
    private static String text(WatchVersionActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Stores an offer for WATCH_ID that is not yet allowed (isAuthorized 0). releaseNote is a
     * string holding JSON, not a nested object, with a title and two release lines.
     */
    private void offer(String version) {
        JsonObject latest = new JsonObject();
        latest.addProperty("watchId", WATCH_ID);
        latest.addProperty("version", version);
        latest.addProperty("type", 1);
        latest.addProperty("isAuthorized", 0);
        latest.addProperty("releaseNote",
                "{\"title\":\"What is new\",\"release\":[\"Longer battery\",\"Clearer calls\"]}");
        backend.store().put(GuardEndpoints.LATEST_VERSION, WATCH_ID, latest);
    }

    @Test
    public void newerVersionIsShownAndAllowed() {
        olderWatch();
        offer("1.1.0");
        WatchVersionActivity screen = open();
        // The checks below need the offer on screen, so the test polls until the new-version
        // layout shows rather than asserting right after open.
        waitFor(() -> screen.findViewById(R.id.watch_ver_new_version_layout).getVisibility() == View.VISIBLE);

        // The current version joins its prefix with no space, while the offered version has a
        // space before V1.1.0.
        assertEquals(app.getString(R.string.watchversion_activity_version_2) + "V1.0.0",
                text(screen, R.id.watch_ver_version_tv));
        assertEquals(app.getString(R.string.watchversion_activity_version_1) + " V1.1.0",
                text(screen, R.id.tv_check_new_version));
        RecyclerView notes = (RecyclerView) screen.findViewById(R.id.rv_watchversion_new_version_detail);
        // the title, both lines of the note and the closing row
        assertEquals(4, notes.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_watch_version_content_button_updata).getVisibility());

        // Right after the tap the screen must already show the waiting layout and hide the offer,
        // before the server has stored anything; only the store is polled afterwards.
        tapLabel(screen, R.string.watchsoft_upgrade_button);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.watch_ver_wait_version_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.watch_ver_new_version_layout).getVisibility());
        // The authorization is keyed by watch id. It must carry the offered version without the V
        // shown on screen and the signed-in parent ME as mobileId.
        waitFor(() -> backend.store().get(GuardEndpoints.VERSION_AUTHORIZATIONS, WATCH_ID) != null);
        JsonObject sent = (JsonObject) backend.store().get(GuardEndpoints.VERSION_AUTHORIZATIONS, WATCH_ID);
        assertEquals("1.1.0", sent.get("version").getAsString());
        assertEquals(ME, sent.get("mobileId").getAsString());
        // The backend marks the stored offer allowed, so isAuthorized has gone from 0 to 1.
        JsonObject latest = (JsonObject) backend.store().get(GuardEndpoints.LATEST_VERSION, WATCH_ID);
        assertEquals(1, latest.get("isAuthorized").getAsInt());
    }

    @Test
    public void watchWithTheLatestVersionIsUpToDate() {
        olderWatch();
        WatchVersionActivity screen = open();
        // Waiting for the /version/latest request as well as the image ensures the up-to-date
        // state comes from the reply and not from the layout's default.
        waitFor(() -> backend.lastRequest("/version/latest") != null
                && screen.findViewById(R.id.rl_latest_version_img).getVisibility() == View.VISIBLE);
        // When nothing newer exists, neither the offer layout nor the waiting layout may show.
        assertEquals(View.GONE, screen.findViewById(R.id.watch_ver_new_version_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.watch_ver_wait_version_layout).getVisibility());
    }

    @Test
    public void autoUpdateIsTurnedOnWithTheServer() {
        olderWatch();
        offer("1.1.0");
        WatchVersionActivity screen = open();
        waitFor(() -> screen.findViewById(R.id.watch_ver_new_version_layout).getVisibility() == View.VISIBLE);
        SwitchButton autoUpdate = ((com.brirevan.widget.phone.listitem.switchs.SubtitleSwitchListItem)
                screen.findViewById(R.id.rl_watch_version_auto_update)).getSwitchButton();
        // The switch must start off so that the tap below is a change to on.
        assertTrue(!autoUpdate.isChecked());

        // The switch turns on at once, but the autoUpdateButton key plus the watch id is written
        // later, so the key is polled. The AUTHORIZE record is then read with the old state 0 and
        // the new state 1.
        tap(autoUpdate);
        assertTrue(autoUpdate.isChecked());
        waitFor(() -> SharedTool.getInstance(app).getBoolean("autoUpdateButton" + WATCH_ID));
        JsonObject sent = (JsonObject) backend.store().get(GuardEndpoints.AUTHORIZE, WATCH_ID);
        assertEquals(0, sent.get("curAuthorizeSwitch").getAsInt());
        assertEquals(1, sent.get("isAuthorizeSwitch").getAsInt());

        // opened again, the page takes the switch from the server
        SharedTool.getInstance(app).saveBoolean("autoUpdateButton" + WATCH_ID, false);
        WatchVersionActivity again = open();
        SwitchButton reopened = ((com.brirevan.widget.phone.listitem.switchs.SubtitleSwitchListItem)
                again.findViewById(R.id.rl_watch_version_auto_update)).getSwitchButton();
        waitFor(reopened::isChecked);
    }

    @Test
    public void autoUpdateTheServerRefusesGoesBackOff() {
        olderWatch();
        offer("1.1.0");
        // Every PUT to this path throws a business error, so the switch request fails.
        backend.on("PUT", "/watchaccount/authorizeSwitch", call -> {
            throw new BusinessError("001106", "refused");
        });
        WatchVersionActivity screen = open();
        waitFor(() -> screen.findViewById(R.id.watch_ver_new_version_layout).getVisibility() == View.VISIBLE);
        SwitchButton autoUpdate = ((com.brirevan.widget.phone.listitem.switchs.SubtitleSwitchListItem)
                screen.findViewById(R.id.rl_watch_version_auto_update)).getSwitchButton();

        tap(autoUpdate);
        // The switch turns on at the tap and must go back off after the failed request. Waiting
        // for the request first keeps the check from passing on the switch's initial off state.
        waitFor(() -> backend.lastRequest("/watchaccount/authorizeSwitch") != null && !autoUpdate.isChecked());
        // The refusal must also leave the stored key false, not only the visible switch.
        assertFalse(SharedTool.getInstance(app).getBoolean("autoUpdateButton" + WATCH_ID));
    }

    @Test
    public void newer4GVersionIsAllowedOverMobileData() {
        // The 4G offer adds id, buildTime, a size of 5 MiB (5 * 1024 * 1024 bytes) and downChannel
        // 0. This test never calls olderWatch, so the 4G endpoint is the one stored.
        JsonObject latest = new JsonObject();
        latest.addProperty("id", "v2");
        latest.addProperty("watchId", WATCH_ID);
        latest.addProperty("version", "1.1.0");
        latest.addProperty("buildTime", "20240101");
        latest.addProperty("size", 5L * 1024 * 1024);
        latest.addProperty("type", 1);
        latest.addProperty("isAuthorized", 0);
        latest.addProperty("downChannel", 0);
        latest.addProperty("releaseNote",
                "{\"title\":\"What is new\",\"release\":[\"Longer battery\",\"Clearer calls\"]}");
        backend.store().put(GuardEndpoints.LATEST_VERSION_4G, WATCH_ID, latest);

        WatchVersionActivity screen = open();
        // the server's tips show below the two release notes before the parent chooses
        RecyclerView details = (RecyclerView) screen.findViewById(R.id.rcv_watch_version_show_detail);
        // The adapter may be null until the reply is handled. More than two items means rows
        // beyond the two release lines are bound.
        waitFor(() -> details.getAdapter() != null && details.getAdapter().getItemCount() > 2
                && screen.findViewById(R.id.rl_watch_version_content_button_updata).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, details.getVisibility());

        // the parent chooses how the watch downloads it: over mobile data
        tapLabel(screen, R.string.watchsoft_upgrade_button);
        // The upgrade button opens a dialog of download channels. Picking the mobile-data label
        // hides the button and shows the image with its tip before the server has the choice.
        clickText(shownDialog(), app.getString(R.string.watchsoft_select_traffic));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_watch_version_content_show_image).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.rl_watch_version_content_button_updata).getVisibility());
        assertEquals("The watch will download it over mobile data", text(screen, R.id.tv_watch_version_show_image_tip));

        waitFor(() -> backend.store().get(GuardEndpoints.VERSION_SYNC_4G, WATCH_ID) != null);
        JsonObject sent = (JsonObject) backend.store().get(GuardEndpoints.VERSION_SYNC_4G, WATCH_ID);
        // Choosing mobile data sends downChannel 2, where the offer carried 0.
        assertEquals(2, sent.get("downChannel").getAsInt());
        // latest is the object that was put in the store, so this check relies on the backend
        // setting isAuthorized on that object directly.
        assertEquals(1, latest.get("isAuthorized").getAsInt());
    }

    /**
     * Both adapters put a note's text in tv_watchversion_rvitem.
     */
    private static String rowText(RecyclerView.ViewHolder row) {
        return ((TextView) row.itemView.findViewById(R.id.tv_watchversion_rvitem)).getText().toString();
    }

    @Test
    public void aNoteRowBoundAgainShowsItsOwnNote() {
        // Two holders are made and the second is bound first. This catches an adapter that shares
        // one view or keeps the last bound position: position 1 must show Longer battery and
        // position 2 Clearer calls.
        WatchUpdataDetailAdapter adapter = new WatchUpdataDetailAdapter(app,
                new ArrayList<>(Arrays.asList("What is new", "Longer battery", "Clearer calls", "")));
        FrameLayout list = new FrameLayout(app);
        RecyclerView.ViewHolder first = adapter.onCreateViewHolder(list, 1);
        RecyclerView.ViewHolder second = adapter.onCreateViewHolder(list, 2);
        adapter.onBindViewHolder(second, 2);
        adapter.onBindViewHolder(first, 1);
        assertEquals("Longer battery", rowText(first));
        assertEquals("Clearer calls", rowText(second));
    }

    @Test
    public void a4GNoteRowBoundAgainShowsItsOwnNote() {
        WatchUpdataDetailNewAdapter adapter = new WatchUpdataDetailNewAdapter(app);
        // An empty tips list leaves only the three note lines.
        adapter.updateData(Arrays.asList("What is new", "Longer battery", "Clearer calls"),
                Collections.<Watch4GVersionTipsDetailBean>emptyList());
        // The count is asked for before any holder is built, as a RecyclerView does before
        // binding; its result is unused.
        adapter.getItemCount();
        FrameLayout list = new FrameLayout(app);
        RecyclerView.ViewHolder first = adapter.onCreateViewHolder(list, 1);
        RecyclerView.ViewHolder second = adapter.onCreateViewHolder(list, 2);
        adapter.onBindViewHolder(second, 2);
        adapter.onBindViewHolder(first, 1);
        assertEquals("Longer battery", rowText(first));
        assertEquals("Clearer calls", rowText(second));
    }
}
