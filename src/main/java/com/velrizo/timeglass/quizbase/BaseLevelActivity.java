/*
 * Base screen that shows one level's questions in a grid. onCreate reads levelId from the intent
 * and builds the grid through the overridable getLevel and getGridAdapter. A tap starts the
 * subclass's question pager for the tapped position and expects a result back. onResume re-reads
 * the level to refresh the header and redraw the cells. onActivityResult either closes this screen
 * once the level is completed, or rebuilds the grid and scrolls near the question just left. Ads
 * and the toast event bus are switched on and off with the activity lifecycle.
 */
package com.velrizo.timeglass.quizbase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.velrizo.timeglass.quizbase.adapter.QuestionsGridAdapter;
import com.velrizo.timeglass.quizbase.ads.AdFactory;
import com.velrizo.timeglass.quizbase.ads.AdUtils;
import com.velrizo.timeglass.quizbase.ads.AdWrapper;
import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.QuizLevel;
import com.velrizo.timeglass.quizbase.messages.toasts.Message;
import com.velrizo.timeglass.quizbase.messages.toasts.ToastEventBus;
import com.velrizo.timeglass.quizbase.messages.toasts.ToastUtils;
import com.velrizo.timeglass.quizbase.utils.Sounds;
import com.velrizo.timeglass.quizbase.utils.Utils;

import java.util.Collection;
import java.util.Collections;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseLevelActivity extends Activity {

    /**
     * Request code used when starting the question pager; the next two constants are result codes
     * that onActivityResult compares against.
     */
    public final static int LEVEL_ACTIVITY_RESULT_CODE = 1992;
    public final static int LEVEL_ACTIVITY_RESULT_LEVEL_COMPLETED = 1993;
    public final static int LEVEL_ACTIVITY_RESULT_PRESSED_BACK = 1994;
    public final static String RETURNING_FROM_QUESTION = "returningFromLevel";
    /**
     * Number of cells to step back from the returned question when restoring the grid scroll.
     */
    private final static int QUESTIONS_SCROLL_OFFSET = 4;
    /**
     * Starts as an empty list and is replaced by the loaded ads at the end of onCreate.
     */
    protected Collection<AdWrapper> adViews = Collections.emptyList();
    protected Integer levelId = null;
    protected GridView gridView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameState.verifyGameInit(this);
        setContentView(R.layout.activity_level);

        Bundle bundle = getIntent().getExtras();
        // Bundle.getInt yields 0 when the key is absent, and 0 is also used when there are no
        // extras at all.
        levelId = bundle != null ? bundle.getInt("levelId") : 0;

        QuizLevel level = getLevel();
        Logger.log("starting level " + level);

        gridView = findViewById(R.id.levels_grid);
        BaseAdapter gridAdapter = getGridAdapter(level);
        gridView.setAdapter(gridAdapter);
        gridView.setSelector(R.drawable.shape_transparent);
        gridView.setSoundEffectsEnabled(false);

        // The grid position is sent as questionId, so the grid order, taken from
        // level.getQuestions(), defines the question indices.
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(BaseLevelActivity.this, getQuestionPagerActivityClass());
            Bundle questionExtras = new Bundle();
            questionExtras.putInt("levelId", levelId);
            questionExtras.putInt("questionId", position);
            intent.putExtras(questionExtras);
            Sounds.playButton();
            startActivityForResult(intent, LEVEL_ACTIVITY_RESULT_CODE);
        });

        adViews = AdFactory.loadAds(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        GoogleAnalyticsUtils.trackStartActivity(this);
        Utils.updateFullscreen(getWindow());
        ToastEventBus.register(this);
    }

    @Override
    public void onStop() {
        ToastEventBus.unregister(this);
        GoogleAnalyticsUtils.trackStopActivity(this);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        AdUtils.updateAdViewsState(adViews, AdWrapper::onResume);
        // Re-reading the level and invalidating the grid shows progress made on the question
        // screens without rebuilding the adapter.
        QuizLevel level = getLevel();
        setHeaderText(level);
        gridView.invalidateViews();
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

    protected QuizLevel getLevel() {
        return GameState.getLevel(levelId);
    }

    protected BaseAdapter getGridAdapter(QuizLevel level) {
        return new QuestionsGridAdapter(getApplicationContext(), level.getQuestions());
    }

    /**
     * Subclasses name the pager activity that is started for a tapped question.
     */
    protected abstract Class<? extends BaseQuestionPagerActivity> getQuestionPagerActivityClass();

    /**
     * Runs on the main thread and only receives messages while registered, between onStart and
     * onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(Message message) {
        ToastUtils.showMessage(this, message);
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

    protected void setHeaderText(QuizLevel level) {
        TextView header = findViewById(R.id.header_text);
        String completedStr;
        if (level.isCompleted()) {
            completedStr = getString(R.string.level_completed);
        } else {
            completedStr = getCompletionPercentage(level);
        }
        header.setText(getString(R.string.level_header, Utils.getLevelName(this, level), completedStr));
    }

    /**
     * Integer math truncates: 7 of 30 answered gives 700 / 30 = 23, shown as "23%". The level must
     * hold at least one question.
     */
    protected String getCompletionPercentage(QuizLevel level) {
        return level.getTotalCompleted() * 100 / level.getQuestionsCount() + "%";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A completed level closes this screen too. A back press instead installs a fresh adapter,
        // so the cell states reflect the answers just given.
        if (requestCode == LEVEL_ACTIVITY_RESULT_CODE) {
            if (resultCode == LEVEL_ACTIVITY_RESULT_LEVEL_COMPLETED) {
                finish();
            }
            if (resultCode == LEVEL_ACTIVITY_RESULT_PRESSED_BACK) {
                QuizLevel level = getLevel();
                BaseAdapter gridAdapter = getGridAdapter(level);
                gridView.setAdapter(gridAdapter);
                //returning to level after first question in current screen
                if (data != null) {
                    // Scrolls so the question just left sits a few cells below the first shown
                    // cell; for example, returning from question 10 selects position 6.
                    int firstQuestionToShow = data.getIntExtra(RETURNING_FROM_QUESTION, 0) - QUESTIONS_SCROLL_OFFSET;
                    gridView.setSelection(firstQuestionToShow);
                }

            }
        }
    }
}
