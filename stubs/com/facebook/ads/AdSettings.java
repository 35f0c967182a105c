// Stand-in for Facebook Audience Network's AdSettings: debug switches and test devices.
package com.facebook.ads;

import android.content.Context;

import java.util.Collection;

public class AdSettings {

    public enum IntegrationErrorMode { INTEGRATION_ERROR_CRASH_DEBUG_MODE }

    public static void turnOnSDKDebugger(Context context) {
    }

    public static void setIntegrationErrorMode(IntegrationErrorMode mode) {
    }

    public static void addTestDevices(Collection<String> deviceIds) {
    }
}
