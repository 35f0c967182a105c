/*
 * Lists social networks, each paired with a fixed label that getText returns.
 */
package com.velrizo.timeglass.quizbase.analytics;

public enum SocialNetwork {
    GOOGLE_PLAY("Google Play"),
    FACEBOOK("Facebook"),
    GOOGLE_PLUS("Google+"),
    TWITTER("Twitter"),
    UNKNOWN_SOCIAL("Unknown social");

    /**
     * Differs from name(): GOOGLE_PLUS gives "Google+" and UNKNOWN_SOCIAL gives "Unknown social".
     */
    private final String text;

    SocialNetwork(final String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
