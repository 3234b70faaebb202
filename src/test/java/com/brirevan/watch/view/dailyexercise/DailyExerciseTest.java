/*
 * Runs the exercise flow. The exercise screen fetches the steps stored for the watch and shows
 * them with the day goal, the title bar's right word opens the goal screen, and the ruler's value
 * is sent on save only when it is high enough. The test polls on requests and shown text rather
 * than fixed delays, and it reads the saved goal from the GOALS store.
 */
package com.brirevan.watch.view.dailyexercise;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.watch.WatchAccountDao;
import com.brirevan.watch.view.LifeTestEnv;
import com.brirevan.watch.view.dailyexercise.activity.DailyExerciseActivity;
import com.brirevan.watch.view.dailyexercise.activity.MovingTargetActivity;
import com.brirevan.watch.view.widget.sportview.RulerSeekBar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.backend.endpoints.LifeEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The exercise screen shows the watch's steps against the day goal; the parent raises the
 * goal on the goal screen and it is saved. A goal dragged under 1000 steps is not sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DailyExerciseTest extends LifeTestEnv {

    @Test
    public void showsTheStepsAndSavesANewGoal() throws Exception {
        watch.setInnerModel("I12");
        new WatchAccountDao(app).updateByWatchAccountId(watch);
        JsonObject uploaded = new JsonObject();
        uploaded.addProperty("curTotalSteps", 6200);
        JsonArray week = new JsonArray();
        // Seven days of steps ending with today's 6200, which matches curTotalSteps.
        for (int steps : new int[]{1000, 2000, 3000, 4000, 5000, 7000, 6200}) {
            week.add(steps);
        }
        uploaded.add("lastestWeekSportLog", week);
        backend.store().put(LifeEndpoints.STEPS, WATCH_ID, uploaded);

        // as ActivityStarter.startDailyExercise opens it from the "more" page
        Intent start = new Intent(app, DailyExerciseActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        final DailyExerciseActivity exercise = open(DailyExerciseActivity.class, start);
        final TextView goal = (TextView) exercise.findViewById(R.id.tv_top_goal_step);
        // Waits for the sport request for this watch and for the goal line together, so the goal
        // checked is the one shown after the fetch.
        waitFor(() -> backend.lastRequest("/sportweather/sport/i6/" + WATCH_ID + "/1") != null
                && "Today's goal: 8000".contentEquals(goal.getText()));

        exercise.findViewById(R.id.tv_titleBarView_right).performClick();
        Intent toTarget = shadowOf(exercise).getNextStartedActivity();
        assertEquals(MovingTargetActivity.class.getName(), toTarget.getComponent().getClassName());

        final MovingTargetActivity target = open(MovingTargetActivity.class, toTarget);
        final TextView reward = (TextView) target.findViewById(R.id.tv_target_reward);
        // 8000 steps earn 5 points by the server's rules
        waitFor(() -> "Reach the goal to earn 5 points".contentEquals(reward.getText()));
        RulerSeekBar ruler = (RulerSeekBar) target.findViewById(R.id.ruler_seekbar);

        // 500 is under the 1000-step floor, so saving must send no sport request and leave the
        // goal screen open.
        ruler.setCurScale(500);
        target.findViewById(R.id.tv_target_save).performClick();
        idle();
        assertNull(backend.lastRequest("/sportweather/sport/i6/"));
        assertFalse(target.isFinishing());

        ruler.setCurScale(12000);
        target.findViewById(R.id.tv_target_save).performClick();
        waitFor(target::isFinishing);
        // The goal 12000 is stored as a bare number for the watch, and the screen closes once the
        // save goes through.
        assertEquals(12000, ((Number) backend.store().get(LifeEndpoints.GOALS, WATCH_ID)).intValue());
    }
}
