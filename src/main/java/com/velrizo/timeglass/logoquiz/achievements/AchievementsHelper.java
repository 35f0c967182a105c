/*
 * Pushes quiz progress from GameState to game-services achievements and score through a
 * GameHelper. It also caches which questions share each info category, so category achievements
 * can be judged. A lazily built singleton groups the questions of the current game's levels by
 * info string. Each category check scans its list and, once every question is completed, replaces
 * the list with a shared empty marker so later checks return at once. resetInstance rebuilds that
 * cache after the game data changes.
 */
package com.velrizo.timeglass.logoquiz.achievements;

import com.velrizo.timeglass.logoquiz.R;
import com.velrizo.timeglass.quizbase.Logger;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.QuizLevel;
import com.velrizo.timeglass.quizbase.game.QuizQuestion;
import com.velrizo.timeglass.quizbase.gameservices.GameHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AchievementsHelper {

    /**
     * Holds the category cache; it is created on the first category check and replaced by
     * resetInstance.
     */
    private static AchievementsHelper instance;

    /**
     * Number of available hints at or above which the leprechaun achievement unlocks: 1000
     * qualifies, 999 does not.
     */
    private static final int HINTS_COLLECTED_REQUIRED = 1000;

    /**
     * Marker stored in place of a category's list once every question in it is completed;
     * isCategoryCompletedInternal checks for it by reference.
     */
    private static final List<QuizQuestion> COMPLETED = Collections.emptyList();

    /**
     * Maps each question's info string to the questions that share it, or to COMPLETED once that
     * category is done.
     */
    private final Map<String, List<QuizQuestion>> categories = new HashMap<>(128);

    /**
     * Only the levels present at construction are grouped; a level added later is not counted
     * until resetInstance.
     */
    private AchievementsHelper() {
        for (QuizLevel level : GameState.getCurrentGameLevels()) {
            addCategoryLevels(level);
        }
    }

    /**
     * Builds the cache on first use, so the GameState levels must be loaded before the first
     * category check.
     */
    private static AchievementsHelper getInstance() {
        if (instance == null) {
            instance = new AchievementsHelper();
        }

        return instance;
    }

    /**
     * Discards any cached completion markers as well, so every category is judged again against
     * the current questions.
     */
    public static void resetInstance() {
        instance = new AchievementsHelper();
    }

    /**
     * Questions with the same info string are appended to one shared list; a null info is stored
     * under a null key, which HashMap allows.
     */
    private void addCategoryLevels(QuizLevel level) {
        for (QuizQuestion question : level.getQuestions()) {
            final String info = question.getInfo();
            List<QuizQuestion> questions = categories.get(info);
            if (questions == null) {
                questions = new ArrayList<>();
                categories.put(info, questions);
            }
            questions.add(question);
        }
    }

    /**
     * Returns false for an unknown category and true at once for one already marked; otherwise it
     * scans until the first incomplete question. For example, a category of three questions with
     * two completed returns false and is not cached, so the next call scans it again.
     */
    private boolean isCategoryCompletedInternal(String category) {
        List<QuizQuestion> questions = categories.get(category);

        if (questions == null) {
            Logger.log("NO SUCH CATEGORY??? " + category);
            return false;
        }

        if (questions == COMPLETED) {
            Logger.log("already completed " + category);
            return true;
        }

        for (QuizQuestion question : questions) {
            if (!question.isCompleted()) {
                return false;
            }

        }

        // Only a positive result is cached, so a category stays complete until resetInstance even
        // if one of its questions later reports that it is incomplete.
        categories.put(category, COMPLETED);

        return true;
    }

    private static boolean isCategoryCompleted(String category) {
        return getInstance().isCategoryCompletedInternal(category);
    }

    /**
     * Sends the same current count to every incremental achievement in a group, so calling this
     * again with unchanged state resends identical values.
     */
    public static void updateAllAnswersAchievements(GameHelper gameHelper) {

        gameHelper.updateScore(GameState.getTotalScore());

        if (GameState.isCompleted()) {
            gameHelper.unlockAchievement(R.string.achievement_logomaniac);
        }

        final int questionsCount = GameState.getCompletedQuestions();
        gameHelper.updateIncrementalAchievement(R.string.achievement_window_shopping, questionsCount);
        gameHelper.updateIncrementalAchievement(R.string.achievement_discount_coupon, questionsCount);
        gameHelper.updateIncrementalAchievement(R.string.achievement_black_friday, questionsCount);
        gameHelper.updateIncrementalAchievement(R.string.achievement_golden_credit_card, questionsCount);
        gameHelper.updateIncrementalAchievement(R.string.achievement_heaps_of_gold, questionsCount);

        final int perfect = GameState.getPerfectInARow();
        gameHelper.updateIncrementalAchievement(R.string.achievement_beginners_luck, perfect);
        gameHelper.updateIncrementalAchievement(R.string.achievement_practice_makes_perfect, perfect);
        gameHelper.updateIncrementalAchievement(R.string.achievement_bullseye, perfect);

        final int hintsFree = GameState.getHintfreeInARow();
        gameHelper.updateIncrementalAchievement(R.string.achievement_no_more_training_wheels, hintsFree);
        gameHelper.updateIncrementalAchievement(R.string.achievement_internal_gps, hintsFree);
        gameHelper.updateIncrementalAchievement(R.string.achievement_chuck_norris, hintsFree);

        if (GameState.isExpertCompleted()) {
            gameHelper.unlockAchievement(R.string.achievement_hal_9000);
        }

        // categories checks
        if (isCategoryCompleted("AUTOMOTIVE")) {
            // Category names must match the question info strings exactly; a name with no match is
            // logged and never unlocks its achievement.
            gameHelper.unlockAchievement(R.string.achievement_full_throttle);
        }

        if (isCategoryCompleted("FASHION")) {
            gameHelper.unlockAchievement(R.string.achievement_haute_couture);
        }

        if (isCategoryCompleted("INTERNET")) {
            gameHelper.unlockAchievement(R.string.achievement_im_the_guide_to_them_internetz);
        }

        if (isCategoryCompleted("FOOD")) {
            gameHelper.unlockAchievement(R.string.achievement_cookie_monster);
        }
    }

    /**
     * Checks only the given level; a caller that needs every level loops over them, as
     * MainMenuActivity does.
     */
    public static void updateSingleLevelAchievements(GameHelper gameHelper, QuizLevel level) {
        if (level.isCompletedPerfectly()) {
            gameHelper.unlockAchievement(R.string.achievement_free_shipping);
        }

        if (level.isCompletedWithoutHints()) {
            gameHelper.unlockAchievement(R.string.achievement_the_professor);
        }
    }

    /**
     * The standard, custom and expert level counts each unlock a first-completion achievement when
     * above zero and also feed their incremental achievements. Unlocking expert mode is a separate
     * GameState flag.
     */
    public static void updateAllLevelsAchievements(GameHelper gameHelper) {

        final int stdLevels = GameState.getCompletedLevels();

        if (stdLevels > 0) {
            gameHelper.unlockAchievement(R.string.achievement_i_know_this_one);
        }

        gameHelper.updateIncrementalAchievement(R.string.achievement_photographic_memory, stdLevels);
        gameHelper.updateIncrementalAchievement(R.string.achievement_walking_library, stdLevels);


        final int customLevels = GameState.getCustomCompletedLevels();
        if (customLevels > 0) {
            gameHelper.unlockAchievement(R.string.achievement_bare_necessities);
        }
        gameHelper.updateIncrementalAchievement(R.string.achievement_souvenirs_collector, customLevels);


        if (GameState.isExpertUnlocked()) {
            gameHelper.unlockAchievement(R.string.achievement_release_the_kraken);
        }
        final int expertLevels = GameState.getExpertCompletedLevels();
        if (expertLevels > 0) {
            gameHelper.unlockAchievement(R.string.achievement_piece_of_cake);
        }
        gameHelper.updateIncrementalAchievement(R.string.achievement_im_invincible, expertLevels);
    }

    /**
     * Uses the hints currently available rather than the total ever collected, so spending hints
     * can drop the count back below the threshold.
     */
    public static void updateHintsAchievements(GameHelper gameHelper) {
        if (GameState.getHintsAvailable() >= HINTS_COLLECTED_REQUIRED) {
            gameHelper.unlockAchievement(R.string.achievement_leprechaun);
        }
    }
}
