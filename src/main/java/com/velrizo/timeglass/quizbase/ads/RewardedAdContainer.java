/*
 * Coordinates two rewarded ad sources, AdMob first and Facebook as the alternative, and keeps the
 * watch-video button in the hints dialog in step with them. initRewardedAd must run before
 * onResume or showAd, because those dereference the ad objects it creates. The dialog listener
 * captures the button when the dialog shows and clears it on dismiss. The enable, disable and
 * error methods change the button only while it is held, and the Facebook ad calls
 * enableWatchButton when its load succeeds.
 */
package com.velrizo.timeglass.quizbase.ads;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.velrizo.timeglass.quizbase.Logger;
import com.velrizo.timeglass.quizbase.R;
import com.velrizo.timeglass.quizbase.analytics.EventName;
import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;
import com.velrizo.timeglass.quizbase.utils.Constants;

import pl.droidsonroids.gif.GifDrawable;

public class RewardedAdContainer {

    /**
     * The application context is kept from initRewardedAd so button strings and drawables can be
     * resolved without holding an activity.
     */
    private static Context context;

    private static AdMobRewardedVideo adMobRewardedVideo;
    private static FacebookRewardedInterstitialAd facebookRewardedInterstitialAd;
    /**
     * Set when the hints dialog is shown and cleared when it is dismissed.
     */
    private static Button watchVideoButton;

    public static void initRewardedAd(RewardedVideoActivity activity) {
        context = activity.getActivity().getApplicationContext();
        adMobRewardedVideo = new AdMobRewardedVideo();
        facebookRewardedInterstitialAd = new FacebookRewardedInterstitialAd();
    }

    public static void onResume(RewardedVideoActivity rewardedActivity) {
        Logger.log("Trying to load rewarded video on resume");
        loadAd(rewardedActivity);
    }

    private static void loadAd(final RewardedVideoActivity rewardedActivity) {
        // Loading of the Facebook ad is passed to the AdMob object as a callback rather than
        // started directly.
        adMobRewardedVideo.loadAd(rewardedActivity, () -> facebookRewardedInterstitialAd.loadAd(rewardedActivity));
    }

    public static void showAd(final RewardedVideoActivity rewardedActivity, final EventName eventName) {
        // AdMob is used whenever it reports ready; otherwise the Facebook ad's own readiness check
        // decides whether anything is shown.
        if (adMobRewardedVideo.isAdReady()) {
            adMobRewardedVideo.showAd(rewardedActivity, eventName);
        } else {
            facebookRewardedInterstitialAd.showAd(eventName);
        }
    }

    public static void enableWatchButton() {
        if (watchVideoButton != null) {
            try {
                watchVideoButton.setEnabled(true);
                // The text is formatted with the reward hint count, and clearing all compound
                // drawables removes the loading spinner.
                watchVideoButton.setText(context.getString(R.string.hints_dialog_watch_video_text, Constants.VIDEO_REWARD_HINTS));
                watchVideoButton.setCompoundDrawables(null, null, null, null);
            } catch (Exception e) {
                // Failures are reported to analytics and swallowed, so a call made from an ad
                // callback never throws out of here.
                GoogleAnalyticsUtils.trackBug("Exception on enableWatchButton", e);
            }
        }
    }

    public static void disableWatchButton() {
        if (watchVideoButton != null) {
            try {
                watchVideoButton.setEnabled(false);
                // A new animated drawable is built on each call and placed at its intrinsic size
                // to the left of the text.
                final GifDrawable buttonProgress = new GifDrawable(context.getResources(), R.drawable.button_progress);
                watchVideoButton.setText(R.string.hints_dialog_video_loading_text);
                watchVideoButton.setCompoundDrawablesWithIntrinsicBounds(buttonProgress, null, null, null);
            } catch (Exception e) {
                GoogleAnalyticsUtils.trackBug("Exception on disableWatchButton", e);
            }
        }
    }

    private static void setErrorOnWatchButton() {
        if (watchVideoButton != null) {
            try {
                watchVideoButton.setEnabled(false);
                watchVideoButton.setText(R.string.hints_dialog_video_failed_text);
                watchVideoButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } catch (Exception e) {
                GoogleAnalyticsUtils.trackBug("Exception on setErrorOnWatchButton", e);
            }
        }
    }

    private static boolean isEveryAdFailed() {
        // True only when both sources exist and both report failure; a source that is still null
        // counts as not failed.
        return adMobRewardedVideo != null && adMobRewardedVideo.isAdFailed()
                && facebookRewardedInterstitialAd != null && facebookRewardedInterstitialAd.isAdFailed();
    }

    private static boolean isAnyAdReady() {
        // One ready source is enough; null sources count as not ready.
        return (adMobRewardedVideo != null && adMobRewardedVideo.isAdReady())
                || (facebookRewardedInterstitialAd != null && facebookRewardedInterstitialAd.isAdReady());
    }

    /**
     * Installed as the hints dialog's show listener; the cast and lookup assume a SweetAlertDialog
     * that contains a watch_video_button view.
     */
    public static class WatchRewardedVideoDialogListener implements DialogInterface.OnShowListener {

        @Override
        public void onShow(DialogInterface dialogInterface) {
            final SweetAlertDialog alertDialog = (SweetAlertDialog) dialogInterface;
            watchVideoButton = alertDialog.findViewById(R.id.watch_video_button);
            // On dismiss, the static reference is dropped so later ad callbacks do not touch the
            // closed dialog's button.
            alertDialog.setOnDismissListener(dialog -> watchVideoButton = null);

            // Failure of both sources takes priority over readiness, then any ready source enables
            // the button, and otherwise the spinner shows while loading continues.
            if (isEveryAdFailed()) {
                setErrorOnWatchButton();
            } else if (isAnyAdReady()) {
                enableWatchButton();
            } else {
                disableWatchButton();
            }
        }
    }
}
