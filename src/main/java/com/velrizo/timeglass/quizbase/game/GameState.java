/*
 * Keeps the quiz's whole progress and user settings in static fields, so every activity shares one
 * game, and mirrors them into two SharedPreferences files: "quiz_game_state" holds progress, hints
 * and the help flag and is wiped by resetGame, while "quiz_application_state" holds settings, the
 * daily-bonus date, the run streak and the reset timestamp. verifyGameInit must run before
 * anything else, because the getters dereference currentGame and expertGame, which stay null until
 * then. Initialization builds both QuizGame objects from raw JSON definitions, restores the
 * counters, and then merges each question's stored solution and partial state into the freshly
 * built questions. Gameplay methods change the in-memory counters first and then write the changed
 * keys with apply.
 */
package com.velrizo.timeglass.quizbase.game;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioManager;

import com.velrizo.timeglass.quizbase.Logger;
import com.velrizo.timeglass.quizbase.R;
import com.velrizo.timeglass.quizbase.ads.AdUtils;
import com.velrizo.timeglass.quizbase.analytics.EventName;
import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;
import com.velrizo.timeglass.quizbase.definition.DefinitionReader;
import com.velrizo.timeglass.quizbase.definition.PlainJsonDefinitionReader;
import com.velrizo.timeglass.quizbase.game.savedgames.SavedGame;
import com.velrizo.timeglass.quizbase.game.storage.QuestionSolutionDto;
import com.velrizo.timeglass.quizbase.game.storage.QuestionStateDto;
import com.velrizo.timeglass.quizbase.messages.toasts.ToastType;
import com.velrizo.timeglass.quizbase.messages.toasts.ToastUtils;
import com.velrizo.timeglass.quizbase.utils.Constants;
import com.velrizo.timeglass.quizbase.utils.DateUtils;
import com.velrizo.timeglass.quizbase.utils.Sounds;
import com.velrizo.timeglass.quizbase.utils.Utils;
import com.velrizo.timeglass.quizbase.utils.vibrations.VibrationUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.BooleanUtils;

/**
 * Global game state with its loading and storage in shared preferences
 */
public class GameState implements Serializable {

    /**
     * All fields are static, so a serialized instance carries none of the game state.
     */
    private static final long serialVersionUID = 1L;


    /**
     * These defaults are both the initial field values and the fallbacks used when loadSettings
     * finds no stored key.
     */
    private static final boolean DEFAULT_VIBRATIONS = false;
    private static final boolean DEFAULT_FULLSCREEN = true;
    private static final boolean DEFAULT_SOUNDS = true;
    private static final boolean DEFAULT_LOG_IN_ON_STARTUP = false;

    private static Resources resources;

    private static final DefinitionReader definitionReader = new PlainJsonDefinitionReader();

    /**
     * currentGame being null is how verifyGameInit tells that initialization has not happened yet;
     * after init expertGame is never null, even when the expert mode is disabled.
     */
    private static QuizGame currentGame, expertGame;
    /**
     * Cached unlock flag: checkExpertUnlock only ever moves it from false to true, and it is
     * recomputed at init and on resetGame when expert mode is enabled.
     */
    private static boolean expertUnlocked;

    /**
     * Persisted in the resettable file under "needToShowHelp", so a game reset brings the help
     * back; the rate-me flag below lives in the lasting file and survives resets.
     */
    private static boolean needToShowQuestionHelp = true;
    private static boolean needToShowRateMeDialog = true;
    private static boolean vibrationsOn = DEFAULT_VIBRATIONS;
    private static boolean fullscreen = DEFAULT_FULLSCREEN;
    private static boolean soundsOn = DEFAULT_SOUNDS;
    private static boolean logInOnStartup = DEFAULT_LOG_IN_ON_STARTUP;

    /**
     * Loaded from the "lastDailyBonusDay" key, with DateUtils.yesterday() passed as the fallback
     * when the key is absent.
     */
    private static Date lastPlayedDate;

    /**
     * tries grows on every completion and every wrong answer; the two "InARow" streaks drop back
     * to 0 when a streak breaks.
     */
    private static int tries = 0;
    private static int perfectTries = 0;
    private static int perfectInARow = 0;
    private static int hintfreeInARow = 0;

    /**
     * hintsAvailable is kept at or below Constants.MAX_HINTS by addHints; scoreProgressForNextHint
     * holds score left over below one hint's worth and is stored under the key "hintsProgress".
     */
    private static int hintsAvailable = Constants.STARTING_HINTS;
    private static int hintsUsed = 0;
    private static int scoreProgressForNextHint = 0;

