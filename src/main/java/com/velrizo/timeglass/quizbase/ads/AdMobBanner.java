/*
 * Shows an adaptive AdMob banner in a container and falls back to another AdWrapper when it
 * cannot. The constructor places the view and attaches the listener but requests nothing, so
 * loadAd must be called afterwards to start the request. A reported load failure, or any throwable
 * during setup, hides the AdMob view and calls the fallback's own loadAd.
 */
package com.velrizo.timeglass.quizbase.ads;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.firebase.crashlytics.internal.common.CommonUtils;
import com.velrizo.timeglass.quizbase.Logger;
import com.velrizo.timeglass.quizbase.R;
import com.velrizo.timeglass.quizbase.analytics.EventName;
import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;
import com.velrizo.timeglass.quizbase.utils.Utils;

public class AdMobBanner implements AdWrapper {

    private final AdView adView;
    /**
     * Next banner in the chain; if it is null, a failure leaves the slot empty.
     */
    private final AdWrapper fallbackWrapper;

    AdMobBanner(Activity activity, FrameLayout container, AdWrapper fallbackWrapper) {
        adView = new AdView(activity);
        this.fallbackWrapper = fallbackWrapper;
        try {
            if (CommonUtils.isEmulator()) {
                adView.setAdUnitId(activity.getString(R.string.adUnitId));
            } else {
                adView.setAdUnitId(activity.getString(R.string.adUnitId));
            }
            adView.setAdSize(AdUtils.getAdSize(activity));
            // Clears whatever already occupied the slot, so only this banner is a child of the
            // container.
            container.removeAllViews();
            container.addView(adView);
            Utils.disableAccelerationForProblematicDevices(adView);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Logger.log("Banner loaded");
                    // Re-shows the view, since an earlier failure may have set it GONE through
                    // loadFallback.
                    adView.setVisibility(View.VISIBLE);
                    GoogleAnalyticsUtils.trackEvent(EventName.ADMOB_BANNER_LOADED);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    Logger.log("AdMob banner failed to load with error %d: %s", adError.getCode(), adError.getMessage());
                    GoogleAnalyticsUtils.trackEvent(EventName.ADMOB_BANNER_ERROR, adError.getMessage());
                    loadFallback();
                }
            });
        } catch (Throwable t) {
            // A setup error skips AdMob and goes straight to the fallback; the throwable is
            // reported instead of propagating out of the constructor.
            GoogleAnalyticsUtils.trackBug("Error initializing AdMob ad", t);
            loadFallback();
        }
    }

    private void loadFallback() {
        if (null != fallbackWrapper) {
            Logger.log("Loading fallback ad!");
            adView.setVisibility(View.GONE);
            fallbackWrapper.loadAd();
        }
    }

    @Override
    public void loadAd() {
        // Starts the request; the outcome arrives in the listener set in the constructor.
        adView.loadAd(AdUtils.getAdMobRequest());

    }

    @Override
    public void onPause() {
        if (null != adView) {
            adView.pause();
        }
    }

    @Override
    public void onResume() {
        if (null != adView) {
            adView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (null != adView) {
            adView.destroy();
        }
    }
}
