package com.brirevan.watch.view.dailyexercise.observe;

/**
 * Observer
 */
public interface IDailyExerciseObserve {
    /**
     * Data changes need to be updated
     */
    void update(Object object);
}