    /**
     * Never persisted, only set through setSignedIn; resetGame consults it to decide whether to
     * record the reset time.
     */
    private static boolean isSignedIn = false;

    private static int runDaysInARow = 0;

    private static String realCountryCode;

    private static SharedPreferences resettableSettings, lastingSettings;

    /**
     * Milliseconds of the last reset done while signed in, or 0 when none has been recorded.
     */
    private static long lastGameReset = 0;

    public static Resources getResources() {
        return resources;
    }

    public static String getRealCountryCode() {
        return realCountryCode;
    }

    public static DefinitionReader getDefinitionReader() {
        return definitionReader;
    }

    public static Collection<QuizLevel> getCurrentGameLevels() {
        return currentGame.getLevels();
    }

    private static Collection<QuizQuestion> getCurrentGameQuestions() {
        return currentGame.getQuestions();
    }

    public static int getCurrentGameQuestionsCount() {
        return currentGame.getQuestionsCount();
    }

    public static Collection<QuizLevel> getExpertGameLevels() {
        return expertGame.getLevels();
    }

    private static Collection<QuizQuestion> getExpertGameQuestions() {
        return expertGame.getQuestions();
    }

    /**
     * Builds a new list holding the classic questions followed by the expert ones, so adding to or
     * removing from the result leaves both games' own collections unchanged.
     */
    public static Collection<QuizQuestion> getAllGameQuestions() {
        Collection<QuizQuestion> allQuestions = new ArrayList<>(getCurrentGameQuestions());
        allQuestions.addAll(getExpertGameQuestions());
        return allQuestions;
    }

    public static int getExpertGameQuestionsCount() {
        return expertGame.getQuestionsCount();
    }


    /**
     * Safe to call from every activity start: the volume keys are pointed at the music stream each
     * time, but the game itself is built only once per process.
     */
    public static void verifyGameInit(Activity activity) {
        Utils.checkAppReplacingState(activity);

        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        if (currentGame == null) {
            initializeGame(activity);
        }
    }

    /**
     * Initialize game, load its definitions, settings and all the stored states
     */
    private static void initializeGame(Activity activity) {

        // The resources kept in the static field come from the application context rather than
        // from the activity.
        Context appContext = activity.getApplicationContext();

        resources = appContext.getResources();

        GoogleAnalyticsUtils.initTracker(appContext);

        // initialize country code taken from phone
        realCountryCode = Utils.readPhoneCountryCode(appContext);

        // initialize game constants
        Constants.initConstants(activity);

        // load sounds
        Sounds.initSounds(appContext);

        // init game states with levels from definition
        currentGame = new QuizGame(appContext, definitionReader.read(appContext, R.raw.questions), GameMode.CLASSIC, Constants.CLASSIC_GAME_MODIFIER_CLASS);
        if (Constants.EXPERT_ENABLED) {
            expertGame = new QuizGame(appContext, definitionReader.read(appContext, R.raw.questions_expert), GameMode.EXPERT, Constants.EXPERT_GAME_MODIFIER_CLASS);
        }
        // if not enabled, just make empty expert
        else {
            // The empty expert game keeps expertGame non-null, so the expert getters and loops
            // over expert levels still run and simply see nothing.
            expertGame = new QuizGame(GameMode.EXPERT);
        }

        VibrationUtils.initVibrator(appContext);

        // The preferences must be open before loadGame, which reads every counter and question key
        // from them.
        resettableSettings = appContext.getSharedPreferences("quiz_game_state", Context.MODE_PRIVATE);
        lastingSettings = appContext.getSharedPreferences("quiz_application_state", Context.MODE_PRIVATE);

        AdUtils.initAds(appContext);

        // The games must already exist here, since loadGame merges stored state into their
        // questions; loading the settings afterwards is independent of that.
        loadGame();
        loadSettings();

        // Evaluated last because it counts completed classic levels, which depend on the question
        // states just merged.
        expertUnlocked = verifyExpertUnlocked();
    }

