/*
 * Launch screen with no layout of its own. On create it runs the app-replacing check, starts the
 * main menu and finishes, so pressing Back does not return to it.
 */
package com.velrizo.timeglass.logoquiz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.velrizo.timeglass.quizbase.utils.Utils;

public class SplashActivity extends Activity {

    public SplashActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.checkAppReplacingState(this);

        startActivity(new Intent(this, MainMenuActivity.class));
        finish();
    }
}
