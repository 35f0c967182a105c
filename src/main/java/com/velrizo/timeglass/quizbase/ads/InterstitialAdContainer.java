/*
 * Static front for interstitial ads that tries an AdMob container first and falls back to a
 * Facebook container. Loading gives the AdMob container a callback that loads the Facebook one.
 * Showing uses AdMob only when it reports ready and otherwise leaves the Facebook container to
 * decide.
 */
package com.velrizo.timeglass.quizbase.ads;

import android.app.Activity;

import com.velrizo.timeglass.quizbase.Logger;

public class InterstitialAdContainer {

    private static AdMobInterstitialAdContainer adMobInterstitialAdContainer = new AdMobInterstitialAdContainer();
    private static FacebookInterstitialAdContainer facebookInterstitialAdContainer = new FacebookInterstitialAdContainer();

    public static void onResume(Activity activity) {
        Logger.log("Trying to load interstitial ad on resume");
        loadAd(activity);
    }

    private static void loadAd(final Activity activity) {
        // The Facebook load is not started here; it is handed to the AdMob container as a lambda
        // for that container to run.
        adMobInterstitialAdContainer.loadAd(activity, () -> facebookInterstitialAdContainer.loadAd(activity));
    }

    public static void showAd(final RewardedVideoActivity rewardedActivity) {
        if (adMobInterstitialAdContainer.isAdReady()) {
            adMobInterstitialAdContainer.showAd(rewardedActivity);
        } else {
            facebookInterstitialAdContainer.showAd();
        }
    }
}
