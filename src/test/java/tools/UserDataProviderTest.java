/*
 * Checks that setLevelHighscore returns true and keeps the score only when it beats the stored
 * one, and that an unset level reads 0.
 */
package tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserDataProviderTest {

    @Test
    public void aHighScoreIsKeptUntilAHigherOneBeatsIt() {
        Context context = RuntimeEnvironment.getApplication();
        // A fresh level reads 0, so a score of 0 does not beat it; 21000 does, while an equal
        // 21000 or a lower 9000 leaves it unchanged.
        assertFalse(UserDataProvider.setLevelHighscore(context, 3, 0));
        assertTrue(UserDataProvider.setLevelHighscore(context, 3, 21000));
        assertFalse(UserDataProvider.setLevelHighscore(context, 3, 21000));
        assertFalse(UserDataProvider.setLevelHighscore(context, 3, 9000));
        assertEquals(21000, UserDataProvider.getLevelHighscore(context, 3));
        assertEquals(0, UserDataProvider.getLevelHighscore(context, 4));
    }
}
