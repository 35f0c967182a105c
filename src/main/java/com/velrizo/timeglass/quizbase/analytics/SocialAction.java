/*
 * Lists social actions, each paired with a fixed label that getText returns.
 */
package com.velrizo.timeglass.quizbase.analytics;

public enum  SocialAction {
    SHARE("share"),
    RATE("rate"),
    MORE_GAMES("more games");

    /**
     * Differs from name(): MORE_GAMES gives "more games".
     */
    private final String text;

    SocialAction(final String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
