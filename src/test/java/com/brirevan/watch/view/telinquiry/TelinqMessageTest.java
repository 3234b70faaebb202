/*
 * Walks the balance-query screen from opening to a listed reply, against the backend of
 * LifeTestEnv. Opening the screen clears the new-query flag set just before, and a tap on the fee
 * query sends a query whose stored row is checked. A send with nothing typed is stopped on the
 * phone. A type-24 push handed to TelinqHandler, with the operator's reply already on the backend,
 * makes the list show that reply. Waits cover the asynchronous steps, and each assert reads the
 * screen, the toast or the backend's store.
 */
package com.brirevan.watch.view.telinquiry;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.watch.R;
import com.brirevan.watch.view.LifeTestEnv;
import com.brirevan.watch.view.telinquiry.bean.TelinquiryEntity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.backend.endpoints.LifeEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * The parent asks the watch to query its balance; the query goes out, and when the watch
 * has the operator's reply (push 24) it is listed. An empty custom query is not sent, and the
 * red point of the "more" page goes once the screen is open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TelinqMessageTest extends LifeTestEnv {

    @Test
    public void queriesTheBalanceAndListsTheReply() throws Exception {
        // Set before opening, so the assert after opening shows that the screen clears it.
        TelinqHandler.saveNewTelinquiryFlag(app, WATCH_ID, true);
        // as ActivityStarter.startTelinquiry opens it from the "more" page
        Intent start = new Intent(app, TelinqMessageActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        final TelinqMessageActivity screen = open(TelinqMessageActivity.class, start);
        assertFalse(TelinqHandler.hasNewTelinquiry(app, WATCH_ID));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_telinq_empty).getVisibility());

        screen.findViewById(R.id.tv_telinq_query_fee).performClick();
        // The send runs asynchronously, so the test waits for its toast rather than checking at
        // once.
        waitFor(() -> "Query sent, the reply will show here".equals(lastToast()));
        JsonObject query = (JsonObject) backend.store().values(LifeEndpoints.TELINQ_QUERIES).get(0);
        assertEquals(WATCH_ID, query.get("watchId").getAsString());
        // The fee query goes out with type 1 for this watch.
        assertEquals(1, query.get("type").getAsInt());

        screen.findViewById(R.id.tv_telinq_send).performClick();
        idle();
        assertEquals("Enter a query message first", lastToast());
        // No request reached the custom-query path, so the empty input was refused before sending.
        assertNull(backend.lastRequest("/mobileoperator/queryinstruction"));

        // The reply is stored before the push arrives, so the list has it to show once the push is
        // handled.
        LifeEndpoints.operatorReply(backend.store(), WATCH_ID, 1, 1, "10086", "Balance: 20.50");
        ImMessage message = new ImMessage();
        message.setType(24);
        message.setWatchId(WATCH_ID);
        ImMessageData data = new ImMessageData();
        data.setMessage(message);
        TelinqHandler.handleQueryMessage(app, data);
        final ListView list = (ListView) screen.findViewById(R.id.lv_telinq_records);
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 1);
        assertEquals("Balance: 20.50", ((TelinquiryEntity) list.getAdapter().getItem(0)).getSmsContent());
        // A null convertView makes the adapter build a fresh row, from which the number field is
        // read.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("10086", ((TextView) row.findViewById(R.id.tv_telinq_record_number)).getText().toString());
    }
}
