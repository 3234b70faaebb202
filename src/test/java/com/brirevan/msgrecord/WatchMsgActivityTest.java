/*
 * Tests the message centre screen on top of ContactTestEnv, which provides app, backend, ME,
 * WATCH_ID and waitFor. notice() puts notice records into the backend store. Each test opens
 * WatchMsgActivity, waits until its RecyclerView adapter reaches the expected count, and lays the
 * list out at a fixed size so that child views exist. It then clicks a row or the title bar. A
 * click is checked through the next activity started on the shadow, or, for the app mall, by
 * counting calls on a proxy IH5Service registered with Router. startEnvironment makes sure the
 * message table exists and that NewMessageControl is built again for each test.
 */
package com.brirevan.msgrecord;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.component.api.h5.IH5Service;
import com.brirevan.component.api.msgrecord.bean.MsgRecord;
import com.brirevan.component.core.Router;
import com.brirevan.contact.ContactTestEnv;
import com.brirevan.msgrecord.dao.MsgRecordDao;
import com.brirevan.msgrecord.view.activity.TariffeDetailActivity;
import com.brirevan.msgrecord.view.activity.WatchMsgActivity;
import com.brirevan.p_msgrecord.R;
import com.google.gson.JsonObject;
import com.j256.ormlite.table.TableUtils;

import com.brirevan.msgrecord.view.helper.NewMessageControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;

