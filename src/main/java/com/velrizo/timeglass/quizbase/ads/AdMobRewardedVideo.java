/*
 * Loads and shows an AdMob rewarded video that grants hints. loadAd skips if a video is held,
 * retries once on retryable errors, and otherwise marks the container failed and runs the fallback
 * runnable; a successful load also calls RewardedAdContainer.enableWatchButton. showAd grants the
 * hints as soon as the reward callback fires, but the sound and toast wait until the video is
 * dismissed. giveReward carries that outcome from one callback to the other.
 */
package com.velrizo.timeglass.quizbase.ads;

import android.os.Handler;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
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

public class AdMobRewardedVideo {

    /**
     * incrementAndGet() < MAX_TRIES allows one retry: the first retryable failure yields 1 and
     * retries, and the second yields 2 and gives up.
     */
    private static final int MAX_TRIES = 2;
    private final AtomicInteger retries = new AtomicInteger(0);

    private RewardedAd rewardedVideoAd;

    private boolean adFailed = false;

    /**
     * Set by the reward listener and read in onAdDismissedFullScreenContent; it is cleared on each
     * load and each dismissal, so a video closed without a reward never replays an earlier
     * reward's toast.
     */
    private boolean giveReward = false;

    public void loadAd(RewardedVideoActivity activity, Runnable onAdFailedToLoadCallback) {
        // If consent is not verified don't try to load ads
        if (!AdUtils.canRequestAds()) {
            Logger.log("AdMob RewardedAd: Consent is not verified, cannot request ads");
            return;
        }
        if (isAdReady()) {
            return;
        }
        Logger.log("Loading AdMob rewarded video");
        final AdRequest adRequest = AdUtils.getAdMobRequest();
        adFailed = false;
        giveReward = false;
        RewardedAd.load(activity.getActivity(),
                activity.getActivity().getString(R.string.rewardedVideoUnitId),
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Logger.log("AdMob rewarded video failed to load with error %d: %s", loadAdError.getCode(), loadAdError.getMessage());
                        rewardedVideoAd = null;
                        // No-fill and invalid-request codes are final and go straight to the
                        // fallback without a retry.
                        if (loadAdError.getCode() != AdRequest.ERROR_CODE_NO_FILL &&
                                loadAdError.getCode() != AdRequest.ERROR_CODE_INVALID_REQUEST &&
                                retries.incrementAndGet() < MAX_TRIES) {
                            Logger.log("Retrying to load AdMob rewarded video, retry %d", retries.get());
                            loadAd(activity, onAdFailedToLoadCallback);
                        } else {
                            Logger.log("AdMob rewarded video failed to load after %d tries. Loading fallback rewarded ad", retries.get());
                            adFailed = true;
                            onAdFailedToLoadCallback.run();
                        }
                    }

                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        Logger.log("AdMob rewarded video loaded");
                        rewardedVideoAd = ad;
                        retries.set(0);
                        RewardedAdContainer.enableWatchButton();
                    }
                });
    }

    public void showAd(RewardedVideoActivity activity, EventName analyticsEvent) {
        if (!isAdReady()) {
            Logger.log("AdMob rewarded video not loaded");
            return;
        }

        rewardedVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {

            @Override
            public void onAdImpression() {
                Logger.log("AdMob rewarded video shown - resetting video");
                // Clearing at impression makes isAdReady false, so each loaded video is shown at
                // most once and a new loadAd is needed.
                rewardedVideoAd = null;
            }

            @Override
            public void onAdShowedFullScreenContent() {
                Logger.log("AdMob rewarded video shown fullscreen");
            }

            @Override
            public void onAdClicked() {
                Logger.log("AdMob rewarded video was clicked");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                Logger.log("AdMob rewarded video dismissed");
                if (giveReward) {
                    Sounds.playEarnHint();
                    // The toast is posted 300 ms after the earn-hint sound, through a Handler
                    // bound to the current thread's Looper.
                    new Handler().postDelayed(() ->
                            ToastUtils.toast(activity.getActivity(), R.string.hints_awarded, ToastType.AWARD), 300);
                }
                giveReward = false;
            }
        });

        Logger.log("Showing AdMob rewarded video");
        GoogleAnalyticsUtils.trackEvent(analyticsEvent);
        // The reward listener adds Constants.VIDEO_REWARD_HINTS to the game state and refreshes
        // the activity's count at once, before dismissal.
        rewardedVideoAd.show(activity.getActivity(), rewardItem -> {
            GameState.addHints(Constants.VIDEO_REWARD_HINTS);
            activity.updateHintsCountOnReward();
            giveReward = true;
            Logger.log("AdMob rewarded video reward handed out");
        });
    }

    public boolean isAdReady() {
        return !adFailed && null != rewardedVideoAd;
    }

    /**
     * Lets callers tell a load that gave up from one still in progress; isAdReady is false in both
     * cases.
     */
    public boolean isAdFailed() {
        return adFailed;
    }
}
