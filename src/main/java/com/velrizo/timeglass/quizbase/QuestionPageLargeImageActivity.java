/*
 * Shows one question's logo full-screen. The extras name the level, the question and the game
 * mode; the mode chooses between the classic and the expert question lookup. The decoded logo is
 * then shuffled with the question's seed before it is displayed. Analytics, fullscreen and closing
 * behave as on the help screen.
 */
package com.velrizo.timeglass.quizbase;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;
import com.velrizo.timeglass.quizbase.game.GameMode;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.QuizQuestion;
import com.velrizo.timeglass.quizbase.lazyload.ImageUtils;
import com.velrizo.timeglass.quizbase.utils.LogoImageUtils;
import com.velrizo.timeglass.quizbase.utils.Sounds;
import com.velrizo.timeglass.quizbase.utils.Utils;

public class QuestionPageLargeImageActivity extends Activity {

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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Game state is checked before the question lookups below read from it.
        GameState.verifyGameInit(this);

        Intent intent = getIntent();
        // The extras must carry levelId, questionId and gameMode, with gameMode holding a GameMode
        // constant name.
        Bundle args = intent.getExtras();
        int levelId = args.getInt("levelId");
        int questionId = args.getInt("questionId");
        QuizQuestion question;
        // Classic mode reads the regular question list; every other mode uses the expert lookup.
        if (GameMode.valueOf(args.getString("gameMode")).isClassic()) {
            question = GameState.getQuestion(levelId, questionId);
        } else {
            question = GameState.getExpertQuestion(levelId, questionId);
        }

        setContentView(R.layout.activity_question_large_image);

        ImageView questionImage = findViewById(R.id.question_large_image);
        // The logo is decoded at its resource size, with no reuse slot as in QuestionFragment.
        Bitmap bitmap = ImageUtils.decodeBitmap(getResources(), LogoImageUtils.getLogoImageResId(question, this));
        // The seed is applied even to a completed question, unlike in QuestionFragment, where
        // completed questions are shown unshuffled.
        bitmap = LogoImageUtils.shuffleBitmap(bitmap, question.getImageShuffleSeed());
        questionImage.setImageBitmap(bitmap);
    }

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