    /**
     * Adopts a cloud SavedGame only when it has more completed questions than the local classic
     * and expert games together. The counters tries, perfectTries and the three hint values are
     * replaced, while perfectInARow and hintfreeInARow keep their local values.
     */
    public static void applySavedGame(SavedGame savedGame) {
        if (!savedGame.hasMoreProgress(getTotalCompletedQuestions())) {
            Logger.log("SavedGame with less progress or up-to-date %d vs %d: %s", getTotalCompletedQuestions(), savedGame.getTotalCompletedQuestions(), savedGame);
            return;
        }

        SharedPreferences.Editor editor = resettableSettings.edit();
        Logger.log("Restoring game from savedGame: " + savedGame);

        tries = savedGame.getTries();
        perfectTries = savedGame.getPerfectTries();
        hintsAvailable = savedGame.getHintsAvailable();
        hintsUsed = savedGame.getHintsUsed();
        scoreProgressForNextHint = savedGame.getScoreProgressForNextHint();

        for (QuizQuestion question : GameState.getAllGameQuestions()) {
            if (!question.isCompleted()) {
                // Questions already completed locally are not merged, so a saved game can never
                // mark a locally solved question as unsolved.
                mergeQuestionState(question, savedGame.getSolutionDto(question), savedGame.getStateDto(question));
            }

            // The solution key is rewritten for every question, merged or not, from the question's
            // current in-memory state, so the file matches memory afterwards.
            editor.putString(QuestionSolutionDto.getQuestionKey(question), new QuestionSolutionDto(question.isCompleted(), question.getState().isPerfect(), question.getState().getScore()).encodeState());

            // completed questions need no partial state
            if (question.isCompleted()) {
                editor.remove(QuestionStateDto.getQuestionKey(question));
            }
        }

        // and fire all shared preferences
        editor.putInt("tries", GameState.getTries());
        editor.putInt("perfectTries", GameState.getPerfectTries());
        editor.putInt("hintsAvailable", GameState.getHintsAvailable());
        editor.putInt("hintsUsed", GameState.getHintsUsed());
        editor.putInt("hintsProgress", GameState.getScoreProgressForNextHint());
        editor.apply();

        // in case the expert game gets unlocked by the restored progress
        checkExpertUnlock(null);

        ToastUtils.enqueueMessage(resources.getString(R.string.game_restored), ToastType.CLOUD);
    }

    public static int getHintsAvailable() {
        return hintsAvailable;
    }

    public static int getHintsUsed() {
        return hintsUsed;
    }

    public static int getScoreProgressForNextHint() {
        return scoreProgressForNextHint;
    }

    public static int getPerfectInARow() {
        return perfectInARow;
    }

    public static int getHintfreeInARow() {
        return hintfreeInARow;
    }

    public static QuizLevel getLevel(int level) {
        return currentGame.getLevel(level);
    }

    public static QuizLevel getExpertLevel(int level) {
        return expertGame.getLevel(level);
    }

    public static QuizQuestion getQuestion(int level, int question) {
        final QuizLevel quizLevel = getLevel(level);
        // Returns null for an unknown level, but the question index goes straight to List.get, so
        // an index out of range throws rather than returning null.
        return (quizLevel == null) ? null : quizLevel.getQuestions().get(question);
    }

    public static QuizQuestion getExpertQuestion(int level, int question) {
        final QuizLevel quizLevel = getExpertLevel(level);
        return (quizLevel == null) ? null : quizLevel.getQuestions().get(question);
    }

