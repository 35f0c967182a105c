/*
 * Shows the expert-mode end-of-game screen. After checking game initialisation, it inflates the
 * end-game layout, fills in the congratulations title and the expert text, and swaps in the expert
 * cup image. It then loads ads into the inherited adViews collection.
 */
package com.velrizo.timeglass.quizbase;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrizo.timeglass.quizbase.ads.AdFactory;
import com.velrizo.timeglass.quizbase.game.GameState;

public abstract class BaseExpertEndGameActivity extends BaseEndGameActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameState.verifyGameInit(this);

        setContentView(R.layout.activity_endgame);

        TextView header = findViewById(R.id.header_text);
        header.setText(getString(R.string.congratulations_title));
        TextView content = findViewById(R.id.congratulations_text);
        content.setText(getString(R.string.expert_congratulations_text));

        ImageView cup = findViewById(R.id.congrats_cup);
        cup.setImageResource(R.drawable.congrats_cup_expert);

        adViews = AdFactory.loadAds(this);
    }

}
