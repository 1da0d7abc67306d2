package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Audience Network ad service (see README), which has no ad to give here: every
 * load ends in an AdError, posted to the main thread so that a listener set right after loadAd()
 * hears it, and no ad is ever loaded or shown.
 */
public class InterstitialAd implements Ad {

    public static final int NO_FILL_ERROR_CODE = 1001;

    private final String placementId;
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(InterstitialAd.this,
                            new AdError(NO_FILL_ERROR_CODE, "No fill for placement " + placementId));
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }
}
