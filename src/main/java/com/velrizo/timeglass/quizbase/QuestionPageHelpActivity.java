/*
 * Full-screen help screen for the question page. onCreate makes sure the game state is initialised
 * and shows a fixed layout, while onStart and onStop report the activity to analytics. Closing by
 * button or by back plays the button sound.
 */
package com.velrizo.timeglass.quizbase;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.utils.Sounds;
import com.velrizo.timeglass.quizbase.utils.Utils;

public class QuestionPageHelpActivity extends Activity {

    @Override
    public void onStart() {
        super.onStart();
        GoogleAnalyticsUtils.trackStartActivity(this);

        // Fullscreen is reapplied on every start, not only on creation.
        Utils.updateFullscreen(getWindow());
    }

    @Override
    public void onStop() {
        GoogleAnalyticsUtils.trackStopActivity(this);
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Game state is checked before the layout is set.
        GameState.verifyGameInit(this);
        setContentView(R.layout.activity_question_help);
    }

    /**
     * Public and taking a View, the signature a layout onClick handler needs.
     */
    public void doClose(View view) {
        finish();
        Sounds.playButton();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Sounds.playButton();
    }

}
