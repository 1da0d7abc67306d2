/*
 * A level page that keeps all of LevelFragment's behaviour but, on resume, swaps the title for the
 * champion or time-trial label when its position matches those constants.
 */
package fragments;

import android.support.v4.app.Fragment;

import com.obdenia.CommonConstants;
import com.obdenia.R;

public class EndGameLevelFragment extends LevelFragment {

    public EndGameLevelFragment() {
        super();
    }

    public EndGameLevelFragment(int position) {
        super(position);
    }

    @Override
    public void onResume() {
        super.onResume();

        // This runs after super.onResume, so the lock icon, high score and click handling are
        // already set and only the title text is replaced.
        if(position == CommonConstants.CHAMPION_LEVEL_NUM) {
            tvLevel.setText(R.string.champion_level);
        }

        if(position == CommonConstants.TIME_TRIAL_LEVEL_NUM){
            tvLevel.setText(R.string.time_trial);
        }
    }

    public static Fragment newInstance(int position) {
        return new EndGameLevelFragment(position);
    }
}
