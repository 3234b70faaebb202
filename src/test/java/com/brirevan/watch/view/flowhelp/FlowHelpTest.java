/*
 * Drives the data-usage screens end to end against the in-process backend. Each test seeds the
 * FLOW_CONTROL and FLOW_DETAIL records for WATCH_ID in backend.store() before opening
 * FlowHelpMainActivity, so the screen loads the seeded values. It then waits until the limit row
 * shows the seeded threshold, which marks that the load has landed. The first test follows each
 * started intent by hand, building the detail and threshold screens with open(), and checks that a
 * picked limit reaches the store and the update path. The second reads back the digit images the
 * main screen draws for the remaining data.
 */
package com.brirevan.watch.view.flowhelp;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.brirevan.watch.R;
import com.brirevan.watch.view.LifeTestEnv;
import com.brirevan.watch.view.flowhelp.activity.FlowHelpDetailActivity;
import com.brirevan.watch.view.flowhelp.activity.FlowHelpMainActivity;
import com.brirevan.watch.view.flowhelp.activity.FlowHelpThresholdActivity;
import com.brirevan.widget.phone.listitem.choice.SingleRightChoiceListItem;
import com.brirevan.widget.phone.listitem.normal.SingleNormalDetailListItem;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.backend.endpoints.LifeEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The data-usage screen shows the watch's reminder limit and billing day, the details list
 * what each app used, and a new limit picked from the list is saved on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FlowHelpTest extends LifeTestEnv {

    @Test
    public void showsTheUsageAndSavesANewLimit() throws Exception {
        // The control record carries the reminder threshold 500, which the main screen shows as
        // "500M", plus billing day 5 and the switch on. updateTime is the current time written as
        // a string.
        JsonObject control = new JsonObject();
        control.addProperty("watchId", WATCH_ID);
        control.addProperty("restData", 120);
        control.addProperty("threshold", 500);
        control.addProperty("balanceDate", 5);
        control.addProperty("dataSwitch", 1);
        control.addProperty("updateTime", String.valueOf(System.currentTimeMillis()));
        // Stored under FLOW_CONTROL keyed by WATCH_ID; the detail array below uses FLOW_DETAIL
        // with the same key.
        backend.store().put(LifeEndpoints.FLOW_CONTROL, WATCH_ID, control);
        // One app entry, so the detail list expects two rows once its head row is counted.
        JsonArray details = new JsonArray();
        JsonObject chat = new JsonObject();
        chat.addProperty("appName", "Chat");
        chat.addProperty("usedData", 12.34);
        details.add(chat);
        backend.store().put(LifeEndpoints.FLOW_DETAIL, WATCH_ID, details);

        // as ActivityStarter.startFlowHelp opens it from the "more" page
        Intent start = new Intent(app, FlowHelpMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        final FlowHelpMainActivity main = open(FlowHelpMainActivity.class, start);
        final SingleNormalDetailListItem limit = (SingleNormalDetailListItem) main.findViewById(R.id.rl_flow_control);
        // Waits on the exact text rather than asserting at once, so the asynchronous load can
        // finish first.
        waitFor(() -> "500M".contentEquals(limit.getContent1().getText()));

        main.findViewById(R.id.rl_flow_detail).performClick();
        // getNextStartedActivity only hands back the intent the click fired; the detail screen is
        // not running until open() builds it from that intent.
        Intent toDetail = shadowOf(main).getNextStartedActivity();
        assertEquals(FlowHelpDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        FlowHelpDetailActivity detail = open(FlowHelpDetailActivity.class, toDetail);
        final RecyclerView detailList = (RecyclerView) detail.findViewById(R.id.cv_detail);
        // the head row and one app
        waitFor(() -> detailList.getAdapter().getItemCount() == 2);

        limit.performClick();
        // The limit row starts the threshold screen for a result, so its intent comes from
        // getNextStartedActivityForResult and not getNextStartedActivity.
        Intent toThreshold = shadowOf(main).getNextStartedActivityForResult().intent;
        final FlowHelpThresholdActivity threshold = open(FlowHelpThresholdActivity.class, toThreshold);
        final RecyclerView options = (RecyclerView) threshold.findViewById(R.id.cv_threshold);
        // Eight limit choices are expected in the threshold list.
        waitFor(() -> options.getAdapter().getItemCount() == 8);
        // Measuring and laying out at 1080 by 3000 pixels makes the RecyclerView bind its rows;
        // otherwise findViewHolderForAdapterPosition(3) has no holder to return.
        options.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        options.layout(0, 0, 1080, 3000);
        // the fourth option is 1.0G = 1024 MB, above the 380 MB already used: saved at once
        ((SingleRightChoiceListItem) options.findViewHolderForAdapterPosition(3).itemView
                .findViewById(R.id.rl_threshold_switch)).getItem().performClick();
        // The threshold screen finishes itself once the save is done, so waiting for that orders
        // the store check after it.
        waitFor(threshold::isFinishing);
        // The saved threshold is read back from the store in MB, so the picked option must arrive
        // as 1024.
        assertEquals(1024, ((JsonObject) backend.store().get(LifeEndpoints.FLOW_CONTROL, WATCH_ID)).get("threshold").getAsInt());
        // The change must also have gone out as a request to the update path, not only into the
        // store.
        assertTrue(backend.lastRequest("/watchData/update") != null);
    }

    @Test
    public void restDataThatRoundsUpShowsTheNextWholeNumber() throws Exception {
        JsonObject control = new JsonObject();
        control.addProperty("watchId", WATCH_ID);
        // A fractional 3.96 checks how the remaining data is rounded to one decimal place across
        // two digit images.
        control.addProperty("restData", 3.96);
        control.addProperty("threshold", 500);
        control.addProperty("balanceDate", 5);
        control.addProperty("dataSwitch", 1);
        control.addProperty("updateTime", String.valueOf(System.currentTimeMillis()));
        backend.store().put(LifeEndpoints.FLOW_CONTROL, WATCH_ID, control);
        // An empty detail array, since this test never opens the details screen.
        backend.store().put(LifeEndpoints.FLOW_DETAIL, WATCH_ID, new JsonArray());

        Intent start = new Intent(app, FlowHelpMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        final FlowHelpMainActivity main = open(FlowHelpMainActivity.class, start);
        final SingleNormalDetailListItem limit = (SingleNormalDetailListItem) main.findViewById(R.id.rl_flow_control);
        waitFor(() -> "500M".contentEquals(limit.getContent1().getText()));
        // 3.96 shows as 4.0
        ImageView units = (ImageView) main.findViewById(R.id.iv_flow_number_five);
        // Digits are drawn as images, so each one is checked by the drawable resource Robolectric
        // records it was created from.
        assertEquals(R.drawable.exercise_ic_number_4, shadowOf(units.getDrawable()).getCreatedFromResId());
        ImageView tenths = (ImageView) main.findViewById(R.id.iv_flow_number_point_one);
        assertEquals(R.drawable.exercise_ic_number_0, shadowOf(tenths.getDrawable()).getCreatedFromResId());
    }
}
