package com.brirevan.watchwifi;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.brirevan.watchwifi.constant.WatchWiFiAddType;
import com.brirevan.widget.phone.listitem.edit.GlobalEditListItem;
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

import java.util.List;
import java.util.concurrent.Callable;

import standin.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J62: a network added on the add screen (as the select screen opens it for "add another") is
 * saved on the server, waiting for the watch, and listed on the Wi-Fi screen; an empty name is refused.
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
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WatchWiFiAddActivity.class);
        intent.putExtra(WatchWiFiAddType.WIFI_ADD_TYPE_KEY, WatchWiFiAddType.ADD_TYPE_1);
        final WatchWiFiAddActivity add = Robolectric.buildActivity(WatchWiFiAddActivity.class, intent).setup().get();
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

        WatchWiFiActivity list = Robolectric.buildActivity(WatchWiFiActivity.class).setup().get();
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