    /**
     * Completes a question, awards hints for accumulated score, updates the tries and streak
     * counters, persists all of it, and toasts any levels this completion unlocked. Returns true
     * when at least one hint was earned from score.
     */
    public static boolean markQuestionCompleted(Activity activity, QuizQuestion question, boolean fullyCompleted) {

        if (fullyCompleted) {
            GoogleAnalyticsUtils.trackEvent(EventName.SOLVED_PUZZLE, question.getAnswer());
        } else {
            GoogleAnalyticsUtils.trackEvent(EventName.REVEALED_PUZZLE, question.getAnswer());
        }

        boolean earnedHintForScore = false;

        // Taken before the state changes, so comparing it with the list taken after saving shows
        // exactly which levels this completion unlocked.
        List<String> unlockedLevelsBefore = getTotalUnlockedLevelsList(activity);

        QuestionState questionState = question.getState();
        questionState.setCompleted(true);
        // fullyCompleted is false when the answer was revealed rather than solved, and the score
        // is calculated for that case.
        int earnedScore = questionState.calculateAndSetScore(fullyCompleted);

        // add score to current buffer
        scoreProgressForNextHint += earnedScore;

        // Turns score into hints in whole steps. For example, with 100 points needed, progress 80
        // plus an earned 150 gives 230, which yields two hints and leaves 30. The points are
        // consumed even when addHints is at the cap and adds nothing.
        while (scoreProgressForNextHint >= Constants.HINTS_PROGRESS_POINTS_REQUIRED) {
            scoreProgressForNextHint -= Constants.HINTS_PROGRESS_POINTS_REQUIRED;
            earnedHintForScore = true;
            // add hint through method to re-save
            addHints(1);
        }

        tries++;
        if (questionState.isPerfect()) {
            perfectTries++;
            perfectInARow++;
        } else {
            perfectInARow = 0;
        }

        // A revealed answer (fullyCompleted false) or any hint used breaks the hint-free streak.
        if (fullyCompleted && !questionState.isAnyHintUsed()) {
            hintfreeInARow++;
        } else {
            hintfreeInARow = 0;
        }

        // The solution is stored as completed, and the partial in-progress state is removed in the
        // same edit, so a reload never restores letters for a solved question.
        SharedPreferences.Editor editor = resettableSettings.edit();
        editor.putString(QuestionSolutionDto.getQuestionKey(question), new QuestionSolutionDto(true, questionState.isPerfect(), earnedScore).encodeState());
        editor.putInt("tries", tries);
        editor.putInt("perfectTries", perfectTries);
        editor.putInt("perfectInARow", perfectInARow);
        editor.putInt("hintfreeInARow", hintfreeInARow);
        editor.putInt("hintsAvailable", hintsAvailable);
        editor.putInt("hintsProgress", scoreProgressForNextHint);
        editor.remove(QuestionStateDto.getQuestionKey(question));
        editor.apply();

        List<String> unlockedLevelsAfter = getTotalUnlockedLevelsList(activity);
        // A difference of 1 toasts the new level's name, a difference above 1 toasts a plural
        // count, and 0 or less shows nothing.
        int unlockedCountDiff = unlockedLevelsAfter.size() - unlockedLevelsBefore.size();

        if (unlockedCountDiff == 1) {
            // removeAll drops every equal name, so the list ends up empty when the new level's
            // full name matches one that was already unlocked; that case goes to trackBug.
            unlockedLevelsAfter.removeAll(unlockedLevelsBefore);
            if (unlockedLevelsAfter.size() > 0) {
                ToastUtils.toast(activity, activity.getString(R.string.level_unlocked, unlockedLevelsAfter.get(0)), ToastType.UNLOCKED);
            } else {
                GoogleAnalyticsUtils.trackBug("No new unlocked level found: %s -> %s", unlockedLevelsBefore, getTotalUnlockedLevelsList(activity));
            }
        }

        if (unlockedCountDiff > 1) {
            ToastUtils.toast(activity, activity.getResources().getQuantityString(R.plurals.levels_unlocked, unlockedCountDiff, unlockedCountDiff), ToastType.UNLOCKED);
        }

        return earnedHintForScore;
    }

    /**
     * Adds only when below the cap and then clamps. For example, with MAX_HINTS 10, 9 available
     * plus 3 gives 12, which is clamped to 10; at 10 nothing is added. A stored value already
     * above the cap is lowered to it.
     */
    public static void addHints(int hints) {
        // add hint only under limit
        if (hintsAvailable < Constants.MAX_HINTS) {
            hintsAvailable += hints;
        }

        if (hintsAvailable > Constants.MAX_HINTS) {
            hintsAvailable = Constants.MAX_HINTS;
        }

        SharedPreferences.Editor editor = resettableSettings.edit();
        editor.putInt("hintsAvailable", hintsAvailable);
        editor.apply();
    }

    /**
     * Stores the question as not completed and not perfect with score 0, so the lost perfect
     * status survives a restart; perfectTries is left unchanged.
     */
    public static void markQuestionHasWrongAnswer(QuizQuestion question) {
        question.getState().setPerfect(false);
        tries++;
        perfectInARow = 0;

        SharedPreferences.Editor editor = resettableSettings.edit();
        editor.putString(QuestionSolutionDto.getQuestionKey(question), new QuestionSolutionDto(false, false, 0).encodeState());
        editor.putInt("tries", tries);
        editor.putInt("perfectInARow", 0);
        editor.apply();
    }

    /**
     * Returns the nominal bonus, which can be more than the hints actually added when addHints
     * reaches its cap. Passing the activity lets an expert unlock triggered by this level show its
     * toast.
     */
    public static int markLevelCompleted(Activity activity, QuizLevel level) {

        int levelBonusHints = getLevelBonusHints(level);

        addHints(levelBonusHints);

        SharedPreferences.Editor editor = resettableSettings.edit();
        editor.putInt("hintsAvailable", hintsAvailable);
        editor.apply();

        checkExpertUnlock(activity);

        return levelBonusHints;
    }


