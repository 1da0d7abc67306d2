/*
 * Runs the main menu: it sets up the Facebook SDK, the login button and app-event logging, shows
 * interstitial ads and a rating prompt, and sends each menu button to its action. The actions are
 * opening the level menu, toggling vibration, sharing, rating, opening the store page and the
 * friends scoreboard. Facebook login results come back through onActivityResult to the
 * CallbackManager registered on the login button. When onLoginStateChanged sees a valid token for
 * a user not yet marked as logged in, one batched Graph request stores the friends list, the
 * user's first name and the score in MyApplication. The scoreboard path also stores friends before
 * it opens ScoreboardActivity.
 */
package activities;

import ads.home.system.AdsSystem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequestBatch;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.socks.library.KLog;
import com.obdenia.AdCreator;
import com.obdenia.MyApplication;
import com.obdenia.R;

import mivolia.FiveStarsDialog;

import integration.FacebookLogin;
import integration.FacebookLoginPermission;
import integration.GraphAPICall;
import integration.GraphAPICallback;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONArray;
import org.json.JSONObject;

import tools.FacebookLeaderboardsManager;
import tools.UserDataProvider;

public class MainMenuActivity extends Activity implements View.OnClickListener {

    /**
     * Lets loadFriendsFromFacebook tell its caller that the friends list has been stored in
     * MyApplication.
     */
    interface FriendsLoadedCallback {
        void afterFriendsLoaded();
    }

    private static final int FB_LOGGED_OUT_HOME = 0;
    private static final int HOME = 1;
    /*
        Request codes for requesting Facebook permissions.
     */
    private static final int FRIENDS_PLAY_PERMISSION_REQUEST_CODE = 101;
    private static final int FRIENDS_LEADERBOARD_PERMISSION_REQUEST_CODE = 102;
    /**
     * Both placement IDs are passed to AdCreator.showBackfilledFacebookInterstitial in showAds.
     */
    private final String adMobIntID = "YOUR_ADMOB_INTERSTITIAL_ID";
    private final String facebookIntID = "YOUR_FACEBOOK_PLACEMENT_ID";

    private RelativeLayout btLayoutPlay;

    private TextView btPlay;
    private TextView btFriends;
    private TextView btRate;
    private TextView btOther;
    private TextView btVibrations;
    private TextView btShare;
    private AudioManager audio;
    /**
     * Handles Facebook login for this menu; it is created and initialized in onCreate, and
     * onDestroy stops its tracking.
     */
    private FacebookLogin facebookLogin;
    /**
     * Shared store for the Facebook friends, the current user and the top score, written by the
     * Graph request callbacks.
     */
    private MyApplication application;
   /**
    * Receives the login results forwarded from onActivityResult and hands them to the callback
    * registered on loginButton.
    */
   CallbackManager callbackManager;
    LoginButton loginButton;
    /**
     * Replaced in every onResume, which comes before any click can arrive, so onClick can log
     * through it.
     */
    AppEventsLogger logger;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The volume and back keys are consumed by returning true; other keys get the default
        // handling.
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                break;
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;

            default:
                audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialized before the CallbackManager is created and before the layout
        // holding the LoginButton is inflated.
        FacebookSdk.sdkInitialize(getApplicationContext());

        callbackManager = CallbackManager.Factory.create();
        facebookLogin = new FacebookLogin(this);
        facebookLogin.init();

