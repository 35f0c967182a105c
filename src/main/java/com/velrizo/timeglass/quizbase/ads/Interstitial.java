/*
 * Keeps one process-wide InterstitialAd and its unit id in static fields that every caller shares.
 * initInterstitialAd creates and starts loading the ad only on the first call. Every call returns
 * a new InterstitialAdListener that wraps that same ad. Listeners reload through
 * loadInterstitialAd, which relies on initInterstitialAd having set the ad first.
 */
package com.velrizo.timeglass.quizbase.ads;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.crashlytics.internal.common.CommonUtils;
import com.velrizo.timeglass.quizbase.Logger;
import com.velrizo.timeglass.quizbase.R;

public class Interstitial {

    private static InterstitialAd interstitialAd;
    private static String unitId;

    // Creates the shared InterstitialAd once (test unit on emulators) and starts loading it
    public static InterstitialAdListener initInterstitialAd(Activity activity) {
        if (interstitialAd == null) {
            Logger.log("Initializing interstitial ad");
            // Uses the application context because the static ad outlives the activity that first
            // triggers creation.
            interstitialAd = new InterstitialAd(activity.getApplicationContext());

            unitId = CommonUtils.isEmulator() ? "ca-app-pub-3940256099942544/1033173712" : activity.getString(R.string.interstitialAdUnitId);
            interstitialAd.setAdUnitId(unitId);
            loadInterstitialAd();
        }

        return new InterstitialAdListener(interstitialAd);
    }

    @SuppressLint("MissingPermission")
    static void loadInterstitialAd() {
        Logger.log("Loading interstitial Ad ...");
        // No new request is made while an ad is already loaded, so repeated resume or close
        // callbacks keep the ready ad.
        if (!interstitialAd.isLoaded()) {
            interstitialAd.loadAd(AdUtils.getAdRequest());
        }
    }
}