    private static int getLevelBonusHints(QuizLevel level) {
        if (level.getGameMode().isClassic())
            return Constants.LEVEL_BONUS_HINTS;
        else {
            // Expert levels pay the classic bonus times EXPERT_BONUS_MODIFIER; for example, a
            // bonus of 3 with a modifier of 2 gives 6.
            return (Constants.LEVEL_BONUS_HINTS * Constants.EXPERT_BONUS_MODIFIER);

        }
    }

    /**
     * The unlock event is tracked at most once per process, because expertUnlocked never returns
     * to false here.
     */
    private static void checkExpertUnlock(Activity activity) {
        if (!expertUnlocked && verifyExpertUnlocked()) {
            expertUnlocked = true;

            GoogleAnalyticsUtils.trackEvent(EventName.EXPERT_GAME_UNLOCKED);

            // message only if activity provided
            if (activity != null) {
                ToastUtils.toast(activity, R.string.expert_unlocked, ToastType.UNLOCKED);
            }
        }
    }

    private static boolean verifyExpertUnlocked() {
        // Only completed classic levels count toward the unlock, since getCompletedLevels iterates
        // currentGame alone.
        return Constants.EXPERT_ENABLED && getCompletedLevels() >= Constants.EXPERT_NEED_PROGRESS_TO_UNLOCK;
    }

    public static boolean isExpertUnlocked() {
        return expertUnlocked;
    }

    /**
     * Rebuilds both games from their definitions without merging any stored state, so every
     * question starts fresh. The counters are set to the same defaults that loadGame uses for
     * missing keys, so a restart after a reset loads this same state. When expert mode is
     * disabled, expertGame and expertUnlocked are left as they were.
     */
    public static void resetGame(Context context) {
        // initialize everything to basic like when game started

        currentGame = new QuizGame(context, definitionReader.read(context, R.raw.questions), GameMode.CLASSIC, Constants.CLASSIC_GAME_MODIFIER_CLASS);
        if (Constants.EXPERT_ENABLED) {
            expertGame = new QuizGame(context, definitionReader.read(context, R.raw.questions_expert), GameMode.EXPERT, Constants.EXPERT_GAME_MODIFIER_CLASS);
            expertUnlocked = verifyExpertUnlocked();
        }

        needToShowQuestionHelp = true;

        tries = 0;
        perfectTries = 0;
        perfectInARow = 0;
        hintfreeInARow = 0;

        hintsAvailable = Constants.STARTING_HINTS;
        hintsUsed = 0;
        scoreProgressForNextHint = 0;

        SharedPreferences.Editor editor = resettableSettings.edit();
        // Clearing the whole resettable file also drops every question key and the help flag; the
        // lasting file with the settings is not touched.
        editor.clear();
        editor.apply();

        // The reset time goes to the lasting file only while signed in; shouldResetOnReconnect
        // just returns isSignedIn.
        if (shouldResetOnReconnect()){
            SharedPreferences.Editor lastingEditor = lastingSettings.edit();
            lastGameReset = System.currentTimeMillis();
            lastingEditor.putLong("lastGameReset", lastGameReset);
            lastingEditor.apply();
        }

    }

    private static boolean shouldResetOnReconnect() {
        return isSignedIn();
    }

    private static void loadGame() {

        Logger.log("Resettable: " + resettableSettings.getAll());
        Logger.log("Lasting: " + lastingSettings.getAll());

        // load
        tries = resettableSettings.getInt("tries", 0);
        perfectTries = resettableSettings.getInt("perfectTries", 0);
        perfectInARow = resettableSettings.getInt("perfectInARow", 0);
        hintfreeInARow = resettableSettings.getInt("hintfreeInARow", 0);
        hintsAvailable = resettableSettings.getInt("hintsAvailable", Constants.STARTING_HINTS);
        hintsUsed = resettableSettings.getInt("hintsUsed", 0);
        scoreProgressForNextHint = resettableSettings.getInt("hintsProgress", 0);

        loadLevels(getCurrentGameLevels());

        // init the expert game state
        loadLevels(getExpertGameLevels());
    }

    /**
     * Load stored solution and partial state of every question in the given levels.
     */
    private static void loadLevels(Collection<QuizLevel> levels) {
        // Each question reads its solution key and its partial-state key, falling back to the
        // DTO's default new-state string, so every question is merged even on a fresh install.
        for (QuizLevel level : levels) {
            for (QuizQuestion question : level.getQuestions()) {
                mergeQuestionState(question,
                        QuestionSolutionDto.decodeState(resettableSettings.getString(QuestionSolutionDto.getQuestionKey(question), QuestionSolutionDto.defaultNewStateString())),
                        QuestionStateDto.decodeState(resettableSettings.getString(QuestionStateDto.getQuestionKey(question), QuestionStateDto.defaultNewStateString())));
            }
        }
    }

