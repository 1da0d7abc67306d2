/*
 * Plays quiz levels under Robolectric by touch and by button, with the timer service driven by
 * hand. play() builds the activity and a TimerService, and each idle() advances the main looper
 * clock, then hands the service every start the activity has requested. A card is judged by
 * matching its shown name against the string resource named after its picture, so the tests can
 * answer rightly or wrongly at will. Results are read from the intents the quiz starts, from
 * UserDataProvider and, for Facebook, from the requests FakeGraphApi records.
 */
package activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.obdenia.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import tools.FacebookLeaderboardsManager;
import tools.TimerService;
import tools.UserDataProvider;

@RunWith(RobolectricTestRunner.class)
public class QuizActivityTest {

    private final Application application = RuntimeEnvironment.getApplication();
    /**
     * Both fields are replaced on every play(), so after a second play() they refer to the new
     * level and its timer.
     */
    private QuizActivity quiz;
    private ServiceController<TimerService> timer;

    @Before
    public void initFacebook() {
        FacebookSdk.sdkInitialize(application);
    }

    /** Starts a level and its countdown, the service built by the test as Robolectric only records startService. */
    private void play(int level) {
        // The level index goes under LEVEL_BUNDLE_KEY: index 0 shows as level 1 in the right info
        // text, and index 13 as level 14.
        quiz = Robolectric.buildActivity(QuizActivity.class,
                new Intent(application, QuizActivity.class).putExtra("LEVEL_BUNDLE_KEY", level)).setup().get();
        // create() only runs onCreate; commands reach the service only through
        // forwardTimerCommands().
        timer = Robolectric.buildService(TimerService.class).create();
        forwardTimerCommands();
    }

    /** Hands each startService of the level to the running TimerService. */
    private void forwardTimerCommands() {
        Intent command;
        // Drains every recorded service start, so each command the level issues is delivered once
        // and in order, always with flags 0 and start id 1.
        while ((command = shadowOf(application).getNextStartedService()) != null) {
            timer.withIntent(command).startCommand(0, 1);
        }
    }

    private void idle(long millis) {
        // idleFor moves the looper clock forward and runs every task due in that span, so the
        // countdown and animations advance by exactly millis. Commands issued along the way are
        // forwarded only at the end of the span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        forwardTimerCommands();
    }

    private View topCard() {
        ViewGroup stack = quiz.findViewById(R.id.container);
        // The last child is drawn over the others, so it is the card shown on top of the stack.
        return stack.getChildAt(stack.getChildCount() - 1);
    }

    private String cardName() {
        return ((TextView) topCard().findViewById(R.id.cardText)).getText().toString();
    }

    /** Whether the name on the top card is the one of its picture. */
    private boolean cardIsRight() {
        // getCreatedFromResId gives the drawable resource the picture was loaded from. Its entry
        // name is then looked up as a string resource, so a picture named n counts as right only
        // when the card shows the string n.
        int picture = shadowOf(((ImageView) topCard().findViewById(R.id.cardImage)).getDrawable()).getCreatedFromResId();
        return application.getString(application.getResources().getIdentifier(
                application.getResources().getResourceEntryName(picture), "string", application.getPackageName())).equals(cardName());
    }

