// Stand-in for Facebook Audience Network's Ad: what every ad is, and the load config its
// buildLoadAdConfig() builds (carrying the listener).
package com.facebook.ads;

public interface Ad {

    class LoadAdConfig<L extends AdListener> {
        L listener;

        public LoadAdConfig<L> withAdListener(L listener) {
            this.listener = listener;
            return this;
        }

        public LoadAdConfig<L> build() {
            return this;
        }
    }
}
