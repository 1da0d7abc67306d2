/*
 * Supplies the level menu pages to a ViewPager.
 */
package fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obdenia.CommonConstants;

public class SetupFragmentAdapter extends FragmentPagerAdapter {

    public SetupFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(final int position) {
        // Position 13 gets the champion page, position 14 the time-trial page, and every other
        // position a plain LevelFragment.
        return position == CommonConstants.CHAMPION_LEVEL_NUM
                ? EndGameLevelFragment.newInstance(CommonConstants.CHAMPION_LEVEL_NUM)
                : position == CommonConstants.TIME_TRIAL_LEVEL_NUM
                    ? EndGameLevelFragment.newInstance(CommonConstants.TIME_TRIAL_LEVEL_NUM)
                    : LevelFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        // With 14 pages, the positions run from 0 to 13.
        return 14;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every page gets the same fixed title.
        return "TEST";
    }
}
