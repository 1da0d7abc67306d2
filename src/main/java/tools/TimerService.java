/*
 * Runs a level countdown as a started service. A start action schedules a CountDownTimer of
 * levelTime milliseconds that broadcasts the time left every 50 ms and sends a time-is-over
 * broadcast when it ends. A stop action cancels the timer and stops the service. Receivers listen
 * for the two broadcast actions created in onCreate. The timer is static, so only the latest one
 * is reachable for cancelling.
 */
package tools;

import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;

import com.obdenia.CommonConstants;
import com.socks.library.KLog;

public class TimerService extends Service {

    public static final int COUNT_DOWN_INTERVAL = 50;
    private static CountDownTimer timer;
    private Intent updateTimeActivityIntent;
    private Intent timeIsOverIntent;

    private int levelTime;

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // An intent without an action only sets levelTime.
        if (intent.getAction() != null) {
            if (intent.getAction().equals(CommonConstants.STOP_SERVICE_ACTION)) {
                if (timer != null) {
                    timer.cancel();
                }
                stopSelf();
            }
            if (intent.getAction().equals(CommonConstants.START_SERVICE_ACTION)) {
                startCountDown();
            }
        }
        // Set on every command, after startCountDown has returned. A missing extra gives 0, which
        // makes the timer finish almost at once.
        levelTime = intent.getIntExtra(CommonConstants.LEVEL_TIME_EXTRA, 0);
        KLog.i(levelTime);
        // Not restarted after its process dies: the level that it timed is gone with it, and a
        // restart would bring no intent.
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        initIntents();
        super.onCreate();
    }

    private void startCountDown() {
        // delayed so that levelTime is read from the start intent first
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {

                // With levelTime 3000 this gives up to about 60 ticks, each broadcasting the
                // milliseconds still left.
                timer = new CountDownTimer(levelTime, COUNT_DOWN_INTERVAL) {

                    @Override
                    public void onTick(long millisecondsUntilFinish) {
                        sendTimeUpdateToActivity(millisecondsUntilFinish);
                    }

                    @Override
                    public void onFinish() {
                        if (timer != null) {
                            timer.cancel();
                        }
                        stopSelf();
                        sendTimeIsOverMessage();
                    }
                }.start();
            }
        }, 100);
    }

    private void initIntents() {
        updateTimeActivityIntent = new Intent(CommonConstants.ON_TICK_INTENT_ACTION);
        timeIsOverIntent = new Intent(CommonConstants.TIME_IS_OVER_INTENT_ACTION);
    }

    private void sendTimeIsOverMessage() {
        sendBroadcast(timeIsOverIntent);
        stopSelf();
    }

    private void sendTimeUpdateToActivity(long millisUntilFinish) {
        // The same Intent object is reused, so each tick overwrites the previous value before
        // sending.
        updateTimeActivityIntent.putExtra(CommonConstants.TIME_VALUE_EXTRA, millisUntilFinish);
        sendBroadcast(updateTimeActivityIntent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
