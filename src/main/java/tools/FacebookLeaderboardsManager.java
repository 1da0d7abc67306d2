package tools;

import activities.MainMenuActivity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.socks.library.KLog;
import com.obdenia.CommonConstants;
import com.obdenia.MyApplication;
import com.obdenia.R;

import integration.FacebookLogin;
import integration.FacebookLoginPermission;
import integration.GameRequest;
import integration.GraphAPICall;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class FacebookLeaderboardsManager {

    private static String imageURL;
    private static FacebookLeaderboardsManager instance = null;

    private FacebookLogin facebookLogin;
    private GameRequest gameRequest;
    private MainMenuActivity activity;


    private FacebookLeaderboardsManager(MainMenuActivity activity) {
        this.activity = activity;
        facebookLogin = new FacebookLogin(activity);
        facebookLogin.init();
        gameRequest = new GameRequest(activity, facebookLogin);
    }

    private FacebookLeaderboardsManager() {

    }

    /**
     * Creates the shared instance on the first call, and again for a new main menu, so the
     * instance keeps the menu that is showing and lets the one before it go.
     */
    public static FacebookLeaderboardsManager getInstance(MainMenuActivity activityContext) {
        if (instance != null && instance.activity == activityContext) {
            return instance;
        } else {
            if (instance != null) {
                instance.facebookLogin.stopTracking();
            }
            instance = new FacebookLeaderboardsManager(activityContext);
            return instance;
        }
    }

    public void sendInvite(Context context) {
        gameRequest.showDialogForInvites(context.getResources().getString(R.string.app_name), context.getResources().getString(R.string.join_me));
    }

    public void sendDirectedChallenge(List<String> recipient) {
        gameRequest.showDialogForDirectedRequests(activity.getString(R.string.game_request_dialog_title), activity.getString(
                R.string.game_request_dialog_message, ((MyApplication) activity.getApplication()).getTopScore()), recipient);
    }

    /**
     * Sums the stored highscores of levels 0 through 12 and posts the total. For example,
     * highscores 10 and 25 with the rest at 0 give 35. Returns false, and posts nothing, when the
     * access token is not valid; publishScore posts only with publish_actions.
     */
    public static boolean publishAccumulatedScore(Activity activity) {
        if (FacebookLogin.isAccessTokenValid()) {
            int userScore = 0;
            for (int i = 0; i < CommonConstants.LEVEL_NUM; ++i) {
                userScore += UserDataProvider.getLevelHighscore(activity, i);
            }

            FacebookLeaderboardsManager.publishScore(activity, userScore);

            KLog.a(userScore);

            return true;
        }

        return false;
    }

    public static void publishScore(Activity activity, int score) {

        // A token without publish_actions can't post: the permission is asked for instead, and
        // the score goes with a later publish, which sends the sum of all highscores.
        if (!FacebookLogin.isPermissionGranted(FacebookLoginPermission.PUBLISH_ACTIONS)) {
            LoginManager.getInstance().logInWithPublishPermissions(activity, Arrays.asList(FacebookLoginPermission.PUBLISH_ACTIONS.toString()));
            return;
        }
        Bundle params = new Bundle();
        // The score is sent as its decimal string, so 35 becomes "35".
        params.putString("score", String.valueOf(score));

        GraphRequest request = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/me/scores",
                params,
                HttpMethod.POST,
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {
                        KLog.e(response.toString());

                    }
                });
        request.executeAsync();
    }

    /**
     * Last score read by the getMyScore callback. It stays 0 until one arrives.
     */
    private static int score = 0;

    public static int getMyScore(Activity activity) {
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("user_status"));

        GraphRequest request = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/me/scores",
                null,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {
                        KLog.e(response.toString());
                        // failed requests carry no JSON body
                        if (response.getJSONObject() != null) {
                            // The scores come in a "data" array, this user's first. Without one
                            // the last score stays; optInt gives 0 for an entry without a number.
                            JSONObject scoreMe = GraphAPICall.getDataFromResponse(response).optJSONObject(0);
                            if (scoreMe != null) {
                                score = scoreMe.optInt("score");
                            }
                        }
                    }
                });
        // Waits for the reply, so that this returns its score; call it off the main thread.
        request.executeAndWait();
        return score;
    }


}
