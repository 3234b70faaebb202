package com.brirevan.watch.view.dailyexercise.observe;

/**
 * Data observation notification type
 */
public interface DailyExerciseObserveType {
    /**
     * Daily exercise data notice
     */
    int DAILY_EXERCISE_OBSERVE_TYPE = 10001;
}
