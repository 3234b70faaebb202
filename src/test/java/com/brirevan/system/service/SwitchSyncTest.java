/*
 * Exercises AppSwitchApi against the test backend for one switch of one watch, with the server
 * list seeded under watch id and type. A local-then-net read must give an empty local list first
 * and then the server's list, which is then saved locally. A server update must change both
 * copies. An IM push carrying the switch's new status must update the local copy and notify
 * listeners registered by key.
 */
package com.brirevan.system.service;

import android.app.Application;

import com.brirevan.common.api.AppSwitchApi;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.component.api.system.bean.SwitchBean;
import com.brirevan.component.api.system.bean.SwitchParam;
import com.brirevan.component.api.system.bean.UpdateSwitchParam;
import com.brirevan.settings.SettingsTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.brirevan.settings.SettingsTestSupport.WATCH_ID;
import static com.brirevan.settings.SettingsTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * S14 unified watch switches: the local list comes first and the server's replaces it; a change is
 * saved on the server and locally; a change pushed through IM reaches the local copy and the
 * listeners.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SwitchSyncTest {

    /**
     * Type and switch id, used together with the watch id to key both the server list and the
     * local lookups.
     */
    private static final int TYPE = 8;
    private static final int DIAL_KEY_BOARD = 45;

    private SettingsTestSupport support;

    @Before
    public void setUp() {
        support = new SettingsTestSupport();
        Map<String, Object> dial = new LinkedHashMap<>();
        dial.put("switchId", DIAL_KEY_BOARD);
        dial.put("switchName", "Dial pad");
        dial.put("switchStatus", 1);
        // The server list is stored under "watchId/type", so a request for another watch or type
        // finds nothing here.
        support.backend.store().put("watch_switch", WATCH_ID + "/" + TYPE, Collections.singletonList(dial));
    }

    @After
    public void tearDown() throws Exception {
        support.close();
    }

    @Test
    public void localListFirstThenTheServersChangesAreKeptBothWays() {
        SwitchParam param = new SwitchParam();
        param.setWatchId(WATCH_ID);
        param.setType(TYPE);
        final List<List<SwitchBean>> local = new ArrayList<>();
        final List<List<SwitchBean>> fromServer = new ArrayList<>();
        // The callback receives the local list and the returned observable delivers the server's
        // list; both are collected so their deliveries can be counted.
        AppSwitchApi.getSwitchBeanLocalThenNet(support.context, param, local::add).subscribe(fromServer::add);
        idle();
        List<SwitchBean> net = fromServer.get(0);
        assertEquals(1, local.size());
        // Nothing is saved locally yet, so the local callback gets exactly one empty list.
        assertTrue(local.get(0).isEmpty());
        assertEquals(1, net.get(0).getSwitchStatus().intValue());
        // Reading the name through the local lookup shows that the server list was stored locally
        // when it arrived.
        assertEquals("Dial pad", AppSwitchApi.getSwitchBeanLocal(support.context, WATCH_ID, DIAL_KEY_BOARD, TYPE).getSwitchName());

        // toBlocking().single() waits for exactly one result and throws on none or on an error, so
        // the checks below see the finished update.
        AppSwitchApi.updateSwitchNet(support.context, new UpdateSwitchParam(WATCH_ID, DIAL_KEY_BOARD, 0))
                .toBlocking().single();
        assertEquals(0, AppSwitchApi.getSwitchBeanLocal(support.context, WATCH_ID, DIAL_KEY_BOARD, TYPE).getSwitchStatus().intValue());
        // A new param reads the list from the server again, confirming that status 0 was saved
        // there and not only locally.
        SwitchParam again = new SwitchParam();
        again.setWatchId(WATCH_ID);
        again.setType(TYPE);
        assertEquals(0, AppSwitchApi.getSwitchListNet(support.context, again).toBlocking().single().get(0)
                .getSwitchStatus().intValue());

        final List<UpdateSwitchParam> heard = new ArrayList<>();
        AppSwitchApi.addSwitchListener("test", heard::add);
        ImMessage pushed = new ImMessage();
        pushed.setWatchId(WATCH_ID);
        // The pushed content carries only switch id and status, with no type, yet the local copy
        // under TYPE must be updated.
        pushed.setContent("{\"switchId\":" + DIAL_KEY_BOARD + ",\"switchStatus\":1}");
        AppSwitchApi.handlerImData(support.context, pushed);
        idle();
        assertEquals(1, heard.size());
        assertEquals(1, AppSwitchApi.getSwitchBeanLocal(support.context, WATCH_ID, DIAL_KEY_BOARD, TYPE).getSwitchStatus().intValue());
        // Removed by the same key it was added with.
        AppSwitchApi.removeSwitchListener("test");
        // An unknown watch has no local switch, so the lookup gives null rather than this watch's
        // entry.
        assertNull(AppSwitchApi.getSwitchBeanLocal(support.context, "other-watch", DIAL_KEY_BOARD, TYPE));
    }
}
