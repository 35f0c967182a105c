/*
 * Lists every event that can be tracked, pairing each with a category and the action text
 * GoogleAnalyticsUtils sends. trackEvent uses getCategory().getText() as the category and
 * getText() as the action, so changing a text string changes how the event is reported. Hint usage
 * goes through trackHintUsed with the Hint's own text instead of one of these entries.
 */
package com.velrizo.timeglass.quizbase.analytics;

import static com.velrizo.timeglass.quizbase.analytics.EventCategory.ADS;
import static com.velrizo.timeglass.quizbase.analytics.EventCategory.APPSTORE;
import static com.velrizo.timeglass.quizbase.analytics.EventCategory.CONSENT;
import static com.velrizo.timeglass.quizbase.analytics.EventCategory.DEBUG;
import static com.velrizo.timeglass.quizbase.analytics.EventCategory.GAME;
import static com.velrizo.timeglass.quizbase.analytics.EventCategory.HINT;
import static com.velrizo.timeglass.quizbase.analytics.EventCategory.SETTINGS;
import static com.velrizo.timeglass.quizbase.analytics.EventCategory.SHARE;

public enum EventName {

    /**
     * Game progress events, all reported with the GAME category text.
     */
    GAME_COMPLETED(GAME, "Game completed"),
    EXPERT_GAME_COMPLETED(GAME, "Expert game completed"),
    EXPERT_GAME_UNLOCKED(GAME, "Expert game unlocked"),
    ACHIEVEMENT(GAME, "Unlockable achievement"),
    SHOW_PUZZLE(GAME, "Show puzzle"),
    SOLVED_PUZZLE(GAME, "Solved puzzle"),
    REVEALED_PUZZLE(GAME, "Revealed puzzle"),

    /**
     * The only entry in the HINT category; individual hint uses are reported separately through
     * trackHintUsed.
     */
    OUT_OF_HINTS(HINT, "Out of hints"),

    VIBRATIONS(SETTINGS, "Vibrations"),
    SOUNDS(SETTINGS, "Sounds"),
    FULL_SCREEN(SETTINGS, "Full screen"),
    COUNTRY(SETTINGS, "Country"),

    FB_SHARE(SHARE, "Facebook share"),
    FB_SHARE_ERROR(SHARE, "Facebook link share error"),
    TWITTER_SHARE_START(SHARE, "Twitter share start"),
    TWITTER_SHARE_FINISHED(SHARE, "Twitter share finished"),
    TWITTER_SHARE_CANCEL(SHARE, "Twitter share cancelled"),
    TWITTER_SHARE_ERROR(SHARE, "Twitter share error"),
    OTHER_SHARE(SHARE, "Other share"),
    OTHER_SHARE_ERROR(SHARE, "Other share cancelled or error"),

    RATE(APPSTORE, "Rate"),
    MORE_GAMES(APPSTORE, "More games"),
    INVITE(APPSTORE, "Invite friends"),
    INVITE_ERROR(APPSTORE, "Invite friends error"),
    INSTALL_PROMPT(APPSTORE, "Install full prompt"),

    MORE_GAMES_BANNER(ADS, "More games banner clicked"),
    BOOKING_COM_BANNER(ADS, "Booking.com banner clicked"),

    /**
     * Passed by callers into the rewarded showAd methods; FacebookRewardedInterstitialAd.showAd
     * tracks the passed event only when its ad is actually shown.
     */
    REWARDED_VIDEO_OUT_OF_HINTS(ADS, "Show rewarded video - out of hints"),
    REWARDED_VIDEO_MAIN_MENU(ADS, "Show rewarded video - main menu"),
    REWARDED_VIDEO_HINTS_MENU(ADS, "Show rewarded video - hints menu"),

    ADMOB_INTERSTITIAL(ADS, "Show AdMob interstitial ad"),
    ADMOB_BANNER_LOADED(ADS, "AdMob ad banner loaded"),
    ADMOB_BANNER_ERROR(ADS, "AdMob ad banner error"),

    FB_INTERSTITIAL(ADS, "Show Facebook interstitial ad"),
    FB_BANNER_LOADED(ADS, "Facebook ad banner loaded"),
    FB_BANNER_ERROR(ADS, "Facebook ad banner error"),

    /**
     * Debug entries travel the same event path as user actions and differ only by their category
     * text.
     */
    ON_DESTROY_IMAGE(DEBUG, "Destroy drawable"),
    ADAPTER_CONTENT_CHANGED(DEBUG, "Adapter content changed"),

    CONSENT_FORM_ERROR(CONSENT, "Consent form error"),
    CONSENT_FORM_RESULT(CONSENT, "Consent form result");

    private final String text;
    private final EventCategory category;

    /**
     * The constructor takes category first and text second, while the fields are declared the
     * other way round; both are fixed once constructed.
     */
    EventName(EventCategory category, String text) {
        this.text = text;
        this.category = category;
    }

    public String getText() {
        return text;
    }

    public EventCategory getCategory() {
        return category;
    }
}
