package com.velrizo.timeglass.quizbase.gameservices;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.tasks.Task;
import com.velrizo.timeglass.quizbase.Logger;
import com.velrizo.timeglass.quizbase.R;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.utils.Constants;
import com.velrizo.timeglass.quizbase.utils.Utils;

/**
 * Google Play Games sign-in for one activity, and the achievements, leaderboard and saved games
 * while signed in. Like a connection, the sign-in lasts from start to stop; each start signs in
 * again on its own while the player chose to (GameState.isLogInOnStartup), giving up after
 * Constants.MAX_AUTO_SIGN_IN_ATTEMPTS failed tries in a row.
 */
public class GameHelper {

	public interface GameHelperListener {
		void onSignInFailed();

		void onSignInSucceeded();
	}

	/**
	 * Request code of the achievements and leaderboard screens.
	 */
	private static final int RC_GAMES_SCREEN = 9001;
	private static final String PREFERENCES = "game_helper";
	private static final String AUTO_SIGN_IN_ATTEMPTS = "autoSignInAttempts";

	private final Activity activity;
	private GameHelperListener listener;
	private boolean signedIn = false;

	public GameHelper(Activity activity) {
		this.activity = activity;
	}

	public void setup(GameHelperListener listener) {
		this.listener = listener;
	}

	public void onStart() {
		int attempts = getPreferences().getInt(AUTO_SIGN_IN_ATTEMPTS, 0);
		if (GameState.isLogInOnStartup() && attempts < Constants.MAX_AUTO_SIGN_IN_ATTEMPTS
				&& Utils.isGooglePlayAvailable(activity)) {
			// Counted before the try and cleared by a successful sign-in.
			getPreferences().edit().putInt(AUTO_SIGN_IN_ATTEMPTS, attempts + 1).apply();
			signIn(PlayGames.getGamesSignInClient(activity).isAuthenticated());
		}
	}

	public void onStop() {
		signedIn = false;
	}

	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
		// The player signed out from the achievements or leaderboard screen.
		if (requestCode == RC_GAMES_SCREEN && responseCode == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED) {
			signedIn = false;
			GameState.setSignedIn(false);
			listener.onSignInFailed();
		}
	}

	public void beginUserInitiatedSignIn() {
		signIn(PlayGames.getGamesSignInClient(activity).signIn());
	}

	private void signIn(Task<AuthenticationResult> task) {
		task.addOnCompleteListener(result -> {
			signedIn = result.isSuccessful() && result.getResult().isAuthenticated();
			GameState.setSignedIn(signedIn);
			Logger.log("Play Games sign-in: " + signedIn);
			if (signedIn) {
				getPreferences().edit().putInt(AUTO_SIGN_IN_ATTEMPTS, 0).apply();
				listener.onSignInSucceeded();
			} else {
				listener.onSignInFailed();
			}
		});
	}

	public void signOut() {
		signedIn = false;
	}

	/**
	 * Null while signed out.
	 */
	public SnapshotsClient getSnapshotsClient() {
		return signedIn ? PlayGames.getSnapshotsClient(activity) : null;
	}

	public void unlockAchievement(int resId) {
		if (signedIn) {
			PlayGames.getAchievementsClient(activity).unlock(activity.getString(resId));
		}
	}

	/**
	 * count is the total reached so far, not an increment.
	 */
	public void updateIncrementalAchievement(int resId, int count) {
		if (signedIn) {
			PlayGames.getAchievementsClient(activity).setSteps(activity.getString(resId), count);
		}
	}

	public void updateScore(int score) {
		if (signedIn) {
			PlayGames.getLeaderboardsClient(activity).submitScore(activity.getString(R.string.leaderboard_score), score);
		}
	}

	public void showAchievements() {
		PlayGames.getAchievementsClient(activity).getAchievementsIntent()
				.addOnSuccessListener(intent -> activity.startActivityForResult(intent, RC_GAMES_SCREEN));
	}

	public void showOnlineResults() {
		PlayGames.getLeaderboardsClient(activity).getLeaderboardIntent(activity.getString(R.string.leaderboard_score))
				.addOnSuccessListener(intent -> activity.startActivityForResult(intent, RC_GAMES_SCREEN));
	}

	private SharedPreferences getPreferences() {
		return activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
