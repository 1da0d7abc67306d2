package activities;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * Base of the screens shown after a level.
 */
public class AfterGameActivity extends AppCompatActivity {

    /**
     * Scales the view about its centre from one factor to the other, and keeps it at the end.
     */
    public void scaleView(View v, float startScale, float endScale) {
        Animation anim = new ScaleAnimation(startScale, endScale, startScale, endScale,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setFillAfter(true);
        anim.setDuration(300);
        v.startAnimation(anim);
    }
}
