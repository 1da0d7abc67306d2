/*
 * Shows the level-complete screen: it reads time left, correct answers and score from the
 * launching intent, and 400 ms after creation counts them up on screen one after another. Each
 * count runs on its own worker thread that posts text changes back to the UI thread. When a count
 * ends, its label is passed to scaleView and the next count starts. Leaving through finish, by the
 * Next button or otherwise, opens LevelMenuActivity with an extra that asks it to move one level
 * page forward.
 */
package activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdenia.CommonConstants;
import com.obdenia.R;

public class LevelCompleteActivity extends AfterGameActivity {

    private TextView tvTimeLeft;
    private TextView tvCorrectAnswers;
    private TextView tvScore;
    int timeLeft;
    int correctAnswers;
    int score;
    /**
     * Milliseconds the counting thread sleeps between displayed steps.
     */
    final int COUNTER_TIME = 1;
    /**
     * Amount added per step, so a count to 20 shows 0, 7, 14 and then 20.
     */
    final int PROGRESS_VALUE = 7;
    private Button btNext;

    @Override
    public void onPause() {
        super.onPause();
        // Passing 0 for both animation resources turns off the window transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level_complete);

        Typeface menuFont = Typeface.createFromAsset(getResources().getAssets(), "nunito.ttf");

        ((TextView) findViewById(R.id.tv1)).setTypeface(menuFont);
        ((TextView) findViewById(R.id.tv2)).setTypeface(menuFont);
        ((TextView) findViewById(R.id.tv3)).setTypeface(menuFont);

        tvTimeLeft = (TextView) findViewById(R.id.tvTimeLeft);
        // Each label starts at "0" so the screen shows zeros until the delayed counting begins.
        tvTimeLeft.setText("0");
        tvTimeLeft.setTypeface(menuFont);

        tvCorrectAnswers = (TextView) findViewById(R.id.tvCorrectAnswers);
        tvCorrectAnswers.setText("0");
        tvCorrectAnswers.setTypeface(menuFont);

        tvScore = (TextView) findViewById(R.id.tvScore);
        tvScore.setText("0");
        tvScore.setTypeface(menuFont);
        // A missing extra reads as 0, and a counter for 0 shows 0 at once and finishes without
        // stepping.
        timeLeft = getIntent().getIntExtra(CommonConstants.TIME_LEFT_EXTRA_KEY, 0);
        correctAnswers = getIntent().getIntExtra(CommonConstants.CORRECT_ANSWERS_SCORE_EXTRA_KEY, 0);
        score = getIntent().getIntExtra(CommonConstants.SCORE_EXTRA_KEY, 0);
        btNext = (Button) findViewById(R.id.btNext);
        btNext.setTypeface(menuFont);
        btNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The handler is created on the UI thread, so the posted setUpValues runs on the UI thread
        // as well.
        Handler handler =  new Handler();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setUpValues();
            }
        }, 400L);


    }

    /**
     * Each counter starts only from the previous one's finished callback, so the order is always
     * time left, then correct answers, then score. A counter starts after its callback is set,
     * which its thread reads when it is done.
     */
    private void setUpValues() {
        CounterAnimator timeLeftCounter = new CounterAnimator();
        timeLeftCounter.setOnCountingFinishedListener(new Runnable() {
            @Override
            public void run() {

                scaleView(tvTimeLeft, 1, 1.5f);
                // Each label gets a new CounterAnimator, because an instance keeps its own loop
                // index and listener.
                CounterAnimator correctAnswersCounter = new CounterAnimator();
                correctAnswersCounter.setOnCountingFinishedListener(new Runnable() {
                    @Override
                    public void run() {
                        scaleView(tvCorrectAnswers, 1, 1.5f);
                        CounterAnimator scoreCounter = new CounterAnimator();
                        scoreCounter.setOnCountingFinishedListener(new Runnable() {
                            @Override
                            public void run() {
                                scaleView(tvScore, 1, 1.5f);
                            }
                        });
                        scoreCounter.countAnim(tvScore, score);
                    }
                });
                correctAnswersCounter.countAnim(tvCorrectAnswers, correctAnswers);
            }
        });
        timeLeftCounter.countAnim(tvTimeLeft, timeLeft);

    }



    @Override
    public void finish() {
        // super.finish runs first and the level menu is started afterwards, so every exit through
        // finish returns to the level menu.
        super.finish();

        // LevelMenuActivity reads this extra in onNewIntent and, when it is true, smooth-scrolls
        // one page forward after 1100 ms.
        Intent intent = new Intent(this, LevelMenuActivity.class);
        intent.putExtra(CommonConstants.UNLOCK_NEW_LEVEL_ACTIVITY_RESULT, true);
        startActivity(intent);
        overridePendingTransition(0,0);
    }

    /**
     * Counts a TextView up from 0 to a target on a background thread; the loop index i is a field,
     * so one instance serves one count at a time.
     */
    private class CounterAnimator{
        int i;
        private Runnable onCountingFinishedListener;


        public void countAnim(final TextView tv, final int value) {
            Thread thread = new Thread(new Runnable() {
                public void run() {

                    // Steps by PROGRESS_VALUE while below value; with value 20 the loop runs for i
                    // equal to 0, 7 and 14, and a value of 0 or less skips the loop.
                    for (i = 0; i < value; ) {
                        // The step's own value, as i moves on before the UI thread shows it.
                        final int step = i;
                        runOnUiThread(new Runnable() {
                            public void run() {
                                tv.setText(String.valueOf(step));

                            }
                        });

                        try {
                            Thread.sleep(COUNTER_TIME);
                        } catch (InterruptedException e) {
                            // An interrupted sleep is only logged; the loop goes on with the next
                            // step.
                            e.printStackTrace();
                        }
                        i += PROGRESS_VALUE;
                    }
                    // Show the exact final value at the end
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv.setText(String.valueOf(value));
                        }
                    });
                    // This is posted after the final-text runnable from the same thread, so the UI
                    // thread shows the exact value before the listener runs.
                    if(onCountingFinishedListener != null){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onCountingFinishedListener.run();
                            }
                        });
                    }
                }
            });
            // countAnim returns at once; the listener, not the return, marks the end of the count.
            thread.start();


        }

        /**
         * Must be called before countAnim, because the worker thread reads the listener only once,
         * after its loop.
         */
        public void setOnCountingFinishedListener(Runnable onCountingFinishedListener){
            this.onCountingFinishedListener = onCountingFinishedListener;
        }
    }
}
