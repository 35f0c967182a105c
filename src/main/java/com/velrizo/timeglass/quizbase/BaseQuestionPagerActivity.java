/*
 * Hosts one quiz level as a swipeable pager of question pages, with a header showing the question
 * number, its difficulty and the hints left. onCreate reads the level and start question from the
 * intent extras, builds the subclass adapter and ties the pager to an underline indicator that
 * reports page changes back here. onStart and onStop pair the toast-bus registration and the
 * game-services helper, and ad wrappers follow pause, resume and destroy. After an answer, the
 * pager and indicator are refreshed, the game is saved and an interstitial may appear.
 * changeQuestion then ends the game or level, or moves to the next unanswered question.
 */
package com.velrizo.timeglass.quizbase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.velrizo.timeglass.quizbase.adapter.BaseQuestionStatePagerAdapter;
import com.velrizo.timeglass.quizbase.ads.AdFactory;
import com.velrizo.timeglass.quizbase.ads.AdUtils;
import com.velrizo.timeglass.quizbase.ads.AdWrapper;
import com.velrizo.timeglass.quizbase.ads.InterstitialAdContainer;
import com.velrizo.timeglass.quizbase.ads.RewardedAdContainer;
import com.velrizo.timeglass.quizbase.ads.RewardedVideoActivity;
import com.velrizo.timeglass.quizbase.analytics.EventName;
import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;
import com.velrizo.timeglass.quizbase.animation.Animations;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.QuizLevel;
import com.velrizo.timeglass.quizbase.game.QuizQuestion;
import com.velrizo.timeglass.quizbase.game.savedgames.SavedGamesUtils;
import com.velrizo.timeglass.quizbase.gameservices.GameHelper;
import com.velrizo.timeglass.quizbase.messages.Dialogs;
import com.velrizo.timeglass.quizbase.messages.toasts.Message;
import com.velrizo.timeglass.quizbase.messages.toasts.ToastEventBus;
import com.velrizo.timeglass.quizbase.messages.toasts.ToastUtils;
import com.velrizo.timeglass.quizbase.sharing.ShareMethod;
import com.velrizo.timeglass.quizbase.utils.Hint;
import com.velrizo.timeglass.quizbase.utils.Sounds;
import com.velrizo.timeglass.quizbase.utils.Utils;
import com.velrizo.timeglass.quizbase.viewpagerindicator.UnderlinePageIndicator;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseQuestionPagerActivity extends FragmentActivity implements ViewPager.OnPageChangeListener,
		GameHelper.GameHelperListener, RewardedVideoActivity {

	private UnderlinePageIndicator indicator;

	private View screenHeader;

	/**
	 * Starts as an empty list so the ad lifecycle forwarding has something to iterate until
	 * onCreate replaces it with the result of AdFactory.loadAds.
	 */
	private Collection<AdWrapper> adViews = Collections.emptyList();

	/**
	 * Null until onCreate reads the extra; getLevel and getQuestion both depend on it being set
	 * first.
	 */
	protected Integer levelId = null;

	protected QuizLevel level = null;

	protected TextView hintsCounter;

	protected GameHelper gameHelper;

	protected BaseQuestionStatePagerAdapter adapter;

	@Override
	public void onStart() {
		super.onStart();
		GoogleAnalyticsUtils.trackStartActivity(this);
		// The keep-screen-on flag is added each time the activity becomes visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		Utils.updateFullscreen(getWindow());

		getGameHelper().onStart();

		GameState.checkNewDay(this);

		// Registration here is matched by the unregister at the start of onStop, so
		// onEventReceived only receives messages while the activity is visible.
		ToastEventBus.register(this);
	}

	@Override
	public void onStop() {
		ToastEventBus.unregister(this);

		GoogleAnalyticsUtils.trackStopActivity(this);
		getGameHelper().onStop();
		super.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Each result is passed on to both the game-services helper and ShareMethod.
		getGameHelper().onActivityResult(requestCode, resultCode, data);

		ShareMethod.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Runs on the main thread because it shows a toast and refreshes the pager and indicator
	 * views.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventReceived(Message message) {
		ToastUtils.showMessage(this, message);
		notifyViewListeners();
	}

	/**
	 * Final entry point; subclasses change the behaviour through performShareAction rather than
	 * this method.
	 */
	protected final void doShareQuestion() {
		performShareAction();
	}

	/**
	 * Override this if you want to change the default share behaviour
	 */
	protected void performShareAction() {
		// the default action is to execute the share intent of the current
		// question
		ShareMethod.intentQuestionShare(this, getCurrentQuestion());
	}

	@Override
	public void onResume() {
		super.onResume();

		// Each loaded ad wrapper is resumed, then the rewarded and interstitial containers are
		// told the activity is back.
		AdUtils.updateAdViewsState(this.adViews, AdWrapper::onResume);

		RewardedAdContainer.onResume(this);
		InterstitialAdContainer.onResume(this);
	}

	@Override
	public void onPause() {
		AdUtils.updateAdViewsState(this.adViews, AdWrapper::onPause);
		super.onPause();
	}

	@Override
	public void onDestroy() {
		AdUtils.updateAdViewsState(this.adViews, AdWrapper::onDestroy);

		super.onDestroy();
	}

	protected abstract BaseQuestionStatePagerAdapter createAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GameState.verifyGameInit(this);
		setContentView(R.layout.activity_question_pager);

		Bundle b = getIntent().getExtras();
		// Bundle.getInt gives 0 when the key is absent. levelId must be assigned before getLevel,
		// which reads it.
		levelId = b.getInt("levelId");
		level = getLevel();
		int questionId = b.getInt("questionId");
		Logger.log("starting question pager for level" + levelId);

		adapter = createAdapter();
		ViewPager pager = getViewPager();
		pager.setAdapter(adapter);
		pager.setOffscreenPageLimit(0);

		indicator = findViewById(R.id.question_indicator);
		indicator.setViewPager(pager);
		// Page changes are listened for on the indicator, so onPageSelected here is driven through
		// it.
		indicator.setOnPageChangeListener(this);

		screenHeader = findViewById(R.id.screen_header_question);

		hintsCounter = findViewById(R.id.hints_left_counter);
		// hintsCounter must be looked up before this call, which writes to it.
		updateHintsCount(false);

		// The title is set directly because ViewPager does not fire onPageSelected when the
		// requested item is already current, e.g. questionId 0 on a fresh pager. questionId serves
		// as both the question index and the pager position.
		updateQuestionTitle(getQuestion(questionId));
		pager.setCurrentItem(questionId);

		if (GameState.showHelpOnFirstLaunch()) {
			showHelpScreen();
		}

		adViews = AdFactory.loadAds(this);

		getGameHelper().setup(this);

		RewardedAdContainer.initRewardedAd(this);
	}

	protected QuizLevel getLevel() {
		return GameState.getLevel(levelId);
	}

	protected QuizQuestion getQuestion(int questionIndex) {
		return GameState.getQuestion(levelId, questionIndex);
	}

	/**
	 * Created lazily so onCreate, onStart, onStop and onActivityResult all share one helper,
	 * whichever runs first.
	 */
	public GameHelper getGameHelper() {
		if (gameHelper == null) {
			gameHelper = new GameHelper(this);
		}
		return gameHelper;
	}

	public void showHelpScreen() {
		Intent helpIntent = new Intent(this, QuestionPageHelpActivity.class);
		startActivity(helpIntent);

		GameState.markHelpShown();
	}

	public void resetQuestion() {
		// The reset dialog is only offered when the fragment for the visible page is found and its
		// question is not yet completed.
		BaseQuestionTiledLettersFragment fragment = getCurrentFragment();
		if (fragment != null && !fragment.getQuestion().isCompleted()) {
			Dialogs.showResetQuestionDialog(this, fragment);
		}
	}

	/**
	 * Searches the fragments attached to the fragment manager for the tiled-letters fragment whose
	 * question id equals the pager position. Returns null when that page's fragment is not
	 * attached or is of another type.
	 */
	private BaseQuestionTiledLettersFragment getCurrentFragment() {
		int currentQuestionId = getCurrentQuestionId();

		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		for (Fragment fragment : fragments) {
			if (fragment instanceof BaseQuestionTiledLettersFragment) {
				BaseQuestionTiledLettersFragment actual = (BaseQuestionTiledLettersFragment) fragment;
				if (currentQuestionId == actual.getQuestionId()) {
					return actual;
				}
			}
		}

		return null;
	}

	private int getCurrentQuestionId() {
		return getViewPager().getCurrentItem();
	}

	public QuizQuestion getCurrentQuestion() {
		return getQuestion(getViewPager().getCurrentItem());
	}

	private ViewPager getViewPager() {
		return findViewById(R.id.question_pager);
	}

	@Override
	public void onBackPressed() {
		// Hands the page being viewed back to the caller under RETURNING_FROM_QUESTION.
		setResult(BaseLevelActivity.LEVEL_ACTIVITY_RESULT_PRESSED_BACK, new Intent().putExtra(BaseLevelActivity.RETURNING_FROM_QUESTION, getViewPager().getCurrentItem()));
		Sounds.playButton();
		finish();
	}

	public void doBackButton(View v) {
		onBackPressed();
	}

	public void doShowMenuButton(View v) {
		Dialogs.showOptionsDialog(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handle key presses before passing them on to Android
		switch (keyCode) {
		// The menu key opens the options dialog and is consumed; every other key goes to the
		// default handling.
		case KeyEvent.KEYCODE_MENU:
			Dialogs.showOptionsDialog(this);
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Called with the index of the question just answered. Checks run in order: whole game won,
	 * then level completed, then moving to the next open question.
	 */
	public void changeQuestion(int currentIndex) {
		// see if the game has been won
		boolean isClassic = level.getGameMode().isClassic();
		// Classic levels test GameState.isCompleted, other modes test isExpertCompleted. In a demo
		// build the install prompt is shown and the method returns with the pager unchanged.
		if (isClassic ? GameState.isCompleted() : GameState.isExpertCompleted()) {
			if (Utils.isDemo(this)) {
				Utils.showInstallPrompt(this);
				return;
			} else {
				Logger.log("game won :)");
				GoogleAnalyticsUtils.trackEvent(isClassic ? EventName.GAME_COMPLETED : EventName.EXPERT_GAME_COMPLETED);
				Intent endGameIntent = new Intent(this, getEndGameActivityClass());
				startActivity(endGameIntent);
				Sounds.playGameCompleted();
				finish();
			}
		}

		// check if level is already completed
		if (level.isCompleted()) {
			// This result carries no data; the back button uses PRESSED_BACK with the current page,
			// so the caller can tell the two exits apart.
			setResult(BaseLevelActivity.LEVEL_ACTIVITY_RESULT_LEVEL_COMPLETED);
			finish();
			return;
		}

		notifyViewListeners();

		// see if we need to go to the next question
		// get the list of the unlocked puzzles
		List<QuizQuestion> questions = level.getUnlockedQuestions();

		// Wraps with the unlocked-question count, so only indices below that count are visited in
		// level.getQuestions(). With 5 unlocked and currentIndex 4, next starts at 0, then tries
		// 1, 2 and so on until it reaches an uncompleted question. An empty unlocked list makes
		// the modulo throw ArithmeticException.
		int next = (currentIndex + 1) % questions.size();
		// find the question that has not yet been answered
		QuizQuestion question = level.getQuestions().get(next);
		while (question.isCompleted()) {
			next = (next + 1) % questions.size();
			question = level.getQuestions().get(next);
		}
		Logger.log("switching to next q at " + next);
		// Smooth scroll; the resulting onPageSelected updates the title for the new page.
		getViewPager().setCurrentItem(next, true);
	}

	@Override
	public void updateHintsCountOnReward() {
		updateHintsCount(true);
	}

	/**
	 * Hint counts of 10 or fewer use the low-hints colour, so 10 is shown in that colour and 11 in
	 * the normal header colour. With animate set, the counter plays the earned animation and the
	 * header runs an empty one.
	 */
	public void updateHintsCount(boolean animate) {
		int hints = GameState.getHintsAvailable();

		hintsCounter.setText(String.valueOf(hints));

		if (animate) {
			hintsCounter.startAnimation(Animations.hintEarnedAnimation(screenHeader));
			screenHeader.startAnimation(Animations.emptyAnimation());
		}

		int color = hints <= 10 ? ContextCompat.getColor(this, R.color.low_hints_count_color)
				: ContextCompat.getColor(this, R.color.header_text_color);
		hintsCounter.setTextColor(color);
	}

	public boolean useHint(int hintsNumber, Hint hint, QuizQuestion question) {
		// Short-circuits, so a count of 0 or less returns false without asking GameState to deduct
		// anything. On success, perfect status may be cleared, the counter is refreshed without
		// animation, a sound plays, and then the onHintUsed hook runs.
		boolean success = hintsNumber > 0 && GameState.useHints(hintsNumber);
		if (success) {
			if (hint.clearsPerfect()) {
				// using a hint has cleared the perfect status
				question.getState().setPerfect(false);
			}
			updateHintsCount(false);
			Sounds.playUseHint();
			onHintUsed(hint, question);
		}
		return success;
	}

	public void updateQuestionTitle(QuizQuestion question) {
		Logger.log("Changing screen, updating title: " + question.getId());
		TextView title = findViewById(R.id.header_text);
		// The title combines this question's number with the level's total question count, and the
		// difficulty drawable is looked up by resource name.
		title.setText(getString(R.string.question_screen_title, question.getQuestionNumber(), level.getQuestionsCount()));

		ImageView difficultyImageView = findViewById(R.id.difficulty_marker);
		int imageResourceId = Utils.getResourceByName(this, Utils.getDifficultyImage(question), "drawable");
		difficultyImageView.setImageResource(imageResourceId);
	}

	public void doGetMoreGames(View v) {
		GoogleAnalyticsUtils.trackEvent(EventName.MORE_GAMES_BANNER);
		Dialogs.doGetMoreGames(this);
	}

	public void doGetHintsDialog(View v) {
		Dialogs.showHintsDialog(this, EventName.REWARDED_VIDEO_HINTS_MENU);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// The question for the new position is looked up once for the title and again for the
		// analytics label, which is its answer.
		updateQuestionTitle(getQuestion(position));
		GoogleAnalyticsUtils.trackEvent(EventName.SHOW_PUZZLE, getQuestion(position).getAnswer());
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onSignInFailed() {
		Logger.log("sign in failed");
	}

	@Override
	public void onSignInSucceeded() {
		Logger.log("sign in success");
		// After sign-in, saved progress is loaded through the same helper that handles saving.
		SavedGamesUtils.loadGame(getGameHelper());
	}

	/**
	 * Refreshes the views so the completed state shows, saves through the game helper, and then
	 * shows an interstitial when GameState asks for one.
	 */
	protected void onAnswerComplete(int questionId) {
		notifyViewListeners();

		SavedGamesUtils.saveGame(getGameHelper());

		if (GameState.showInterstitial()) {
			InterstitialAdContainer.showAd(this);
		}
	}

	/**
	 * Both the adapter and the indicator must be notified so that the pages and the underline stay
	 * consistent with the game state.
	 */
	private void notifyViewListeners() {
		adapter.notifyDataSetChanged();
		indicator.notifyDataSetChanged();
	}

	protected void onHintUsed(Hint hint, QuizQuestion question) {
		GoogleAnalyticsUtils.trackHintUsed(hint, question.getAnswer());
	}

	protected abstract Class<? extends BaseEndGameActivity> getEndGameActivityClass();

	protected abstract void onLevelComplete();

	/**
	 * Lets the rewarded-video code reach this activity through the RewardedVideoActivity
	 * interface.
	 */
	@Override
	public Activity getActivity() {
		return this;
	}
}
