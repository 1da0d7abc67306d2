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
import com.obdenia.R;

import integration.FacebookLogin;
import integration.GameRequest;

import java.util.Arrays;
import java.util.List;

public class FacebookLeaderboardsManager {

    private static String imageURL;
    private static FacebookLeaderboardsManager instance = null;

    private FacebookLogin facebookLogin;
    private GameRequest gameRequest;


    private FacebookLeaderboardsManager(MainMenuActivity activity) {
        facebookLogin = new FacebookLogin(activity);
        facebookLogin.init();
        gameRequest = new GameRequest(activity, facebookLogin);
    }

    private FacebookLeaderboardsManager() {

    }

    /**
     * Creates the shared instance on the first call. Later calls ignore their argument, so the
     * instance keeps the first activity.
     */
    public static FacebookLeaderboardsManager getInstance(MainMenuActivity activityContext) {
        if (instance != null) {
            return instance;
        } else {
            instance = new FacebookLeaderboardsManager(activityContext);
            return instance;
        }
    }

    public void sendInvite(Context context) {
        gameRequest.showDialogForInvites(context.getResources().getString(R.string.app_name), context.getResources().getString(R.string.join_me));
    }

    public void sendDirectedChallenge(List<String> recipient) {
        gameRequest.showDialogForDirectedRequests("getString(R.string.game_request_dialog_title)", "I just smashed you 44 times! Can you beat it?", recipient);
    }

    /**
     * Sums the stored highscores of levels 0 through 12 and posts the total. For example,
     * highscores 10 and 25 with the rest at 0 give 35. Returns false, and posts nothing, when the
     * access token is not valid.
     */
    public static boolean publishAccumulatedScore(Activity friendSmasher) {
        if (FacebookLogin.isAccessTokenValid()) {
            int userScore = 0;
            for (int i = 0; i < 13; ++i) {
                userScore += UserDataProvider.getLevelHighscore(friendSmasher, i);
            }

            FacebookLeaderboardsManager.publishScore(friendSmasher, userScore);

            KLog.a(userScore);

            return true;
        }

        return false;
    }

    public static void publishScore(Activity friendSmasher, int score) {

        // The request below uses whatever token is current at this point. It does not wait for
        // this login to finish.
        LoginManager.getInstance().logInWithPublishPermissions(friendSmasher, Arrays.asList("publish_actions"));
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

    public static int getMyScore(Activity friendSmasher) {
        LoginManager.getInstance().logInWithReadPermissions(friendSmasher, Arrays.asList("user_status"));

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
                            // optInt gives 0 when the key is absent or not numeric.
                            score = response.getJSONObject().optInt("score");
                        }
                    }
                });
        request.executeAsync();
        // The GET runs asynchronously, so this returns the value from an earlier completed
        // request, not this one.
        return score;
    }


}
