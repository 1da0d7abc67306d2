/*
 * Drives the main menu under Robolectric through the launcher intent. It checks the button labels,
 * the ad requests, where each button leads and the rating dialog that appears on the fourth start.
 * launch() builds a fresh activity on each call, and the starts made within one test add up to
 * decide whether the dialog shows. Results are read from the intents the shadow activity records
 * and from ShadowLog entries.
 */
package activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.RatingBar;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import tools.UserDataProvider;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {

    /**
     * Before each test the SDK is initialized against the Robolectric application and any current
     * token is cleared, so every test starts logged out.
     */
    @Before
    public void loggedOut() {
        FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication());
        AccessToken.setCurrentAccessToken(null);
    }

    /** Starts the activity that the manifest names as the launcher, as Android would. */
    static MainMenuActivity launch() {
        // The intent mirrors a tap on the home screen, and limiting it to the app's own package
        // keeps other packages' launchers out of the query.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // Fails early if the manifest's first launcher entry is not the main menu, so the tests
        // never drive another screen by mistake.
        assertEquals(MainMenuActivity.class.getName(), launchers.get(0).activityInfo.name);
        // setup() takes the activity through create, start, resume and becoming visible; idling
        // the main looper then runs the work posted during those steps.
        MainMenuActivity activity = Robolectric.buildActivity(MainMenuActivity.class, main).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(MainMenuActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * True if anything has been logged under the tag so far, so the order of the checks below does
     * not matter.
     */
    private static boolean logged(String tag) {
        return !ShadowLog.getLogsForTag(tag).isEmpty();
    }

    @Test
    public void startShowsTheMenuAsksForAdsAndRatesOnTheFourthStart() {
        // Switched off before the first start, so the label must come from the stored setting;
        // with nothing stored it reads on, as the next test shows.
        UserDataProvider.setVibration(RuntimeEnvironment.getApplication(), false);
        MainMenuActivity activity = launch();
        assertEquals("Play", text(activity, R.id.bt_play));
        assertEquals("Friends", text(activity, R.id.bt_friends));
        assertEquals("Vibrations: off", text(activity, R.id.bt_vibration));
        assertNotNull(activity.findViewById(R.id.facebook_login_button));
        assertTrue(logged("fb interstitial error"));
        assertTrue(logged("AdsSystem"));
        // The Facebook ad fails here and AdMob's request starts, its activity found in the manifest.
        assertTrue(ShadowLog.getLogsForTag("Ads").stream().anyMatch(log -> log.msg.equals("Starting ad request.")));
        assertTrue(ShadowLog.getLogsForTag("Ads").stream().noneMatch(log -> log.msg.contains("AdActivity")));

        // The second and third starts show no dialog and the fourth does, because the launches
        // within one test count toward the same total.
        launch();
        launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Do you like the game?", shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void buttonsPlayToggleVibrationAndShareTheStoreLink() {
        MainMenuActivity activity = launch();
        // The click goes to the layout around the play button, and the next recorded intent must
        // name the level menu.
        activity.findViewById(R.id.bt_play_layout).performClick();
        assertEquals(LevelMenuActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Each click flips both the label and the stored flag, which is checked through
        // UserDataProvider.
        assertEquals("Vibrations: on", text(activity, R.id.bt_vibration));
        activity.findViewById(R.id.bt_vibration).performClick();
        assertEquals("Vibrations: off", text(activity, R.id.bt_vibration));
        assertTrue(!UserDataProvider.isVibrationOn(activity));
        activity.findViewById(R.id.bt_vibration).performClick();
        assertEquals("Vibrations: on", text(activity, R.id.bt_vibration));
        assertTrue(UserDataProvider.isVibrationOn(activity));

        activity.findViewById(R.id.bt_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.obdenia", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void storeLinksOpenTheStoreAppOrElseTheWeb() {
        MainMenuActivity activity = launch();
        activity.findViewById(R.id.bt_rate).performClick();
        // By default Robolectric records any started intent without resolving it, so the market:
        // links are taken as they are.
        assertEquals(Uri.parse("market://details?id=com.obdenia"), shadowOf(activity).getNextStartedActivity().getData());
        activity.findViewById(R.id.bt_other).performClick();
        assertEquals(Uri.parse("market://developer?id=Sample+Studio"), shadowOf(activity).getNextStartedActivity().getData());

        // No store app: only the browser answers.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With activity checking on, an intent that nothing resolves fails to start, and only the
        // two https addresses get a handler, so the menu must fall back to the web links.
        for (String web : new String[]{"https://play.google.com/store/apps/details?id=com.obdenia",
                "https://play.google.com/store/apps/developer?id=Sample+Studio"}) {
            ResolveInfo browser = new ResolveInfo();
            browser.activityInfo = new ActivityInfo();
            browser.activityInfo.packageName = "browser";
            browser.activityInfo.name = "Browser";
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        }
        activity.findViewById(R.id.bt_rate).performClick();
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.obdenia"), shadowOf(activity).getNextStartedActivity().getData());
        activity.findViewById(R.id.bt_other).performClick();
        assertEquals(Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio"), shadowOf(activity).getNextStartedActivity().getData());
    }

    /**
     * Shows the dialog by starting the menu four times, sets the stars and confirms, then returns
     * the fourth activity, which owns the dialog and so records where the rating leads.
     */
    private static MainMenuActivity rate(int stars) {
        MainMenuActivity activity = null;
        for (int start = 0; start < 4; start++) {
            activity = launch();
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(stars);
        // Idling after the click lets the dismissal and any posted start run before the checks.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!dialog.isShowing());
        return activity;
    }

    @Test
    public void highRatingsLeadToTheStoreAndLowOnesToFeedback() {
        Intent store = shadowOf(rate(4)).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.obdenia"), store.getData());
        // Once rated, the dialog is not shown again.
        launch();
        // The latest dialog is still the dismissed one from the rating, so a fifth start that
        // showed a new one would fail this check.
        assertTrue(!ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void lowRatingOpensTheFeedbackMail() {
        // Three stars lead to a mail instead of the store, which four stars open, so the two
        // outcomes split between 3 and 4 stars.
        Intent mail = shadowOf(rate(3)).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
    }
}
