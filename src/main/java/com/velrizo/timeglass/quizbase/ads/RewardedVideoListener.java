/*
 * Drives the rewarded video for one activity: showing it, retrying failed loads, granting hints,
 * and keeping the hints dialog's watch-video button in step with the load state. It becomes the
 * ad's listener only once resume() runs. It is also the dialog's show listener, so onShow captures
 * the button and later ad callbacks update it until a video opens. Hints go into GameState in
 * onRewarded, but the on-screen count, toast and sound wait for the close callback through the
 * reward flag.
 */
package com.velrizo.timeglass.quizbase.ads;

import android.content.DialogInterface;
import android.widget.Button;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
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

import pl.droidsonroids.gif.GifDrawable;

public class RewardedVideoListener implements RewardedVideoAdListener, DialogInterface.OnShowListener {

    private static final int MAX_TRIES = 5;
    /**
     * Counts failed loads toward MAX_TRIES. It is reset both on give-up and on a successful load,
     * so only failures since the last success count.
     */
    private final AtomicInteger retries = new AtomicInteger(0);
    private RewardedVideoActivity activity;
    private RewardedVideoAd rewardedVideoAd;
    /**
     * True after loading gives up. onShow then shows the error state, and showAd does nothing
     * until a load succeeds or resume() clears it.
     */
    private boolean adFailed = false;
    /**
     * Set by onRewarded and consumed on close, so the award feedback fires once per earned reward.
     */
    private boolean reward = false;
    /**
     * Button of the dialog shown most recently, or null before any dialog is shown and after a
     * video opens. All button helpers do nothing while it is null.
     */
    private Button watchVideoButton = null;

    RewardedVideoListener(RewardedVideoActivity activity, RewardedVideoAd rewardedVideoAd) {
        this.activity = activity;
        this.rewardedVideoAd = rewardedVideoAd;
    }

    public void showAd(EventName eventName) {
        if (isAdReady()) {
            Logger.log("Showing rewarded video");
            GoogleAnalyticsUtils.trackEvent(eventName);
            rewardedVideoAd.show();
        } else {
            Logger.log("Rewarded video not loaded");
        }
    }

    public void resume() {
        rewardedVideoAd.setRewardedVideoAdListener(this);
        adFailed = false;
        RewardedVideo.loadRewardedVideo();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Looked up on every show, so later load callbacks update the dialog now on screen.
        watchVideoButton = ((SweetAlertDialog) dialog).findViewById(R.id.watch_video_button);
        // Failure takes precedence. A video that is neither failed nor loaded gets the disabled
        // loading spinner until onRewardedVideoAdLoaded enables the button.
        if (adFailed) {
            setErrorOnWatchButton();
        } else {
            if (isAdReady()) {
                enableWatchButton();
            } else {
                disableWatchButton();
            }
        }
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        Logger.log("onRewardedVideoAdLoaded");
        // A successful load clears an earlier give-up and the retries, and enables the button if
        // a dialog is showing.
        adFailed = false;
        retries.set(0);
        enableWatchButton();
    }

    @Override
    public void onRewardedVideoAdOpened() {
        Logger.log("onRewardedVideoAdOpened");
        // Dropping the button stops later callbacks from changing the dialog that launched the
        // video.
        watchVideoButton = null;
    }

    @Override
    public void onRewardedVideoAdClosed() {
        Logger.log("onRewardedVideoAdClosed");
        // reward is true only if onRewarded ran during this showing, so closing early skips the
        // hint update, toast and sound.
        if (reward) {
            activity.updateHintsCountOnReward();
            ToastUtils.toast(activity.getActivity(), R.string.hints_awarded, ToastType.AWARD);
            Sounds.playEarnHint();
            reward = false;
        }
        // Starts loading the next video whether or not a reward was earned.
        RewardedVideo.loadRewardedVideo();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // The hints are stored immediately, while the visible feedback is deferred to
        // onRewardedVideoAdClosed.
        GameState.addHints(Constants.VIDEO_REWARD_HINTS);
        reward = true;
        Logger.log("Rewarded video reward");
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        Logger.log("onRewardedVideoAdFailedToLoad %s", AdError.fromCode(errorCode));
        // A no-fill error gives up at once. Otherwise, with MAX_TRIES 5, the first four
        // consecutive failures retry and the fifth gives up and marks the button as failed.
        if (errorCode == AdRequest.ERROR_CODE_NO_FILL || retries.incrementAndGet() >= MAX_TRIES) {
            Logger.log("Rewarded video failed to load after %d retries", retries.get());
            adFailed = true;
            setErrorOnWatchButton();
            retries.set(0);
        } else {
            Logger.log("Retrying to load rewarded video");
            adFailed = false;
            RewardedVideo.loadRewardedVideo();
        }
    }

    @Override
    public void onRewardedVideoStarted() {
        Logger.log("onRewardedVideoStarted");
    }

    @Override
    public void onRewardedVideoCompleted() {
        Logger.log("onRewardedVideoCompleted");
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        Logger.log("onRewardedVideoAdLeftApplication");
    }

    private boolean isAdReady() {
        return !adFailed && rewardedVideoAd.isLoaded();
    }

    private void enableWatchButton() {
        if (watchVideoButton != null) {
            // Exceptions while updating the button are reported through trackBug instead of
            // escaping into the ad or dialog callback.
            try {
                watchVideoButton.setEnabled(true);
                watchVideoButton.setText(activity.getActivity().getString(R.string.hints_dialog_watch_video_text,
                        Constants.VIDEO_REWARD_HINTS));
                // Removes the progress GIF that disableWatchButton may have set.
                watchVideoButton.setCompoundDrawables(null, null, null, null);
            } catch (Exception e) {
                GoogleAnalyticsUtils.trackBug("Exception on enableWatchButton", e);
            }
        }
    }

    private void disableWatchButton() {
        if (watchVideoButton != null) {
            try {
                watchVideoButton.setEnabled(false);
                // Building the GifDrawable can throw. The catch below then reports it, leaving the
                // button disabled without the spinner.
                final GifDrawable watchVideoButtonGif =
                        new GifDrawable(activity.getActivity().getResources(), R.drawable.button_progress);

                watchVideoButton.setText(R.string.hints_dialog_video_loading_text);
                watchVideoButton.setCompoundDrawablesWithIntrinsicBounds(watchVideoButtonGif, null, null, null);
            } catch (Exception e) {
                GoogleAnalyticsUtils.trackBug("Exception on disableWatchButton", e);
            }
        }
    }

    private void setErrorOnWatchButton() {
        if (watchVideoButton != null) {
            try {
                watchVideoButton.setEnabled(false);
                watchVideoButton.setText(R.string.hints_dialog_video_failed_text);
                // Clears any loading spinner so the failure text stands alone.
                watchVideoButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } catch (Exception e) {
                GoogleAnalyticsUtils.trackBug("Exception on setErrorOnWatchButton", e);
            }
        }
    }
}
