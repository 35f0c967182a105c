// Stand-in for play-services-games' GamesSignInClient (not served): sign-in succeeds unless a test flips failSignIn.
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GamesSignInClient {

    /** Switch for tests: every sign-in answers "not authenticated". */
    public static boolean failSignIn;
    /** How many sign-ins were asked for, automatic and user-initiated. */
    public static int signInAttempts;

    /** The automatic sign-in, without any UI. */
    public Task<AuthenticationResult> isAuthenticated() {
        return signIn();
    }

    /** The sign-in the player asked for. */
    public Task<AuthenticationResult> signIn() {
        signInAttempts++;
        return Tasks.forResult(new AuthenticationResult(!failSignIn));
    }
}
