package com.velrizo.timeglass.quizbase.messages.consent;

/**
 * Constant order is load-bearing: both checks below compare ordinals, so moving a constant changes
 * which configurations allow ads.
 */
public enum AdConfiguration {
    ALL, // consent to all, can show full ads
    NON_PERSONALIZED, // personalization consent denied
    LIMITED, // storage consent or enough vendor consents missing
    UNCLEAR, // vendor consents cannot be judged, treated as not allowing ads
    NONE, // required purposes denied, never show ads
    UNKNOWN; // config not loaded yet

    /**
     * Only ALL and NON_PERSONALIZED allow ads; UNCLEAR, NONE and UNKNOWN never do.
     */
    public boolean canShowAds() {
        return ordinal() < LIMITED.ordinal();
    }

    public boolean mustShowNonPersonalizedAds() {
        return ordinal() >= NON_PERSONALIZED.ordinal();
    }
}
