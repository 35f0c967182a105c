/*
 * Parses stored strings into Integers for deserialization.
 */
package com.velrizo.timeglass.quizbase.utils.converters;

import com.velrizo.timeglass.quizbase.game.storage.DeserializationValueConverter;

import org.apache.commons.lang.math.NumberUtils;

public class StringToIntegerConverter implements DeserializationValueConverter<Integer> {
    StringToIntegerConverter() {
    }

    @Override
    public Integer convert(String value) {
        // NumberUtils.toInt gives -1 for null or non-numeric text, so "abc", null and a stored
        // "-1" all come back as null.
        int parsed = NumberUtils.toInt(value, -1);
        return parsed == -1? null : parsed;
    }
}
