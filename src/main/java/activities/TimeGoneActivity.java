/*
 * Shows the time-is-up screen after a lost level, using the menu font. Leaving it by any route
 * that calls finish, including the next button, opens the level menu without a transition
 * animation.
 */
package activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdenia.R;

public class TimeGoneActivity extends AfterGameActivity {

    private Button btNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_gone);

        Typeface menuFont = Typeface.createFromAsset(getResources().getAssets(), "nunito.ttf");
        ((TextView)findViewById(R.id.tv1)).setTypeface(menuFont);
        ((TextView)findViewById(R.id.tv2)).setTypeface(menuFont);

        btNext = (Button) findViewById(R.id.btNext);
        btNext.setTypeface(menuFont);
        // The button only calls finish; the overridden finish opens the level menu.
        btNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        Intent intent = new Intent(this, LevelMenuActivity.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    @Override
    public void onPause() {
        // Zero resource ids suppress the transition animation when this screen is paused.
        super.onPause();
        overridePendingTransition(0, 0);
    }
}
