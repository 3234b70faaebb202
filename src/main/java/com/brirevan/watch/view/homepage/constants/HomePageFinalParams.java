/*
 * Shared home-page constants: string keys and messages, ON/OFF flags as 1 and 0, and YES/NO as 1
 * and 2. NO and NO_STATE both hold 2, so the two cannot be told apart by value.
 */
package com.brirevan.watch.view.homepage.constants;

public interface HomePageFinalParams {

    String MORNING_GUARD_TIME = "Morning_guard_time";

    String BEFORE_GUARD_MORNING_START = "Before_guard_morning_start";

    String AFTERNOON_GUARD_TIME = "Afternoon_guard_time";

    String AFTER_GUARD_AFTERNOON_END = "After_guard_afternoon_end";

    String GUARD_MIDDLE_TIME = "Guard_middle_time";

    int ON = 1;

    int OFF = 0;

    String INTEGRAL_SCORE = "integralScore";

    String LOG_UNKNOWN_TYPE = "Unknown deal type...";

    String POSITION = "position";

    String IS_SHOW = "isShow";

    int YES = 1;

    int NO = 2;

    int NO_STATE = 2;
}