        setContentView(R.layout.activity_mainmenu);
        loginButton = (LoginButton) findViewById(R.id.facebook_login_button);
        // Login outcomes are only logged here.
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                KLog.i("onSuccess");
            }

            @Override
            public void onCancel() {
                KLog.i("onCancel");
            }

            @Override
            public void onError(FacebookException e) {
                KLog.i("onError");
            }
        });

        // onKeyDown needs this for the volume keys.
        audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        initButtons();
        // showAds runs on every creation of this menu, so each new instance requests its
        // interstitials again.
        showAds();


        FiveStarsDialog fiveStarsDialog = new FiveStarsDialog(this,"feedback@mail.example");
        fiveStarsDialog.setRateText(getString(R.string.stars_text))
                .setTitle(getString(R.string.stars_title))
                .setForceMode(false)
                .setUpperBound(3)
                .showAfter(4);
        // This is assigned before any click can start the friends request whose callback writes
        // through it.
        application = (MyApplication) getApplication();
    }

    /**
     * Logs a Base64 SHA-1 digest of each signing certificate, the key hash form Facebook asks for
     * when an app is registered. With Base64.DEFAULT each logged value ends in a newline.
     */
    public void getHash() {
        // Prints out the key hash of each signing certificate
        try {
            // GET_SIGNATURES fills info.signatures with the app's signing certificates.
            PackageInfo info = getPackageManager().getPackageInfo(
                    getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());

                String keyHash = new String(Base64.encode(md.digest(), Base64.DEFAULT));
                Log.e("hash key", keyHash);
            }
        } catch (PackageManager.NameNotFoundException e1) {
            Log.e("name not found", e1.toString());
        } catch (NoSuchAlgorithmException e) {
            Log.e("no such an algorithm", e.toString());
        } catch (Exception e) {
            Log.e("exception", e.toString());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // activateApp here pairs with deactivateApp in onPause, so app events track when the menu
        // is in the foreground.
        AppEventsLogger.activateApp(this);
        logger = AppEventsLogger.newLogger(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passing 0 for both animation resources turns off the window transition.
        overridePendingTransition(0, 0);
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    protected void onDestroy() {
        // Its token tracker would otherwise keep this menu, and call it, once it is gone.
        facebookLogin.stopTracking();
        super.onDestroy();
    }

    private void showAds() {
        // Two interstitials are requested here: AdCreator gets both IDs, and AdsSystem shows its
        // own interstitial.
        AdCreator.showBackfilledFacebookInterstitial(this, facebookIntID, adMobIntID);
        AdsSystem adsSystem = new AdsSystem(this, false);
        adsSystem.showInterstitial();
    }

    private void initButtons() {
        // Play clicks go to the bt_play_layout container; btPlay itself only gets the font.
        btLayoutPlay = (RelativeLayout) findViewById(R.id.bt_play_layout);
        btOther = (TextView) findViewById(R.id.bt_other);
        btPlay = (TextView) findViewById(R.id.bt_play);
        btRate = (TextView) findViewById(R.id.bt_rate);
        btShare = (TextView) findViewById(R.id.bt_share);
        btVibrations = (TextView) findViewById(R.id.bt_vibration);
        btFriends = (TextView) findViewById(R.id.bt_friends);



        Typeface menuFont = Typeface.createFromAsset(getResources().getAssets(), "nunito.ttf");
        btOther.setTypeface(menuFont);
        btPlay.setTypeface(menuFont);
        btRate.setTypeface(menuFont);
        btShare.setTypeface(menuFont);
        btFriends.setTypeface(menuFont);
        btVibrations.setTypeface(menuFont);


        btShare.setOnClickListener(this);
        btLayoutPlay.setOnClickListener(this);
        btRate.setOnClickListener(this);
        btOther.setOnClickListener(this);
        btVibrations.setOnClickListener(this);
        btFriends.setOnClickListener(this);
        // The vibration label starts out matching the stored setting, which onClick then flips.
        if (UserDataProvider.isVibrationOn(this))
            btVibrations.setText(getResources().getString(R.string.vibrations_on));
        else
            btVibrations.setText(getResources().getString(R.string.vibrations_off));


    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.bt_play_layout:
                // Every branch first logs an event through logger, which onResume has set by then.
                logger.logEvent("bt_play");
                Intent intent = new Intent(this, LevelMenuActivity.class);
                startActivity(intent);
                overridePendingTransition(0, 0);

                break;
            case R.id.bt_vibration:
                logger.logEvent("bt_vibration");
                // The label and the stored flag flip together, so a tap while vibration is on
                // shows vibrations_off and stores false.
                if (UserDataProvider.isVibrationOn(this)) {
                    btVibrations.setText(getResources().getString(R.string.vibrations_off));
                    UserDataProvider.setVibration(this, false);

                } else {
                    btVibrations.setText(R.string.vibrations_on);
                    UserDataProvider.setVibration(this, true);

                }

                break;
            case R.id.bt_friends:
                logger.logEvent("bt_friends");
                startScoreboardActivity();
                break;

            case R.id.bt_share:
                logger.logEvent("bt_share");
                shareAppLink();
                break;

            case R.id.bt_rate:
                logger.logEvent("bt_rate");
                goToAppInGooglePlay();
                break;
            case R.id.bt_other:
                logger.logEvent("bt_other");
                goToAccountInGooglePlay();
                break;

        }

    }

    private void shareAppLink() {
        // Without a valid Facebook token, the Play Store link is shared as plain text through
        // ACTION_SEND; with a valid token, FacebookLeaderboardsManager sends an invite instead.
        if (!FacebookLogin.isAccessTokenValid()) {
            // The link is built from getPackageName, so it always points to the installed
            // package's own listing.
            String urlToShare = "https://play.google.com/store/apps/details?id=" + getPackageName();
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(android.content.Intent.EXTRA_TEXT, urlToShare);
            startActivity(intent);
            overridePendingTransition(0, 0);
        } else {
            FacebookLeaderboardsManager fm = FacebookLeaderboardsManager.getInstance(this);
               fm.sendInvite(this);
        }
    }

    private void startScoreboardActivity() {
        // Without a valid token the tap does nothing.
        if (FacebookLogin.isAccessTokenValid()) {

            requestFriendsPermission(FRIENDS_PLAY_PERMISSION_REQUEST_CODE);
            requestFriendsPermission(FRIENDS_LEADERBOARD_PERMISSION_REQUEST_CODE);


            // The permission is checked right after the request; if it is not granted at that
            // moment, this tap ends here and no scoreboard opens.
            if (FacebookLogin.isPermissionGranted(FacebookLoginPermission.USER_FRIENDS)) {
                // The callback only logs; loadFriendsFromFacebook itself starts ScoreboardActivity
                // once the list is stored.
                loadFriendsFromFacebook(new FriendsLoadedCallback() {
                    @Override
                    public void afterFriendsLoaded() {
                        KLog.e("afterFriendsLoaded()");
                    }
                });
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("CALLBACK","onActivityResult");

        // Forwarding lets the LoginButton callback registered in onCreate receive the login
        // result.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void goToAccountInGooglePlay() {
        try {
            // The market: scheme opens the store app; if no app handles it,
            // ActivityNotFoundException sends the same page to the web URL instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=Sample+Studio")));
            overridePendingTransition(0, 0);
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio")));
            overridePendingTransition(0, 0);
        }
    }

    private void goToAppInGooglePlay() {
        String appPackageName = getPackageName();
        try {
            // Uses the same fallback as goToAccountInGooglePlay, but for this app's own listing by
            // package name.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            overridePendingTransition(0, 0);
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            overridePendingTransition(0, 0);
        }
    }

    private void requestFriendsPermission(int requestCode) {
        Log.d("FUNWITHGAMES", "Requesting friends permissions.");
        facebookLogin.requestPermission(FacebookLoginPermission.USER_FRIENDS);
    }

    /*
        Loads a list of the user's friends from Facebook. App needs to have the friends
        permission for this to work, or else the request will fail.
     */
    private void loadFriendsFromFacebook(final FriendsLoadedCallback callback) {

        // Asks only for the name and first_name of each friend.
        GraphAPICall friendsRequest = GraphAPICall.callMeFriends("name,first_name", new GraphAPICallback() {
            @Override
            public void handleResponse(GraphResponse response) {
                // The friends are stored before the callback runs and before the scoreboard
                // starts, so the list is already in MyApplication when ScoreboardActivity opens.
                application.setFriends(GraphAPICall.getDataFromResponse(response));
                callback.afterFriendsLoaded();
                Intent intent = new Intent(MainMenuActivity.this, ScoreboardActivity.class);
                startActivity(intent);

            }

            @Override
            public void handleError(FacebookRequestError error) {
                // On error only a log line is written, and the scoreboard does not open.
                Log.e("FUNWITHGAMES", error.toString());
            }
        });
        // Returns at once; handleResponse or handleError runs when the request completes.
        friendsRequest.executeAsync();
    }

    /**
     * Compares the app's logged-in flag with the current token, taking validity from
     * FacebookLogin.isAccessTokenValid rather than from the arguments. A valid token for a user
     * not yet logged in starts the fetch, an invalid token for a logged-in user logs out, and the
     * two matching cases do nothing.
     */
    public void onLoginStateChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
        boolean loggedInBeforeChange = ((MyApplication) getApplication()).isLoggedIn();

         if (FacebookLogin.isAccessTokenValid() && !loggedInBeforeChange) {
             fetchUserInformationAndLogin();
        } else if (!FacebookLogin.isAccessTokenValid() && loggedInBeforeChange) {
             logout();
        }
    }

    private void logout() {
        // LoginManager.logOut clears the SDK's current access token and profile.
        LoginManager.getInstance().logOut();
    }

    private void fetchUserInformationAndLogin() {
        // Checks the token again, so the method does nothing without a valid one.
        if (FacebookLogin.isAccessTokenValid()) {
            GraphAPICall myFriendsCall = GraphAPICall.callMeFriends("name,first_name", new GraphAPICallback() {
                @Override
                public void handleResponse(GraphResponse response) {
                    JSONArray data = GraphAPICall.getDataFromResponse(response);
                    MyApplication application = (MyApplication) getApplication();
                    application.setFriends(data);
                }

                @Override
                public void handleError(FacebookRequestError error) {
                    KLog.e(error);
                }
            });

            GraphAPICall meCall = GraphAPICall.callMe("first_name", new GraphAPICallback() {
                @Override
                public void handleResponse(GraphResponse response) {
                    // The response JSON is stored unchanged as the current user.
                    JSONObject me = response.getJSONObject();
                    MyApplication application = (MyApplication) getApplication();
                    application.setCurrentFBUser(me);
                }

                @Override
                public void handleError(FacebookRequestError error) {
                    KLog.e(error);
                }
            });

            GraphAPICall meScoresCall = GraphAPICall.callMeScores(new GraphAPICallback() {
                @Override
                public void handleResponse(GraphResponse response) {
                    // optJSONObject(0) gives null on an empty data array, so a user with no score
                    // leaves the top score unchanged; a missing score field reads as 0 through
                    // optInt.
                    JSONObject scoreMe = GraphAPICall.getDataFromResponse(response).optJSONObject(0);
                    if (scoreMe != null) {
                        int score = scoreMe.optInt("score");
                        MyApplication application = (MyApplication) getApplication();
                        application.setTopScore(score);
                    }
                }

                @Override
                public void handleError(FacebookRequestError error) {
                    KLog.e(error);
                }
            });

            // The three calls go out as one batch; each callback stores its own part in
            // MyApplication, and a failing call only logs its error.
            GraphRequestBatch requestBatch = GraphAPICall.createRequestBatch(myFriendsCall, meCall, meScoresCall);
            requestBatch.executeAsync();
        }
    }

}
