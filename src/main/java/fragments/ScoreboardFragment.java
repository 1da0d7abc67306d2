/*
 * Builds the scoreboard view from what MyApplication holds: the top-score line, then a list of
 * friend names read from the friends JSON array, in array order.
 */
package fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obdenia.MyApplication;
import com.obdenia.R;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * Lists by name the Facebook friends that MyApplication holds, under the player's top score.
 */
public class ScoreboardFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scoreboard, container, false);
        // The cast needs the app's Application class to be MyApplication.
        MyApplication application = (MyApplication) getActivity().getApplication();

        ((TextView) view.findViewById(R.id.tvTopScore)).setText(getString(R.string.top_score, application.getTopScore()));

        ArrayList<String> names = new ArrayList<>();
        JSONArray friends = application.getFriends();
        // With no friends array the loop never runs and the list is simply empty.
        for (int i = 0; friends != null && i < friends.length(); i++) {
            // A friend without a "name" shows as an empty string.
            names.add(friends.optJSONObject(i).optString("name"));
        }
        ((ListView) view.findViewById(R.id.friendsList)).setAdapter(
                new ArrayAdapter<>(getActivity(), R.layout.scoreboard_item, names));
        return view;
    }
}
