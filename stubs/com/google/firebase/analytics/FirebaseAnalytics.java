// Stand-in for Firebase Analytics (firebase-analytics): keeps the events it is given, each as its
// parameters with the event name under "event".
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {

    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public final List<Bundle> events = new ArrayList<>();

    public static class Param {
        public static final String ITEM_NAME = "item_name";
        public static final String ITEM_VARIANT = "item_variant";
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
        Bundle event = new Bundle(params);
        event.putString("event", name);
        events.add(event);
    }
}
