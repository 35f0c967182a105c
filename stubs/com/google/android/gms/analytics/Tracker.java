// Stand-in for Google Analytics' Tracker (play-services-analytics): keeps the hits it is sent.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Tracker {

    public final List<Map<String, String>> hits = new ArrayList<>();

    public void send(Map<String, String> params) {
        hits.add(params);
    }
}
