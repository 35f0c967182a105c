/*
 * Checks the ad configuration derived from IAB TCF keys in the default shared preferences. The
 * consent form's answers come from static fields of UserMessagingPlatform, saved before and
 * restored after each test. tcString builds only enough of a TC string for its creation time to be
 * read, storeConsent writes it with purposes and vendors for the age rules, and detect writes
 * purpose, interest and vendor strings for UMPConfigReader to judge. The first two tests run the
 * flow through MainMenuActivity and AdUtils.initAds.
 */
package com.velrizo.timeglass.quizbase.messages.consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.ump.UserMessagingPlatform;
import com.velrizo.timeglass.logoquiz.MainMenuActivity;
import com.velrizo.timeglass.quizbase.R;
import com.velrizo.timeglass.quizbase.ads.AdUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The UMP consent flow the screens start, the reset of stored consent at start, and
 * UMPConfigReader's rules on the IAB TCF preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    /**
     * 1050 vendor flags, all set; one fewer, as "1".repeat(1049), is judged too short and gives
     * UNCLEAR.
     */
    private static final String ALL_VENDORS = "1".repeat(1050);

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * The static form answers as found before each test, put back after it.
     */
    private String[] formAnswer;

    @Before
    public void setUp() {
        formAnswer = new String[] {UserMessagingPlatform.purposeConsents, UserMessagingPlatform.purposeLegitimateInterests};
        UMPConsentHelper.init(app);
    }

    @After
    public void restoreFormAnswer() {
        UserMessagingPlatform.purposeConsents = formAnswer[0];
        UserMessagingPlatform.purposeLegitimateInterests = formAnswer[1];
    }

    /** A TC string: version (6 bits), then the consent time in tenths of a second (36 bits), in URL-safe base64. */
    private static String tcString(long millis) {
        String base64 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";
        // "C" fills the six version bits that come first.
        StringBuilder tcString = new StringBuilder("C");
        // Six characters of six bits, shifts 30 down to 0, carry the 36 time bits most significant
        // first. For the value in consentAgeIsReadFromTheTcString, millis / 100 is (15 << 30) +
        // (63 << 24): shift 30 gives 15, "P", and shift 24 gives 63 after the mask, "_".
        for (int shift = 30; shift >= 0; shift -= 6) {
            tcString.append(base64.charAt((int) (millis / 100 >> shift) & 63));
        }
        // "AAAA" pads with zero bits after the time.
        return tcString.append("AAAA").toString();
    }

    private void storeConsent(long daysAgo, String purposeConsents) {
        // The TC string is dated daysAgo days back and every vendor consents, so only age and
        // purposes vary.
        prefs.edit().putString("IABTCF_TCString", tcString(System.currentTimeMillis() - daysAgo * DateUtils.DAY_IN_MILLIS))
                .putString("IABTCF_PurposeConsents", purposeConsents)
                .putString("IABTCF_VendorConsents", ALL_VENDORS).commit();
    }

    private AdConfiguration detect(String purposeConsents, String legitimateInterests, String vendorConsents) {
        // clear() drops earlier keys, the TC string included; a null vendorConsents leaves the
        // vendor key absent.
        SharedPreferences.Editor editor = prefs.edit().clear()
                .putString("IABTCF_PurposeConsents", purposeConsents)
                .putString("IABTCF_PurposeLegitimateInterests", legitimateInterests);
        if (vendorConsents != null) {
            editor.putString("IABTCF_VendorConsents", vendorConsents);
        }
        editor.commit();
        return UMPConfigReader.detectAdConfiguration(app);
    }

    @Test
    public void mainMenuAsksForConsentThenReadsAdConfigAndReloadsAds() {
        // The user allows storage (purpose 1) but not personalisation (purposes 3 and 4).
        UserMessagingPlatform.purposeConsents = "1100000000";
        // Right after create, before the consent flow, the ad container is empty.
        UserMessagingPlatform.purposeLegitimateInterests = "1111111111";
        ActivityController<MainMenuActivity> menu = Robolectric.buildActivity(MainMenuActivity.class).create();
        FrameLayout container = menu.get().findViewById(R.id.ad_view_container);
        assertEquals(0, container.getChildCount());

        // Once the menu has started and resumed, the form has run: a TC string is stored, the
        // answers give NON_PERSONALIZED and an AdView is added.
        menu.start().postCreate(null).resume().visible();
        assertTrue(prefs.contains("IABTCF_TCString"));
        assertEquals(AdConfiguration.NON_PERSONALIZED, UMPConsentHelper.adConfiguration);
        assertTrue(container.getChildAt(0) instanceof AdView);
    }

    @Test
    public void consentOlderThanAYearOrNotAllowingAdsIsResetAtStart() {
        // 366 days old is reset even with every purpose allowed: the TC string is removed and no
        // ads can be requested.
        storeConsent(366, "1111111111");
        AdUtils.initAds(app);
        assertFalse(prefs.contains("IABTCF_TCString"));
        assertFalse(AdUtils.canRequestAds());

        // A fresh consent refusing every purpose is reset too, with NONE.
        storeConsent(0, "0000000000");
        AdUtils.initAds(app);
        assertEquals(AdConfiguration.NONE, UMPConsentHelper.adConfiguration);
        assertFalse(prefs.contains("IABTCF_TCString"));

        // 365 days is still within the limit, so consent is kept and ads can be requested.
        storeConsent(365, "1111111111");
        AdUtils.initAds(app);
        assertEquals(AdConfiguration.ALL, UMPConsentHelper.adConfiguration);
        assertTrue(AdUtils.canRequestAds());
    }

    @Test
    public void consentAgeIsReadFromTheTcString() {
        // Without a TC string the age is Long.MAX_VALUE, older than any limit.
        assertEquals(Long.MAX_VALUE, UMPConfigReader.getConsentDaysAgo(prefs));
        storeConsent(400, "1111111111");
        assertEquals(400, UMPConfigReader.getConsentDaysAgo(prefs));
        // A consent of May 2024 writes its time as "P_..."
        long may2024 = ((15L << 30) + (63L << 24)) * 100;
        prefs.edit().putString("IABTCF_TCString", tcString(may2024)).commit();
        // The age is whole days, by integer division of the elapsed milliseconds.
        assertEquals((System.currentTimeMillis() - may2024) / DateUtils.DAY_IN_MILLIS, UMPConfigReader.getConsentDaysAgo(prefs));
    }

    @Test
    public void adConfigurationFollowsPurposeAndVendorRules() {
        assertEquals(AdConfiguration.ALL, detect("1111111111", "0000000000", ALL_VENDORS));
        // "1100001011" refuses purposes 3 and 4 among others, giving NON_PERSONALIZED; refusing
        // purpose 1 alone gives LIMITED.
        assertEquals(AdConfiguration.NON_PERSONALIZED, detect("1100001011", "0000000000", ALL_VENDORS));
        assertEquals(AdConfiguration.LIMITED, detect("0111111111", "0000000000", ALL_VENDORS));
        // Purposes 2, 7, 9 and 10 may rest on legitimate interest; without one of them: no ads.
        assertEquals(AdConfiguration.ALL, detect("1011000000", "0100001011", ALL_VENDORS));
        // Purposes 2, 7, 9 and 10 of the first case come from legitimate interest; here purpose 7
        // has neither, giving NONE.
        assertEquals(AdConfiguration.NONE, detect("1111110111", "0000000000", ALL_VENDORS));
        // A stored "0" reads as ten refused purposes.
        assertEquals(AdConfiguration.LIMITED, detect("0", "1111111111", ALL_VENDORS));
        // Vendors: none stored, too short to judge, fewer than 75% of the reference's.
        assertEquals(AdConfiguration.LIMITED, detect("1111111111", "0000000000", null));
        assertEquals(AdConfiguration.UNCLEAR, detect("1111111111", "0000000000", "1".repeat(1049)));
        // 93 and 94 set flags of 1050 fall on either side of the 75% line.
        assertEquals(AdConfiguration.LIMITED, detect("1111111111", "0000000000", "1".repeat(93) + "0".repeat(957)));
        assertEquals(AdConfiguration.ALL, detect("1111111111", "0000000000", "1".repeat(94) + "0".repeat(956)));
    }
}
