/*
 * Turns a Boolean into "on" for true and "0" for false; passing null throws when the value is
 * unboxed.
 */
package com.velrizo.timeglass.quizbase.utils.converters;

class BooleanToStringConverter {
    public String convert(Boolean b) {
        return b ? "on" : "0";
    }
}