    private void swipe(boolean right) {
        View card = topCard();
        // The drag spans half the screen width from x 200: on a screen 320 pixels wide it ends at
        // 360 to the right or at 40 to the left.
        float x = 200, to = right ? x + quiz.getResources().getDisplayMetrics().widthPixels / 2f : x - quiz.getResources().getDisplayMetrics().widthPixels / 2f;
        // Down, move and up share one down time and come 10 ms apart, so together they make a
        // single gesture.
        long now = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 100, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, to, 100, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, to, 100, 0));
    }

    /**
     * How opaque the red layer is drawn: while it has an animation, its parent draws it, though
     * hidden, at its own alpha times the animation's.
     */
    private float redLayerOpacity() {
        View red = quiz.findViewById(R.id.wrongAnswer);
        // With no animation, the layer's own alpha counts only while the layer is visible.
        if (red.getAnimation() == null) {
            return red.getVisibility() == View.VISIBLE ? red.getAlpha() : 0;
        }
        Transformation frame = new Transformation();
        // getTransformation fills frame with the animation's alpha at the current animation time,
        // and on an animation not yet started it also takes that time as its start.
        red.getAnimation().getTransformation(AnimationUtils.currentAnimationTimeMillis(), frame);
        return red.getAlpha() * frame.getAlpha();
    }

    private void press(boolean right) {
        // buttonV says the name is right and buttonX says it is wrong, so press(cardIsRight())
        // gives a correct answer and press(!cardIsRight()) a wrong one.
        quiz.findViewById(right ? R.id.buttonV : R.id.buttonX).performClick();
    }

    private String text(int id) {
        return text(quiz, id);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void swipesAndButtonsPlayALevelToItsEndAndUnlockTheNext() {
        // Only the first level is open, so finishing level 0 must raise the unlocked count to 1.
        UserDataProvider.setUnlockedLevelsNumber(application, 0);
        play(0);
        assertEquals("20/20", text(R.id.left_info_text));
        assertEquals("1", text(R.id.right_info_text));
        // Ten seconds pass before the first answer, and they count toward the time played.
        idle(10000);

        // A short drag springs back and drops nothing.
        View card = topCard();
        long now = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 100, 0));
        // A 20 px move that ends at once stops the drag; after 300 ms the same card must still be
        // on top and back in its place.
        card.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 220, 100, 0));
        idle(300);
        assertEquals(card, topCard());
        assertEquals(0, card.getTranslationX(), 0.01);

        // The first card is answered wrongly, then swipes and buttons take turns.
        int wrongNames = cardIsRight() ? 0 : 1;
        // Before any wrong answer the red layer is not drawn.
        assertEquals(0, redLayerOpacity(), 0.01);
        press(!cardIsRight());
        // Its first frame starts the fade; the red layer then covers the screen.
        redLayerOpacity();
        idle(200);
        // 200 ms after the wrong answer the red layer is fully opaque.
        assertEquals(1, redLayerOpacity(), 0.01);
        assertEquals("19/20", text(R.id.left_info_text));
        // Odd turns use the buttons and even turns use swipes, each answering correctly, 200 ms
        // apart.
        for (int answered = 1; answered < 20; answered++) {
            wrongNames += cardIsRight() ? 0 : 1;
            if (answered % 2 == 0) {
                swipe(cardIsRight());
            } else {
                press(cardIsRight());
            }
            idle(200);
        }
        // Five pairs of cards carry each other's names.
        assertEquals(10, wrongNames);
        // The last 100 ms lets the level end and start its result screen.
        idle(100);

        Intent result = shadowOf(quiz).getNextStartedActivity();
        assertEquals(LevelCompleteActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(quiz.isFinishing());
        // About 35 s less 14.5 s played and 5 s for the wrong answer.
        int timeLeft = result.getIntExtra("TIME_LEFT_EXTRA_KEY", -1);
        assertTrue("time left " + timeLeft, timeLeft >= 14 && timeLeft <= 16);
        assertEquals(19, result.getIntExtra("CORRECT_ANSWERS_SCORE_EXTRA_KEY", -1));
        int score = result.getIntExtra("SCORE_EXTRA_KEY", -1);
        // With 15 s left, for example, the score must lie strictly between 34000 and 35000, that
        // is 19000 for the correct answers plus a time part within that same second.
        assertTrue(score > timeLeft * 1000 + 19000 && score < (timeLeft + 1) * 1000 + 19000);
        assertEquals(1, UserDataProvider.getUnlockedLevelsNumber(application));
        assertTrue(UserDataProvider.isLevelNew(application, 1));
        assertEquals(score, UserDataProvider.getLevelHighscore(application, 0));

        LevelCompleteActivity complete = Robolectric.buildActivity(LevelCompleteActivity.class, result).setup().get();
        // The score text on the result screen reaches its final value only as looper time passes.
        // The wall-clock deadline stops a score that never arrives from hanging the test, and the
        // assertions below then fail.
        long deadline = System.currentTimeMillis() + 30000;
        while (!text(complete, R.id.tvScore).equals(String.valueOf(score)) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(String.valueOf(timeLeft), text(complete, R.id.tvTimeLeft));
        assertEquals("19", text(complete, R.id.tvCorrectAnswers));
        assertEquals(String.valueOf(score), text(complete, R.id.tvScore));
        complete.findViewById(R.id.btNext).performClick();
        assertEquals(LevelMenuActivity.class.getName(), shadowOf(complete).getNextStartedActivity().getComponent().getClassName());
    }

    private void assertTimeGone() {
        Intent next = shadowOf(quiz).getNextStartedActivity();
        assertEquals(TimeGoneActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(quiz.isFinishing());
        TimeGoneActivity timeGone = Robolectric.buildActivity(TimeGoneActivity.class, next).setup().get();
        timeGone.findViewById(R.id.btNext).performClick();
        assertEquals(LevelMenuActivity.class.getName(), shadowOf(timeGone).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void timeRunsOutByTheCountdownOrByPenalties() {
        play(2);
        // After 34 s the level still runs, and 1.2 s more ends it, so the countdown for this level
        // lies between those two times.
        idle(34000);
        assertEquals(null, shadowOf(quiz).getNextStartedActivity());
        idle(1200);
        assertTimeGone();

        // Seven wrong answers take the 35 s at once; the next tick ends the level.
        play(2);
        idle(1000);
        // Answers come 160 ms apart, so all seven penalties land within about 1.1 s of play.
        for (int i = 0; i < 7; i++) {
            press(!cardIsRight());
            idle(160);
        }
        idle(100);
        assertTimeGone();
        // A timer that dies with its level is not restarted with no intent.
        assertEquals(Service.START_NOT_STICKY, timer.get().onStartCommand(new Intent(), 0, 2));
    }

    @Test
    public void championLevelHasAllCardsMoreTimeAndVioletColours() {
        // Index 13 is the champion level.
        play(13);
        int violet = application.getResources().getColor(R.color.infoTextColorViolet);
        assertEquals("260/260", text(R.id.left_info_text));
        assertEquals("14", text(R.id.right_info_text));
        assertEquals(violet, ((TextView) quiz.findViewById(R.id.left_info)).getCurrentTextColor());
        assertEquals(application.getResources().getColor(R.color.gradientTopViolet),
                ((GradientDrawable) quiz.findViewById(R.id.mainLayout).getBackground()).getColors()[0]);

        Set<String> names = new HashSet<>();
        // Each answer is correct and each shown name is collected, so 260 distinct names mean no
        // card is shown twice.
        for (int i = 0; i < 260; i++) {
            names.add(cardName());
            press(cardIsRight());
            idle(200);
        }
        // 52 s played: a regular level would have timed out.
        assertEquals(260, names.size());
        idle(100);
        assertEquals(LevelCompleteActivity.class.getName(), shadowOf(quiz).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCompletedLevelPublishesTheSumOfTheHighScoresToFacebook() {
        // The stored score for level 5 adds to whatever level 0 scores, so the posted total must
        // be 2500 above the level 0 high score.
        UserDataProvider.setLevelHighscore(application, 5, 2500);
        AccessToken.setCurrentAccessToken(FacebookTest.token("user_friends"));
        // Any request to /me/scores is answered with a single score of 777, which the getMyScore
        // check below relies on.
        FakeGraphApi.answer(request -> request.contains("/me/scores") ? "{\"data\":[{\"score\":777}]}" : null);
        play(0);
        // Without publish_actions the score is not posted, only the permission asked for.
        FacebookLeaderboardsManager.publishAccumulatedScore(quiz);
        AccessToken.setCurrentAccessToken(FacebookTest.token("user_friends", "publish_actions"));
        for (int card = 0; card < 20; card++) {
            press(cardIsRight());
            idle(200);
        }
        // The trailing & stops a longer number from matching: a sum of 37000 must appear as
        // score=37000&, and score=370001& does not match it.
        String sum = "score=" + (UserDataProvider.getLevelHighscore(application, 0) + 2500) + "&";
        // The post is awaited instead of checked at once; the count that follows shows the call
        // made without publish_actions posted nothing.
        FacebookTest.await(() -> FakeGraphApi.requests.stream().anyMatch(r -> r.startsWith("POST") && r.contains("/me/scores") && r.contains(sum)));
        assertEquals(1, FakeGraphApi.requests.stream().filter(r -> r.startsWith("POST") && r.contains("/me/scores")).count());

        assertEquals(777, FacebookLeaderboardsManager.getMyScore(quiz));
        AccessToken.setCurrentAccessToken(null);
    }
}
