/*
 * Static facade that holds one shared instance of each converter. Callers can convert values
 * through plain static calls, or fetch the string-to-boolean and string-to-integer instances to
 * pass on to deserialization code.
 */
package com.velrizo.timeglass.quizbase.utils.converters;

public class Converters {
    private static final BooleanToStringConverter BOOLEAN_TO_STRING = new BooleanToStringConverter();
    private static final StringToBooleanConverter STRING_TO_BOOLEAN = new StringToBooleanConverter();

    private static final StringToIntegerConverter STRING_TO_INTEGER = new StringToIntegerConverter();

    /**
     * Private, so the class is only used through its static members.
     */
    private Converters() {
    }

    public static final String booleanToString(Boolean b) {
        return BOOLEAN_TO_STRING.convert(b);
    }

    public static final Boolean stringToBoolean(String s) {
        return STRING_TO_BOOLEAN.convert(s);
    }

    public static final Integer stringToInteger(String s) {
        return STRING_TO_INTEGER.convert(s);
    }

    public static final StringToBooleanConverter stringToBooleanConverter() {
        return STRING_TO_BOOLEAN;
    }

    public static final StringToIntegerConverter stringToIntegerConverter() {
        return STRING_TO_INTEGER;
    }
}
