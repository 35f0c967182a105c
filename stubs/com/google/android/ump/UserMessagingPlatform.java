// Stand-in for the UMP SDK's UserMessagingPlatform. The consent form, when shown, stores the IAB
// TCF values in the default preferences as the user answers it. The answer is a plain switch:
// by default a user who consents to every purpose and vendor; a test may set other values.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

public class UserMessagingPlatform {

    public static String purposeConsents = "11111111111";
    public static String purposeLegitimateInterests = "11111111111";
    public static String vendorConsents = "1".repeat(1200);

    private static final String BASE64 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation(context);
    }

    /** Shows the form only while no consent is stored. */
    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!new ConsentInformation(activity).canRequestAds()) {
                storeAnswer(activity);
            }
            listener.onConsentFormDismissed(null);
        });
    }

    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            storeAnswer(activity);
            listener.onConsentFormDismissed(null);
        });
    }

    /**
     * A TC string starts with its version (6 bits) and the consent time in tenths of a second (36 bits), in URL-safe
     * base64.
     */
    private static void storeAnswer(Context context) {
        long created = System.currentTimeMillis() / 100L;
        StringBuilder tcString = new StringBuilder("C");
        for (int shift = 30; shift >= 0; shift -= 6) {
            tcString.append(BASE64.charAt((int) (created >> shift) & 63));
        }
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("IABTCF_TCString", tcString.toString())
                .putString("IABTCF_PurposeConsents", purposeConsents)
                .putString("IABTCF_PurposeLegitimateInterests", purposeLegitimateInterests)
                .putString("IABTCF_VendorConsents", vendorConsents)
                .apply();
    }
}
