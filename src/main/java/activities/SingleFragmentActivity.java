/*
 * Sets the activity_fragment layout and, on a first start, adds the fragment from createFragment()
 * to its container; subclasses only supply that fragment.
 */
package activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.obdenia.R;

/**
 * Shows the fragment that createFragment() gives in the container of its layout.
 */
public abstract class SingleFragmentActivity extends AppCompatActivity {

    protected abstract Fragment createFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);

        FragmentManager fm = getSupportFragmentManager();
        // After recreation the FragmentManager already holds the restored fragment, so adding
        // another here would put two in the container.
        if (fm.findFragmentById(R.id.fragment_container) == null) {
            fm.beginTransaction().add(R.id.fragment_container, createFragment()).commit();
        }
    }
}
