package com.velrizo.timeglass.quizbase.utils.converters;

import com.velrizo.timeglass.quizbase.game.storage.DeserializationValueConverter;

/**
 * Inverse of BooleanToStringConverter: "on" is true, anything else false.
 */
public class StringToBooleanConverter implements DeserializationValueConverter<Boolean> {
    StringToBooleanConverter() {
    }

    @Override
    public Boolean convert(String value) {
        return "on".equals(value);
    }
}
