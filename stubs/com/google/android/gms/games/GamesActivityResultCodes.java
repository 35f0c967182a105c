// Stand-in for play-services-games' GamesActivityResultCodes (not served): the result of a Play Games screen.
package com.google.android.gms.games;

public final class GamesActivityResultCodes {

    /** The player signed out from a Play Games screen. */
    public static final int RESULT_RECONNECT_REQUIRED = 10001;

    private GamesActivityResultCodes() {
    }
}
