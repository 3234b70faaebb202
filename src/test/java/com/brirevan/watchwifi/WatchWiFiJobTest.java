package com.brirevan.watchwifi;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.brirevan.common.push.bean.ImMessage;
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

import java.util.List;
import java.util.concurrent.Callable;

import standin.backend.BackendServer;
import standin.backend.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J62: the networks the watch reports by IM push show on the select screen; a network added on the
 * add screen ("add another") is saved on the server, waiting for the watch, and listed on the Wi-Fi
 * screen the add screen comes back to; an empty name is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WatchWiFiJobTest {

    private BackendServer backend;

    @Before
    public void setUp() {
        backend = Modules2TestSupport.start(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Modules2TestSupport.stop(backend);
    }

    @Test
    public void addNetworkThenSeeItListed() throws Exception {
        ActivityController<WatchWiFiActivity> wifi = Robolectric.buildActivity(WatchWiFiActivity.class).setup();
        ActivityController<WatchWifiSelectActivity> selecting = Robolectric.buildActivity(WatchWifiSelectActivity.class).create();
        final int[] shown = new int[1];
        ((RecyclerView) selecting.get().findViewById(R.id.rv_watch_wifi_select)).getAdapter()
                .registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        shown[0]++;
                    }
                });
        WatchWifiSelectActivity select = selecting.start().postCreate(null).resume().visible().get();
        // the screens' first loads are answered before the watch's push comes: both asked the server
        // for the networks around the watch, and the select screen showed the phone's and the server's
        Modules2TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                int asked = 0;
                for (Call call : backend.requests()) {
                    asked += call.path().startsWith("/watchWifi/v2/getWifi/") ? 1 : 0;
                }
                return asked == 2 && shown[0] >= 2;
            }
        });
        // the watch's networks come by IM push (395), as the watch service hands it on
        ImMessage push = new ImMessage();
        push.setType(395);
        push.setContent("{\"watchId\":\"w1\",\"wifiMessageList\":[{\"wifiName\":\"GardenNet\",\"mac\":\"aa:bb:cc:dd:ee:01\",\"signalth\":-50}]}");
        new com.brirevan.component.serviceimpl.WatchWiFiServiceImpl().handlerWatchWiFiImData(push, select);
        final RecyclerView around = (RecyclerView) select.findViewById(R.id.rv_watch_wifi_select);
        Modules2TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                around.measure(0, 0);
                around.layout(0, 0, 480, 800);
                return AppStart.texts(around).contains("GardenNet");
            }
        });
        TextView addOther = (TextView) select.findViewById(R.id.tv_watch_wifi_select_add_other);
        assertEquals(select.getString(R.string.watch_wifi_add_other), addOther.getText().toString());
        addOther.performClick();
        final WatchWiFiAddActivity add = Robolectric.buildActivity(WatchWiFiAddActivity.class,
                shadowOf(select).getNextStartedActivity()).setup().get();
        GlobalEditListItem name = (GlobalEditListItem) add.findViewById(R.id.rl_wifi_name);
        GlobalEditListItem password = (GlobalEditListItem) add.findViewById(R.id.rl_wifi_password);
        TextView confirm = (TextView) add.findViewById(R.id.tv_watch_wifi_confirm_operation);

        password.getBasicsEdit().getEdit().setText("secret12");
        confirm.performClick();
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(com.brirevan.widget.phone.R.id.tv_toast_drawer_content);
        assertEquals(add.getString(R.string.watch_wifi_not_allow_null), toast.getText().toString());
        assertTrue(backend.store().values("watch_wifi").isEmpty());

        name.getBasicsEdit().getEdit().setText("HomeNet");
        confirm.performClick();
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
                recyclerView.measure(0, 0);
                recyclerView.layout(0, 0, 480, 800);
                return recyclerView.getChildCount() == 1;
            }
        });
        TextView rowName = (TextView) recyclerView.getChildAt(0).findViewById(R.id.tv_watch_wifi_item_name);
        TextView rowStatus = (TextView) recyclerView.getChildAt(0).findViewById(R.id.tv_watch_wifi_item_status);
        assertEquals("HomeNet", rowName.getText().toString());
        assertEquals(list.getString(R.string.watch_wifi_status_wait_check), rowStatus.getText().toString());
    }
}
