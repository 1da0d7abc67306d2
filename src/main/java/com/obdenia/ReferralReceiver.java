package com.obdenia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * A {@link BroadcastReceiver} that listens for {@code INSTALL_REFERRER} intents. This class is
 * essential for enable support to listen the {@code com.android.vending.INSTALL_REFERRER}  action
 * due to the Android Manifest file creates an association between the broadcast receiver and the
 * intent action.
 */
public class ReferralReceiver extends BroadcastReceiver {

    /**
     * Only these keys are read from the decoded referrer, and in this order.
     */
    private static final String[] EXPECTED_PARAMETERS = {"utm_source", "utm_medium", "utm_term",
            "utm_content", "utm_campaign"};

    /**
     * Initializes a {@code BroadcastReceiver} that monitors and extract data from a {@code
     * com.android.vending.INSTALL_REFERRER} intent.
     */
    public ReferralReceiver() {
        super();
    }

    /**
     * Found values are joined in EXPECTED_PARAMETERS order. utm_source=a with utm_campaign=b gives
     * "_a_b"; missing keys are skipped. The logged INSTALL_REF event carries them as Referral.
     */
    public static void storeReferralParams(Context context, Map<String, String> params) {
        String ref_params = "";
        for (String expectedParameter : EXPECTED_PARAMETERS) {
            String value = params.get(expectedParameter);
            if (value != null) {
                ref_params = ref_params + "_" + value;
            }
        }
        FacebookSdk.sdkInitialize(context);
        AppEventsLogger logger = AppEventsLogger.newLogger(context);

        Bundle parameters = new Bundle();
        parameters.putString("Referral", ref_params);
        logger.logEvent("INSTALL_REF", parameters);
    }

    /**
     * Captures intents of action {@code com.android.vending.INSTALL_REFERRER}, gets the referrer
     * data from the intent 'extras' parameter and logs an install event through the Facebook SDK.
     *
     * @param context The Context that is calling this method.
     * @param intent  The received {@code com.android.vending.INSTALL_REFERRER} Intent.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        Log.e("BRODCAST RECEIVER", "ON RECEIVE");
        // Any exception while reading the extras ends handling without logging an event.
        try {
            Bundle extras = intent.getExtras();
            // touching the bundle unparcels it, so malformed extras fail here
            if (extras != null) {
                extras.containsKey(null);
            }
        } catch (Exception e) {
            return;
        }

        Map<String, String> referralParams = new HashMap<String, String>();
        if (intent.getAction().equals("com.android.vending.INSTALL_REFERRER")) {
            String referrer = intent.getStringExtra("referrer");

            if (referrer == null || referrer.length() == 0) {
                return;
            }

            String decoded;
            try {
                // UTF-8 is supported on every Java platform, so this catch is not expected to run.
                decoded = URLDecoder.decode(referrer, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                return;
            }

            // Pairs without a value are dropped: "k=" splits to one element. "a=b=c" keeps only
            // "b", and a repeated key keeps its last value.
            String[] params = decoded.split("&");
            for (String s : params) {
                String[] pair = s.split("=");
                if (pair.length > 1) {
                    referralParams.put(pair[0], pair[1]);
                }
            }

            // Runs even when no pair was parsed, with an empty map.
            storeReferralParams(context, referralParams);
        }

    }
}
