/*
 * Robolectric tests of the points task centre and its record page, on LifeTestEnv's backend, app
 * and WATCH_ID. Each test first drops IntegralManager's static instance and subject by reflection,
 * so the next getInstance builds fresh ones. Tests put tasks, records and points into the
 * backend's store under the watch id, open IntegralHomeActivity and poll its views with waitFor.
 * One test swaps the IO scheduler for an immediate one to check a points answer that comes during
 * onCreate.
 */
package com.brirevan.watch.view.paradise;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brirevan.watch.R;
import com.brirevan.watch.dao.paradise.WatchIntegralTask;
import com.brirevan.watch.service.paradise.event.IntegralManager;
import com.brirevan.watch.view.LifeTestEnv;
import com.brirevan.watch.view.paradise.activity.IntegralHomeActivity;
import com.brirevan.watch.view.paradise.activity.IntegralRecordActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import standin.backend.endpoints.LifeEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The task centre shows the watch's points and lists its tasks by category, and the points
 * record shows what the child earned. With no task on the server the empty page offers to reload.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IntegralHomeTest extends LifeTestEnv {

    @Before
    public void freshPointsSubject() throws Exception {
        // the points subject is process-wide: one an earlier test made keeps that test's database
        IntegralManager.getInstance(app).getSubject().unregisterEventBus();
        for (String name : new String[]{"instance", "subject"}) {
            Field field = IntegralManager.class.getDeclaredField(name);
            field.setAccessible(true);
            // Nulling both static fields makes the next getInstance(app) build a new manager and
            // subject for this test's app.
            field.set(null, null);
        }
    }

    @Test
    public void listsTheTasksAndTheEarnedPoints() throws Exception {
        JsonArray tasks = new JsonArray();
        // Types 100 and 101 put the two tasks in different categories, so the list shows header,
        // task, header, task.
        tasks.add(task(1, "Fill in the profile", 100, 10));
        tasks.add(task(2, "Walk 8000 steps", 101, 5));
        backend.store().put(LifeEndpoints.TASKS, WATCH_ID, tasks);
        JsonArray records = new JsonArray();
        JsonObject earned = new JsonObject();
        earned.addProperty("operateType", 1);
        earned.addProperty("ruleName", "Daily sign-in");
        earned.addProperty("operationTime", System.currentTimeMillis());
        earned.addProperty("integralChange", 2);
        earned.addProperty("operationStatus", 1);
        records.add(earned);
        backend.store().put(LifeEndpoints.INTEGRAL_RECORDS, WATCH_ID, records);
        // The store's points value for the watch; the total text must end on "30".
        backend.store().put(LifeEndpoints.INTEGRAL, WATCH_ID, 30);

        // as ActivityStarter.startIntegralHome opens it
        final IntegralHomeActivity home = open(IntegralHomeActivity.class, new Intent(app, IntegralHomeActivity.class));
        // the total counts up to the server's points
        final TextView total = (TextView) home.findViewById(R.id.tv_integral_home_total_score);
        waitFor(() -> "30".contentEquals(total.getText()));
        final ListView list = (ListView) home.findViewById(R.id.integral_home_task_lv);
        // daily category + 1 task, growth category + 1 task
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == 4);
        // Row 0 is the first category header, so row 1 is the type 100 task.
        assertEquals("Fill in the profile", ((WatchIntegralTask) list.getAdapter().getItem(1)).getName());
        assertEquals(View.GONE, home.findViewById(R.id.view_integral_task_default).getVisibility());

        home.findViewById(R.id.integral_home_record).performClick();
        Intent toRecord = shadowOf(home).getNextStartedActivity();
        // The record page is opened for the same watch through the "watchId" extra.
        assertEquals(WATCH_ID, toRecord.getStringExtra("watchId"));
        final IntegralRecordActivity record = open(IntegralRecordActivity.class, toRecord);
        final ListView earnedList = (ListView) record.findViewById(R.id.integral_obtain_record_lv);
        waitFor(() -> earnedList.getVisibility() == View.VISIBLE && earnedList.getAdapter().getCount() > 0);
        // Confirms the record list came from the backend's reward record endpoint for this watch
        // id.
        assertTrue(backend.lastRequest("/operation/score/integral/record/reward/" + WATCH_ID + "/1/10/1") != null);
    }

    /** The points answer may come (on the io thread) before onCreate ends: the total still shows it. */
    @Test
    public void theTotalShowsAPointsAnswerThatComesAtOnce() throws Exception {
        backend.store().put(LifeEndpoints.INTEGRAL, WATCH_ID, 30);
        // Schedulers.immediate runs IO work on the calling thread, so the points answer arrives
        // while onCreate is still running.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        try {
            final TextView total = (TextView) open(IntegralHomeActivity.class, new Intent(app, IntegralHomeActivity.class))
                    .findViewById(R.id.tv_integral_home_total_score);
            waitFor(() -> "30".contentEquals(total.getText()));
        } finally {
            // Restored in finally so other tests get the normal IO scheduler.
            RxJavaHooks.setOnIOScheduler(null);
        }
    }

    @Test
    public void noTaskShowsTheEmptyPageThatReloads() throws Exception {
        // With no tasks in the store for the watch, the task list has no rows and the empty page
        // shows.
        final IntegralHomeActivity home = open(IntegralHomeActivity.class, new Intent(app, IntegralHomeActivity.class));
        final View empty = home.findViewById(R.id.view_integral_task_default);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);

        JsonArray tasks = new JsonArray();
        tasks.add(task(3, "Send a voice message", 100, 3));
        backend.store().put(LifeEndpoints.TASKS, WATCH_ID, tasks);
        // The reload fetches again and now finds one task, so the empty page hides.
        home.findViewById(R.id.tv_integral_home_default_click).performClick();
        waitFor(() -> empty.getVisibility() == View.GONE);
    }

    /**
     * Every task needs one completion, has none so far and names BabyInfoActivity as its page;
     * type decides its category.
     */
    private static JsonObject task(int code, String name, int type, int points) {
        JsonObject task = new JsonObject();
        task.addProperty("code", code);
        task.addProperty("name", name);
        task.addProperty("type", type);
        task.addProperty("targetCompletionNum", 1);
        task.addProperty("stepFinishedCount", 0);
        task.addProperty("integral", points);
        task.addProperty("androidController", "BabyInfoActivity");
        return task;
    }
}
