/*
 * Loads and shows a Facebook Audience Network interstitial, with one automatic retry and no
 * further fallback. Each loadAd builds a fresh InterstitialAd and listener. Readiness is checked
 * against the SDK's own loaded and invalidated flags as well as the local failure flag. The ad is
 * dropped at its logged impression, so another loadAd is needed before the next showAd.
 */
package com.velrizo.timeglass.quizbase.ads;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.velrizo.timeglass.quizbase.Logger;
import com.velrizo.timeglass.quizbase.R;
import com.velrizo.timeglass.quizbase.analytics.EventName;
import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;

import java.util.concurrent.atomic.AtomicInteger;

public class FacebookInterstitialAdContainer {

    /**
     * retries.incrementAndGet() < MAX_TRIES gives one retry: the first failure yields 1 and is
     * retried, and the second yields 2 and gives up.
     */
    private static final int MAX_TRIES = 2;
    private final AtomicInteger retries = new AtomicInteger(0);

    private InterstitialAd interstitialAd;
    /**
     * Set when loading gives up and cleared only in onAdLoaded, so isAdReady stays false until a
     * later load succeeds.
     */
    private boolean adFailed = false;

    public void loadAd(Activity activity) {
        if (isAdReady()) {
            return;
        }
        Logger.log("Loading FB interstitial ad");
        String adId = activity.getString(R.string.facebook_interstitial_id);
        interstitialAd = new InterstitialAd(activity, adId);
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {

            public void onInterstitialDisplayed(Ad ad) {
                Logger.log("FB interstitial displayed");
            }

            public void onInterstitialDismissed(Ad ad) {
                Logger.log("FB interstitial dismissed");
            }

            public void onError(Ad ad, AdError adError) {
                Logger.log("FB interstitial error %d: %s", adError.getErrorCode(), adError.getErrorMessage());

                // The failed instance is discarded; a retry builds a new one.
                interstitialAd = null;
                // No-fill and load-too-frequently errors are final and skip the retry.
                if (adError.getErrorCode() != AdError.NO_FILL_ERROR_CODE &&
                        adError.getErrorCode() != AdError.LOAD_TOO_FREQUENTLY_ERROR_CODE &&
                        retries.incrementAndGet() < MAX_TRIES) {
                    Logger.log("Retrying to load FB interstitial, retry %d", retries.get());
                    loadAd(activity);
                } else {
                    Logger.log("FB interstitial failed to load after %d tries", retries.get());
                    adFailed = true;
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Logger.log("FB interstitial loaded");
                adFailed = false;
                retries.set(0);
            }

            @Override
            public void onAdClicked(Ad ad) {
                Logger.log("FB interstitial clicked");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Logger.log("FB interstitial impression logged");
                // Clearing here makes isAdReady false, so each loaded ad is shown at most once.
                interstitialAd = null;
            }
        };
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
    }

    public void showAd() {
        if (!isAdReady()) {
            Logger.log("FB interstitial ad not loaded or is invalidated");
            return;
        }
        Logger.log("Showing FB interstitial ad");
        GoogleAnalyticsUtils.trackEvent(EventName.FB_INTERSTITIAL);
        interstitialAd.show();
    }

    public boolean isAdReady() {
        // isAdLoaded and isAdInvalidated come from the SDK, so an ad the SDK has marked
        // invalidated is not shown even while still held.
        return !adFailed && null != interstitialAd && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated();
    }
}
