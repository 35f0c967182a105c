/*
 * Decides whether the ad-consent prompt must appear and keeps the user's choice in memory. init
 * loads the stored status from GameState. It must run before the other methods read the status, or
 * they see UNKNOWN. updateConsent, called by the dialogs, changes memory and storage together.
 */
package com.velrizo.timeglass.quizbase.messages.consent;

import android.app.Activity;

import com.velrizo.timeglass.quizbase.game.GameState;

import java.util.Arrays;
import java.util.List;

public class ConsentHelper {

    // Countries where ad consent is required
    private static final List<String> EU_COUNTRIES = Arrays.asList(
            "AT","BE","BG","HR","CY","CZ","DK","EE","FI","FR","DE","GR","HU","IE","IT","LV","LT","LU","MT","NL","PL","PT","RO","SK","SI","ES","SE",
            "GB",
            "GF","GP","MQ","ME","YT","RE","MF", "GI", "AX", "PM", "GL", "BL", "SX", "AW", "CW", "WF", "PF", "NC", "TF", "AI", "BM", "IO", "VG", "KY", "FK", "MS", "PN", "SH", "GS", "TC",
            "AD","LI", "MC", "SM", "VA", "JE", "GG", "GI", "CH");

    /**
     * Stays UNKNOWN until init or updateConsent replaces it.
     */
    private static ConsentStatus consentStatus = ConsentStatus.UNKNOWN;

    public static void checkAdConsentFormAndShow(Activity activity){

        // For example, with a stored UNKNOWN status, country "FR" and no dialog up, the prompt
        // opens. With status PERSONALIZED, nothing happens.
        if (shouldShowConsentForm() && !isShowing()) {
            ConsentDialog.showAdsConsentDialog(activity);
        }

    }

    public static boolean mustShowNonPersonalizedAds() {
        return consentStatus == ConsentStatus.NON_PERSONALIZED;
    }

    public static boolean isConsentRequired() {
        // Exact, case-sensitive match on the two-letter code. A null code matches nothing, so no
        // consent is required.
        return EU_COUNTRIES.contains(GameState.getRealCountryCode());
    }

    public static void init() {
        consentStatus = GameState.readConsentStatus();
    }

    static void updateConsent(ConsentStatus consentStatus) {
        ConsentHelper.consentStatus = consentStatus;
        GameState.saveConsentStatus(consentStatus);
    }

    private static boolean isShowing() {
        return ConsentDialog.isShowing();
    }

    private static boolean shouldShowConsentForm() {
        return consentStatus == ConsentStatus.UNKNOWN && isConsentRequired();
    }

}
