/*
 * Reads the IAB consent values that the consent SDK keeps in default SharedPreferences and turns
 * them into an AdConfiguration, plus the age in days of the stored TC string.
 * detectAdConfiguration first picks ALL, NON_PERSONALIZED or LIMITED from the purpose consent
 * bits, then lets later checks override that choice. Missing required purposes give NONE, absent
 * vendor consents give LIMITED, and a vendor string shorter than the reference gives UNCLEAR. Too
 * few consented vendors also downgrade the result to LIMITED. Both methods are static and keep no
 * state.
 */
package com.velrizo.timeglass.quizbase.messages.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;

import com.velrizo.timeglass.quizbase.Logger;

public class UMPConfigReader {

    /**
     * A fraction, not a percent: the stored vendor string must hold at least this share of the set
     * bits counted in the reference string.
     */
    private static final double MIN_VENDORS_PERCENTAGE = 0.75d;

    // Reference vendor consent bit string
    private static final String REFERENCE_VENDOR_STRING = "100100001111101100001111101100010101101101001000010100001011000000011110100111001101101000101110110000000000110000000010000100011101000110110000001000000001000010100001000000000000000000000001001000000100000010011000000000000101000000000000101001000000100000000001000000001010000010010000000001000000010100000001001010000000000100000000000000001000000000000000000000000000100000001001100100000100100001000000000000010000001000000000000000000000000001010000000000000001000000000000000000000000000000000000010000010000000000000000000000000000000000000000000000100000100000000000000000000010000000000000010000000000000000000000000000100000000000000000000000001000000000100000000000000000010000000000000000100000000000000000000000000000010000000000000000000010011000000010000000000000000000100000100000000000001000000000000000000010000100000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000010000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000001";

    /**
     * Gets age of consent in days
     *
     * @param sharedPreferences for getting TCString
     * @return number of days since when stored consent was given, {@link Long#MAX_VALUE} if not found
     */
    public static long getConsentDaysAgo(SharedPreferences sharedPreferences) {
        String tcString = sharedPreferences.getString("IABTCF_TCString", null);
        if (tcString == null) {
            Logger.log("UMP consent was not stored yet");
            // Long.MAX_VALUE makes any "older than N days" check true, so a missing string counts
            // as expired.
            return Long.MAX_VALUE;
        }

        // The code reads characters 1 through 6 as the creation time in deciseconds; a string
        // shorter than 7 characters makes substring throw StringIndexOutOfBoundsException.
        String base64StringWithConsentTime = tcString.substring(1, 7);

        // URL-safe base64, as the TC string is written, six bits per character. For example,
        // "AAAAAB" decodes to 1.
        long createdDeciseconds = 0L;
        for (int i = 0; i < base64StringWithConsentTime.length(); i++) {
            createdDeciseconds *= 64L;
            createdDeciseconds += "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".indexOf(base64StringWithConsentTime.charAt(i));
        }

        // Deciseconds times 100 give epoch milliseconds, and integer division truncates, so
        // consent stored 47 hours ago gives 1 and consent stored 48 hours ago gives 2.
        Long consentDaysAgo = (System.currentTimeMillis() - createdDeciseconds * 100L) / DateUtils.DAY_IN_MILLIS;
        Logger.log("UMP consent was %d days ago", consentDaysAgo);
        return consentDaysAgo;
    }

    /**
     * Detects ad configuration from {@link SharedPreferences} for tcString
     *
     * @param context for reading {@link SharedPreferences}
     * @return detected {@link AdConfiguration}
     */
    public static AdConfiguration detectAdConfiguration(Context context) {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The ten-character default keeps charAt valid for indices 0 to 9 when nothing is stored.
        String purposeConsents = sharedPreferences.getString("IABTCF_PurposeConsents", "0000000000");
        // A stored "0" is widened to ten zeros for the same reason, so every purpose then reads as
        // denied.
        if (purposeConsents.equals("0")) {
            purposeConsents = "0000000000";
        }
        String purposeLegitimateInterests = sharedPreferences.getString("IABTCF_PurposeLegitimateInterests", "0000000000");
        String vendorConsents = sharedPreferences.getString("IABTCF_VendorConsents", "0");
        final AdConfiguration adConfiguration;

        // Indices 0, 2 and 3 all set give ALL, index 0 alone gives NON_PERSONALIZED, and anything
        // else gives LIMITED; this value is returned only if the checks below pass.
        if (bitStringTrue(purposeConsents, 0) && bitStringTrue(purposeConsents, 2) && bitStringTrue(purposeConsents, 3)) {
            adConfiguration = AdConfiguration.ALL;
        } else if (bitStringTrue(purposeConsents, 0)) {
            adConfiguration = AdConfiguration.NON_PERSONALIZED;
        } else {
            adConfiguration = AdConfiguration.LIMITED;
        }

        // Each of indices 1, 6, 8 and 9 needs consent or legitimate interest, and one missing pair
        // returns NONE whatever was picked above; with both defaults all zeros, an empty store
        // gives NONE.
        if (!(bitStringTrue(purposeConsents, 1) || bitStringTrue(purposeLegitimateInterests, 1))
                || !(bitStringTrue(purposeConsents, 6) || bitStringTrue(purposeLegitimateInterests, 6))
                || !(bitStringTrue(purposeConsents, 8) || bitStringTrue(purposeLegitimateInterests, 8))
                || !(bitStringTrue(purposeConsents, 9) || bitStringTrue(purposeLegitimateInterests, 9))
        ) {
            return AdConfiguration.NONE;
        }

        // Matches both a stored "0" and a missing key, whose default is "0".
        if (vendorConsents.equals("0")) {
            return AdConfiguration.LIMITED;
        }

        // A string shorter than the reference gives UNCLEAR; equal or longer strings go on to the
        // count.
        if (vendorConsents.length() < REFERENCE_VENDOR_STRING.length()) {
            return AdConfiguration.UNCLEAR;
        }

        // The cast truncates: a reference with 80 set bits needs 60, and one with 81 also needs 60
        // (60.75 cut down). Set bits are counted anywhere in the stored string, not at the
        // reference's positions.
        int minVendorCount = (int) (countTrueBits(REFERENCE_VENDOR_STRING) * UMPConfigReader.MIN_VENDORS_PERCENTAGE);
        int trueVendors = countTrueBits(vendorConsents);
        boolean canShowPersonalizedAds = minVendorCount <= trueVendors;

        return canShowPersonalizedAds ? adConfiguration : AdConfiguration.LIMITED;
    }

    private static boolean bitStringTrue(String bitString, int idx) {
        return bitString.charAt(idx) == '1';
    }

    private static int countTrueBits(String bitString) {
        // Strips every '0' and measures what remains, so any other character, not only '1', counts
        // as set.
        return bitString.replaceAll("0", "").length();
    }

}
