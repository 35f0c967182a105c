// Stand-in for Facebook Audience Network's AudienceNetworkAds: initialization (its result on the
// main looper), plus the plain switch that decides whether Facebook loads succeed or fail.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AudienceNetworkAds {

    /** When set, every Facebook load fails with loadErrorCode (no network, say). */
    public static boolean loadFails = false;
    public static int loadErrorCode = AdError.NO_FILL_ERROR_CODE;

    private static boolean initialized;

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public static class InitResult {
        public String getMessage() {
            return "initialized";
        }
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder();
    }

    public static class InitSettingsBuilder {
        private InitListener listener;

        public InitSettingsBuilder withInitListener(InitListener listener) {
            this.listener = listener;
            return this;
        }

        public void initialize() {
            initialized = true;
            new Handler(Looper.getMainLooper()).post(() -> listener.onInitialized(new InitResult()));
        }
    }

    /** Ends a load on the main looper: loaded, or an error while loadFails is set. */
    static void deliver(Ad ad, AdListener listener, Runnable onLoaded) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (loadFails) {
                listener.onError(ad, new AdError(loadErrorCode, "Facebook ad failed to load"));
            } else {
                onLoaded.run();
                listener.onAdLoaded(ad);
            }
        });
    }
}
