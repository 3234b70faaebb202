package com.brirevan.watch.view.receivemsg;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.brirevan.watch.R;
import com.brirevan.watch.dao.receivemsg.DbWatchMsgContent;
import com.brirevan.watch.service.receivemsg.impl.ReceiveMsgServiceImpl;
import com.brirevan.watch.view.LifeTestEnv;
import com.brirevan.watch.view.receivemsg.activity.ReceiveMsgActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import standin.backend.endpoints.LifeEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The parent turns on "watch messages"; the switch is saved for this phone and watch, and
 * the texts the watch received are listed, decoded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReceiveMsgTest extends LifeTestEnv {

    @Test
    public void turningItOnListsTheWatchsMessages() throws Exception {
        note(1, "10086", "Your balance is 20.5");
        note(2, "95588", "Card ending 1234: payment received");

        // as ActivityStarter.startReceiveMsg opens it from the "more" page
        Intent start = new Intent(app, ReceiveMsgActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        final ReceiveMsgActivity screen = open(ReceiveMsgActivity.class, start);
        final View closed = screen.findViewById(R.id.receive_message_close_layout);
        final View opened = screen.findViewById(R.id.receive_message_open_layout);
        assertEquals(View.VISIBLE, closed.getVisibility());
        // once the screen's own load of the switch has answered (its "off" would close it again)
        waitFor(() -> ReceiveMsgServiceImpl.getReceiveMsgService(app).getReceiveMsgSwitch(WATCH_ID, ME) != null);

        screen.findViewById(R.id.rw_open_switch_btn).performClick();
        waitFor(() -> opened.getVisibility() == View.VISIBLE);
        assertEquals(1, ((Number) backend.store().get(LifeEndpoints.NOTE_SWITCH, ME + "|" + WATCH_ID)).intValue());

        final ListView list = (ListView) screen.findViewById(R.id.rw_message_list);
        waitFor(() -> messages(list) == 2);
        boolean decoded = false;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof DbWatchMsgContent
                    && "Your balance is 20.5".equals(((DbWatchMsgContent) row).getSmsContent())) {
                decoded = true;
            }
        }
        assertTrue(decoded);
    }

    /** Texts the watch sent late, below the phone's newest one, are fetched by their numbers. */
    @Test
    public void missingTextsAreFetchedByTheirNumbers() throws Exception {
        note(1, "10086", "one");
        note(6, "10086", "six");
        ReceiveMsgServiceImpl.getReceiveMsgService(app).getLatestCountMessageAsync(WATCH_ID, 10).toBlocking().first();
        for (int sn = 2; sn <= 5; sn++) {
            note(sn, "10086", "text " + sn);
        }
        // the helper is kept for the app's life: one made in another test holds that test's database
        Field control = ReceiveMsgControl.class.getDeclaredField("instance");
        control.setAccessible(true);
        control.set(null, null);
        try {
            ReceiveMsgControl.getInstance(app).queryMsgAndSyncSN(0L, 10L, 6);
            waitFor(() -> ReceiveMsgServiceImpl.getReceiveMsgService(app).getWatchMsgContent(WATCH_ID, ME).size() == 6);
        } finally {
            control.set(null, null);
        }
    }

    private static int messages(ListView list) {
        int count = 0;
        if (list.getAdapter() == null) {
            return 0;
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof DbWatchMsgContent) {
                count++;
            }
        }
        return count;
    }

    private void note(int sn, String sender, String text) {
        JsonObject note = new JsonObject();
        note.addProperty("id", "n" + sn);
        note.addProperty("watchId", WATCH_ID);
        note.addProperty("sendNumber", sender);
        note.addProperty("smsContent", Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)));
        note.addProperty("watchSN", sn);
        note.addProperty("type", 0);
        note.addProperty("createTime", System.currentTimeMillis() - 60000L * (10 - sn));
        backend.store().put(LifeEndpoints.NOTES, WATCH_ID + "|" + sn, note);
    }
}
