/*
 * Loads and shows a single AdMob interstitial, with one automatic retry and a fallback supplied by
 * the caller. loadAd requests an ad unless one is already held, and its callback then stores the
 * ad, retries, or marks the container failed and runs the fallback runnable. showAd displays the
 * held ad and drops it at impression, so loadAd must be called again before the next show.
 */
package com.velrizo.timeglass.quizbase.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.velrizo.timeglass.quizbase.Logger;
import com.velrizo.timeglass.quizbase.R;
import com.velrizo.timeglass.quizbase.analytics.EventName;
import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;

import java.util.concurrent.atomic.AtomicInteger;

public class AdMobInterstitialAdContainer {

    /**
     * With the check incrementAndGet() < MAX_TRIES, the first retryable failure makes retries 1
     * and retries once, and the second makes it 2 and gives up, so one load makes at most two
     * requests.
     */
    private static final int MAX_TRIES = 2;
    /**
     * Reset only on a successful load; after giving up it stays at 2, so later failures skip the
     * retry until an ad loads.
     */
    private final AtomicInteger retries = new AtomicInteger(0);

    private InterstitialAd interstitialAd;

    /**
     * Set when loading gives up; it keeps isAdReady false until the next loadAd clears it.
     */
    private boolean adFailed = false;

    public void loadAd(Activity activity, Runnable onAdFailedToLoadCallback) {
        // If consent is not verified don't try to load ads
        if (!AdUtils.canRequestAds()) {
            Logger.log("AdMob interstitial: Consent is not verified, cannot request ads");
            return;
        }
        if (isAdReady()) {
            return;
        }
        Logger.log("Loading AdMob interstitial ad");
        final AdRequest adRequest = AdUtils.getAdMobRequest();
        final String adUnitId = activity.getString(R.string.interstitialAdUnitId);
        adFailed = false;
        InterstitialAd.load(activity, adUnitId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Logger.log("AdMob interstitial ad failed to load with error %d: %s", loadAdError.getCode(), loadAdError.getMessage());
                interstitialAd = null;
                // No-fill and invalid-request errors are treated as final: they skip the retry and
                // go straight to the fallback.
                if (loadAdError.getCode() != AdRequest.ERROR_CODE_NO_FILL &&
                        loadAdError.getCode() != AdRequest.ERROR_CODE_INVALID_REQUEST &&
                        retries.incrementAndGet() < MAX_TRIES) {
                    Logger.log("Retrying to load AdMob interstitial ad, retry %d", retries.get());
                    loadAd(activity, onAdFailedToLoadCallback);
                } else {
                    Logger.log("AdMob interstitial ad failed to load after %d tries. Loading fallback interstitial ad", retries.get());
                    adFailed = true;
                    onAdFailedToLoadCallback.run();
                }
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                Logger.log("AdMob interstitial ad loaded");
                interstitialAd = ad;
                retries.set(0);
            }
        });
    }

    public void showAd(RewardedVideoActivity activity) {
        if (!isAdReady()) {
            Logger.log("AdMob interstitial ad not loaded");
            return;
        }

        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

            @Override
            public void onAdImpression() {
                Logger.log("AdMob interstitial ad shown - resetting ad");
                // Dropping the reference at impression makes isAdReady false, so the same ad
                // cannot be shown twice.
                interstitialAd = null;
            }

            @Override
            public void onAdShowedFullScreenContent() {
                Logger.log("AdMob interstitial ad shown fullscreen");
            }

            @Override
            public void onAdClicked() {
                Logger.log("AdMob interstitial ad was clicked");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                Logger.log("AdMob interstitial ad dismissed");
            }
        });

        Logger.log("Showing AdMob interstitial ad");
        GoogleAnalyticsUtils.trackEvent(EventName.ADMOB_INTERSTITIAL);
        interstitialAd.show(activity.getActivity());
    }

    public boolean isAdReady() {
        return !adFailed && null != interstitialAd;
    }
}
