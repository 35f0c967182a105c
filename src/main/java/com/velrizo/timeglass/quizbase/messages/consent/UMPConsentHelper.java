/*
 * Drives the ad consent flow and keeps its results in static state shared by every caller. init
 * must run first: it checks the stored consent, clears the TC string when it is over 365 days old
 * or does not allow ads, then stores the ConsentInformation the other methods use.
 * checkAdConsentFormAndShow asks for a consent update and shows the form when needed. Once ads may
 * be requested, it starts MobileAds a single time, re-reads adConfiguration and asks the activity
 * to reload its ads.
 */
package com.velrizo.timeglass.quizbase.messages.consent;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.velrizo.timeglass.quizbase.BaseGameActivity;
import com.velrizo.timeglass.quizbase.Logger;
import com.velrizo.timeglass.quizbase.R;
import com.velrizo.timeglass.quizbase.analytics.EventName;
import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

public class UMPConsentHelper {
    /**
     * Null until init runs; checkAdConsentFormAndShow and isConsentRequired both dereference it.
     */
    public static ConsentInformation consentInformation;
    /**
     * Static, so MobileAds setup happens at most once per process; getAndSet lets only the first
     * of concurrent callers through.
     */
    private static final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);

    /**
     * Hashed device IDs fed both to the consent debug settings and to the ads request
     * configuration.
     */
    private static final String[] TEST_DEVICES = {
            "DFF72DB06099182B7A221EC378B619C2",
            "2DEDA96C09FE0DED441FE11F89516E59",
    };

    /**
     * Starts as UNKNOWN, is set by validateUMPConsent and by the consent callback, and is left
     * unchanged whenever detection throws.
     */
    public static AdConfiguration adConfiguration = AdConfiguration.UNKNOWN;

    public static void init(Context context) {
        // Runs before the ConsentInformation is fetched, so a stale TC string has already been
        // removed by then.
        validateUMPConsent(context);
        UMPConsentHelper.consentInformation = UserMessagingPlatform.getConsentInformation(context);
    }

    public static void checkAdConsentFormAndShow(BaseGameActivity activity) {

        ConsentDebugSettings.Builder debugSettings = new ConsentDebugSettings.Builder(activity);
        Arrays.stream(TEST_DEVICES).forEach(
                deviceId -> debugSettings.addTestDeviceHashedId(deviceId));

        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setAdMobAppId(activity.getString(R.string.adMobAppId))
                .setConsentDebugSettings(debugSettings.build())
                .build();
        //Request updated consent info
        consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                //Update success
                () -> {
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                            activity,
                            formError -> {
                                // A form error is only logged and tracked; the canRequestAds check
                                // below still runs, so consent already on record still starts ads.
                                if (formError != null) {

                                    Logger.log("Consent form failed %s: %s", formError.getErrorCode(), formError.getMessage());
                                    GoogleAnalyticsUtils.trackEvent(EventName.CONSENT_FORM_ERROR, formError.getMessage());
                                }
                                // Consent has been gathered.
                                if (consentInformation.canRequestAds()) {
                                    Logger.log("Consent has been gathered");
                                    initializeMobileAds(activity);
                                    try {
                                        // If detection throws, adConfiguration keeps its earlier
                                        // value, and that earlier value is what the result event
                                        // below reports.
                                        adConfiguration = UMPConfigReader.detectAdConfiguration(activity);
                                    } catch (Exception ex) {
                                        GoogleAnalyticsUtils.trackBug("Error reading ad config", ex);
                                    }
                                    // Runs after adConfiguration is updated and MobileAds has been
                                    // started.
                                    activity.reloadAds();
                                    GoogleAnalyticsUtils.trackEvent(EventName.CONSENT_FORM_RESULT, adConfiguration.name());
                                }
                            });
                },
                //Update error
                formError -> {
                    // Consent stored in an earlier session still lets ads start.
                    Logger.log("Request consent info update failed %s: %s", formError.getErrorCode(), formError.getMessage());
                    // This path does not re-detect adConfiguration, so it keeps the value read
                    // during init.
                    if (consentInformation.canRequestAds()) {
                        initializeMobileAds(activity);
                        activity.reloadAds();
                    }
                });
    }

    public static void showConsentForm(Activity activity) {
        // Only logs the outcome; adConfiguration is not re-read after the user changes choices in
        // this form.
        UserMessagingPlatform.showPrivacyOptionsForm(
                activity,
                formError -> {
                    if (formError != null) {
                        Logger.log("Error on showing consent form %s", formError);
                    } else {
                        Logger.log("Closed consent form");
                    }
                });
    }

    /**
     * Requires init first, since consentInformation is null before that.
     */
    public static boolean isConsentRequired() {
        return consentInformation.getPrivacyOptionsRequirementStatus() ==
                ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    private static void validateUMPConsent(Context context) {

        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing TC string yields Long.MAX_VALUE, so tooOld is true; 366 days counts as too old
        // and 365 does not.
        final boolean tooOld = UMPConfigReader.getConsentDaysAgo(sharedPreferences) > 365L;

        try {
            // If this throws on a first start, adConfiguration stays UNKNOWN, whose canShowAds()
            // is false, so the TC string is cleared below.
            adConfiguration = UMPConfigReader.detectAdConfiguration(context);
        } catch (Exception ex) {
            GoogleAnalyticsUtils.trackBug("Error reading ad config", ex);
        }
        Logger.log("UMP consent config is %s", adConfiguration);

        //Remove TCString so the consent form is shown again
        if (tooOld || !adConfiguration.canShowAds()) {
            Logger.log("Consent form outdated of insufficient, forcing reset");
            // apply() updates the in-memory preferences at once and writes them to disk in the
            // background.
            sharedPreferences.edit().remove("IABTCF_TCString").apply();
        }
    }

    private static void initializeMobileAds(BaseGameActivity activity) {

        // getAndSet returns the old value, so every call after the first returns here.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }

        RequestConfiguration requestConfiguration = new RequestConfiguration.Builder()
                .setTestDeviceIds(Arrays.asList(TEST_DEVICES))
                .build();
        MobileAds.setRequestConfiguration(requestConfiguration);

        MobileAds.initialize(activity, initializationStatus -> {
            // Joins each adapter as "name: STATE, ", leaving a trailing comma and space; an empty
            // map gives an empty string.
            final String result = initializationStatus.getAdapterStatusMap().entrySet().stream()
                    .map(entry -> entry.getKey() + ": " + entry.getValue().getInitializationState() + ", ")
                    .reduce("", (acc, nextState) -> acc + nextState);
            Logger.log("Mobile ads initialized %s", result);
        });
    }

}
