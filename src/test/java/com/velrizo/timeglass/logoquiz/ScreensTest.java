/*
 * Walks through the app's screens in Robolectric the way a player would: the main menu, both level
 * lists, the level grid, the question pager, the question page and the two end screens. Each test
 * starts from the new game set up by freshGame. It then sets progress directly through GameState,
 * by completing questions or levels or spending hints, before building a screen, so what appears
 * on screen depends only on that setup. A tap does not launch the next screen; assertStarted
 * returns the Intent it produced, and the test either checks its extras or builds the next
 * activity from it. The helpers at the bottom complete questions in bulk, build level Intents,
 * compare drawables by resource id and read TextView text.
 */
package com.velrizo.timeglass.logoquiz;

import static com.velrizo.timeglass.quizbase.TestPlay.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.velrizo.timeglass.quizbase.QuestionPageHelpActivity;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.QuizLevel;
import com.velrizo.timeglass.quizbase.game.QuizQuestion;
import com.velrizo.timeglass.quizbase.lazyload.AsyncDrawable;
import com.velrizo.timeglass.quizbase.lazyload.ImageUtils;
import com.velrizo.timeglass.quizbase.tiles.HoleTile;
import com.velrizo.timeglass.quizbase.tiles.LetterTile;
import com.velrizo.timeglass.quizbase.utils.Constants;
import com.velrizo.timeglass.quizbase.utils.Fonts;
import com.velrizo.timeglass.quizbase.utils.LogoImageUtils;
import com.velrizo.timeglass.quizbase.utils.Utils;
import com.velrizo.timeglass.quizbase.view.CustomButtonSpan;
import com.velrizo.timeglass.quizbase.view.QuestionScrollView;
import com.velrizo.timeglass.quizbase.viewpagerindicator.UnderlinePageIndicator;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Opens each screen from the main menu to the question page and taps what its layout wires, as a
 * player would.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * A bare Activity used as the Context for the GameState calls that set progress before a
     * screen is built.
     */
    private Activity host;

    /** GameState outlives a test in Robolectric: every test starts a new game. */
    @Before
    public void freshGame() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // The reset runs right after the game is initialised, so progress made in earlier tests is
        // gone. finishRateMeAction then settles the rate-me prompt before any answers are typed.
        GameState.verifyGameInit(host);
        GameState.resetGame(host);
        GameState.finishRateMeAction();
    }

    @Test
    public void mainMenuShowsProgressAndCountersAndOpensScreens() {
        // The controller is kept so pause().resume() can rerun the menu's resume step after
        // GameState changes.
        ActivityController<MainMenuActivity> controller = Robolectric.buildActivity(MainMenuActivity.class).setup();
        MainMenuActivity menu = controller.get();
        // idle() runs pending looper work, so text posted after setup is in place before it is
        // read.
        idle();
        String play = text(menu, R.id.play_button);
        // The play button shows solved questions over the total, so a new game shows "0/" followed
        // by the count.
        assertTrue(play, play.contains("0/" + GameState.getCurrentGameQuestionsCount()));
        assertEquals(View.GONE, menu.findViewById(R.id.play_expert_button).getVisibility());
        int needed = Constants.EXPERT_NEED_PROGRESS_TO_UNLOCK;
        // Until the expert game is unlocked, its real button is GONE and the disabled button ends
        // with the plural text for EXPERT_NEED_PROGRESS_TO_UNLOCK.
        assertTrue(text(menu, R.id.play_expert_button_disabled).endsWith(
                menu.getResources().getQuantityString(R.plurals.unlock_expert_button, needed, needed)));

        completeLevel(first(GameState.getCurrentGameLevels()));
        // Spending all but ten hints leaves exactly 10, which shows in the low-hints colour.
        GameState.useHints(GameState.getHintsAvailable() - 10);
        controller.pause().resume();
        assertEquals("10", text(menu, R.id.top_menu_hints));
        assertEquals(ContextCompat.getColor(menu, R.color.low_hints_count_color),
                ((TextView) menu.findViewById(R.id.top_menu_hints)).getCurrentTextColor());
        assertEquals(String.valueOf(GameState.getTotalScore()), text(menu, R.id.top_menu_score));
        assertTrue(GameState.getTotalScore() > 0);

        // one finished level unlocks the expert game: its button shows its progress in the expert font
        GameState.addHints(1);
        // After one more hint there are 11, and the counter is back in the normal colour, so 10
        // counts as low and 11 does not.
        controller.pause().resume();
        assertEquals(ContextCompat.getColor(menu, R.color.top_menu_text_color),
                ((TextView) menu.findViewById(R.id.top_menu_hints)).getCurrentTextColor());
        TextView expert = menu.findViewById(R.id.play_expert_button);
        assertEquals(View.VISIBLE, expert.getVisibility());
        assertTrue(expert.getText().toString().contains("0/" + GameState.getExpertGameQuestionsCount()));
        // The expert label is Spanned text with a CustomButtonSpan. Applying that span to an empty
        // TextPaint shows which typeface it sets.
        CustomButtonSpan[] spans = ((Spanned) expert.getText()).getSpans(0, expert.length(), CustomButtonSpan.class);
        TextPaint paint = new TextPaint();
        spans[0].updateDrawState(paint);
        assertEquals(Fonts.getExtremeFont(menu), paint.getTypeface());

        menu.findViewById(R.id.play_button).performClick();
        assertStarted(menu, LevelsListActivity.class);
        expert.performClick();
        assertStarted(menu, ExpertLevelsListActivity.class);
        clickByText(menu.getWindow().getDecorView(), menu.getString(R.string.options_title));
        assertStarted(menu, OptionsActivity.class);
    }

    @Test
    public void levelsListsShowRowsAndOpenOnlyUnlockedLevels() {
        LevelsListActivity list = Robolectric.buildActivity(LevelsListActivity.class).setup().get();
        List<QuizLevel> levels = new ArrayList<>(GameState.getCurrentGameLevels());
        ListView listView = list.getListView();
        ListAdapter adapter = listView.getAdapter();
        // There is one row for each classic level.
        assertEquals(levels.size(), adapter.getCount());

        QuizLevel level = levels.get(0);
        View row = adapter.getView(0, null, listView);
        assertEquals(Utils.getLevelName(list, level, R.string.level_name), text(row, R.id.level_name));
        // A level with no answers shows 0 solved, a score of 0 and 0%.
        assertEquals("0/" + level.getQuestionsCount(), text(row, R.id.level_progress));
        assertEquals("0", text(row, R.id.level_score));
        assertEquals("0%", text(row, R.id.level_progress_text));

        int locked = 0;
        while (!levels.get(locked).isLocked()) locked++;
        int missing = levels.get(locked).answeredToUnlock();
        // A locked row shows the plural text for the number of answers still needed, and the
        // adapter disables it so it cannot be opened.
        assertEquals(list.getResources().getQuantityString(R.plurals.level_locked_text, missing, missing),
                text(adapter.getView(locked, null, listView), R.id.level_progress_text));
        assertFalse(adapter.isEnabled(locked));

        // Tapping row 0 starts LevelActivity, with the level's id under the extra "levelId".
        listView.performItemClick(row, 0, 0);
        Intent opened = assertStarted(list, LevelActivity.class);
        assertEquals(level.getId(), opened.getIntExtra("levelId", -1));

        // The expert list follows the same pattern but uses the expert name format and the expert
        // font for level names.
        ExpertLevelsListActivity expertList = Robolectric.buildActivity(ExpertLevelsListActivity.class).setup().get();
        QuizLevel expertLevel = first(GameState.getExpertGameLevels());
        listView = expertList.getListView();
        assertEquals(GameState.getExpertGameLevels().size(), listView.getAdapter().getCount());
        row = listView.getAdapter().getView(0, null, listView);
        TextView name = row.findViewById(R.id.level_name);
        assertEquals(Utils.getLevelName(expertList, expertLevel, R.string.level_expert_name), name.getText().toString());
        assertEquals(Fonts.getExtremeFont(expertList), name.getTypeface());
        listView.performItemClick(row, 0, 0);
        assertEquals(expertLevel.getId(), assertStarted(expertList, ExpertLevelActivity.class).getIntExtra("levelId", -1));
    }

    @Test
    public void levelShowsGridWithMarkersAndStatesAndOpensPager() {
        // Running AsyncTask work inline on the calling thread makes the thumbnails load while the
        // grid is built, so the cells hold finished bitmaps when they are read.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        QuizLevel level = first(GameState.getCurrentGameLevels());
        QuizQuestion answered = level.getQuestions().get(0);
        // One answered question lets the header, the cell types and the lock of the last question
        // be checked.
        GameState.markQuestionCompleted(host, answered, true);
        LevelActivity screen = Robolectric.buildActivity(LevelActivity.class, levelIntent(LevelActivity.class, level.getId(), 0)).setup().get();
        idle();
        // The percentage uses integer division. With the six questions of the first level, 100 / 6
        // gives "16%".
        assertEquals(screen.getString(R.string.level_header, Utils.getLevelName(screen, level),
                100 / level.getQuestionsCount() + "%"), text(screen, R.id.header_text));

        GridView grid = screen.findViewById(R.id.levels_grid);
        ListAdapter adapter = grid.getAdapter();
        assertEquals(level.getQuestionsCount(), adapter.getCount());
        int last = level.getQuestionsCount() - 1;
        assertTrue(level.getQuestions().get(last).getState().isLocked());
        assertFalse(adapter.isEnabled(last));
        assertTrue(adapter.isEnabled(0));
        // An answered cell and an unanswered cell use different view types in the adapter.
        assertTrue(adapter.getItemViewType(0) != adapter.getItemViewType(1));

        QuizQuestion second = level.getQuestions().get(1);
        // getChildAt reads a cell that is already laid out. Index 1 is the second question, which
        // is still unanswered.
        View cell = grid.getChildAt(1);
        ImageView marker = cell.findViewById(R.id.question_difficulty);
        assertShows(marker, Utils.getDifficultyImage(second));
        Drawable thumb = ((ImageView) cell.findViewById(R.id.question_thumbnail)).getDrawable();
        assertFalse(thumb instanceof AsyncDrawable);
        // The cell holds the very Bitmap object cached under the logo's resource id, not a copy of
        // it.
        assertSame(ImageUtils.getImageFromCache(LogoImageUtils.getLogoImageResId(second, screen)), ((BitmapDrawable) thumb).getBitmap());

        grid.performItemClick(cell, 1, 1);
        Intent pager = assertStarted(screen, QuestionPagerActivity.class);
        // The pager Intent carries the tapped grid position, 1, under "questionId".
        assertEquals(1, pager.getIntExtra("questionId", -1));

        // back from the pager on the last question (unlocked by two more answers): a new grid,
        // scrolled so the question sits four cells after the selected one
        GameState.markQuestionCompleted(host, second, true);
        GameState.markQuestionCompleted(host, level.getQuestions().get(2), true);
        QuestionPagerActivity lastPage = openPager(QuestionPagerActivity.class, level.getId(), last);
        lastPage.onBackPressed();
        // The back press sets the pager's result. receiveResult hands that result to the level
        // screen together with the Intent that started the pager.
        shadowOf(screen).receiveResult(pager, shadowOf(lastPage).getResultCode(), shadowOf(lastPage).getResultIntent());
        idle();
        assertFalse(screen.isFinishing());
        assertTrue(grid.getAdapter() != adapter);
        // With six questions, last is 5, so the new grid selects position 1.
        assertEquals(last - 4, grid.getSelectedItemPosition());

        // the expert grid shows its thumbnails shuffled
        QuizLevel expertLevel = first(GameState.getExpertGameLevels());
        ExpertLevelActivity expert = Robolectric.buildActivity(ExpertLevelActivity.class,
                levelIntent(ExpertLevelActivity.class, expertLevel.getId(), 0)).setup().get();
        GridView expertGrid = expert.findViewById(R.id.levels_grid);
        View expertCell = expertGrid.getChildAt(0);
        QuizQuestion expertQuestion = expertLevel.getQuestions().get(0);
        assertNotNull(expertQuestion.getImageShuffleSeed());
        // The shuffled expert thumbnail is cached under the negated resource id of the logo, which
        // keeps it apart from the classic thumbnail.
        assertSame(ImageUtils.getImageFromCache(-LogoImageUtils.getLogoImageResId(expertQuestion, expert)),
                ((BitmapDrawable) ((ImageView) expertCell.findViewById(R.id.question_thumbnail)).getDrawable()).getBitmap());
        // The expert grid opens its own pager class even when the tapped view is null.
        expertGrid.performItemClick(null, 0, 0);
        assertStarted(expert, ExpertQuestionPagerActivity.class);
    }

    @Test
    public void questionPagerShowsTitleMarkerHintsAndHelpOnce() {
        QuizLevel level = first(GameState.getCurrentGameLevels());
        // Opens the second question, so the title shows 2 of the level's question count.
        QuestionPagerActivity pager = openPager(level.getId(), 1);
        assertEquals(pager.getString(R.string.question_screen_title, 2, level.getQuestionsCount()), text(pager, R.id.header_text));
        // Help was not marked as shown in this test, so the first pager opened also starts the
        // help screen.
        assertStarted(pager, QuestionPageHelpActivity.class);
        ImageView marker = pager.findViewById(R.id.difficulty_marker);
        assertShows(marker, Utils.getDifficultyImage(level.getQuestions().get(1)));
        assertEquals(String.valueOf(GameState.getHintsAvailable()), text(pager, R.id.hints_left_counter));
        assertTrue(pager.findViewById(R.id.question_indicator) instanceof UnderlinePageIndicator);

        ((ViewPager) pager.findViewById(R.id.question_pager)).setCurrentItem(2, true);
        idle();
        assertEquals(pager.getString(R.string.question_screen_title, 3, level.getQuestionsCount()), text(pager, R.id.header_text));

        QuestionPagerActivity again = openPager(level.getId(), 0);
        // Once the help has been shown, a second pager does not start it again.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void questionPageTilesHolesAndButtons() {
        // Marking help as shown keeps the help screen from opening on top of the pager.
        GameState.markHelpShown();
        QuizLevel level = first(GameState.getCurrentGameLevels());
        QuestionPagerActivity pager = openPager(level.getId(), 0);
        View page = currentPage(pager).getView();
        List<HoleTile> holes = holes(page);
        List<LetterTile> letters = views(page.findViewById(R.id.question_letter_tiles), LetterTile.class);
        String answer = level.getQuestions().get(0).getAnswer().replace(" ", "");
        // Spaces get no hole, so there is one hole for each letter of the answer.
        assertEquals(answer.length(), holes.size());

        // Each tapped letter goes into the next empty hole and stops being free.
        letters.get(0).performClick();
        letters.get(1).performClick();
        assertEquals(letters.get(0).getLetter(), holes.get(0).getLetter());
        assertEquals(letters.get(1).getLetter(), holes.get(1).getLetter());
        assertFalse(letters.get(0).isFree());
        // This button empties the last filled hole and frees its letter tile.
        page.findViewById(R.id.clear_last_letter).performClick();
        assertTrue(holes.get(1).isClear());
        assertTrue(letters.get(1).isFree());
        // Tapping a filled hole empties it.
        holes.get(0).performClick();
        assertTrue(holes.get(0).isClear());
        // Tapping the empty hole 2 selects it, so the next letter goes there and not into the
        // empty hole 0.
        holes.get(2).performClick();
        letters.get(2).performClick();
        assertEquals(letters.get(2).getLetter(), holes.get(2).getLetter());
        assertTrue(holes.get(0).isClear());
        letters.get(3).performClick();
        // This button empties every hole, including the one filled by the fourth letter.
        page.findViewById(R.id.clear_all_letters).performClick();
        for (HoleTile hole : holes) assertTrue(hole.isClear());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Skipping moves the pager from question 0 to question 1.
        page.findViewById(R.id.skip_question).performClick();
        assertEquals(1, ((ViewPager) pager.findViewById(R.id.question_pager)).getCurrentItem());

        // the long word of "CLOUDHARBOR NETWORK" is split over two rows by a hyphen tile
        QuizQuestion longest = null;
        for (QuizLevel l : GameState.getCurrentGameLevels()) {
            for (QuizQuestion q : l.getQuestions()) {
                // If no answer starts with that word, longest stays null and openPager fails on
                // it.
                if (q.getAnswer().startsWith("CLOUDHARBOR")) longest = q;
            }
        }
        QuestionPagerActivity longPager = openPager(longest.getLevelIndex(), longest.getId());
        View longPage = currentPage(longPager).getView();
        ViewGroup rows = longPage.findViewById(R.id.question_letter_holes);
        // Two rows hold the long first word, which is split by a hyphen image, and a third row
        // holds the second word.
        assertEquals(3, rows.getChildCount());
        assertEquals(1, views(rows, ImageView.class).size());
        // The two words have 11 + 7 letters, giving 18 holes; the hyphen is an ImageView and not a
        // HoleTile.
        assertEquals(18, views(rows, HoleTile.class).size());
        // tiles below the fold show the "more letters" hint until the page is scrolled
        QuestionScrollView scroll = longPage.findViewById(R.id.question_scroll_view);
        // The page can scroll down, so the "more letters" hint is VISIBLE. Scrolling 40 pixels
        // hides it.
        assertTrue(scroll.canScrollDown());
        assertEquals(View.VISIBLE, longPage.findViewById(R.id.question_more_letters_hint).getVisibility());
        scroll.scrollTo(0, 40);
        assertEquals(View.GONE, longPage.findViewById(R.id.question_more_letters_hint).getVisibility());
    }

    @Test
    public void correctAnswerShowsOverlayAndContinueGoesOnThenLeavesTheLevel() {
        GameState.markHelpShown();
        QuizLevel level = first(GameState.getCurrentGameLevels());
        List<QuizQuestion> questions = level.getQuestions();
        // Solves every question from index 2 on, which leaves only questions 0 and 1 open.
        for (int i = 2; i < questions.size(); i++) GameState.markQuestionCompleted(host, questions.get(i), true);
        LevelActivity levelScreen = Robolectric.buildActivity(LevelActivity.class, levelIntent(LevelActivity.class, level.getId(), 0)).setup().get();
        ((GridView) levelScreen.findViewById(R.id.levels_grid)).performItemClick(null, 1, 1);
        Intent toPager = assertStarted(levelScreen, QuestionPagerActivity.class);
        QuestionPagerActivity pager = Robolectric.buildActivity(QuestionPagerActivity.class, toPager).setup().get();
        idle();

        View page = currentPage(pager).getView();
        // Typing the full answer solves the question and shows the overlay with the answer, its
        // score and a praise text.
        type(page, questions.get(1).getAnswer());
        assertTrue(questions.get(1).isCompleted());
        assertEquals(View.VISIBLE, page.findViewById(R.id.question_answered_overlay).getVisibility());
        assertEquals(questions.get(1).getAnswer(), text(page, R.id.question_real_answer_text));
        assertEquals(String.valueOf(questions.get(1).getState().getScore()), text(page, R.id.question_score_value));
        assertFalse(text(page, R.id.question_praise).isEmpty());
        page.findViewById(R.id.continue_button).performClick();
        idle();
        // Continue moves to the next unsolved question, which is question 0, since all those after
        // it are solved.
        assertEquals(0, ((ViewPager) pager.findViewById(R.id.question_pager)).getCurrentItem());

        page = currentPage(pager).getView();
        // With the last open question solved, Continue finishes the pager with result code 1993.
        type(page, questions.get(0).getAnswer());
        page.findViewById(R.id.continue_button).performClick();
        assertTrue(pager.isFinishing());
        assertEquals(1993, shadowOf(pager).getResultCode());
        // Handing that result to the level screen makes the level screen finish as well.
        shadowOf(levelScreen).receiveResult(toPager, shadowOf(pager).getResultCode(), shadowOf(pager).getResultIntent());
        assertTrue(levelScreen.isFinishing());
    }

    @Test
    public void finishingTheGameOrTheExpertGameOpensTheEndScreen() {
        GameState.markHelpShown();
        // Leaves one classic question open, so a single typed answer finishes the classic game.
        QuizQuestion lastClassic = completeAllButLast(GameState.getCurrentGameLevels());
        QuestionPagerActivity pager = openPager(lastClassic.getLevelIndex(), lastClassic.getId());
        type(currentPage(pager).getView(), lastClassic.getAnswer());
        currentPage(pager).getView().findViewById(R.id.continue_button).performClick();
        // Solving the last question of the game starts EndGameActivity from the pager.
        Intent end = assertStarted(pager, EndGameActivity.class);
        EndGameActivity endScreen = Robolectric.buildActivity(EndGameActivity.class, end).setup().get();
        assertEquals(endScreen.getString(R.string.congratulations_title), text(endScreen, R.id.header_text));
        clickByText(endScreen.getWindow().getDecorView(), "Back");
        assertTrue(endScreen.isFinishing());

        // The expert game is finished the same way and leads to its own end screen with its own
        // text and cup image.
        QuizQuestion lastExpert = completeAllButLast(GameState.getExpertGameLevels());
        ExpertQuestionPagerActivity expertPager = openPager(ExpertQuestionPagerActivity.class, lastExpert.getLevelIndex(), lastExpert.getId());
        type(currentPage(expertPager).getView(), lastExpert.getAnswer());
        currentPage(expertPager).getView().findViewById(R.id.continue_button).performClick();
        ExpertEndGameActivity expertEnd = Robolectric.buildActivity(ExpertEndGameActivity.class,
                assertStarted(expertPager, ExpertEndGameActivity.class)).setup().get();
        assertEquals(expertEnd.getString(R.string.expert_congratulations_text), text(expertEnd, R.id.congratulations_text));
        assertEquals(R.drawable.congrats_cup_expert,
                shadowOf(((ImageView) expertEnd.findViewById(R.id.congrats_cup)).getDrawable()).getCreatedFromResId());
    }

    /**
     * Each question is marked only once the next one has been reached. That leaves the final
     * question of the last level in iteration order unsolved, and it is returned. An empty
     * collection returns null.
     */
    private QuizQuestion completeAllButLast(Collection<QuizLevel> levels) {
        QuizQuestion last = null;
        for (QuizLevel level : levels) {
            for (QuizQuestion question : level.getQuestions()) {
                if (last != null) GameState.markQuestionCompleted(host, last, true);
                last = question;
            }
        }
        return last;
    }

    private void completeLevel(QuizLevel level) {
        for (QuizQuestion question : level.getQuestions()) GameState.markQuestionCompleted(host, question, true);
        // Marking the level completed comes after all of its questions are solved.
        GameState.markLevelCompleted(host, level);
    }

    private static Intent levelIntent(Class<?> type, int levelId, int questionId) {
        // "levelId" and "questionId" are the extras that the level and pager screens read in these
        // tests.
        return new Intent(RuntimeEnvironment.getApplication(), type).putExtra("levelId", levelId).putExtra("questionId", questionId);
    }

    private static void assertShows(ImageView view, String drawable) {
        // The drawable name is turned into a resource id; 0 means no such drawable exists, and the
        // message shows which name was missing.
        int id = Utils.getResourceByName(view.getContext(), drawable, "drawable");
        assertTrue(drawable, id != 0);
        assertEquals(id, shadowOf(view.getDrawable()).getCreatedFromResId());
    }

    private static <T> T first(Collection<T> items) {
        // Takes the first item in the collection's iteration order. An empty collection throws
        // NoSuchElementException.
        return items.iterator().next();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
