/*
 * Stores per-user progress in a private preferences file: the count of unlocked levels and, for
 * each level, a highscore and a new-level flag. The vibration setting is kept in the default
 * preferences instead. Each per-level value gets its own key, made by appending the level number
 * to a prefix. Every write uses apply, which updates the in-memory values at once and writes to
 * disk in the background, so a read right after a write sees the new value.
 */
package tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.socks.library.KLog;

/**
 * Class responsible for saving and fetching user's data from SharedPreferences
 */
public class UserDataProvider {

    private static final String SP_KEY = "SP_KEY";
    private static final String LEVELS_UNLOCKED_KEY = "LEVELS_UNLOCKED";
    private static final String LEVEL_HIGHSCORE_KEY = "LEVEL_HIGHSCORE_KEY";
    private static final String IS_LEVEL_NEW_KEY = "IS_LEVEL_NEW_KEY";
    private static final String VIBRATION_KEY = "VIBRATION_KEY";


    public static int getUnlockedLevelsNumber(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_KEY, Context.MODE_PRIVATE);
        // Returns 0 until a count has been stored.
        return sp.getInt(LEVELS_UNLOCKED_KEY, 0);
    }

    public static int getLevelHighscore(Context context, int levelNum) {
        SharedPreferences sp = context.getSharedPreferences(SP_KEY, Context.MODE_PRIVATE);
        // Level 3 reads the key LEVEL_HIGHSCORE_KEY3, and a level that has never been scored gives
        // 0.
        return sp.getInt(LEVEL_HIGHSCORE_KEY+levelNum, 0);
    }


    public static boolean isLevelNew(Context context, int levelNum) {
        SharedPreferences sp = context.getSharedPreferences(SP_KEY, Context.MODE_PRIVATE);
        // A level with no stored flag counts as not new.
        return sp.getBoolean(IS_LEVEL_NEW_KEY+levelNum, false);
    }

    public static boolean isVibrationOn(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Vibration is read from the default preferences, not from SP_KEY, and counts as on until
        // it is switched off.
        return sp.getBoolean(VIBRATION_KEY, true);
    }


    public static void setUnlockedLevelsNumber(Context context, int data) {
        SharedPreferences sp = context.getSharedPreferences(SP_KEY, Context.MODE_PRIVATE);
        sp.edit().putInt(LEVELS_UNLOCKED_KEY, data).apply();
    }

    public static void setLevelIsNew(Context context, int levelNum, boolean isNew) {
        SharedPreferences sp = context.getSharedPreferences(SP_KEY, Context.MODE_PRIVATE);
        sp.edit().putBoolean(IS_LEVEL_NEW_KEY+levelNum, isNew).apply();
    }

    public static void setVibration(Context context, boolean isOn) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putBoolean(VIBRATION_KEY, isOn).apply();
    }

    /**
     * Sets the new highscore if it is beaten
     * @param context activity or service context
     * @param levelNum level number
     * @param data value to set
     * @return true if value was overridden
     */
    public static boolean setLevelHighscore(Context context, int levelNum, int data) {
        KLog.i("try to set " + data);
        SharedPreferences sp = context.getSharedPreferences(SP_KEY, Context.MODE_PRIVATE);
        // Only a strictly higher score is saved: with 50 stored, 50 returns false and 51 replaces
        // it. A first score of 0 or less is not stored, because an unset level reads as 0.
        if (data > getLevelHighscore(context, levelNum)) {
            KLog.i("NEW HIGHSCORE: " + data);
            sp.edit().putInt(LEVEL_HIGHSCORE_KEY+levelNum, data).apply();
            return true;
        }
        return false;
    }
}
