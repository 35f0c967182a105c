/*
 * Base screen listing the current game's levels. onCreate copies the levels into a list that backs
 * a LevelsListAdapter. A tap records the scroll position and opens the subclass's level activity
 * with the tapped level's id. onResume installs a new adapter over the same list and restores the
 * recorded scroll, so returning from a level shows the rows at the spot the user left. Ads and the
 * toast bus are switched on and off with the lifecycle.
 */
package com.velrizo.timeglass.quizbase;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velrizo.timeglass.quizbase.adapter.LevelsListAdapter;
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

import java.util.ArrayList;
import java.util.Collection;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseLevelsListActivity extends ListActivity {

    /**
     * Filled once in onCreate; later resumes reuse this copy rather than asking for the levels
     * again.
     */
    private ArrayList<QuizLevel> levels;
    private Collection<AdWrapper> adViews = null;
    /**
     * First visible row and its pixel offset from the list top, saved on each tap and applied in
     * onResume; both start at 0.
     */
    private int scrollPosition = 0;
    private int topScroll = 0;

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
    public void onPause() {
        AdUtils.updateAdViewsState(adViews, AdWrapper::onPause);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdUtils.updateAdViewsState(adViews, AdWrapper::onResume);
        // Rebuilding the adapter makes the rows render again, and the saved scroll is applied only
        // after the adapter is set.
        setListAdapter(new LevelsListAdapter(this, R.layout.item_level, levels));
        ListView listView = findViewById(android.R.id.list);
        listView.setSelector(R.drawable.shape_transparent);
        // For example, if row 5 was topmost with 20 px scrolled off, it is restored with
        // setSelectionFromTop(5, -20).
        listView.setSelectionFromTop(scrollPosition, topScroll);
        listView.setSoundEffectsEnabled(false);
    }

    @Override
    public void onDestroy() {
        AdUtils.updateAdViewsState(adViews, AdWrapper::onDestroy);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(Message message) {
        ToastUtils.showMessage(this, message);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Sounds.playButton();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameState.verifyGameInit(this);
        setContentView(R.layout.activity_levels_list);
        levels = new ArrayList<>(getGameLevels());
        setListAdapter(new LevelsListAdapter(this, R.layout.item_level, levels));
        TextView header = findViewById(R.id.header_text);
        header.setText(R.string.select_level);
        adViews = AdFactory.loadAds(this);
    }

    /**
     * Overridable source of levels; the default returns the current game's levels from GameState.
     */
    protected Collection<QuizLevel> getGameLevels() {
        return GameState.getCurrentGameLevels();
    }

    /**
     * List positions are not level ids, so the id is taken from the level shown in the clicked
     * row.
     */
    private int getGameLevelId(int position) {
        return levels.get(position).getId();
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        scrollPosition = l.getFirstVisiblePosition();
        View firstChild = l.getChildAt(0);
        // With no visible child, the saved offset falls back to 0.
        topScroll = firstChild == null ? 0 : firstChild.getTop();
        Sounds.playButton();
        Intent intent = new Intent(this, getLevelActivityClass());
        Bundle bundle = new Bundle();
        bundle.putInt("levelId", getGameLevelId(position));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    protected abstract Class<? extends BaseLevelActivity> getLevelActivityClass();

    public void doBackButton(View view) {
        Sounds.playButton();
        finish();
    }
}
