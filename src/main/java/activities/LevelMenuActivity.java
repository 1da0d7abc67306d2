/*
 * Hosts the level pager and opens it on the page whose index equals the number of unlocked levels.
 * While the user swipes toward the champion level page, its violet gradient fades in over the
 * background. On Lollipop and later the status bar color blends along with the fade. A new intent
 * or an activity result carrying the unlock flag moves the pager one page on after a short delay.
 * The volume keys drive the music stream directly.
 */
package activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.socks.library.KLog;
import com.obdenia.CommonConstants;
import com.obdenia.R;

import fragments.SetupFragmentAdapter;

import tools.UserDataProvider;

public class LevelMenuActivity extends AppCompatActivity {
    private AudioManager audio;
    private ViewPager pager;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The volume and back keys are consumed by returning true; any other key gets the default
        // handling.
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // Adjusting STREAM_MUSIC with FLAG_SHOW_UI changes the game's volume and shows the
                // system volume panel.
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                break;
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;

            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level_selection);
        overridePendingTransition(0, 0);
       final RelativeLayout rlBackground = (RelativeLayout) findViewById(R.id.background);

        final SetupFragmentAdapter adapter = new SetupFragmentAdapter(getSupportFragmentManager());
        pager = (ViewPager) findViewById(R.id.pager);
        final Window window = getWindow();
        // A status bar color set later only shows once system bar backgrounds are drawn and
        // translucent status is cleared.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // The last page has no following page to fade in, so it is skipped.
                if(position < adapter.getCount()-1) {
                    // The alpha follows how far the next page has slid in; an offset of 0.5 gives
                    // (int) 127.5, which is 127.
                    int alpha = (int) (255 * positionOffset);
                    // Only the champion level has a drawable, so for other pages d is null and the
                    // background stays as it is.
                    Drawable d = getBackgroundDrawable(position + 1, alpha);
                    if(d!=null) {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                            int colorFrom = getResources().getColor(R.color.gradientTopViolet);
                            int colorTo = getResources().getColor(R.color.gradientTop);
                            // The offset weights gradientTopViolet, so the bar is gradientTop at
                            // offset 0 and fully violet at offset 1.
                            window.setStatusBarColor(blendColors(colorFrom, colorTo, positionOffset));
                        }
                        rlBackground.setBackgroundDrawable(d);
                    }
                }
            }
        });
        pager.setAdapter(adapter);
        // onKeyDown uses this field for the volume keys.
        audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Scrolls smoothly to the page whose index is the stored count of unlocked levels.
        pager.setCurrentItem(UserDataProvider.getUnlockedLevelsNumber(this), true);
        // Scrolling only paints the page after the current position, so a landing on the champion
        // page itself is painted here, at full alpha 255 and with the violet status bar.
        if (pager.getCurrentItem() == CommonConstants.CHAMPION_LEVEL_NUM){
            Drawable d = getBackgroundDrawable(pager.getCurrentItem(), 255);
            rlBackground.setBackgroundDrawable(d);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                int colorFrom = getResources().getColor(R.color.gradientTopViolet);
                window.setStatusBarColor(colorFrom);}

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        KLog.e("onNewIntent");

        // LevelCompleteActivity.finish sets this extra to true; the scroll to the next page is
        // then posted to run 1100 ms later.
        if (intent.getBooleanExtra(CommonConstants.UNLOCK_NEW_LEVEL_ACTIVITY_RESULT, false)) {
            KLog.e("anim pager");

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                }
            }, 1100);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        KLog.a(requestCode);
        KLog.a(resultCode);
        // Only request code 11 with RESULT_OK is handled, and then the unlock flag in data moves
        // the pager one page on after 700 ms.
        if (requestCode == 11 && resultCode == RESULT_OK) {
            boolean levelUnlocked = data.getBooleanExtra(CommonConstants.UNLOCK_NEW_LEVEL_ACTIVITY_RESULT, false);
            if (levelUnlocked) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                    }
                }, 700);
            }
        }
    }

    /**
     * Returns a drawable only for CHAMPION_LEVEL_NUM, with the given alpha from 0 to 255 applied;
     * any other position gives null, so callers either check for null or pass the champion
     * position.
     */
    public Drawable getBackgroundDrawable(int position, int alpha){
        Drawable d = null;
        switch (position){
            case CommonConstants.CHAMPION_LEVEL_NUM:
                d = getResources().getDrawable(R.drawable.gradient_background_violet);
                d.setAlpha(alpha);
                break;
        }
        return  d;
    }

    /**
     * Mixes two colors channel by channel, with ratio weighting color1 and 1 - ratio weighting
     * color2; with ratio 0.25 and reds of 200 and 100, red is 50 + 75 = 125. Fractions are
     * truncated and the result is fully opaque.
     */
    static int blendColors(int color1, int color2, float ratio) {
        final float inverseRatio = 1f - ratio;
        float r = Color.red(color1) * ratio + Color.red(color2) * inverseRatio;
        float g = Color.green(color1) * ratio + Color.green(color2) * inverseRatio;
        float b = Color.blue(color1) * ratio + Color.blue(color2) * inverseRatio;
        return Color.rgb((int) r, (int) g, (int) b);
    }
}
