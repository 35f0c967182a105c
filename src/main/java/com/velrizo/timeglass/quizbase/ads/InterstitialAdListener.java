/*
 * Tracks the load state of the shared interstitial and decides when to show it or retry loading.
 * The listener is not attached to the ad until resume() registers it, clears the failure flag and
 * requests a load. After that, closing an ad starts a reload, and failed loads are retried up to a
 * limit. showAd shows only when the ad reports loaded and no give-up is recorded.
 */
package com.velrizo.timeglass.quizbase.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.velrizo.timeglass.quizbase.Logger;
import com.velrizo.timeglass.quizbase.analytics.EventName;
import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;

import java.util.concurrent.atomic.AtomicInteger;

public class InterstitialAdListener extends AdListener {

    private static final int MAX_TRIES = 5;
    /**
     * Counts failed loads toward MAX_TRIES. Nothing resets it on success, so failures accumulate
     * across loads until a give-up clears it.
     */
    private final AtomicInteger retries = new AtomicInteger(0);
    private InterstitialAd interstitialAd;
    /**
     * Set when loading gives up. isAdReady then stays false even if the ad later reports loaded,
     * because only resume() or a retry clears it.
     */
    private boolean adFailed = false;

    InterstitialAdListener(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    public void showAd() {
        if (isAdReady()) {
            Logger.log("Showing interstitial ad");
            GoogleAnalyticsUtils.trackEvent(EventName.INTERSTITIAL);
            interstitialAd.show();
        } else {
            Logger.log("Interstitial ad not loaded");
        }
    }

    public void resume() {
        interstitialAd.setAdListener(this);
        adFailed = false;
        Interstitial.loadInterstitialAd();
    }

    private boolean isAdReady() {
        return !adFailed && interstitialAd.isLoaded();
    }

    @Override
    public void onAdClosed() {
        Logger.log("onInterstitialAdClosed");
        // Requests the next ad right after one is dismissed, so an ad can be ready for the next
        // showAd.
        Interstitial.loadInterstitialAd();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Logger.log("onInterstitialAdFailedToLoad %s", AdError.fromCode(errorCode));
        // A no-fill error gives up at once without counting. Other errors count: with MAX_TRIES 5,
        // failures one to four retry and the fifth gives up. The counter is then reset for the
        // next resume.
        if (errorCode == AdRequest.ERROR_CODE_NO_FILL || retries.incrementAndGet() >= MAX_TRIES) {
            Logger.log("Interstitial ad failed to load after %d retries", retries.get());
            adFailed = true;
            retries.set(0);
        } else {
            Logger.log("Retrying to load interstitial ad");
            adFailed = false;
            Interstitial.loadInterstitialAd();
        }
    }

    @Override
    public void onAdLeftApplication() {
        Logger.log("onInterstitialAdLeftApplication");
    }

    @Override
    public void onAdOpened() {
        Logger.log("onInterstitialAdOpened");
    }

    @Override
    public void onAdLoaded() {
        Logger.log("onInterstitialAdLoaded");
    }

    @Override
    public void onAdClicked() {
        Logger.log("onInterstitialAdClicked");
    }

    @Override
    public void onAdImpression() {
        Logger.log("onInterstitialAdImpression");
    }
}
