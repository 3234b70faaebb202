/*
 * Robolectric tests of the app-store settings screen and its service. The screen loads the watch's
 * switches from the backend, and turning Wi-Fi updates off writes autoUpdateSwitch 2 to the stored
 * record and hides the free-data row. A direct save call returns the server's reply unchanged.
 */
package com.brirevan.watch.view.appmall;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.brirevan.component.api.watch.bean.AppMallBean;
import com.brirevan.watch.R;
import com.brirevan.watch.service.appmall.AppMallServiceImpl;
import com.brirevan.watch.view.LifeTestEnv;
import com.brirevan.widget.phone.switchbutton.SwitchButton;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.backend.endpoints.LifeEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The app-store settings show the watch's switches from the server; turning off updates
 * over Wi-Fi is saved and hides the free-data option.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppMallMoreTest extends LifeTestEnv {

    @Test
    public void turnsOffWifiUpdates() throws Exception {
        // as ActivityStarter.startAppMallMore opens it from the app store
        Intent start = new Intent(app, AppMallMoreActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        final AppMallMoreActivity screen = open(AppMallMoreActivity.class, start);
        final SwitchButton wifiUpdates = (SwitchButton) screen.findViewById(R.id.sb_wifi_auto_update);
        // The switch shows the server's value only after the reply, so both the request and the
        // checked state are awaited before the row is checked.
        waitFor(() -> backend.lastRequest("/appstore/switch/getStoreSwitch/" + WATCH_ID) != null && wifiUpdates.isChecked());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_allow_flow).getVisibility());

        pauseBetweenTaps();
        wifiUpdates.setChecked(false);
        // saved is the backend's stored object for WATCH_ID; the poll reads it on each pass, so an
        // update made to that object is seen.
        final JsonObject saved = backend.store().get(LifeEndpoints.APP_MALL, WATCH_ID);
        waitFor(() -> saved.get("autoUpdateSwitch").getAsInt() == 2
                && screen.findViewById(R.id.rl_allow_flow).getVisibility() == View.GONE);
        assertFalse(wifiUpdates.isChecked());
        // The saved record still names the watch it belongs to.
        assertEquals(WATCH_ID, saved.get("watchId").getAsString());
    }

    @Test
    public void savingTheSwitchesHandsOnTheServersReplyAsItCame() {
        AppMallBean switches = new AppMallBean();
        switches.setWatchId(WATCH_ID);
        switches.setAutoUpdateSwitch(2);
        switches.setDownChannelSwitch(1);
        switches.setWatchAllowSwitch(1);
        // the stand-in answers an empty string
        assertEquals("", AppMallServiceImpl.getAppMallService(app).updateAppMallData(switches).toBlocking().first());
    }
}
