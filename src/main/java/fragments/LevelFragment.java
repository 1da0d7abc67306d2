/*
 * Shows one page of the level menu: the level title, the stored high score, and a lock, play or
 * done icon. A click on an unlocked level starts QuizActivity. The level index travels in the
 * fragment arguments, onCreateView reads it back, and onResume refreshes state from
 * UserDataProvider each time the page becomes visible.
 */
package fragments;

import activities.QuizActivity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdenia.CommonConstants;
import com.obdenia.R;

import tools.UserDataProvider;

public class LevelFragment extends Fragment {

    protected ImageView ivLock;
    protected TextView tvHighscore, tvLevel;
    private View view;
    /**
     * This is the zero-based level index; subclasses read it to choose their title.
     */
    protected int position;

    public LevelFragment() {
        super();
    }

    public LevelFragment(int position) {
        super();
        this.position = position;
        // Kept in the arguments too, so a page that the system recreates shows the same level.
        Bundle arguments = new Bundle();
        arguments.putInt(CommonConstants.LEVEL_BUNDLE_KEY, position);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        // The position is read again from the arguments, because a fragment recreated through the
        // no-argument constructor has only its arguments to go on.
        position = getArguments().getInt(CommonConstants.LEVEL_BUNDLE_KEY);
        view = inflater.inflate(R.layout.level_menu_fragment, container, false);
        Typeface menuFont = Typeface.createFromAsset(getResources().getAssets(), "nunito.ttf");

        tvLevel = (TextView) view.findViewById(R.id.tv1);
        // Position 0 is shown as "Level 1".
        tvLevel.setText(getResources().getString(R.string.level) + " " + (position + 1));
        tvLevel.setGravity(Gravity.CENTER);
        tvLevel.setTypeface(menuFont);

        tvHighscore = (TextView) view.findViewById(R.id.tvHighscore);

        tvHighscore.setTypeface(menuFont);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        tvHighscore = (TextView) view.findViewById(R.id.tvHighscore);
        // The high score is read on each resume, so a score set in QuizActivity appears when the
        // player comes back.
        tvHighscore.setText("High score: " + Integer.toString(UserDataProvider.getLevelHighscore(getActivity(), position)));

        ivLock = (ImageView) view.findViewById(R.id.level_locked);

        // With an unlocked count of 2, positions 0 to 2 are playable. Positions 0 and 1 get the
        // done icon, position 2 gets the play icon, and position 3 onward shows as locked.
        if(!isLevelUnlocked(position)){
            ivLock.setImageResource(R.drawable.level_locked);
            tvHighscore.setText(getResources().getString(R.string.level_locked));
        } else if(isLevelUnlocked(position + 1)){
            ivLock.setImageResource(R.drawable.level_ok);
        } else {
            ivLock.setImageResource(R.drawable.level_play);
        }

        // The listener is set again on each resume, replacing the earlier one. Unlock state is
        // checked at click time, not when the listener is set.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isLevelUnlocked(position)) {
                    Intent intent = new Intent(view.getContext(), QuizActivity.class);
                    intent.putExtra(CommonConstants.LEVEL_BUNDLE_KEY, position);
                    // The quiz is started from the host activity with request code 11, so the
                    // result goes to that activity's onActivityResult rather than to this
                    // fragment.
                    getActivity().startActivityForResult(intent, 11);
                    // Passing zero for both animations turns off the transition animation for this
                    // launch.
                    getActivity().overridePendingTransition(0,0);
                } else {
                    Toast.makeText(view.getContext(), R.string.level_locked, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    protected boolean isLevelUnlocked(int levelNum){
        // A level counts as unlocked when its zero-based index is at most the stored unlocked
        // count. This needs the view to exist, so it works only after onCreateView.
        return levelNum <= UserDataProvider.getUnlockedLevelsNumber(view.getContext());
    }


    public static Fragment newInstance(int position) {
        return new LevelFragment(position);
    }
}
