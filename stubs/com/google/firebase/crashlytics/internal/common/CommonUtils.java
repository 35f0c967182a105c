// Stand-in for Crashlytics' CommonUtils (firebase-crashlytics): tells an emulator from a phone by
// its Build values; Robolectric's Build ("robolectric") reads as a phone.
package com.google.firebase.crashlytics.internal.common;

import android.os.Build;

public class CommonUtils {

    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu") || Build.PRODUCT.contains("sdk");
    }
}
