/*
 * Banner contract: loadAd starts loading; the rest forward activity lifecycle events.
 */
package com.velrizo.timeglass.quizbase.ads;

public interface AdWrapper {

    void loadAd();

    void onPause();
    void onResume();
    void onDestroy();
}
