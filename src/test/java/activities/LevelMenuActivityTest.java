/*
 * Robolectric tests of the level menu's pager: which page it opens on, what each level page shows,
 * which clicks start a level, the violet champion page, and how results from finished levels move
 * the pager on. openMenu stores the unlocked count before building the activity, and page() finds
 * a page's view by the position held in its LevelFragment.
 */
package activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdenia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import fragments.LevelFragment;
import tools.DialogCreator;
import tools.UserDataProvider;

@RunWith(RobolectricTestRunner.class)
public class LevelMenuActivityTest {

    private final Application application = RuntimeEnvironment.getApplication();

    private ActivityController<LevelMenuActivity> openMenu(int unlockedLevels) {
        UserDataProvider.setUnlockedLevelsNumber(application, unlockedLevels);
        ActivityController<LevelMenuActivity> controller = Robolectric.buildActivity(LevelMenuActivity.class).setup();
        // Runs work posted during setup, such as the pager's move to its opening page.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static ViewPager pager(Activity activity) {
        return (ViewPager) activity.findViewById(R.id.pager);
    }

    /** The page of the level menu that shows the given level. */
    static View page(LevelMenuActivity activity, int position) throws Exception {
        // The field is private, so it is read by reflection.
        java.lang.reflect.Field field = LevelFragment.class.getDeclaredField("position");
        field.setAccessible(true);
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (field.getInt(fragment) == position) {
                return fragment.getView();
            }
        }
        // Raised when no fragment holds that position, for example a page the pager has not
        // created.
        throw new AssertionError("no page " + position);
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static int lockImage(View page) {
        // The shadow tells which drawable resource the image was made from, so the lock state can
        // be compared by resource ID.
        return shadowOf(((ImageView) page.findViewById(R.id.level_locked)).getDrawable()).getCreatedFromResId();
    }

    private static int topColor(View view) {
        // The first gradient colour, taken as the top colour.
        return ((GradientDrawable) view.getBackground()).getColors()[0];
    }

    @Test
    public void menuOpensOnTheNextLevelAndStartsOnlyUnlockedOnes() throws Exception {
        UserDataProvider.setLevelHighscore(application, 0, 31500);
        // With one level unlocked and a high score on level 0, the menu opens on page 1, the first
        // unplayed level; positions count from 0 while labels count from 1.
        LevelMenuActivity activity = openMenu(1).get();
        assertEquals(1, pager(activity).getCurrentItem());

        View done = page(activity, 0), next = page(activity, 1), locked = page(activity, 2);
        assertEquals("Level 1", text(done, R.id.tv1));
        assertEquals("High score: 31500", text(done, R.id.tvHighscore));
        assertEquals(R.drawable.level_ok, lockImage(done));
        assertEquals("Level 2", text(next, R.id.tv1));
        assertEquals(R.drawable.level_play, lockImage(next));
        assertEquals("Level locked", text(locked, R.id.tvHighscore));
        assertEquals(R.drawable.level_locked, lockImage(locked));

        next.performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // A level starts for a result, with request code 11 and its position as the level extra.
        assertEquals(11, started.requestCode);
        assertEquals(QuizActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1, started.intent.getIntExtra("LEVEL_BUNDLE_KEY", -1));

        // Empties the started-activity queue so the null check below covers only the locked click.
        shadowOf(activity).getNextStartedActivity();
        locked.performClick();
        assertEquals("Level locked", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void championPageIsVioletWhenOpenedOnOrScrolledTo() throws Exception {
        int violet = application.getResources().getColor(R.color.gradientTopViolet);
        // Its pages, as the system recreates them, keep their levels.
        LevelMenuActivity champion = openMenu(13).recreate().get();
        // After recreation the menu still opens on page 13, the champion page, which follows level
        // 13 at position 12 and turns both the background and the status bar violet.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(13, pager(champion).getCurrentItem());
        assertEquals("Level 13", text(page(champion, 12), R.id.tv1));
        assertEquals("Champion level", text(page(champion, 13), R.id.tv1));
        assertEquals(violet, topColor(champion.findViewById(R.id.background)));
        assertEquals(violet, champion.getWindow().getStatusBarColor());

        LevelMenuActivity menu = openMenu(12).get();
        ViewPager pager = pager(menu);
        View background = menu.findViewById(R.id.background);
        // On page 12 the violet layer is fully transparent, and it shows as the drag goes on.
        assertEquals(0, background.getBackground().getAlpha());
        pager.beginFakeDrag();
        // A negative drag by half the width moves toward page 13, so the violet layer's alpha is
        // about half of 255, checked as 127 within 2.
        pager.fakeDragBy(-pager.getWidth() / 2f);
        assertEquals(violet, topColor(background));
        assertEquals(127, background.getBackground().getAlpha(), 2);
    }

    @Test
    public void nextAfterACompletedLevelMovesTheRunningMenuOnOnePage() {
        ActivityController<LevelMenuActivity> menu = openMenu(3);
        // LevelCompleteActivity is started as it would be after a level scoring 100.
        Intent result = new Intent(application, LevelCompleteActivity.class).putExtra("SCORE_EXTRA_KEY", 100);
        LevelCompleteActivity complete = Robolectric.buildActivity(LevelCompleteActivity.class, result).setup().get();
        complete.findViewById(R.id.btNext).performClick();
        Intent back = shadowOf(complete).getNextStartedActivity();
        assertEquals(LevelMenuActivity.class.getName(), back.getComponent().getClassName());

        // singleTask hands the intent to the level menu that is running.
        ActivityInfo info = menu.get().getPackageManager().resolveActivity(back, 0).activityInfo;
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        // Delivers the intent as a new intent to the same menu instance instead of starting
        // another activity.
        menu.newIntent(back);
        // Waiting 1100 ms lets the menu's timed work run; the menu opened with three unlocked
        // levels ends on page 4.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(4, pager(menu.get()).getCurrentItem());
    }

    @Test
    public void dismissedFullScreenDialogUnlocksTheNextPage() throws Exception {
        LevelMenuActivity menu = openMenu(2).get();
        // With two levels unlocked, page 2 is the next playable level.
        page(menu, 2).performClick();
        ShadowActivity.IntentForResult started = shadowOf(menu).getNextStartedActivityForResult();
        QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class, started.intent).setup().get();

        DialogCreator.makeFullScreenDialog(quiz, R.layout.dialog_full_screen);
        // The dialog's button ends the quiz with RESULT_OK.
        ShadowDialog.getLatestDialog().findViewById(R.id.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(quiz.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(quiz).getResultCode());

        // Hands the quiz's result back to the menu as the system would on return.
        shadowOf(menu).receiveResult(started.intent, shadowOf(quiz).getResultCode(), shadowOf(quiz).getResultIntent());
        // After 700 ms the pager has moved to the newly unlocked page 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(3, pager(menu).getCurrentItem());
    }
}
