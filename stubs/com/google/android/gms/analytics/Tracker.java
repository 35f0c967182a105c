// Stand-in for Google Analytics' Tracker (play-services-analytics): takes the hits it is sent.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    public void send(Map<String, String> params) {
    }
}
