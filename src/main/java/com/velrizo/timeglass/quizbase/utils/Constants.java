/*
 * Holds the game's tuning values and storage keys as static fields. Fixed limits and keys are
 * compile-time finals. Most gameplay, hint-cost, locking and layout values start at Java defaults
 * and are filled by initConstants from the app's boolean, integer, string and string-array
 * resources. initConstants also reads the screen size and app version, builds the
 * answer-normalizing regex from the allowed letters, and picks the hole count per row from the
 * tablet flag. It throws if the configured answer length exceeds the tile capacity. Because the
 * fields are shared by the whole process, every reader depends on initConstants having run first.
 */
package com.velrizo.timeglass.quizbase.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.Display;

import com.velrizo.timeglass.quizbase.Logger;
import com.velrizo.timeglass.quizbase.R;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class Constants {
    public static final boolean ADS_DISABLED = false;

    public static final int MIN_EXTRA_IN_ROW = 2;

    // Fixed string constants for shared preference keys and Intent keys
    public static final String TRIES = "tries";
    /**
     * Changing any of these strings means values already saved under the old key are no longer
     * found.
     */
    public static final String TOTAL_COMPLETED_QUESTIONS = "totalCompletedQuestions";
    public static final String HINTFREE_IN_A_ROW = "hintfreeInARow";
    public static final String PERFECT_IN_A_ROW = "perfectInARow";
    public static final String RUN_DAYS_IN_A_ROW = "runDaysInARow";
    public static final String PERFECT_TRIES = "perfectTries";
    public static final String GAME_STATE = "quiz_game_state";
    public static final String APPLICATION_STATE = "quiz_application_state";
    public static final String GAME_MODE = "gameMode";
    public static final String QUESTION_ID = "questionId";
    public static final String LEVEL_ID = "levelId";
    public static final String HINTS_PROGRESS = "hintsProgress";
    public static final String HINTS_AVAILABLE = "hintsAvailable";
    public static final String HINTS_USED = "hintsUsed";
    public static final String SOUNDS_SETTING = "soundsSetting";
    public static final String VIBRATIONS_SETTING = "vibrationSetting";
    public static final String FULLSCREEN_SETTING = "fullscreenSetting";
    public static final String NEED_TO_SHOW_HELP = "needToShowHelp";
    public static final String NEED_TO_SHOW_RATE_ME = "needToShowRateMe";
    public static final String LAST_GAME_RESET = "lastGameReset";
    public static final String LAST_DAILY_BONUS_DAY = "lastDailyBonusDay";
    public static final String SAVE_GAME_FIXED = "saveGameFixed";

    // Maximum supported rows and letters in those rows
    public static final int MAX_LETTER_ROWS = 4;
    /**
     * Pixel values that TileUtils applies to every tile: a right margin of 1 and padding of 2 on
     * each side.
     */
    public static final int TILE_MARGIN = 1;
    public static final int TILE_PADDING = 2;
    public static final int TABLET_HOLE_TILES_IN_ROW = 9;
    /**
     * initConstants copies one of these two into HOLE_TILES_IN_ROW according to IS_TABLET.
     */
    public static final int PHONE_HOLE_TILES_IN_ROW = 8;
    public static final int LETTER_TILES_IN_ROW = 8;
    /**
     * 4 rows times 8 gives 32 tiles. The phone row width is used here even on tablets, and
     * initConstants rejects any MAX_ANSWER_LENGTH above this value.
     */
    public static final int MAX_LETTER_TILES = MAX_LETTER_ROWS * PHONE_HOLE_TILES_IN_ROW;

    public static final Character[] EXTRA_LETTERS = {
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O',
            'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'
    };
    /**
     * Always 26, the length of the A to Z array above.
     */
    public static final int EXTRA_LETTERS_COUNT = Constants.EXTRA_LETTERS.length;
    public static int ADD_EXTRA_LETTERS; // how many letters to add to the original

    public static final int MAX_DIFFICULTY = 4;

    // A level will consist of this many questions
    public static int LEVEL_SIZE;

    /**
     * Read from a string resource by initConstants. The class name is only stored as text here.
     */
    public static String CLASSIC_GAME_MODIFIER_CLASS;

    // Whether game services like achievements are used
    public static boolean HAS_GAME_SERVICES;

    // Use expert mode
    public static boolean EXPERT_ENABLED = false;
    // Shuffle expert questions (if expert mode is enabled)
    public static boolean SHUFFLE_EXPERT = true;

    public static String EXPERT_GAME_MODIFIER_CLASS;

    public static int EXPERT_NEED_PROGRESS_TO_UNLOCK;
    // Question locks
    public static boolean QUESTION_LOCKS_ENABLED = false;
    public static int QUESTION_LOCKS_THRESHOLD;
    public static int QUESTION_EXPERT_LOCKS_THRESHOLD;

    /**
     * These handicaps and BASE_SCORE are copied unchanged from integer resources, and nothing here
     * checks their range.
     */
    public static int BASE_ANSWERS_HANDICAP;
    public static int EXPERT_ANSWERS_HANDICAP;

    public static int BASE_SCORE;

    public static final int PRAISES_COUNT = 10;

    // How many days in a row in order to get the achievement
    public static int NEED_DAYS_IN_A_ROW_FOR_ACHIEVEMENT;

    // Longest supported answer, may not exceed MAX_LETTER_TILES
    public static int MAX_ANSWER_LENGTH;

    /**
     * Raw pixel width and height of the default display, read once by initConstants.
     */
    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;

    /**
     * Filled from a string-array resource. Only the first character of each entry is kept, and
     * duplicates collapse because it is a set.
     */
    public static Set<Character> ALWAYS_VISIBLE_LETTERS;

    // Whether to share with image or just with text
    public static boolean SHARE_WITH_IMAGE = false;
    public static final String[] SHARES = {"OTHER"};

    // Read from resources as a percentage
    public static float LEVEL_THRESHOLD_MODIFIER;

    // The locale which will be used for normalizing the answer
    public static Locale ANSWER_LOCALE;

    // Regex for normalizing the answers
    // Built from the allowed answer letters at initialization
    public static String ANSWER_NORMALIZER_REGEX;

    public static final int MAX_HINTS = 9999;

    // These will be initialized from integer resources
    public static int STARTING_HINTS;
    public static int LEVEL_BONUS_HINTS;
    public static int VIDEO_REWARD_HINTS;
    public static int PERFECT_BONUS_MODIFIER;
    public static int EXPERT_BONUS_MODIFIER;

    // Hint costs
    public static int HINT_INFO_COST;
    public static int HINT_SHOW_LETTER_COST;
    public static int HINT_SELECT_LETTER_COST;
    public static int HINT_REMOVE_LETTERS_COST;
    public static int HINT_ANSWER_COST;

    public static int HINTS_PROGRESS_POINTS_REQUIRED;

    public static int SHOW_INTERSTITIAL_AFTER_QUESTIONS;

    public static int SHOW_RATE_ME_AFTER_QUESTIONS;

    public static int DAILY_BONUS_HINTS_REWARD;

    public static int MAX_AUTO_SIGN_IN_ATTEMPTS;

    public static boolean REPLACE_ORIGINALS = false;

    public static boolean SHOW_LARGE_IMAGE = false;

    /**
     * Turns each string of the array resource into its first character. An empty entry would throw
     * from charAt(0).
     */
    private static Set<Character> getAlwaysVisibleLetters(final Context ctx, final int lettersArrayResId) {
        final String[] always_visible_letters = ctx.getResources().getStringArray(lettersArrayResId);
        final Set<Character> retval = new HashSet<>();
        for (String l: always_visible_letters) {
            retval.add(l.charAt(0));
        }
        return retval;
    }

    // Builds an encapsulated regex for removing non-answer characters from the string
    private static void initAnswerRegex(final String[] letters) {
        // Produces a negated character class. For the letters A, B and '-', the result is [^AB\-
        // ], which matches any character that is neither an allowed letter nor a space.
        StringBuilder sb = new StringBuilder();
        sb.append("[^");
        for (String l : letters) {
            Character l2 = l.charAt(0);
            // '-' is escaped so it is not read as a range inside the class, and '.' is escaped as
            // well. Every other character is appended as it is.
            if (l2 == '-' || l2 == '.') {
                sb.append("\\");
            }
            sb.append(l2);
        }
        // The space goes into the class so spaces between words survive normalization.
        sb.append(" ]");
        ANSWER_NORMALIZER_REGEX = sb.toString();
    }

    /**
     * Must run before any code reads the resource-backed fields, which hold 0, false, null or
     * their declared defaults until then. A repeat call overwrites every field it sets with the
     * current resource values.
     */
    public static void initConstants(final Activity a) {
        final Context ctx = a.getApplicationContext();
        // Get application version
        try {
            // On a debuggable build, ' debug' is appended, so a version name V becomes 'V debug'.
            APP_VERSION = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
            if (Utils.isDebug()) {
                APP_VERSION += " debug";
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The failure is only logged. APP_VERSION keeps its previous value, the empty string
            // on a first run, and the rest of initialization continues.
            Logger.log("Problem reading version number", e);
        }

        Display display = a.getWindowManager().getDefaultDisplay();
        SCREEN_HEIGHT = display.getHeight();
        SCREEN_WIDTH = display.getWidth();

        COPYRIGHT_YEAR = ctx.getResources().getString(R.string.release_year);

        // Share with image or just text
        SHARE_WITH_IMAGE = ctx.getResources().getBoolean(R.bool.share_image);

        IS_TABLET = ctx.getResources().getBoolean(R.bool.const_is_tablet);
        // Tablets get 9 hole tiles per row and phones get 8.
        HOLE_TILES_IN_ROW = IS_TABLET ? TABLET_HOLE_TILES_IN_ROW : PHONE_HOLE_TILES_IN_ROW;

        // Allowed answer letters are in this config string array
        final String[] allowed_answer_letters = ctx.getResources().getStringArray(R.array.const_allowed_answer_letters);
        initAnswerRegex(allowed_answer_letters);
        // The locale is built from a language string in resources and is kept for normalizing
        // answers.
        ANSWER_LOCALE = new Locale(ctx.getResources().getString(R.string.answer_normalizer_locale));

        MAX_ANSWER_LENGTH = ctx.getResources().getInteger(R.integer.const_max_answer_length);
        // Fails fast with a RuntimeException when the configured length cannot fit. With 32 tiles,
        // a length of 33 throws, and the fields after this point are not set.
        if (MAX_ANSWER_LENGTH > Constants.MAX_LETTER_TILES) {
            throw new RuntimeException("Max tiles = " + Constants.MAX_LETTER_TILES + ", Max answer length "+MAX_ANSWER_LENGTH);
        }

        ALWAYS_VISIBLE_LETTERS = Constants.getAlwaysVisibleLetters(ctx, R.array.const_always_visible_letters);

        LEVEL_SIZE = ctx.getResources().getInteger(R.integer.const_level_size);
        HAS_GAME_SERVICES = ctx.getResources().getBoolean(R.bool.const_has_game_services);
        EXPERT_ENABLED = ctx.getResources().getBoolean(R.bool.const_expert_enabled);
        EXPERT_NEED_PROGRESS_TO_UNLOCK = ctx.getResources().getInteger(R.integer.const_expert_need_progress_to_unlock);
        SHUFFLE_EXPERT = ctx.getResources().getBoolean(R.bool.const_shuffle_expert);
        QUESTION_LOCKS_ENABLED = ctx.getResources().getBoolean(R.bool.const_question_locks_enabled);
        QUESTION_LOCKS_THRESHOLD = ctx.getResources().getInteger(R.integer.const_question_locks_threshold);
        QUESTION_EXPERT_LOCKS_THRESHOLD = ctx.getResources().getInteger(R.integer.const_question_expert_locks_threshold);
        CLASSIC_GAME_MODIFIER_CLASS = ctx.getResources().getString(R.string.const_classic_game_modifier);
        EXPERT_GAME_MODIFIER_CLASS = ctx.getResources().getString(R.string.const_expert_game_modifier);
        REPLACE_ORIGINALS = ctx.getResources().getBoolean(R.bool.const_replace_original);
        SHOW_LARGE_IMAGE = ctx.getResources().getBoolean(R.bool.const_show_large_image);
        BASE_ANSWERS_HANDICAP = ctx.getResources().getInteger(R.integer.const_base_answer_handicap);

        EXPERT_ANSWERS_HANDICAP = ctx.getResources().getInteger(R.integer.const_expert_answer_handicap);
        // The resource stores a whole-number percentage, so 75 becomes 0.75f.
        LEVEL_THRESHOLD_MODIFIER= ctx.getResources().getInteger(R.integer.const_level_threshold_modifier)/100f;
        BASE_SCORE = ctx.getResources().getInteger(R.integer.const_base_score);
        ADD_EXTRA_LETTERS = ctx.getResources().getInteger(R.integer.const_add_extra_letters);

        STARTING_HINTS = ctx.getResources().getInteger(R.integer.const_starting_hints);
        LEVEL_BONUS_HINTS = ctx.getResources().getInteger(R.integer.const_level_bonus_hints);
        VIDEO_REWARD_HINTS = ctx.getResources().getInteger(R.integer.const_video_reward_hints);
        PERFECT_BONUS_MODIFIER = ctx.getResources().getInteger(R.integer.const_perfect_bonus_modifier);
        EXPERT_BONUS_MODIFIER = ctx.getResources().getInteger(R.integer.const_expert_bonus_modifier);

        HINT_INFO_COST = ctx.getResources().getInteger(R.integer.const_hint_info_cost);
        HINT_SHOW_LETTER_COST = ctx.getResources().getInteger(R.integer.const_hint_show_letter_cost);
        HINT_SELECT_LETTER_COST = ctx.getResources().getInteger(R.integer.const_hint_select_letter_cost);
        HINT_REMOVE_LETTERS_COST = ctx.getResources().getInteger(R.integer.const_hint_remove_letters_cost);
        HINT_ANSWER_COST = ctx.getResources().getInteger(R.integer.const_hint_answer_cost);

        HINTS_PROGRESS_POINTS_REQUIRED = ctx.getResources().getInteger(R.integer.const_hints_progress_point_required);

        SHOW_INTERSTITIAL_AFTER_QUESTIONS = ctx.getResources().getInteger(R.integer.const_show_interstitial_after_questions);
        SHOW_RATE_ME_AFTER_QUESTIONS = ctx.getResources().getInteger(R.integer.const_show_rate_me_after_questions);
        DAILY_BONUS_HINTS_REWARD = ctx.getResources().getInteger(R.integer.const_daily_bonus_hints_reward);

        MAX_AUTO_SIGN_IN_ATTEMPTS = ctx.getResources().getInteger(R.integer.const_max_auto_sign_in_attempts);
        NEED_DAYS_IN_A_ROW_FOR_ACHIEVEMENT = ctx.getResources().getInteger(R.integer.const_need_days_in_a_row_for_achiev);
    }

    /**
     * These are declared after initConstants, but static initializers run when the class loads,
     * before any static method. So these defaults are already in place when initConstants
     * overwrites them.
     */
    public static boolean IS_TABLET = false;
    public static int HOLE_TILES_IN_ROW;
    public static String APP_VERSION = "";
    /**
     * Fallback text, replaced by the release_year string resource in initConstants.
     */
    public static String COPYRIGHT_YEAR = "2019";
}
