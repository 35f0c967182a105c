package com.velrizo.timeglass.quizbase.game.storage;

/**
 * Turns one stored string value back into its object.
 */
public interface DeserializationValueConverter<T> {
    T convert(String value);
}
