/*
 * Starts the Facebook Audience Network SDK and logs its init result. initialize does nothing when
 * the SDK reports it is already initialized. In debug builds it first turns on the SDK debugger
 * and crash-on-integration-error mode, and it registers the test device list after starting
 * initialization. An instance of this class serves only as the init listener.
 */
package com.velrizo.timeglass.quizbase.ads;

import android.content.Context;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.velrizo.timeglass.quizbase.Logger;
import com.velrizo.timeglass.quizbase.utils.Utils;

import java.util.Arrays;

public class FacebookAdsInitializeHelper implements AudienceNetworkAds.InitListener {

    private static final String[] TEST_DEVICES = new String[] {
            "TEST_DEVICE_ID_1", "TEST_DEVICE_ID_2"
    };

    static void initialize(Context context) {
        if (!AudienceNetworkAds.isInitialized(context)) {
            if (Utils.isDebug()) {
                AdSettings.turnOnSDKDebugger(context);
                AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CRASH_DEBUG_MODE);
            }
            AudienceNetworkAds
                    .buildInitSettings(context)
                    .withInitListener(new FacebookAdsInitializeHelper())
                    .initialize();
            AdSettings.addTestDevices(Arrays.asList(TEST_DEVICES));
        }
    }

    @Override
    public void onInitialized(AudienceNetworkAds.InitResult result) {
        Logger.log("FacebookAdsInitializeHelper onInitialized, %s", result.getMessage());
    }
}
