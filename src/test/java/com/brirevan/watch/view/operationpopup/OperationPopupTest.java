/*
 * Robolectric tests of the server's operation popups, on LifeTestEnv's backend, app, signed-in
 * phone ME and its helpers open, waitFor and idle. Each test first resets PopupActivityManager's
 * static queue state by reflection, then gives the manager a popup, either from the backend
 * through home's OperationPopupTask or directly through OperationPopupManager.showOperationPopup.
 * popupStarted catches the intent that starts OperationActivity; the test opens that activity and
 * taps its "go" button to check which page starts. popup builds the JSON that the server would
 * send, with or without actions.
 */
package com.brirevan.watch.view.operationpopup;

import android.app.Application;
import android.content.Intent;

import com.brirevan.watch.R;
import com.brirevan.watch.net.watch.bean.operationpopup.OperationPopupBean;
import com.brirevan.watch.net.watch.bean.operationpopup.OperationPopupEvent;
import com.brirevan.watch.view.LifeTestEnv;
import com.brirevan.watch.view.dailyexercise.activity.DailyExerciseActivity;
import com.brirevan.watch.view.home.activity.XtcHomeActivity;
import com.brirevan.watch.view.home.task.delaytask.OperationPopupTask;
import com.brirevan.watch.view.operationpopup.handler.OperationPopupManager;
import com.brirevan.watch.view.timedreminder.activity.TimedReminderMainActivity;
import com.brirevan.widget.phone.popup.PopupActivityManager;
import com.brirevan.widget.phone.popup.activity.OperationActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.LinkedList;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import standin.backend.endpoints.LifeEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The server's operation popup for this phone is fetched when home starts, shown over home,
 * and its "go" button opens the page it names. A popup without buttons is not shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OperationPopupTest extends LifeTestEnv {

    /**
     * Class name used as the "go" action's androidController, so the started page can be compared
     * with it.
     */
    private static final String TIMED_REMINDER = TimedReminderMainActivity.class.getName();

    /**
     * The latest OperationActivity intent that popupStarted saw; tests set it back to null before
     * waiting for the next popup.
     */
    private Intent toPopup;

    @Before
    public void noPopupShownYet() throws Exception {
        // the popup queue is process-wide: an earlier test's home screen and popups leave it busy
        for (String flag : new String[]{"hasInited", "firstStarted", "thirdStarted", "lastStarted",
                "dialogHasPoppedUp", "hasGoneBackground"}) {
            // The manager's flags and lists are static fields, so reflection sets them back to
            // their starting values before every test.
            popupManagerField(flag).set(null, false);
        }
        popupManagerField("secondStartedCounts").set(null, 0);
        popupManagerField("homepageUseable").set(null, true);
        popupManagerField("context").set(null, null);
        // its one worker thread may still wait on an earlier test's popup
        popupManagerField("singleThreadPool").set(null, java.util.concurrent.Executors.newSingleThreadExecutor());
        // Each of the four static lists is cleared, so no queued popup from an earlier test is
        // shown first.
        for (String list : new String[]{"firstList", "secondList", "thirdList", "lastList"}) {
            ((LinkedList<?>) popupManagerField(list).get(null)).clear();
        }
    }

    @Test
    public void homeShowsTheServersPopupAndItsButtonOpensThePage() throws Exception {
        JsonArray banners = new JsonArray();
        banners.add(popup("op1", TIMED_REMINDER));
        backend.store().put(LifeEndpoints.BANNERS, ME, banners);

        // home's start task fetches this phone's popups, and home shows the popup over itself; run
        // here as home is made, as home runs it with its delayed tasks three seconds on, where the
        // safety check of this test-signed build would show its dialog first: the test holds the
        // clock of that delay, so it ends before those tasks start
        RxJavaHooks.setOnComputationScheduler(scheduler -> new TestScheduler());
        try {
            ActivityController<XtcHomeActivity> home = Robolectric.buildActivity(XtcHomeActivity.class).create();
            // doWork runs between create and start so the fetch happens while home is being made,
            // without waiting on the delayed tasks.
            new OperationPopupTask(home.get()).doWork();
            home.start().postCreate(null).resume().visible();
            waitFor(this::popupStarted);
        } finally {
            // Restored in finally so later tests get the normal computation scheduler even if the
            // wait fails.
            RxJavaHooks.setOnComputationScheduler(null);
        }

        OperationActivity popup = open(OperationActivity.class, toPopup);
        // tv_right carries the action of type 1, whose androidController names the page to open.
        popup.findViewById(R.id.tv_right).performClick();
        Intent opened = shadowOf(popup).getNextStartedActivity();
        assertEquals(TimedReminderMainActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void aPopupWithoutButtonsIsNotShown() throws Exception {
        // A null page gives an empty actions array, so the popup has no buttons.
        show(popup("op2", null));
        // Sleeping lets the manager's worker thread handle the popup, and idle then runs any
        // posted main-thread work; peek leaves the queue as it is while checking that nothing
        // started.
        Thread.sleep(300);
        idle();
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void aLaterPopupsButtonOpensItsOwnPage() throws Exception {
        // as home shows each popup that its start or push 236 brings
        show(popup("op3", TIMED_REMINDER));
        waitFor(this::popupStarted);
        ActivityController<OperationActivity> first = Robolectric.buildActivity(OperationActivity.class, toPopup).setup();
        first.get().findViewById(R.id.tv_right).performClick();
        // The first popup is destroyed and toPopup cleared, so the next wait catches only the
        // second popup's start.
        first.destroy();
        toPopup = null;

        show(popup("op4", DailyExerciseActivity.class.getName()));
        waitFor(this::popupStarted);
        OperationActivity second = open(OperationActivity.class, toPopup);
        second.findViewById(R.id.tv_right).performClick();
        Intent opened = shadowOf(second).getNextStartedActivity();
        assertEquals(DailyExerciseActivity.class.getName(), opened.getComponent().getClassName());
    }

    private void show(JsonObject popup) {
        OperationPopupBean bean = new Gson().fromJson(popup, OperationPopupBean.class);
        OperationPopupManager.showOperationPopup(app, bean, new OperationPopupEvent(bean));
    }

    /**
     * Drains the whole queue of started activities, keeping the last OperationActivity intent and
     * dropping any others.
     */
    private boolean popupStarted() {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (OperationActivity.class.getName().equals(next.getComponent().getClassName())) {
                toPopup = next;
            }
        }
        return toPopup != null;
    }

    private static Field popupManagerField(String name) throws NoSuchFieldException {
        Field field = PopupActivityManager.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * showType 1, a title with an image list under the backend's /banner/<id>.png, and content
     * text; a non-null page adds a "Later" action of type 0 and a "Try it" action of type 1 that
     * names the page.
     */
    private JsonObject popup(String id, String page) {
        JsonObject popup = new JsonObject();
        popup.addProperty("id", id);
        popup.addProperty("showType", 1);
        JsonObject title = new JsonObject();
        title.addProperty("text", "New life plan themes");
        JsonArray urls = new JsonArray();
        urls.add(backend.getBaseUrl() + "/banner/" + id + ".png");
        title.add("androidUrl", urls);
        popup.add("title", title);
        JsonObject content = new JsonObject();
        content.addProperty("text", "Nine themes for the child's day");
        popup.add("content", content);
        JsonArray actions = new JsonArray();
        if (page != null) {
            JsonObject later = new JsonObject();
            later.addProperty("type", 0);
            later.addProperty("title", "Later");
            actions.add(later);
            JsonObject go = new JsonObject();
            go.addProperty("type", 1);
            go.addProperty("title", "Try it");
            go.addProperty("androidController", page);
            actions.add(go);
        }
        popup.add("actions", actions);
        return popup;
    }
}
