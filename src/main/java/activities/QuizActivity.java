/*
 * Runs one timed quiz level: a stack of country cards is judged by swiping or by the two buttons,
 * and each verdict updates the remaining-card counter, the correct-answer count and a time
 * penalty. A TimerService is started with the level time and sends tick and time-over broadcasts
 * back to a receiver registered here. The receiver subtracts the accumulated penalty from each
 * ticked value and drives the circular countdown. If time reaches zero first, the game-over screen
 * opens; if the card stack empties first, the score is stored, the next level may be unlocked, and
 * the level-complete screen opens.
 */
package activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.grabner.circleprogress.CircleProgressView;

import com.facebook.appevents.AppEventsLogger;
import com.socks.library.KLog;
import com.obdenia.CardDataAdapter;
import com.obdenia.CommonConstants;
import com.obdenia.Country;
import com.obdenia.R;
import com.alvevik.cardstack.CardStack;
import com.alvevik.cardstack.OnCardsEndListener;

import integration.FacebookLogin;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import tools.FacebookLeaderboardsManager;
import tools.MyUtils;
import tools.TimerService;
import tools.UserDataProvider;

/**
 * Listens for the end of the card stack through OnCardsEndListener, which is how a level can be
 * won.
 */
public class QuizActivity extends AppCompatActivity implements OnCardsEndListener {

    /**
     * Milliseconds taken off the remaining time for each wrong answer.
     */
    private final static float PENALTY_TIME = 5000;

    private boolean isChampionLevel;
    private boolean isTimeTrialLevel;

    /**
     * Sum of all penalties so far, in milliseconds, subtracted from every time value the service
     * ticks.
     */
    private float timePenalty;
    /**
     * Set by gameOver so that a delayed onCardsEnd callback does nothing after time has run out.
     */
    private boolean isGameOver;

    private int elementsNum;
    private int cardsLeft;
    /**
     * Level index read from the launching intent; shown to the player as levelNum + 1.
     */
    private int levelNum;

    //score
    private float leftTime = 0;
    /**
     * Each correct answer adds 1000 to the final score.
     */
    private int correctAnswers;

    //service handling variables
    private Intent timerServiceIntent;
    /**
     * Lets onDestroy unregister the receiver only if registerBroadcastReceiver actually ran.
     */
    boolean isReceiverRegistered;

    //widgets
    private AlphaAnimation alphaAnimation;
    private AlphaAnimation reverseAlphaAnimation;
    private RelativeLayout wrongBackgroundLayout;
    private CircleProgressView circleView;
    private CardStack cardStack;
    private CardDataAdapter adapter;
    private Animation shakeAnimation;
    private ImageButton ibButtonV, ibButtonX;
    private TextView tvLeftInfo, tvRightInfo;

    //data
    private AudioManager audio;
    private SoundPool soundPool;
    private int soundWrongID;
    private int soundWinnerID;
    private int soundSwipeID;
    private Vibrator vibrator;
    private final int animDurationMillis = 100;
    // how long the wrong answer background stays visible
    private static final int ERROR_DRAWABLE_TIME = 700;
    /**
     * Created while the activity is built on the main thread, so posted runnables run there and
     * may touch views.
     */
    private final Handler handler = new Handler();
    private BlockButtonsRunnable blockButtonsRunnable;
    private RestoreBackgroundRunnable restoreBackgroundRunnable;

    private boolean canVibrate;

    /**
     * Re-enables both answer buttons after the cooldown. As a static class holding weak
     * references, a pending post keeps no reference to the activity, and a button that is already
     * gone is skipped.
     */
    static class BlockButtonsRunnable implements Runnable {

        private WeakReference<ImageButton> buttonXReference;
        private WeakReference<ImageButton> buttonVReference;

        public BlockButtonsRunnable(ImageButton buttonX, ImageButton buttonV) {
            this.buttonXReference = new WeakReference<>(buttonX);
            this.buttonVReference = new WeakReference<>(buttonV);
        }

        @Override
        public void run() {
            ImageButton buttonX = buttonXReference.get();
            ImageButton buttonV = buttonVReference.get();
            if (buttonX != null) {
                buttonX.setClickable(true);
            }
            if (buttonV != null) {
                buttonV.setClickable(true);
            }
        }
    }