    /**
     * Merge saved question state into the loaded question
     *
     * @param question loaded question
     * @param solutionDto saved solution of the question
     * @param stateDto saved not yet completed state of the question
     */
    private static void mergeQuestionState(QuizQuestion question, QuestionSolutionDto solutionDto, QuestionStateDto stateDto) {
        // Overwrites the question's completion, perfect flag, score, info-hint flag, letter arrays
        // and used hint letters with the stored values.
        QuestionState questionState = question.getState();

        // simple solution part
        questionState.setCompleted(solutionDto.isCompleted());
        questionState.setPerfect(solutionDto.isPerfect());
        questionState.setScore(solutionDto.getScore());

        // merging letters arrays
        questionState.setInfoHintUsed(stateDto.isInfoHintUsed());

        // copy saved filled letters into the question state
        Utils.copyArray(stateDto.getHolesContent().toArray(),
                questionState.getHolesContent(),
                question.getAnswer());

        // copy saved free letters into the question state
        Utils.copyArray(stateDto.getLettersFree().toArray(),
                questionState.getLettersFree(),
                question.getAnswer());

        // Cleared first so hint letters already held in memory do not survive next to the stored
        // ones.
        questionState.clearHintLettersUsed();
        for (Integer letter: stateDto.getHintLettersUsed()) {
            questionState.addHintLetterUsed(letter);
        }
    }

    private static void loadSettings() {

        // load resettable
        needToShowQuestionHelp = resettableSettings.getBoolean("needToShowHelp", true);

        // load lasting
        needToShowRateMeDialog = lastingSettings.getBoolean("needToShowRateMe", true);
        vibrationsOn = lastingSettings.getBoolean("vibrationSetting", DEFAULT_VIBRATIONS);
        soundsOn = lastingSettings.getBoolean("soundsSetting", DEFAULT_SOUNDS);
        fullscreen = lastingSettings.getBoolean("fullscreenSetting", DEFAULT_FULLSCREEN);
        logInOnStartup = lastingSettings.getBoolean("logInOnStartup", DEFAULT_LOG_IN_ON_STARTUP);

        // "lastDailyBonusDay" holds the day the game was last opened, whether or not a bonus was
        // paid.
        lastPlayedDate = DateUtils.stringToDate(lastingSettings.getString("lastDailyBonusDay", null), DateUtils.yesterday());
        runDaysInARow = lastingSettings.getInt("runDaysInARow", 0);

        lastGameReset = lastingSettings.getLong("lastGameReset", 0);
    }

    public static void checkNewDay(Activity activity) {

        // The bonus is paid only when a stored date lies before today; a null date just records
        // today with no bonus. Setting lastPlayedDate to now below means later calls compare
        // against the new date.
        if (lastPlayedDate == null || lastPlayedDate.before(DateUtils.today())) {

            if (lastPlayedDate != null) {
                Logger.log("DAILY BONUS!!!");
                // received free hints for playing!!!
                addHints(Constants.DAILY_BONUS_HINTS_REWARD);

                ToastUtils.toast(activity, activity.getString(R.string.daily_bonus_awarded, Constants.DAILY_BONUS_HINTS_REWARD), ToastType.AWARD);

                Sounds.playEarnHint();

                if (DateUtils.wasYesterday(lastPlayedDate)) {
                    Logger.log("Played yesterday!!!");
                    // The streak grows by one from its stored value after a played yesterday and
                    // restarts at 0 after any gap.
                    runDaysInARow = lastingSettings.getInt("runDaysInARow", 0) + 1;
                } else {
                    Logger.log("Sorry, skipped some days...");
                    runDaysInARow = 0;
                }

                SharedPreferences.Editor editor = resettableSettings.edit();
                editor.putInt("hintsAvailable", hintsAvailable);
                editor.apply();
            }

            SharedPreferences.Editor editor = lastingSettings.edit();
            lastPlayedDate = new Date();
            editor.putString("lastDailyBonusDay", DateUtils.dateToString(lastPlayedDate));
            editor.putInt("runDaysInARow", runDaysInARow);
            editor.apply();

        }
    }

    /**
     * Sums the scores of both games, so expert progress counts toward the total.
     */
    public static int getTotalScore() {

        int totalScore = 0;

        for (QuizLevel level : getCurrentGameLevels()) {
            totalScore += level.getTotalScore();
        }

        for (QuizLevel level : getExpertGameLevels()) {
            totalScore += level.getTotalScore();
        }

        return totalScore;
    }

