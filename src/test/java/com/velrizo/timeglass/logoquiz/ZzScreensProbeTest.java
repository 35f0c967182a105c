package com.velrizo.timeglass.logoquiz;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.QuizLevel;
import com.velrizo.timeglass.quizbase.lazyload.ImageUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZzScreensProbeTest {
    @Test
    public void probe() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        System.err.println("MARK init");
        GameState.verifyGameInit(host);
        System.err.println("MARK reset");
        GameState.resetGame(host);
        System.err.println("MARK decode");
        ImageUtils.decodeBitmap(host.getResources(), R.drawable.q_blue_fox);
        ImageUtils.decodeBitmap(host.getResources(), R.drawable.q_blue_fox, null, "x");
        ImageUtils.decodeBitmapWithResample(host.getResources(), R.drawable.thumb_placeholder, 80, 80);
        System.err.println("MARK complete");
        QuizLevel level = GameState.getCurrentGameLevels().iterator().next();
        GameState.markQuestionCompleted(host, level.getQuestions().get(0), true);
        System.err.println("MARK level");
        LevelActivity screen = Robolectric.buildActivity(LevelActivity.class, new Intent(host, LevelActivity.class).putExtra("levelId", 0)).setup().get();
        System.err.println("MARK idle");
        shadowOf(Looper.getMainLooper()).idle();
        System.err.println("MARK getView");
        GridView grid = screen.findViewById(R.id.levels_grid);
        grid.getAdapter().getView(1, null, grid);
        System.err.println("MARK end");
    }
}