    /**
     * Starts the fade-out of the wrong-answer background after its display time, skipping the step
     * if the layout or the animation is no longer reachable.
     */
    static class RestoreBackgroundRunnable implements Runnable {
        private WeakReference<RelativeLayout> layoutReference;
        private WeakReference<AlphaAnimation> animationReference;

        RestoreBackgroundRunnable(RelativeLayout layout, AlphaAnimation animation) {
            this.layoutReference = new WeakReference<>(layout);
            this.animationReference = new WeakReference<>(animation);
        }

        @Override
        public void run() {
            RelativeLayout wrongAnswerLayout = layoutReference.get();
            AlphaAnimation reverseAlphaAnimation = animationReference.get();
            if (wrongAnswerLayout != null && reverseAlphaAnimation != null) {
                wrongAnswerLayout.startAnimation(reverseAlphaAnimation);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Zero resource ids suppress the window transition animation when the activity is paused.
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean processed;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                processed = true;
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                processed = true;
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                processed = true;
                break;
            default:
                processed = super.onKeyDown(keyCode, event);
                break;
        }
        return processed;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);

        Typeface menuFont = Typeface.createFromAsset(getResources().getAssets(), "nunito.ttf");
        ((TextView) findViewById(R.id.left_info)).setTypeface(menuFont);
        ((TextView) findViewById(R.id.left_info_text)).setTypeface(menuFont);
        ((TextView) findViewById(R.id.right_info)).setTypeface(menuFont);
        ((TextView) findViewById(R.id.right_info_text)).setTypeface(menuFont);

        isReceiverRegistered = false;
        timerServiceIntent = new Intent(this, TimerService.class);
        // Sends the stop action before the fresh start further down, so a timer the service is
        // still running is halted first.
        stopTimerService();

        isChampionLevel = false;
        isTimeTrialLevel = false;

        // Missing extra falls back to level 0.
        levelNum = getIntent().getIntExtra(CommonConstants.LEVEL_BUNDLE_KEY, 0);

        if (levelNum == CommonConstants.CHAMPION_LEVEL_NUM) {
            isChampionLevel = true;
        }

        if (levelNum == CommonConstants.TIME_TRIAL_LEVEL_NUM) {
            isTimeTrialLevel = true;
        }

        // Regular levels start with a full stack; the counter text counts down from
        // elementsNum/elementsNum.
        elementsNum = CommonConstants.ELEMENTS_NUMBER_PER_LEVEL;
        cardsLeft = CommonConstants.ELEMENTS_NUMBER_PER_LEVEL;

        ibButtonV = (ImageButton) findViewById(R.id.buttonV);
        ibButtonX = (ImageButton) findViewById(R.id.buttonX);

        tvLeftInfo = (TextView) findViewById(R.id.left_info_text);
        tvLeftInfo.setText(cardsLeft + "/" + elementsNum);
        tvRightInfo = (TextView) findViewById(R.id.right_info_text);
        tvRightInfo.setText("" + (levelNum + 1));

        circleView = (CircleProgressView) findViewById(R.id.circleView);
        circleView.setMaxValue(CommonConstants.LEVEL_TIME);
        circleView.setValue(CommonConstants.LEVEL_TIME);
        circleView.setText(String.valueOf(35));
        circleView.setTextTypeface(menuFont);

        // Must run after tvLeftInfo and circleView are found, because it rewrites their values and
        // colours.
        if (isChampionLevel) {
            setChampionLevelValues();
        }

        initializeCards();
        setSwipeListeners();

        // The penalty is cleared before the service starts, so the first tick is not reduced.
        timePenalty = 0;
        startTimerService();

        isGameOver = false;
        correctAnswers = 0;

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // At most one stream plays at a time, so a new sound can cut off one that is still
        // playing.
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        soundWrongID = soundPool.load(this, R.raw.wrong, 1);
        soundWinnerID = soundPool.load(this, R.raw.winner, 1);
        soundSwipeID = soundPool.load(this, R.raw.swipe, 1);

        audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);

        // Clears the "new" mark for this level once it has been opened.
        UserDataProvider.setLevelIsNew(this, levelNum, false);

        blockButtonsRunnable = new BlockButtonsRunnable(ibButtonX, ibButtonV);

