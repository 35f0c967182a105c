/*
 * Runs the app in Robolectric from SplashActivity to MainMenuActivity. It checks that the menu's
 * play counter, hints and score match GameState, then renders the window into a PNG and prints the
 * shown texts.
 */
package com.velrizo.timeglass.logoquiz;

import static com.velrizo.timeglass.quizbase.TestPlay.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.velrizo.timeglass.quizbase.game.GameState;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a phone does (the launcher activity), follows it to the main menu, saves
 * target/main-menu.png and prints the texts the menu shows. The README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launcherReachesMainMenuWithItsCounters() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Robolectric records the started intent instead of launching it, so the menu activity is
        // built from that intent by hand below.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainMenuActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class, next).setup().get();
        idle();

        String play = ((TextView) menu.findViewById(R.id.play_button)).getText().toString();
        // Passing play as the message reports the actual button text when the completed/total
        // counter is not in it.
        assertTrue(play, play.contains(GameState.getCompletedQuestions() + "/" + GameState.getCurrentGameQuestionsCount()));
        assertEquals(String.valueOf(GameState.getHintsAvailable()), ((TextView) menu.findViewById(R.id.top_menu_hints)).getText().toString());
        assertEquals(String.valueOf(GameState.getTotalScore()), ((TextView) menu.findViewById(R.id.top_menu_score)).getText().toString());

        View root = menu.getWindow().getDecorView();
        // Measuring and laying out at the window's exact size gives every view its final bounds
        // before drawing.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        // NATIVE graphics mode makes this draw produce real pixels, and ARGB_8888 keeps full
        // colour and alpha for the PNG.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/main-menu.png");
        // Creates the target directory if it is missing, so the file can be opened.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        for (TextView view : views(root, TextView.class)) {
            // isShown skips views that are hidden themselves or under a hidden parent. Newlines
            // become spaces so that each text prints on one line.
            if (view.isShown() && view.getText().length() > 0) texts.add(view.getText().toString().replace('\n', ' '));
        }
        System.out.println("Main menu saved to " + png.getAbsolutePath() + "; it shows: " + texts);
    }
}
