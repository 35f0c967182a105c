package com.velrizo.timeglass.quizbase.messages.consent;

/**
 * UNKNOWN means no choice has been made yet and triggers the prompt.
 */
public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
