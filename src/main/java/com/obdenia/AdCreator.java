/*
 * Shows full-screen interstitial ads from Facebook Audience Network and Google AdMob, with AdMob
 * used when a Facebook ad fails to load. Two static fields hold one preloaded ad per network,
 * shared by every call in the process. The preCache methods fill them, and the show methods use a
 * held ad only when it has finished loading; otherwise they start a fresh request and show that ad
 * from its load callback. The "EveryFewTimes" variants keep a call counter in the "ads"
 * SharedPreferences and show an ad only on some calls.
 */
package com.obdenia;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.socks.library.KLog;

public class AdCreator {

    private static com.google.android.gms.ads.InterstitialAd precachedAdmobInterstitialAd;
    private static com.facebook.ads.InterstitialAd precachedFacebookInterstitialAd;

    public static void showBackfilledFacebookInterstitialEveryFewTimes(final Activity activity, int howOften,
                                                                       String facebookIntID, String admobIntID,
                                                                       boolean startFirstTime) {
        // Each Facebook placement ID has its own counter, which starts at 1 on first use and goes
        // up on every call, whether or not an ad is shown.
        SharedPreferences sp = activity.getSharedPreferences("ads", 0);
        String spKey = "ad_int" + facebookIntID;
        if (startFirstTime) {
            // With howOften 4, counting from the first call shows ads on calls 1, 5, 9 (stored
            // values 1, 5, 9 minus one divide by 4). The else branch shows them on calls 4, 8, 12
            // instead.
            if ((sp.getInt(spKey, 1) - 1) % howOften == 0) {
                showBackfilledFacebookInterstitial(activity, facebookIntID, admobIntID);
                KLog.i("show int");
            }
        } else {
            if (sp.getInt(spKey, 1) % howOften == 0) {
                showBackfilledFacebookInterstitial(activity, facebookIntID, admobIntID);
            }
        }
        // commit() writes to disk before returning, so the next call reads the incremented value.
        sp.edit().putInt(spKey, sp.getInt(spKey, 1) + 1).commit();
    }

    public static void showAdMobInterstitialEveryFewTimes(final Activity activity, int howOften,
                                                          String admobIntID) {
        SharedPreferences sp = activity.getSharedPreferences("ads", 0);
        // A single "admob_int" counter is shared by every AdMob ID passed here. With howOften 4,
        // ads appear on calls 4, 8 and so on.
        if (sp.getInt("admob_int", 1) % howOften == 0) {
            showAdMobInterstitial(activity, admobIntID);
        }
        sp.edit().putInt("admob_int", sp.getInt("admob_int", 1) + 1).commit();
    }

    public static void showBackfilledFacebookInterstitial(final Activity activity, String facebookIntID,
                                                          final String admobIntID) {
        // A held ad is used only once it reports loaded; while it is absent or still loading, a
        // new Facebook ad is requested instead.
        if (precachedFacebookInterstitialAd != null && precachedFacebookInterstitialAd.isAdLoaded()) {
            precachedFacebookInterstitialAd.show();
        } else {
            final com.facebook.ads.InterstitialAd interstitialAd = new com.facebook.ads.InterstitialAd(activity, facebookIntID);
            interstitialAd.loadAd();
            // The ad is shown whenever loading finishes, so it can appear some time after this
            // method returns. On error, the same activity and AdMob ID go to the AdMob path.
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.e("fb interstitial error", adError.getErrorMessage());
                    AdCreator.showAdMobInterstitial(activity, admobIntID);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    interstitialAd.show();
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                }
            });
        }
    }

    public static void showAdMobInterstitial(Context context, final String admobIntID) {
        // Decides between reusing the preloaded AdMob ad, shown at once, and building a new one
        // that shows itself from onAdLoaded.
        final boolean isPreCached = precachedAdmobInterstitialAd != null && precachedAdmobInterstitialAd.isLoaded();
        final com.google.android.gms.ads.InterstitialAd mInterstitialAd = isPreCached
                ? precachedAdmobInterstitialAd : new com.google.android.gms.ads.InterstitialAd(context);
        if (!isPreCached) {
            mInterstitialAd.setAdUnitId(admobIntID);
            final AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    mInterstitialAd.show();
                }
            });
            mInterstitialAd.loadAd(adRequest);
        } else {
            mInterstitialAd.show();
        }

    }

    public static void preCacheAdMobInterstitial(Context context, String admobIntID) {
        // A new request replaces the held ad only when none exists or it is neither loaded nor
        // loading, so a request already under way keeps running.
        if (precachedAdmobInterstitialAd == null || (!precachedAdmobInterstitialAd.isLoaded() && !precachedAdmobInterstitialAd.isLoading())) {
            precachedAdmobInterstitialAd = new com.google.android.gms.ads.InterstitialAd(context);
            final AdRequest adRequest = new AdRequest.Builder().build();
            precachedAdmobInterstitialAd.setAdUnitId(admobIntID);
            precachedAdmobInterstitialAd.loadAd(adRequest);
        }
    }

    public static void preCacheFacebookInterstitial(Context context, String facebookIntID) {
        // Only isAdLoaded is tested, so any held Facebook ad that has not finished loading is
        // replaced by a new instance and a new request.
        if (precachedFacebookInterstitialAd == null || !precachedFacebookInterstitialAd.isAdLoaded()) {
            precachedFacebookInterstitialAd = new com.facebook.ads.InterstitialAd(context, facebookIntID);
            precachedFacebookInterstitialAd.loadAd();
        }
    }

}
