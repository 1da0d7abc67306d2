package integration;

import activities.MainMenuActivity;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.login.LoginManager;

import java.util.Collections;

/**
 * Facebook login state for the main menu: tracks the access token and asks for permissions.
 */
public class FacebookLogin {

    private final MainMenuActivity activity;
    private AccessTokenTracker accessTokenTracker;

    public FacebookLogin(MainMenuActivity activity) {
        this.activity = activity;
    }

    /**
     * Starts tracking the access token; each change reaches MainMenuActivity.onLoginStateChanged.
     */
    public void init() {
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                activity.onLoginStateChanged(oldAccessToken, currentAccessToken);
            }
        };
    }

    public void stopTracking() {
        accessTokenTracker.stopTracking();
    }

    /**
     * True when there is a current token and it has not expired.
     */
    public static boolean isAccessTokenValid() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null && !accessToken.isExpired();
    }

    public static boolean isPermissionGranted(FacebookLoginPermission permission) {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null && accessToken.getPermissions().contains(permission.toString());
    }

    /**
     * Asks LoginManager for the read permission from the main menu.
     */
    public void requestPermission(FacebookLoginPermission permission) {
        LoginManager.getInstance().logInWithReadPermissions(activity, Collections.singletonList(permission.toString()));
    }
}
