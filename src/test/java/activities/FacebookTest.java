/*
 * Robolectric tests of the main menu's Facebook paths: login by a new token, logout when the token
 * expires, the friends scoreboard and the game request dialogs. Graph requests go through
 * FakeGraphApi, whose answers each test sets, and await() runs the main looper until their
 * callbacks have landed.
 */
package activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.obdenia.MyApplication;
import com.obdenia.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.function.BooleanSupplier;

import tools.FacebookLeaderboardsManager;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {

    private final Application application = RuntimeEnvironment.getApplication();

    @Before
    public void loggedOut() {
        // Starts each test logged out with no Graph answers, so any request a test does not answer
        // fails as if offline.
        FacebookSdk.sdkInitialize(application);
        AccessToken.setCurrentAccessToken(null);
        FakeGraphApi.answer(request -> null);
    }

    static AccessToken token(String... permissions) {
        // A token that lasts one hour, 3600000 ms, long enough not to expire during a test.
        return token(3600000, permissions);
    }

    private static AccessToken token(long lifeMillis, String... permissions) {
        // User ID "1", granted the given permissions, expiring lifeMillis from now.
        return new AccessToken("token", FacebookSdk.getApplicationId(), "1", Arrays.asList(permissions), null,
                AccessTokenSource.FACEBOOK_APPLICATION_WEB, new Date(System.currentTimeMillis() + lifeMillis), null, null);
    }

    /** Runs the main looper until the Graph responses, which come from other threads, have done their work. */
    static void await(BooleanSupplier done) {
        // Gives up after 10 s, idling the looper 10 ms per round; the failure message lists the
        // recorded requests.
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(FakeGraphApi.requests.toString(), done.getAsBoolean());
    }

    /** The next activity started, past the Facebook login screens that permission requests open. */
    private Intent nextStartedBesidesLogin() {
        Intent next;
        // Login screens opened by permission requests also run in FacebookActivity and are
        // skipped, but one whose URI holds "apprequests" is the game request dialog and is kept;
        // returns null when nothing else was started.
        do {
            next = shadowOf(application).getNextStartedActivity();
        } while (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(FacebookActivity.class.getName())
                && !next.toUri(0).contains("apprequests"));
        return next;
    }

    @Test
    public void aNewTokenLogsInWithOneBatchAndATokenThatRunsOutLogsOut() throws Exception {
        MainMenuActivity activity = MainMenuActivityTest.launch();
        MyApplication app = (MyApplication) activity.getApplication();
        // One batch answer with three parts in order: the friends list, the user, and the scores.
        FakeGraphApi.answer(request -> request.contains("batch") ? "["
                + "{\"code\":200,\"body\":\"{\\\"data\\\":[{\\\"name\\\":\\\"Ann\\\"}]}\"},"
                + "{\"code\":200,\"body\":\"{\\\"first_name\\\":\\\"Ted\\\"}\"},"
                + "{\"code\":200,\"body\":\"{\\\"data\\\":[{\\\"score\\\":4200}]}\"}]" : null);
        // A 2000 ms token, so its expiry alarm comes soon.
        AccessToken.setCurrentAccessToken(token(2000, "user_friends"));
        await(app::isLoggedIn);
        String batch = FakeGraphApi.requests.stream().filter(r -> r.contains("batch")).findFirst().get();
        // Paths inside the batch parameter are JSON-escaped, hence the backslashes.
        assertTrue(batch, batch.contains("me\\/friends?") && batch.contains("me?") && batch.contains("me\\/scores?"));
        assertEquals("Ann", app.getFriends().optJSONObject(0).optString("name"));
        assertEquals(4200, app.getTopScore());

        // Facebook's alarm at the token's end reaches its receiver, and the menu logs out.
        Profile.setCurrentProfile(new Profile("1", "Ted", null, null, "Ted", null));
        ShadowAlarmManager.ScheduledAlarm expiry = shadowOf(application.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
        // Waits past the trigger time, with a 10 ms margin, so the token really has expired when
        // the receiver checks it.
        Thread.sleep(Math.max(0, expiry.getTriggerAtMs() - System.currentTimeMillis() + 10));
        expiry.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(AccessToken.getCurrentAccessToken());
        assertNull(Profile.getCurrentProfile());
    }

    @Test
    public void friendsOpensTheScoreboardOfTheFriendsThatFacebookGives() {
        AccessToken.setCurrentAccessToken(token("user_friends"));
        MainMenuActivity activity = MainMenuActivityTest.launch();
        // Only the friends GET is answered; any other request fails.
        FakeGraphApi.answer(request -> request.startsWith("GET") && request.contains("/me/friends")
                ? "{\"data\":[{\"name\":\"Ann\"},{\"name\":\"Bob\"}]}" : null);
        activity.findViewById(R.id.bt_friends).performClick();
        await(() -> ((MyApplication) activity.getApplication()).getFriends() != null);
        // Lets the menu start the scoreboard once the friends are stored.
        shadowOf(Looper.getMainLooper()).idle();

        Intent scoreboard = nextStartedBesidesLogin();
        assertEquals(ScoreboardActivity.class.getName(), scoreboard.getComponent().getClassName());
        ScoreboardActivity board = Robolectric.buildActivity(ScoreboardActivity.class, scoreboard).setup().get();
        ListView friends = board.findViewById(R.id.friendsList);
        assertEquals(2, friends.getAdapter().getCount());
        // The second list entry is the second friend's name, so the array's order is kept.
        assertEquals("Bob", friends.getAdapter().getItem(1));
    }

    @Test
    public void shareAndChallengeOpenTheGameRequestDialog() {
        AccessToken.setCurrentAccessToken(token("user_friends"));
        MainMenuActivity activity = MainMenuActivityTest.launch();
        activity.findViewById(R.id.bt_share).performClick();
        Intent invite = nextStartedBesidesLogin();
        assertEquals(FacebookActivity.class.getName(), invite.getComponent().getClassName());
        assertTrue(invite.getExtras().toString().contains("title=Obdenia, message=Join me and guess the countries!"));

        ((MyApplication) activity.getApplication()).setTopScore(4200);
        // The challenge message must carry the top score set just before.
        FacebookLeaderboardsManager.getInstance(activity).sendDirectedChallenge(Collections.singletonList("42"));
        String challenge = nextStartedBesidesLogin().getExtras().toString();
        assertTrue(challenge, challenge.contains("to=42") && challenge.contains("title=Challenge, message=I scored 4200 points."));
    }
}