    /**
     * Counts classic levels only; getExpertUnlockedLevels does the same for the expert game.
     */
    public static int getUnlockedLevels() {
        int unlockedLevels = 0;
        for (QuizLevel level : getCurrentGameLevels()) {
            if (!level.isLocked())
                unlockedLevels++;
        }
        return unlockedLevels;
    }

    private static List<String> getUnlockedLevelsList(Context context) {
        List<String> unlockedLevels = new ArrayList<>();
        for (QuizLevel level : getCurrentGameLevels()) {
            if (!level.isLocked())
                unlockedLevels.add(Utils.getFullLevelName(context, level));
        }
        return unlockedLevels;
    }

    public static int getExpertUnlockedLevels() {
        int unlockedLevels = 0;
        for (QuizLevel level : getExpertGameLevels()) {
            if (!level.isLocked())
                unlockedLevels++;
        }
        return unlockedLevels;
    }

    private static List<String> getExpertUnlockedLevelsList(Context context) {
        List<String> unlockedLevels = new ArrayList<>();
        for (QuizLevel level : getExpertGameLevels()) {
            if (!level.isLocked())
                unlockedLevels.add(Utils.getFullLevelName(context, level));
        }
        return unlockedLevels;
    }

    /**
     * Classic names first, then expert names; markQuestionCompleted compares two of these lists to
     * find newly unlocked levels.
     */
    private static List<String> getTotalUnlockedLevelsList(Context context) {
        List<String> unlockedLevels = new ArrayList<>(getUnlockedLevelsList(context));
        unlockedLevels.addAll(getExpertUnlockedLevelsList(context));
        return unlockedLevels;
    }


    /**
     * Classic levels only; this count decides the expert unlock.
     */
    public static int getCompletedLevels() {
        int completedLevels = 0;
        for (QuizLevel level : getCurrentGameLevels()) {
            if (level.isCompleted())
                completedLevels++;
        }
        return completedLevels;
    }

    public static int getCompletedQuestions() {
        int completedQuestions = 0;
        for (QuizLevel level : getCurrentGameLevels()) {
            completedQuestions += level.getTotalCompleted();
        }
        return completedQuestions;
    }

    public static int getExpertCompletedLevels() {
        int completedLevels = 0;
        for (QuizLevel level : getExpertGameLevels()) {
            if (level.isCompleted())
                completedLevels++;
        }
        return completedLevels;
    }

    public static int getExpertCompletedQuestions() {
        int completedQuestions = 0;
        for (QuizLevel level : getExpertGameLevels()) {
            completedQuestions += level.getTotalCompleted();
        }
        return completedQuestions;
    }

    /**
     * Counts classic levels that are both completed and custom.
     */
    public static int getCustomCompletedLevels() {
        int completedLevels = 0;
        for (QuizLevel level : getCurrentGameLevels()) {
            if (level.isCompleted() && level.isCustomLevel())
                completedLevels++;
        }
        return completedLevels;
    }

    /**
     * This combined count is what SavedGame progress, the rate-me dialog and interstitials are
     * measured against.
     */
    public static int getTotalCompletedQuestions() {
        return getCompletedQuestions() + getExpertCompletedQuestions();
    }

    public static int getTries() {
        return tries;
    }

    public static int getPerfectTries() {
        return perfectTries;
    }

    /**
     * Returns true when every classic level is completed, including when there are no levels at
     * all; isExpertCompleted behaves the same for the expert levels.
     */
    public static boolean isCompleted() {
        for (QuizLevel quizLevel : getCurrentGameLevels()) {
            if (!quizLevel.isCompleted()) {
                return false;
            }
        }
        return true;
    }

    public static boolean isExpertCompleted() {
        for (QuizLevel quizLevel : getExpertGameLevels()) {
            if (!quizLevel.isCompleted()) {
                return false;
            }
        }
        return true;
    }

    public static boolean isVibrationsOn() {
        return vibrationsOn;
    }

    public static boolean isSoundsOn() {
        return soundsOn;
    }

    public static boolean isSignedIn() {
        return isSignedIn;
    }

    /**
     * Kept in memory only; it is not written to either preferences file.
     */
    public static void setSignedIn(boolean isSignedIn) {
        GameState.isSignedIn = isSignedIn;
    }

