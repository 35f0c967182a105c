// Stand-in for AdMob's InterstitialAd (play-services-ads): load ends on the main looper (fails
// while MobileAds.loadFails is set); show runs the full-screen callbacks as a closed ad would.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

public class InterstitialAd {

    private FullScreenContentCallback fullScreenContentCallback;

    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (MobileAds.loadFails) {
                callback.onAdFailedToLoad(new LoadAdError(MobileAds.loadErrorCode, "Interstitial failed to load"));
            } else {
                callback.onAdLoaded(new InterstitialAd());
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    /**
     * Nothing is displayed and the activity is ignored: one posted task fires shown, impression
     * and dismissed in a row. With no callback set this throws, unlike the SDK, where the callback
     * is optional.
     */
    public void show(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            fullScreenContentCallback.onAdShowedFullScreenContent();
            fullScreenContentCallback.onAdImpression();
            fullScreenContentCallback.onAdDismissedFullScreenContent();
        });
    }
}
