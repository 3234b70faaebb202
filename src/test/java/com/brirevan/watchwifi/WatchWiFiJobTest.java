package com.brirevan.watchwifi;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.component.api.watchwifi.bean.DbWatchAroundWiFi;
import com.brirevan.data.phone.database.dao.DaoListener;
import com.brirevan.data.phone.database.dao.DaoObserver;
import com.brirevan.data.phone.database.dao.DaoOperation;
import com.brirevan.data.phone.database.dao.DaoThreadMode;
import com.brirevan.data.phone.database.ormlite.util.EncryptDatabaseUtil;
import com.brirevan.watch.AppStart;
import com.brirevan.widget.phone.listitem.edit.GlobalEditListItem;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import standin.backend.BackendServer;
import standin.backend.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The select screen's first opening lists each network around the watch once (the watch's own
 * list loaded first); the networks the watch reports by IM push show on the select screen; a network added on the
 * add screen ("add another") is saved on the server, waiting for the watch, and listed on the Wi-Fi
 * screen the add screen comes back to; an empty name is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WatchWiFiJobTest {

    private BackendServer backend;
    private DaoListener aroundStored;

    @Before
    public void setUp() {
        backend = Modules2TestSupport.start(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        DaoObserver.unRegist(aroundStored);
        Modules2TestSupport.stop(backend);
    }

    @Test
    public void addNetworkThenSeeItListed() throws Exception {
        // each screen stores the server's networks around the watch in place of those it had
        final AtomicInteger stored = new AtomicInteger();
        aroundStored = new DaoListener() {
            {
                setDaoThreadMode(DaoThreadMode.PostThread);
            }

            @Override
            public void onDataChanged(int operation, String table, Object data) {
                if (operation == DaoOperation.DELETE
                        && EncryptDatabaseUtil.extractTableName(DbWatchAroundWiFi.class).equals(table)) {
                    stored.incrementAndGet();
                }
            }
        };
        DaoObserver.regist(aroundStored);
        // the watch saw three networks; each ask for them notes how often the select screen had shown
        // its lists by then
        final AtomicInteger shown = new AtomicInteger();
        final List<Integer> asks = new CopyOnWriteArrayList<>();
        final List<JsonObject> networks = new ArrayList<>();
        for (String name : new String[]{"HomeNet", "Neighbour", "Cafe5G"}) {
            JsonObject network = new JsonObject();
            network.addProperty("wifiName", name);
            network.addProperty("mac", "aa:bb:cc:00:00:0" + networks.size());
            network.addProperty("signalth", -40 - 10 * networks.size());
            networks.add(network);
        }
        backend.on("GET", "/watchWifi/v2/getWifi/{watchId}", call -> {
            asks.add(shown.get());
            return networks;
        });
        ActivityController<WatchWiFiActivity> wifi = Robolectric.buildActivity(WatchWiFiActivity.class).setup();
        Modules2TestSupport.waitFor(() -> stored.get() == 1);
        ActivityController<WatchWifiSelectActivity> selecting = Robolectric.buildActivity(WatchWifiSelectActivity.class).create();
        ((RecyclerView) selecting.get().findViewById(R.id.rv_watch_wifi_select)).getAdapter()
                .registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        shown.incrementAndGet();
                    }
                });
        // the watch's own list loads first, as the mark methods need: the server is not asked for
        // the networks around the watch before the screen has shown it (the main thread waits here)
        for (long end = System.currentTimeMillis() + 1000; asks.size() < 2 && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        WatchWifiSelectActivity select = selecting.start().postCreate(null).resume().visible().get();
        // the screens' first loads are answered before the watch's push comes: both asked the server
        // for the networks around the watch and stored its answer (a later answer would take the
        // pushed networks away again), and the select screen showed the phone's and the server's
        Modules2TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                int asked = 0;
                for (Call call : backend.requests()) {
                    asked += call.path().startsWith("/watchWifi/v2/getWifi/") ? 1 : 0;
                }
                return asked == 2 && stored.get() == 2 && shown.get() >= 2;
            }
        });
        assertTrue(asks.toString(), asks.get(1) >= 1);
        // each network shows once
        final RecyclerView around = (RecyclerView) select.findViewById(R.id.rv_watch_wifi_select);
        frame();
        for (JsonObject network : networks) {
            assertEquals(1, Collections.frequency(AppStart.texts(around), network.get("wifiName").getAsString()));
        }
        // the watch's networks come by IM push (395), as the watch service hands it on
        ImMessage push = new ImMessage();
        push.setType(395);
        push.setContent("{\"watchId\":\"w1\",\"wifiMessageList\":[{\"wifiName\":\"GardenNet\",\"mac\":\"aa:bb:cc:dd:ee:01\",\"signalth\":-50}]}");
        new com.brirevan.component.serviceimpl.WatchWiFiServiceImpl().handlerWatchWiFiImData(push, select);
        Modules2TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                frame();
                return AppStart.texts(around).contains("GardenNet");
            }
        });
        // the network shows on the screen; a section's "no networks" row shows no name beside it
        assertTrue(around.getHeight() > 0 && shown(around, "GardenNet"));
        View noPhoneWifi = row(around, select.getString(R.string.watch_wifi_phone_around_has_no_wifi));
        assertFalse(noPhoneWifi.findViewById(R.id.tv_wifi_name).isShown());
        tapWords(select, select.getString(R.string.watch_wifi_add_other));
        final WatchWiFiAddActivity add = Robolectric.buildActivity(WatchWiFiAddActivity.class,
                shadowOf(select).getNextStartedActivity()).setup().get();
        GlobalEditListItem name = (GlobalEditListItem) add.findViewById(R.id.rl_wifi_name);
        GlobalEditListItem password = (GlobalEditListItem) add.findViewById(R.id.rl_wifi_password);
        // the fields are labelled, the hint ends in its "Details" link, the button reads "Save"
        frame();
        List<String> texts = AppStart.texts(add.getWindow().getDecorView());
        assertTrue(texts.contains(add.getString(R.string.watch_wifi_name)) && texts.contains(add.getString(R.string.watch_wifi_password)));
        assertTrue(texts.contains(add.getString(R.string.watch_wifi_warming_with_no_wifi_name2) + " " + add.getString(R.string.watch_wifi_show_detail)));

        password.getBasicsEdit().getEdit().setText("secret12");
        tapWords(add, add.getString(R.string.watch_wifi_save));
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(com.brirevan.widget.phone.R.id.tv_toast_drawer_content);
        assertEquals(add.getString(R.string.watch_wifi_not_allow_null), toast.getText().toString());
        assertTrue(backend.store().values("watch_wifi").isEmpty());

        name.getBasicsEdit().getEdit().setText("HomeNet");
        tapWords(add, add.getString(R.string.watch_wifi_save));
        Modules2TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !backend.store().values("watch_wifi").isEmpty();
            }
        });
        JsonObject saved = (JsonObject) backend.store().values("watch_wifi").get(0);
        assertEquals("HomeNet", saved.get("wifiName").getAsString());
        assertEquals("secret12", saved.get("password").getAsString());
        assertEquals(Modules2TestSupport.WATCH_ID, saved.get("watchId").getAsString());

        // the add screen comes back to the open Wi-Fi screen, which reloads its list
        Modules2TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return add.isFinishing();
            }
        });
        Intent back = shadowOf(add).getNextStartedActivity();
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, add.getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
        WatchWiFiActivity list = wifi.newIntent(back).get();
        final RecyclerView recyclerView = (RecyclerView) list.findViewById(R.id.lv_watch_wifi);
        Modules2TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                frame();
                return recyclerView.getChildCount() == 1 && shown(recyclerView, "HomeNet");
            }
        });
        TextView rowName = (TextView) recyclerView.getChildAt(0).findViewById(R.id.tv_watch_wifi_item_name);
        TextView rowStatus = (TextView) recyclerView.getChildAt(0).findViewById(R.id.tv_watch_wifi_item_status);
        assertEquals("HomeNet", rowName.getText().toString());
        assertEquals(list.getString(R.string.watch_wifi_status_wait_check), rowStatus.getText().toString());
    }
    /** Runs the main looper over a frame, so the screens lay out as on a device. */
    private static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private static boolean shown(View in, String text) {
        View view = AppStart.find(in, text);
        return view != null && view.isShown() && view.getHeight() > 0;
    }

    /** The list's row that shows this text. */
    private static View row(RecyclerView list, String text) {
        View view = AppStart.find(list, text);
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps the words a person sees on the screen. */
    private static void tapWords(android.app.Activity screen, String words) {
        frame();
        View view = AppStart.find(screen.getWindow().getDecorView(), words);
        assertTrue(words, view != null && view.isShown() && view.getHeight() > 0);
        view.performClick();
    }
}
