package ads.home.system;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the AdsSystem ad service, which no registry serves: it has no ad to give here, so
 * showInterstitial() only logs that it was asked and shows nothing.
 */
public class AdsSystem {

    private final Activity activity;

    public AdsSystem(Activity activity, boolean testMode) {
        this.activity = activity;
    }

    public void showInterstitial() {
        Log.i("AdsSystem", "no interstitial to show in " + activity.getLocalClassName());
    }
}
