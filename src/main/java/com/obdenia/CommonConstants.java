/*
 * Shared constants for level paging, level bundle keys, ad frequency and time-trial intents. Level
 * values are zero-based page positions.
 */
package com.obdenia;

public class CommonConstants {

    public static final boolean HAS_TRIAL_LEVEL = false;

    public static final String LEVEL_BUNDLE_KEY = "LEVEL_BUNDLE_KEY";

    /**
     * LEVEL_NUM and CHAMPION_LEVEL_NUM are both 13. The pager compares positions with
     * CHAMPION_LEVEL_NUM and TIME_TRIAL_LEVEL_NUM to choose the special end-game pages.
     */
    public static final int LEVEL_NUM = 13;
    public static final int TIME_TRIAL_LEVEL_NUM = 14;
    public static final int CHAMPION_LEVEL_NUM = 13;

    public static final int ELEMENTS_NUMBER_PER_LEVEL = 20;

    /**
     * Passed as howOften to the AdCreator counters, 4 shows an ad on one call in four.
     */
    public static final int HOW_OFTEN_SHOW_INTERSTITIAL = 4;

    // Time trial related stuff

    public static final int LEVEL_TIME = 35000;
    /**
     * Each action and extra key below is a string equal to its own constant name.
     */
    public static final String TIME_VALUE_EXTRA = "TIME_VALUE_EXTRA";
    public static final String LEVEL_TIME_EXTRA = "LEVEL_TIME_EXTRA";
    public static final String START_SERVICE_ACTION = "START_SERVICE_ACTION";
    public static final String STOP_SERVICE_ACTION = "STOP_SERVICE_ACTION";
    public static final String ON_TICK_INTENT_ACTION = "ON_TICK_INTENT_ACTION";
    public static final String TIME_IS_OVER_INTENT_ACTION = "TIME_IS_OVER_INTENT_ACTION";

    public static String TIME_LEFT_EXTRA_KEY = "TIME_LEFT_EXTRA_KEY";
    public static String CORRECT_ANSWERS_SCORE_EXTRA_KEY = "CORRECT_ANSWERS_SCORE_EXTRA_KEY";
    public static String SCORE_EXTRA_KEY = "SCORE_EXTRA_KEY";
    public static final String UNLOCK_NEW_LEVEL_ACTIVITY_RESULT = "UNLOCK_NEW_LEVEL_ACTIVITY_RESULT";
}
