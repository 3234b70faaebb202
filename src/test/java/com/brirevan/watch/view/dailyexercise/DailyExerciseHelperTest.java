/*
 * Unit-tests the pure chart helpers of DailyExerciseHelper with a Robolectric application context:
 * the seven-point week line and its labels, the step axis and the short step format, and the
 * parsing of a stored hourly list into 24 bars. week() builds LastWeekData lists from plain step
 * counts.
 */
package com.brirevan.watch.view.dailyexercise;

import android.app.Application;

import com.brirevan.watch.view.dailyexercise.bean.LastWeekData;
import com.brirevan.watch.view.dailyexercise.helper.DailyExerciseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * The chart rules of the exercise screen: the week line ends on today, the step axis has round
 * marks, and the hourly bars read the stored day.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DailyExerciseHelperTest {

    private final DailyExerciseHelper helper = new DailyExerciseHelper(RuntimeEnvironment.getApplication());

    @Test
    public void theWeekEndsOnTodayAndIsPaddedInFront() {
        // the line is drawn in tenths of steps
        assertArrayEquals(new float[]{0, 0, 0, 0, 0, 100, 620}, helper.toWeekValues(week(1000, 6200)), 0f);
        assertArrayEquals(new float[]{20, 30, 40, 50, 60, 70, 80},
                helper.toWeekValues(week(100, 200, 300, 400, 500, 600, 700, 800)), 0f);
        // The maximum is taken from raw steps, not from tenths.
        assertEquals(6200, helper.getMaxWeekStep(week(1000, 6200)));
        assertEquals("Today", helper.getWeekLabels().get(6));
        assertEquals(7, helper.getWeekLabels().size());
    }

    @Test
    public void theStepAxisHasRoundMarks() {
        // A maximum of 7750 gives a top of 7800 split into three steps of 2600. A maximum of 0
        // still gives a 300-step scale in steps of 100.
        assertEquals(Arrays.asList("7800", "5200", "2600", "0"), helper.getVerticalLabels(7750));
        assertEquals(Arrays.asList("300", "200", "100", "0"), helper.getVerticalLabels(0));
        assertEquals("7800", DailyExerciseHelper.formatStep(7800));
        // 7800 stays plain, while 12000 and 12500 use k; a whole thousand drops the .0.
        assertEquals("12k", DailyExerciseHelper.formatStep(12000));
        assertEquals("12.5k", DailyExerciseHelper.formatStep(12500));
    }

    @Test
    public void theHourlyBarsReadTheStoredDay() {
        // Only nine hours are given, and the rest of the 24 slots are filled with zeros.
        float[] hours = helper.parseHourValues("[0,0,0,0,0,0,0,350,1200]");
        assertEquals(24, hours.length);
        assertEquals(1200f, hours[8], 0f);
        assertEquals(0f, hours[23], 0f);
        assertEquals(1200, helper.getMaxValue(hours));
        // Text that is not a list, or empty text, yields 24 zero bars rather than an exception.
        assertArrayEquals(new float[24], helper.parseHourValues("not a list"), 0f);
        assertArrayEquals(new float[24], helper.parseHourValues(""), 0f);
    }

    private static List<LastWeekData> week(int... steps) {
        List<LastWeekData> days = new ArrayList<>();
        for (int step : steps) {
            LastWeekData day = new LastWeekData();
            day.setCurStep(step);
            days.add(day);
        }
        return days;
    }
}