    /**
     * Each settings setter updates memory, sends the on/off value to analytics and persists it in
     * the lasting file, so settings survive a game reset.
     */
    public static void setVibrationsOn(boolean vibrationsOn) {
        GameState.vibrationsOn = vibrationsOn;

        GoogleAnalyticsUtils.trackEvent(EventName.VIBRATIONS, BooleanUtils.toStringOnOff(vibrationsOn));


        SharedPreferences.Editor editor = lastingSettings.edit();
        editor.putBoolean("vibrationSetting", vibrationsOn);
        editor.apply();
    }

    public static void setSoundsOn(boolean soundsOn) {
        GameState.soundsOn = soundsOn;

        GoogleAnalyticsUtils.trackEvent(EventName.SOUNDS, BooleanUtils.toStringOnOff(soundsOn));

        SharedPreferences.Editor editor = lastingSettings.edit();
        editor.putBoolean("soundsSetting", soundsOn);
        editor.apply();
    }

    public static void setFullscreen(boolean fullscreen) {
        GameState.fullscreen = fullscreen;

        GoogleAnalyticsUtils.trackEvent(EventName.FULL_SCREEN, BooleanUtils.toStringOnOff(fullscreen));

        SharedPreferences.Editor editor = lastingSettings.edit();
        editor.putBoolean("fullscreenSetting", fullscreen);
        editor.apply();
    }

    public static boolean isFullscreen() {
        return fullscreen;
    }

    public static boolean isLogInOnStartup() {
        return logInOnStartup;
    }

    public static void setLogInOnStartup(boolean logInOnStartup) {
        GameState.logInOnStartup = logInOnStartup;

        SharedPreferences.Editor editor = lastingSettings.edit();
        editor.putBoolean("logInOnStartup", logInOnStartup);
        editor.apply();
    }

    /**
     * All or nothing: with 2 hints available, a request for 3 returns false and changes nothing.
     * hintsUsed grows only on success.
     */
    public static boolean useHints(int hints) {
        if (hintsAvailable < hints)
            return false;

        hintsAvailable -= hints;
        hintsUsed += hints;

        SharedPreferences.Editor editor = resettableSettings.edit();
        editor.putInt("hintsAvailable", hintsAvailable);
        editor.putInt("hintsUsed", hintsUsed);
        editor.apply();

        return true;

    }

    public static boolean showHelpOnFirstLaunch() {
        return needToShowQuestionHelp;
    }

    /**
     * Stored in the resettable file, so resetGame shows the help again.
     */
    public static void markHelpShown() {
        needToShowQuestionHelp = false;

        SharedPreferences.Editor editor = resettableSettings.edit();
        editor.putBoolean("needToShowHelp", needToShowQuestionHelp);
        editor.apply();
    }

    /**
     * True at every multiple of SHOW_RATE_ME_AFTER_QUESTIONS; for example, with 10 it is true at
     * 10, 20, 30 and so on, until finishRateMeAction turns it off for good.
     */
    public static boolean showRateMeDialog() {
        if (!needToShowRateMeDialog) return false;

        int totalCompleted = getTotalCompletedQuestions();

        return totalCompleted > 0 && (totalCompleted % Constants.SHOW_RATE_ME_AFTER_QUESTIONS == 0);
    }

    public static boolean showInterstitial() {
        // avoid showing ad with dialog modal in front if this one will be showed
        // so wait until rate me modal will be finished
        if (showRateMeDialog()) {
            return false;
        }

        int totalCompleted = getTotalCompletedQuestions();

        // When a count is a multiple of both intervals while rate-me is still pending, the rate-me
        // check above wins and no interstitial is shown at that count.
        return totalCompleted > 0 && (totalCompleted % Constants.SHOW_INTERSTITIAL_AFTER_QUESTIONS == 0);
    }

    public static void finishRateMeAction() {
        needToShowRateMeDialog = false;

        SharedPreferences.Editor editor = lastingSettings.edit();
        editor.putBoolean("needToShowRateMe", needToShowRateMeDialog);
        editor.apply();
    }

    /**
     * Saves the in-progress letters of an unsolved question under its QuestionStateDto key;
     * loadLevels reads the key back, and markQuestionCompleted removes it on completion.
     */
    public static void storeQuestionState(QuestionState questionState) {
        SharedPreferences.Editor editor = resettableSettings.edit();
        editor.putString(QuestionStateDto.getQuestionKey(questionState.getQuestion()), new QuestionStateDto(questionState).encodeState());
        editor.apply();

        Logger.log("stored question state " + new QuestionStateDto(questionState).encodeState());
    }

    public static int getRunDaysInARow() {
        return runDaysInARow;
    }

    /**
     * Returns 0 when no reset has been recorded while signed in.
     */
    public static long getLastGameReset() {
        return lastGameReset;
    }
}