        wrongBackgroundLayout = (RelativeLayout) findViewById(R.id.wrongAnswer);
        // Both fades take 100 ms and keep their end alpha (fillAfter), so the background stays
        // visible until the reverse fade runs.
        alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(100);
        alphaAnimation.setFillAfter(true);
        reverseAlphaAnimation = new AlphaAnimation(1f, 0f);
        reverseAlphaAnimation.setDuration(100);
        reverseAlphaAnimation.setFillAfter(true);
        reverseAlphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Drops the hardware layer that changeBackgroundAnim set, once the background has
                // faded out again.
                wrongBackgroundLayout.setLayerType(View.LAYER_TYPE_NONE, null);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        restoreBackgroundRunnable = new RestoreBackgroundRunnable(wrongBackgroundLayout, reverseAlphaAnimation);

        // Read once, so a setting changed during the level has no effect until the next start.
        canVibrate = UserDataProvider.isVibrationOn(this);
    }

    /**
     * Switches to the larger champion stack of 260 cards with 455000 ms (455 s) on the clock, and
     * applies the violet colour scheme.
     */
    private void setChampionLevelValues() {
        elementsNum = 260;
        cardsLeft = 260;
        tvLeftInfo.setText(cardsLeft + "/" + elementsNum);

        circleView.setMaxValue(455000f);
        circleView.setValue(455000f);
        circleView.setText(String.valueOf(455));

        ((RelativeLayout) findViewById(R.id.mainLayout)).setBackgroundResource(R.drawable.gradient_background_violet);
        ((TextView) findViewById(R.id.left_info)).setTextColor(getResources().getColor(R.color.infoTextColorViolet));
        ((TextView) findViewById(R.id.right_info)).setTextColor(getResources().getColor(R.color.infoTextColorViolet));
        circleView.setTextColor(getResources().getColor(R.color.infoTextColorLightViolet));
        circleView.setRimColor(getResources().getColor(R.color.infoTextColorViolet));
        tvRightInfo.setTextColor(getResources().getColor(R.color.infoTextColorLightViolet));
        tvLeftInfo.setTextColor(getResources().getColor(R.color.infoTextColorLightViolet));

        // setStatusBarColor exists only from Lollipop on. The flags let the window draw the status
        // bar background in violet instead of a translucent bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int violet = getResources().getColor(R.color.gradientTopViolet);
            window.setStatusBarColor(violet);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver and stops the timer so that no broadcasts reach a destroyed
        // activity, then frees the loaded sounds.
        if (isReceiverRegistered) {
            unregisterReceiver(receiver);
            isReceiverRegistered = false;
        }
        stopTimerService();
        soundPool.release();
        super.onDestroy();
    }

    private void initializeCards() {
        cardStack = (CardStack) findViewById(R.id.container);
        cardStack.setContentResource(R.layout.card_layout);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        // A card must be dragged past this many pixels to count as dropped; on a 1080 px wide
        // screen, 1080 / 2.8 = 385.7, cast to 385.
        cardStack.setThreshold((int) (width / 2.8));

        adapter = new CardDataAdapter(getApplicationContext(), 0);
        ArrayList<Country> collection = getCountryCollection();

        adapter.addAll(collection);

        cardStack.setAdapter(adapter);
        // Only four cards are drawn at once, however long the stack is.
        cardStack.setVisibleCardNum(4);

        // The buttons discard the top card with direction 1 (V) or 0 (X), then briefly block both
        // buttons against rapid repeat presses.
        ibButtonV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardStack.discardTop(1);
                setButtonsCoolDownTime();
            }
        });

        ibButtonX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardStack.discardTop(0);
                setButtonsCoolDownTime();
            }
        });

        cardStack.setOnCardsEndListener(this);
    }

    /**
     * Card names and images come from resources named "level_<level>_<index>", for example
     * "level_3_5", looked up as both a string and a drawable. A time-trial level fills neither
     * branch.
     */
    private ArrayList<Country> getCountryCollection() {
        ArrayList<Country> collection = new ArrayList<>();
        if (!isChampionLevel && !isTimeTrialLevel) {
            for (int i = 0; i < elementsNum; i++) {
                String name = getString(MyUtils.getAndroidRes(this, "level_" + levelNum + "_" + i, "string"));
                int drawableRes = MyUtils.getAndroidRes(this, "level_" + levelNum + "_" + i, "drawable");
                collection.add(new Country(name, drawableRes));
            }
        }
        // the champion level uses the cards of all 13 regular levels
        if (isChampionLevel) {
            for (int n = 0; n < CommonConstants.LEVEL_NUM; n++) {
                for (int i = 0; i < CommonConstants.ELEMENTS_NUMBER_PER_LEVEL; i++) {
                    String name = getString(MyUtils.getAndroidRes(this, "level_" + n + "_" + i, "string"));
                    int drawableRes = MyUtils.getAndroidRes(this, "level_" + n + "_" + i, "drawable");
                    collection.add(new Country(name, drawableRes));
                }
            }
        }
        // The shuffled list is what the adapter receives, so card order differs between runs.
        return MyUtils.shuffleCollection(collection, collection.size() / 2);
    }

    /**
     * Both buttons stay unclickable for 150 ms, until blockButtonsRunnable makes them clickable
     * again.
     */
    private void setButtonsCoolDownTime() {
        ibButtonV.setClickable(false);
        ibButtonX.setClickable(false);
        handler.postDelayed(blockButtonsRunnable, 150L);
    }

    /**
     * A card dropped to the right claims its name is correct; a card dropped to the left claims it
     * is wrong. The country at the stack's current index decides which claim holds.
     */
    private void setSwipeListeners() {
        cardStack.setOnLeftDroppedRunnable(new Runnable() {
            @Override
            public void run() {
                Country country = adapter.getItem(cardStack.getCurrIndex());
                if (!country.hasRightName()) {
                    goodAnswer();
                } else {
                    badAnswer();
                }
            }
        });

        cardStack.setOnRightDroppedRunnable(new Runnable() {
            @Override
            public void run() {
                Country country = adapter.getItem(cardStack.getCurrIndex());
                if (country.hasRightName()) {
                    goodAnswer();
                } else {
                    badAnswer();
                }
            }
        });
    }

    /**
     * Counts down the remaining cards and plays the swipe sound.
     */
    private void goodAnswer() {
        cardsLeft--;
        tvLeftInfo.setText(cardsLeft + "/" + elementsNum);
        soundPool.play(soundSwipeID, 1, 1, 0, 0, 1);

        correctAnswers++;
    }

    /**
     * Also counts the card as used, so a wrong answer still moves the counter toward the end of
     * the stack.
     */
    private void badAnswer() {
        soundPool.play(soundWrongID, 1, 1, 0, 0, 1);
        cardsLeft--;
        tvLeftInfo.setText(cardsLeft + "/" + elementsNum);
        // Example: two wrong answers give 10000 ms, so a tick reporting 20000 ms shows 10000 ms,
        // which is 10 s.
        timePenalty += PENALTY_TIME;

        // This broadcast carries no time value, so the receiver keeps the current leftTime and
        // only checks whether it has reached zero. The penalty takes effect at the next tick that
        // carries a value.
        Intent updateTimeActivityIntent = new Intent(CommonConstants.ON_TICK_INTENT_ACTION);
        sendBroadcast(updateTimeActivityIntent);

        if (canVibrate) {
            vibrator.vibrate(400L);
        }

        circleView.startAnimation(shakeAnimation);
        cardStack.startAnimation(shakeAnimation);
        changeBackgroundAnim();
    }

    /**
     * A hardware layer is set for the fade-in; after ERROR_DRAWABLE_TIME (700 ms) the reverse fade
     * is posted, and its listener removes the layer again.
     */
    private void changeBackgroundAnim() {
        wrongBackgroundLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        wrongBackgroundLayout.startAnimation(alphaAnimation);
        handler.postDelayed(restoreBackgroundRunnable, ERROR_DRAWABLE_TIME);
    }

    /**
     * Sends the start action with the level time, 455000 ms for the champion level, then registers
     * the receiver that handles the service's broadcasts.
     */
    private void startTimerService() {
        KLog.v("startTimerService");
        if (timerServiceIntent == null) {
            timerServiceIntent = new Intent();
        }
        timerServiceIntent.setAction(CommonConstants.START_SERVICE_ACTION);
        timerServiceIntent.putExtra(CommonConstants.LEVEL_TIME_EXTRA, CommonConstants.LEVEL_TIME);
        if (isChampionLevel) {
            // Putting the same key again replaces the regular level time.
            timerServiceIntent.putExtra(CommonConstants.LEVEL_TIME_EXTRA, 455000);
        }
        // The whole time is left until the service's first tick says otherwise.
        leftTime = timerServiceIntent.getIntExtra(CommonConstants.LEVEL_TIME_EXTRA, 0);
        startService(timerServiceIntent);
        registerBroadcastReceiver();
    }

    /**
     * The stop request also goes through startService, with the action telling the service what to
     * do.
     */
    public void stopTimerService() {
        if (timerServiceIntent == null) {
            timerServiceIntent = new Intent();
        }
        timerServiceIntent.setAction(CommonConstants.STOP_SERVICE_ACTION);
        startService(timerServiceIntent);
    }

    /**
     * One receiver handles both the time-over and the tick actions.
     */
    private void registerBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter(CommonConstants.TIME_IS_OVER_INTENT_ACTION);
        intentFilter.addAction(CommonConstants.ON_TICK_INTENT_ACTION);
        registerReceiver(receiver, intentFilter);
        isReceiverRegistered = true;
    }

    /**
     * Time-over forces the display to 0 and ends the game. A tick stores the service's time minus
     * the penalty and either ends the game at zero or below, or updates the circle value and the
     * whole-second text.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction().equals(CommonConstants.TIME_IS_OVER_INTENT_ACTION)) {
                circleView.setValue(0);
                circleView.setText(String.valueOf(0));
                gameOver();
            }

            if (intent != null && intent.getAction().equals(CommonConstants.ON_TICK_INTENT_ACTION)) {
                if (intent.hasExtra(CommonConstants.TIME_VALUE_EXTRA)) {
                    // Example: service time 18500 ms with a 5000 ms penalty gives 13500, shown as
                    // 13 because the int cast truncates.
                    leftTime = intent.getLongExtra(CommonConstants.TIME_VALUE_EXTRA, CommonConstants.LEVEL_TIME) - timePenalty;
                }

                // Reaching zero here can be caused by the penalty before the service itself runs
                // out, so the service is stopped explicitly.
                if (leftTime <= 0) {
                    circleView.setValue(0);
                    circleView.setText(String.valueOf(0));
                    stopTimerService();
                    gameOver();
                } else {
                    circleView.setValue(leftTime);
                    circleView.setText(String.valueOf((int)(leftTime / 1000)));
                }
            }
        }
    };

    /**
     * Marks the game as over, vibrates if allowed, and replaces this screen with TimeGoneActivity
     * without a transition.
     */
    private void gameOver() {
        isGameOver = true;

        if (canVibrate) {
            vibrator.vibrate(400L);
        }

        Intent intent = new Intent(this, TimeGoneActivity.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    public void onCardsEnd() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                KLog.a("onCardsEnd");

                if (!isGameOver) {
                    stopTimerService();

                    // Unlocks only when this level was the furthest reached. Example: finishing
                    // level 2 with 2 levels unlocked sets the count to 3 and marks level 3 as new;
                    // replaying an earlier level changes nothing.
                    if (levelNum + 1 > UserDataProvider.getUnlockedLevelsNumber(QuizActivity.this)) {
                        UserDataProvider.setUnlockedLevelsNumber(QuizActivity.this, levelNum + 1);
                        UserDataProvider.setLevelIsNew(QuizActivity.this, levelNum + 1, true);

                        AppEventsLogger logger = AppEventsLogger.newLogger(QuizActivity.this);
                        logger.logEvent(Integer.toString(levelNum + 1));
                    }

                    soundPool.play(soundWinnerID, 1, 1, 0, 0, 1);
                    // Remaining milliseconds plus 1000 per correct answer; for example, 12000 ms
                    // left with 8 correct answers gives 12000 + 8000 = 20000.
                    int score = (int) leftTime + correctAnswers * 1000;
                    UserDataProvider.setLevelHighscore(QuizActivity.this, levelNum, score);
                    KLog.i("score: " + score);
                    if (FacebookLogin.isAccessTokenValid()) {
                        FacebookLeaderboardsManager.publishAccumulatedScore(QuizActivity.this);
                    }

                    Intent intent = new Intent(QuizActivity.this, LevelCompleteActivity.class);
                    // Remaining time is passed in whole seconds (12000 ms becomes 12) next to the
                    // raw correct-answer count and the total score.
                    intent.putExtra(CommonConstants.TIME_LEFT_EXTRA_KEY, (int)(leftTime/1000));
                    intent.putExtra(CommonConstants.CORRECT_ANSWERS_SCORE_EXTRA_KEY, correctAnswers);
                    intent.putExtra(CommonConstants.SCORE_EXTRA_KEY, score);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();
                }
            }
        }, 50);
    }
}
