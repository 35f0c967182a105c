// Stand-in for Instant Apps (com.google.android.instantapps): this is an installed app, not an
// instant app, so there is no install prompt to show.
package com.google.android.instantapps;

import android.app.Activity;
import android.content.Intent;

public class InstantApps {

    public static boolean showInstallPrompt(Activity activity, Intent postInstallIntent, int requestCode, String referrer) {
        return false;
    }
}
