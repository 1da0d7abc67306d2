/*
 * Shows the scoreboard by hosting a newly created ScoreboardFragment in the single-fragment base
 * activity.
 */
package activities;

import android.support.v4.app.Fragment;

import fragments.ScoreboardFragment;

public class ScoreboardActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new ScoreboardFragment();
    }

}
