package activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.obdenia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {

    @Test
    public void launcherShowsTheMenu() {
        MainMenuActivity activity = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        assertEquals("Play", ((TextView) activity.findViewById(R.id.bt_play)).getText().toString());
        activity.findViewById(R.id.bt_play_layout).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LevelMenuActivity.class.getName(), next.getComponent().getClassName());
    }
}
