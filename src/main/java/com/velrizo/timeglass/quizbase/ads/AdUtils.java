/*
 * Shared ad helpers: start consent and Facebook SDK setup, gate requests on consent, build AdMob
 * requests and size banners. canRequestAds stays false while UMPConsentHelper.consentInformation
 * is null, so calls made before it exists load nothing.
 */
package com.velrizo.timeglass.quizbase.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.velrizo.timeglass.quizbase.messages.consent.UMPConsentHelper;

import java.util.Collection;
import java.util.function.Consumer;

public class AdUtils {

    private static final String MAX_AD_CONTENT_RATING = "T";

    public static void initAds(Context context) {
        UMPConsentHelper.init(context);
        FacebookAdsInitializeHelper.initialize(context);
    }

    public static boolean canRequestAds() {
       return UMPConsentHelper.consentInformation != null &&
                UMPConsentHelper.consentInformation.canRequestAds();
    }

    /**
     * Applies action, such as a lifecycle call, to each wrapper; a null or empty collection is
     * ignored, which covers the null list AdFactory returns without consent.
     */
    public static void updateAdViewsState(Collection<AdWrapper> adViews, Consumer<? super AdWrapper> action) {
        if (null != adViews && !adViews.isEmpty()) {
            adViews.forEach(action);
        }
    }

    static AdRequest getAdMobRequest() {
        // GDPR conform ad request
        final AdRequest.Builder builder = new AdRequest.Builder();

        final Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", MAX_AD_CONTENT_RATING);
        // The npa extra asks AdMob for non-personalized ads when the consent configuration
        // requires it, and max_ad_content_rating caps content at the T rating.
        if (UMPConsentHelper.adConfiguration.mustShowNonPersonalizedAds()) {
            extras.putString("npa", "1");
        }
        return builder.addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
    }


    static AdSize getAdSize(Activity activity) {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to dp for the adaptive size: 1080 px at density 2.625 gives 411 dp,
        // truncated by the cast.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                activity, adWidth);
    }
}
