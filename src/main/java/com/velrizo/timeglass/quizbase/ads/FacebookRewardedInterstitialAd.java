/*
 * Loads and shows one Facebook Audience Network rewarded interstitial and grants hints when a
 * viewer finishes it. loadAd builds a new ad object and an anonymous listener whose callbacks
 * drive everything else. A successful load enables the shared watch button in RewardedAdContainer.
 * An error either reloads or sets adFailed. Completion sets giveReward, and closing adds hints
 * only if giveReward was set. isAdReady gates both a repeated loadAd and showAd, so no new request
 * is made while a usable ad is held.
 */
package com.velrizo.timeglass.quizbase.ads;

import android.app.Activity;
import android.os.Handler;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedInterstitialAd;
import com.facebook.ads.RewardedInterstitialAdListener;
import com.velrizo.timeglass.quizbase.Logger;
import com.velrizo.timeglass.quizbase.R;
import com.velrizo.timeglass.quizbase.analytics.EventName;
import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.messages.toasts.ToastType;
import com.velrizo.timeglass.quizbase.messages.toasts.ToastUtils;
import com.velrizo.timeglass.quizbase.utils.Constants;
import com.velrizo.timeglass.quizbase.utils.Sounds;

import java.util.concurrent.atomic.AtomicInteger;

public class FacebookRewardedInterstitialAd {

    /**
     * Compared against the incremented counter: the first retryable error raises retries to 1 and
     * reloads, and the second raises it to 2, where 2 < 2 fails and the ad is marked failed.
     */
    private static final int MAX_TRIES = 2;
    private RewardedInterstitialAd rewardedInterstitialAd;
    /**
     * Lives on this object rather than on the listener, so the count carries across the fresh ad
     * object each recursive loadAd creates.
     */
    private final AtomicInteger retries = new AtomicInteger(0);

    /**
     * Makes isAdReady false, and RewardedAdContainer reads it through isAdFailed to put the watch
     * button into its error state.
     */
    private boolean adFailed = false;
    /**
     * Set on completion and consumed on close, so each viewing grants at most one reward.
     */
    private boolean giveReward = false;

    public void loadAd(final RewardedVideoActivity rewardedActivity) {
        // Returning early keeps a loaded, valid ad from being replaced by a new request, for
        // example on every onResume.
        if (isAdReady()) {
            return;
        }

        Logger.log("Loading FB rewarded interstitial ad");
        final Activity activity = rewardedActivity.getActivity();
        String id = activity.getString(R.string.facebook_rewarded_interstitial_id);
        rewardedInterstitialAd = new RewardedInterstitialAd(activity, id);
        // Both flags are reset for the new object so an earlier failure or an unclaimed reward
        // does not carry over.
        adFailed = false;
        giveReward = false;

        RewardedInterstitialAdListener rewardedInterstitialAdListener = new RewardedInterstitialAdListener() {

            public void onError(Ad ad, AdError adError) {
                Logger.log("FB rewarded interstitial failed to load with error %d: %s", adError.getErrorCode(), adError.getErrorMessage());
                // Clearing the reference makes isAdReady false, so the recursive loadAd below is
                // not short-circuited by its own guard.
                rewardedInterstitialAd = null;
                // no-fill and load-too-frequently errors are not retried
                if (adError.getErrorCode() != AdError.NO_FILL_ERROR_CODE && adError.getErrorCode() != AdError.LOAD_TOO_FREQUENTLY_ERROR_CODE && retries.incrementAndGet() < MAX_TRIES) {
                    Logger.log("Retrying to load FB rewarded interstitial, retry %d", retries.get());
                    // The counter is reset only in onAdLoaded. Once it reaches 2, later errors
                    // stop retrying until a load succeeds. Those two errors never increment it.
                    loadAd(rewardedActivity);
                } else {
                    Logger.log("FB rewarded interstitial failed to load after %d tries", retries.get());
                    adFailed = true;
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Logger.log("FB rewarded interstitial loaded");
                adFailed = false;
                // A success restores the full retry allowance for later loads.
                retries.set(0);
                // A static call because the button belongs to RewardedAdContainer; it has no
                // effect unless the hints dialog is currently holding the button.
                RewardedAdContainer.enableWatchButton();
            }

            @Override
            public void onAdClicked(Ad ad) {
                Logger.log("FB rewarded interstitial clicked");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Logger.log("FB rewarded interstitial impression");
                // Dropping the reference once the impression is logged makes isAdReady false, so
                // the next loadAd requests a fresh ad instead of returning early.
                rewardedInterstitialAd = null;
            }

            public void onRewardedInterstitialCompleted() {
                Logger.log("FB rewarded interstitial completed - reward given");
                giveReward = true;
            }

            public void onRewardedInterstitialClosed() {
                if (giveReward) {
                    Logger.log("FB rewarded interstitial closed - give reward");
                    // The reward is applied on close rather than on completion, so the hint count,
                    // sound and toast come after the ad has left the screen.
                    GameState.addHints(Constants.VIDEO_REWARD_HINTS);
                    rewardedActivity.updateHintsCountOnReward();
                    Sounds.playEarnHint();
                    // The toast is posted 300 ms later through a Handler bound to the current
                    // thread's Looper.
                    new Handler().postDelayed(() -> ToastUtils.toast(rewardedActivity.getActivity(), R.string.hints_awarded, ToastType.AWARD), 300);
                } else {
                    Logger.log("FB rewarded interstitial closed - no reward given");
                }
                // Cleared on every close, so a later close without a completion grants nothing.
                giveReward = false;
            }
        };

        // The listener is attached only through this load config, so callbacks begin with this
        // request.
        rewardedInterstitialAd.loadAd(
                rewardedInterstitialAd.buildLoadAdConfig()
                        .withAdListener(rewardedInterstitialAdListener)
                        .build());
    }

    public void showAd(final EventName eventName) {
        // When no ad is ready, this only logs; the analytics event is tracked only for an ad that
        // is actually shown.
        if (!isAdReady()) {
            Logger.log("FB rewarded interstitial not loaded or is invalidated");
        } else {
            Logger.log("Showing FB rewarded interstitial ad");
            GoogleAnalyticsUtils.trackEvent(eventName);
            rewardedInterstitialAd.show();
        }
    }

    public boolean isAdReady() {
        // All four conditions must hold: not marked failed, an object present, loaded, and not
        // invalidated by the SDK.
        return !adFailed && rewardedInterstitialAd != null && rewardedInterstitialAd.isAdLoaded() && !rewardedInterstitialAd.isAdInvalidated();
    }

    /**
     * Remains true until the next loadAd call or a successful load resets it.
     */
    public boolean isAdFailed() {
        return adFailed;
    }
}
