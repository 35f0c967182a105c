/*
 * Fixed set of analytics categories, each carrying the text GoogleAnalyticsUtils sends as the
 * category to both trackers.
 */
package com.velrizo.timeglass.quizbase.analytics;

public enum EventCategory {

    GAME("Game"),
    HINT("Hint"),
    ADS("Ads"),
    APPSTORE("Appstore"),
    SHARE("Share"),
    SETTINGS("Settings"),
    DEBUG("Debug"),
    CONSENT("Consent");

    private final String text;

    EventCategory(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
