package com.velrizo.timeglass.quizbase;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.velrizo.timeglass.quizbase.ads.AdFactory;
import com.velrizo.timeglass.quizbase.ads.AdUtils;
import com.velrizo.timeglass.quizbase.ads.AdWrapper;
import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.utils.Sounds;
import com.velrizo.timeglass.quizbase.utils.Utils;

import java.util.Collection;

/**
 * The screen shown once the whole game is completed. The expert end screen reuses the layout and
 * swaps in its own texts and cup.
 */
public abstract class BaseEndGameActivity extends Activity {

    /**
     * Null until onCreate loads ads, and also when ads cannot be requested; AdUtils accepts null.
     */
    protected Collection<AdWrapper> adViews = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameState.verifyGameInit(this);
        setContentView(R.layout.activity_endgame);
        adViews = AdFactory.loadAds(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        GoogleAnalyticsUtils.trackStartActivity(this);
        Utils.updateFullscreen(getWindow());
    }

    @Override
    public void onStop() {
        GoogleAnalyticsUtils.trackStopActivity(this);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        AdUtils.updateAdViewsState(adViews, AdWrapper::onResume);
    }

    @Override
    public void onPause() {
        AdUtils.updateAdViewsState(adViews, AdWrapper::onPause);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        AdUtils.updateAdViewsState(adViews, AdWrapper::onDestroy);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Sounds.playButton();
    }

    public void doBackButton(View view) {
        Sounds.playButton();
        finish();
    }
}
