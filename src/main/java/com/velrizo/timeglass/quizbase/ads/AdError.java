/*
 * Turns a numeric ad error code into its enum name for display.
 */
package com.velrizo.timeglass.quizbase.ads;

enum AdError {
    INTERNAL_ERROR(0),
    INVALID_REQUEST(1),
    NETWORK_ERROR(2),
    NO_FILL(3);

    private final int errorCode;

    AdError(int errorCode) {
        this.errorCode = errorCode;
    }

    static String fromCode(int errorCode) {
        // Indexes by declaration order, which matches each code; out-of-range 5 yields "5".
        return (errorCode < 0 || errorCode > 3) ? String.valueOf(errorCode) : values()[errorCode].name();
    }
}
