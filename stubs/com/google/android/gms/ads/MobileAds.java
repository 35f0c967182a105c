// Stand-in for AdMob's MobileAds (play-services-ads): configuration and initialization, plus the
// plain switch that decides whether AdMob loads (banner, interstitial, rewarded) succeed or fail.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

public class MobileAds {

    /** When set, every AdMob load fails with loadErrorCode (no network, say). */
    public static boolean loadFails = false;
    public static int loadErrorCode = AdRequest.ERROR_CODE_NO_FILL;

    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        InitializationStatus status = new InitializationStatus(Collections.singletonMap(
                MobileAds.class.getName(), new AdapterStatus(AdapterStatus.State.READY)));
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(status));
    }
}
