package com.velrizo.timeglass.quizbase;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.velrizo.timeglass.quizbase.gameservices.GameHelper;
import com.velrizo.timeglass.quizbase.messages.consent.UMPConsentHelper;
import com.velrizo.timeglass.quizbase.messages.toasts.Message;
import com.velrizo.timeglass.quizbase.messages.toasts.ToastEventBus;

/**
 * Base of the screens that use Google Play Games: owns the GameHelper and its lifecycle, receives
 * the toast messages while started, and starts the ad consent flow.
 */
public abstract class BaseGameActivity extends FragmentActivity implements GameHelper.GameHelperListener {

	protected GameHelper gameHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gameHelper = new GameHelper(this);
		gameHelper.setup(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Runs after the subclass's onCreate, whose GameState.verifyGameInit sets up the consent
		// information.
		UMPConsentHelper.checkAdConsentFormAndShow(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		gameHelper.onStart();
		ToastEventBus.register(this);
	}

	@Override
	protected void onStop() {
		ToastEventBus.unregister(this);
		gameHelper.onStop();
		super.onStop();
	}

	public GameHelper getGameHelper() {
		return gameHelper;
	}

	protected void beginUserInitiatedSignIn() {
		gameHelper.beginUserInitiatedSignIn();
	}

	protected void signOut() {
		gameHelper.signOut();
	}

	@Override
	public void onSignInSucceeded() {
		Logger.log("sign in success");
	}

	@Override
	public void onSignInFailed() {
		Logger.log("sign in failed");
	}

	/**
	 * Subclasses annotate their override with EventBus's @Subscribe.
	 */
	public abstract void onEventReceived(Message message);

	/**
	 * Called once the ad consent allows ads.
	 */
	public abstract void reloadAds();
}
