// Stand-in for Google Analytics' HitBuilders (play-services-analytics): screen view, event and
// exception hits as maps of their fields.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class ScreenViewBuilder {
        public Map<String, String> build() {
            return new HashMap<>();
        }
    }

    /**
     * The fields are kept under plain key names with no hit type, unlike the library's own
     * parameter keys and event hit type.
     */
    public static class EventBuilder {
        private final Map<String, String> params = new HashMap<>();

        public EventBuilder setCategory(String category) {
            params.put("category", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            params.put("action", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            params.put("label", label);
            return this;
        }

        public Map<String, String> build() {
            return params;
        }
    }

    public static class ExceptionBuilder {
        private final Map<String, String> params = new HashMap<>();

        public ExceptionBuilder setDescription(String description) {
            params.put("description", description);
            return this;
        }

        public Map<String, String> build() {
            return params;
        }
    }
}