import standin.backend.endpoints.Modules1Endpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Message centre: the screen the notification opens syncs the watch's notices from the
 * server, lists them newest first, and a tap on a phone-bill notice opens its tariff page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WatchMsgActivityTest extends ContactTestEnv {

    /**
     * Runs after the base environment has started, so the DAO's connection source exists when the
     * table is created.
     */
    @Override
    public void startEnvironment() throws Exception {
        super.startEnvironment();
        MsgRecordDao dao = new MsgRecordDao(app);
        // Creates the MsgRecord table on that connection unless it is already there.
        TableUtils.createTableIfNotExists(dao.getDao().getConnectionSource(), MsgRecord.class);
        // the message control keeps its DAO of the database the previous test closed
        Field instance = NewMessageControl.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the static field makes NewMessageControl build a new instance against the
        // current database.
        instance.set(null, null);
    }

    /**
     * Builds one notice as the backend holds it; pushNotice is left out entirely when null, and
     * createTime decides the list order.
     */
    private void notice(String id, int type, String content, long createTime, long expTime, String pushNotice) {
        JsonObject notice = new JsonObject();
        notice.addProperty("id", id);
        notice.addProperty("mobileId", ME);
        notice.addProperty("watchId", WATCH_ID);
        notice.addProperty("type", type);
        notice.addProperty("content", content);
        notice.addProperty("createTime", createTime);
        notice.addProperty("expTime", expTime);
        if (pushNotice != null) {
            notice.addProperty("pushNotice", pushNotice);
        }
        // Stored under Modules1Endpoints.NOTICES with the notice id as key; the tests later fetch
        // it by the same id to add fields or check for "delivered".
        backend.store().put(Modules1Endpoints.NOTICES, id, notice);
    }

    @Test
    public void syncsNoticesAndOpensTheTariffPage() {
        long now = System.currentTimeMillis();
        // Three notices: n1 is a type-16 notice with a pushNotice payload, n2 is the newest, and
        // n3 expired 2000 ms ago, so only n1 and n2 are expected.
        notice("n1", 16, "Bill ready", now - 1000, 0, "{\"title\":\"May bill\",\"content\":\"12.50 spent\"}");
        notice("n2", 2, "Wi-Fi added", now - 500, 0, null);
        notice("n3", 2, "Old offer", now - 5000, now - 2000, null);

        Intent intent = new Intent(app, WatchMsgActivity.class);
        // Opens the screen with type 16 and the watch ID as extras.
        intent.putExtra("type", 16);
        intent.putExtra("watchId", WATCH_ID);
        ActivityController<WatchMsgActivity> controller = Robolectric.buildActivity(WatchMsgActivity.class, intent).setup();
        final RecyclerView list = (RecyclerView) controller.get().findViewById(R.id.rv_watch_msg);
        // A count of 2 is only reached after the server sync, not from the stored records alone.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // RecyclerView creates child views only during layout, so the list is measured and laid
        // out at 480x800 before getChildAt is used.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        // newest first; the expired notice is not kept
        List<MsgRecord> stored = new MsgRecordDao(app).queryByWatchId(WATCH_ID);
        assertEquals(2, stored.size());
        // The stored records come back newest first: n2 (now - 500) comes before n1 (now - 1000).
        assertEquals("Wi-Fi added", stored.get(0).getContent());
        // Child 1 of the laid-out list is n1, the bill notice.
        View second = list.getChildAt(1);
        assertEquals("Bill ready", ((TextView) second.findViewById(R.id.tv_msg_content)).getText().toString());
        // The backend marks a notice "delivered" once the client has synced it.
        assertTrue(backend.store().<JsonObject>get(Modules1Endpoints.NOTICES, "n1").has("delivered"));

        // Clicking the bill row starts TariffeDetailActivity, which is then built from that
        // intent.
        second.performClick();
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(TariffeDetailActivity.class.getName(), started.getComponent().getClassName());
        TariffeDetailActivity tariff = Robolectric.buildActivity(TariffeDetailActivity.class, started).setup().get();
        // The tariff page shows the "content" field of pushNotice, not the notice's own content.
        assertEquals("12.50 spent", ((TextView) tariff.findViewById(R.id.tv_tariffe_content)).getText().toString());
    }

    @Test
    public void aNoticeNamingAScreenOfTheAppOpensThatScreen() {
        // the brand the application sets; its own package is what the build installs
        AppFunSupportUtil.setApkType("imoo");
        notice("n1", 2, "Kid missed your video call", System.currentTimeMillis(), 0, null);
        // extra holds androidClass, a JSON-encoded array string whose one entry is the name of the
        // activity to open.
        backend.store().<JsonObject>get(Modules1Endpoints.NOTICES, "n1").addProperty("extra",
                "{\"androidClass\":\"[\\\"" + TariffeDetailActivity.class.getName() + "\\\"]\"}");
        ActivityController<WatchMsgActivity> controller = Robolectric.buildActivity(WatchMsgActivity.class,
                new Intent(app, WatchMsgActivity.class)).setup();
        final RecyclerView list = (RecyclerView) controller.get().findViewById(R.id.rv_watch_msg);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        // Only one notice exists, so child 0 is its row.
        list.getChildAt(0).performClick();
        // the screen the server names, not the Wi-Fi page of the record's type
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(TariffeDetailActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aNoticeNamingTheAppMallOpensOnlyTheAppMall() {
        // A one-element array, so that the lambda can increment it.
        final int[] mallStarts = new int[1];
        // Every method of the proxy returns null; only calls to startAppMall are counted.
        Router.registerService(IH5Service.class, Proxy.newProxyInstance(IH5Service.class.getClassLoader(),
                new Class<?>[]{IH5Service.class}, (proxy, method, args) -> {
                    if ("startAppMall".equals(method.getName())) {
                        mallStarts[0]++;
                    }
                    return null;
                }));
        // finally removes the proxy even when an assertion fails, so later tests do not get this
        // IH5Service.
        try {
            // Same type and pushNotice payload that open the tariff page in the first test; here
            // the extra decides instead.
            notice("n1", 16, "New apps for the watch", System.currentTimeMillis(), 0,
                    "{\"title\":\"May bill\",\"content\":\"12.50 spent\"}");
            backend.store().<JsonObject>get(Modules1Endpoints.NOTICES, "n1").addProperty("extra",
                    "{\"androidClass\":\"[\\\"com.brirevan.h5.view.AppMallMainActivity\\\"]\"}");
            ActivityController<WatchMsgActivity> controller = Robolectric.buildActivity(WatchMsgActivity.class,
                    new Intent(app, WatchMsgActivity.class)).setup();
            final RecyclerView list = (RecyclerView) controller.get().findViewById(R.id.rv_watch_msg);
            waitFor(() -> list.getAdapter().getItemCount() == 1);
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);

            list.getChildAt(0).performClick();
            // the app mall opens, and no screen of the record's type opens over it
            assertEquals(1, mallStarts[0]);
            // Besides the mall call, no activity of any kind was started.
            assertNull(shadowOf(controller.get()).getNextStartedActivity());
        } finally {
            Router.registerService(IH5Service.class, null);
        }
    }

    @Test
    public void aSecondSyncBringsNothingAndClearEmptiesTheList() {
        notice("n1", 2, "Wi-Fi added", System.currentTimeMillis(), 0, null);
        ActivityController<WatchMsgActivity> controller = openSynced();
        final RecyclerView list = (RecyclerView) controller.get().findViewById(R.id.rv_watch_msg);
        assertEquals(1, list.getAdapter().getItemCount());
        // The first screen is destroyed before the second one is opened.
        controller.destroy();

        // reopened: the stored notice stays, the server has nothing new
        ActivityController<WatchMsgActivity> again = openSynced();
        final RecyclerView list2 = (RecyclerView) again.get().findViewById(R.id.rv_watch_msg);
        // Still 1: the stored notice is loaded again, and the sync adds no duplicate.
        assertEquals(1, list2.getAdapter().getItemCount());

        // The right-hand text of the title bar is the clear action.
        again.get().findViewById(R.id.titleBar_watch_msg).findViewById(R.id.tv_titleBarView_right).performClick();
        // Clearing finishes asynchronously, so the test waits; afterwards both the empty view and
        // the empty table are checked.
        waitFor(() -> list2.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, again.get().findViewById(R.id.tv_watch_msg_empty).getVisibility());
        assertTrue(new MsgRecordDao(app).queryByWatchId(WATCH_ID).isEmpty());
    }

    /**
     * Opens the message centre and waits for both of its own loads: the stored notices, then the
     * list again once the server's sync has answered (a reload still under way when 'Clear' is
     * tapped could read the notice before it is deleted and show it again after).
     */
    private ActivityController<WatchMsgActivity> openSynced() {
        // Only create() runs here, so the observer is attached before start and resume trigger any
        // load.
        ActivityController<WatchMsgActivity> screen = Robolectric.buildActivity(WatchMsgActivity.class,
                new Intent(app, WatchMsgActivity.class)).create();
        final int[] loads = new int[1];
        ((RecyclerView) screen.get().findViewById(R.id.rv_watch_msg)).getAdapter()
                .registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        loads[0]++;
                    }
                });
        screen.start().postCreate(null).resume().visible();
        // Waits for at least two changes; any extra changes do not block the wait.
        waitFor(() -> loads[0] >= 2);
        return screen;
    }
}
