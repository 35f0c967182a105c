/*
 * Models a spelled-answer puzzle. The answer is split into words of hole tiles, and a pool of
 * letter tiles holds the answer's letters plus random extra letters, in sorted order. A cursor
 * (currentIndex) marks the hole that the next putLetter fills, then moves to the next clear hole,
 * and once no clear hole remains the answer is checked and the parent fragment is called back.
 * Every fill, clear and hide is mirrored into QuestionState, and the constructor replays that
 * state to restore earlier progress. Hints either place the correct letter into a random or a
 * chosen empty hole, or hide free tiles the answer does not need.
 */
package com.velrizo.timeglass.quizbase.tiles;

import android.view.View;
import android.view.ViewGroup;

import com.velrizo.timeglass.quizbase.BaseQuestionTiledLettersFragment;
import com.velrizo.timeglass.quizbase.Logger;
import com.velrizo.timeglass.quizbase.R;
import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.HintResult;
import com.velrizo.timeglass.quizbase.game.QuestionSolution;
import com.velrizo.timeglass.quizbase.game.QuestionState;
import com.velrizo.timeglass.quizbase.utils.Constants;
import com.velrizo.timeglass.quizbase.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.Stack;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.RandomUtils;

public class PuzzleSolution {
    /**
     * Caps redraws when a random extra letter equals the previous extra letter; after this many
     * draws a repeat is accepted.
     */
    private static final int MAX_RANDOMIZATION_ATTEMPTS = 5;

    private final String answer;

    private HoleTile[] allHoleTiles;
    private LetterTile[] letterTiles;
    /**
     * wordsTiles holds the same HoleTile objects as allHoleTiles, grouped per word for layout;
     * allHoleTiles is the flat order that hole indices refer to.
     */
    private HoleTile[][] wordsTiles;
    private BaseQuestionTiledLettersFragment parent;
    /**
     * One character per hole, in the same order as allHoleTiles, with the words joined and no
     * separators.
     */
    private Character[] correctAnswer;
    /**
     * Hole indices filled by the player (never by hints), in fill order, so undo can take the most
     * recent one.
     */
    private Stack<Integer> filledHoles;
    /**
     * A null value means no clear hole is left, which is exactly what isFull tests.
     */
    private Integer currentIndex = 0;
    private QuestionState questionState;
    private boolean solved = false;

    public PuzzleSolution(BaseQuestionTiledLettersFragment parent, QuestionState questionState, String answer) {
        this.parent = parent;
        this.answer = answer;
        this.questionState = questionState;

        List<HoleTile> holes = new ArrayList<>(answer.length());
        List<Character> correctAnswerList = new ArrayList<>(answer.length());

        filledHoles = new Stack<>();
        int index = 0;
        // split with no separator splits on whitespace and drops empty tokens, so index counts
        // only the answer's non-whitespace characters.
        String[] words = StringUtils.split(answer);

        wordsTiles = new HoleTile[words.length][];
        for (int i = 0; i < words.length; i++) {
            String word = words[i];
            int wordLength = word.length();
            HoleTile[] wordTiles = new HoleTile[wordLength];
            wordsTiles[i] = wordTiles;
            for (int j = 0; j < wordLength; j++) {
                char ch = word.charAt(j);
                HoleTile holeTile;

                // Always-visible characters get a hole that starts out filled, and the rest get an
                // empty hole bound to its global index. Both kinds take a slot in allHoleTiles and
                // correctAnswer, so indices stay aligned.
                if (Constants.ALWAYS_VISIBLE_LETTERS.contains(ch)) {
                    holeTile = TileUtils.makeFilledHoleTile(parent, ch);
                } else {
                    holeTile = TileUtils.makeHoleTile(parent, this, index);
                }

                wordTiles[j] = holeTile;
                holes.add(holeTile);
                correctAnswerList.add(ch);
                index++;
            }
        }

        allHoleTiles = holes.toArray(new HoleTile[0]);
        correctAnswer = correctAnswerList.toArray(new Character[0]);

        int totalTilesCount = calculateLettersCount();

        letterTiles = new LetterTile[totalTilesCount];


        // Seeding with answer.hashCode() makes the random extras, and so the sorted pool, come out
        // the same on every construction for one answer. Stored letter indices in QuestionState
        // then keep pointing at the same letters.
        List<Character> lettersList = addRandomAndSortLetters(totalTilesCount, new Random(answer.hashCode()));
        for (int i = 0; i < totalTilesCount; i++) {
            LetterTile tile = TileUtils.makeLetterTile(parent, this, lettersList.get(i), i);
            letterTiles[i] = tile;
        }

        // Must run after letterTiles exist, because it looks letters up by their stored index;
        // resetCursor then puts the cursor on the first hole left clear.
        initializeFromQuestionState();
        resetCursor();

        hiddenHoleTiles = new HoleTile[allHoleTiles.length];
        shownSelectionTiles = new HoleTile[allHoleTiles.length];

        Logger.log("Created new puzzle solution: " + answer + " length " + totalTilesCount);
    }

    private void initializeFromQuestionState() {
        try {
            // Each non-null entry is the index of the letter tile held by hole i. Any exception
            // here, such as a stored index beyond the pool, is reported, and the whole puzzle and
            // its stored state are reset.
            for (int i = 0; i < questionState.getHolesContent().length; i++) {
                Integer letterIndexInHole = questionState.getHolesContent()[i];

                if (letterIndexInHole != null) {
                    Character letter = letterTiles[letterIndexInHole].getLetter();

                    boolean isHintLetter = questionState.getHintLettersUsed().contains(i);

                    // Uses the explicit-hole overload, which skips both the full check and the
                    // answer check, so restoring a completed answer fires no callback.
                    putLetter(letter, letterIndexInHole, i, isHintLetter);
                }
            }

            for (int i = 0; i < questionState.getLettersFree().length; i++) {
                // Stored flags beyond the pool size are ignored.
                if (i >= letterTiles.length) {
                    break;
                }

                LetterTile letterButton = letterTiles[i];
                boolean isFree = questionState.getLettersFree()[i];

                if (letterButton != null) {
                    letterButton.setVisibility(isFree ? View.VISIBLE : View.INVISIBLE);
                }
            }
        }
        catch (Exception e) {
            GoogleAnalyticsUtils.trackBug("Missing letters in '%'", answer, e);

            reset();
        }
    }

    /**
     * Adds the extra letters to the hole count, drops a leftover of 0 or 1 tiles past a whole row,
     * and caps the result. For example, if a row holds R tiles and the sum is 3R+1, the single
     * tile in a new row is removed and 3R remain; a remainder of 2 or more is kept as a partial
     * row.
     */
    private int calculateLettersCount() {
        int lettersCount = allHoleTiles.length;
        lettersCount += Constants.ADD_EXTRA_LETTERS;

        int modulo8 = lettersCount % Constants.LETTER_TILES_IN_ROW;

        if (modulo8 < 2) {
            lettersCount -= modulo8;
        }

        if (lettersCount > Constants.MAX_LETTER_TILES) {
            lettersCount = Constants.MAX_LETTER_TILES;
        }

        return lettersCount;
    }

    /**
     * Position i takes the answer's letter at i, but always-visible letters and every position
     * past the answer's length get a random extra letter instead. lastLetter tracks only random
     * picks, so the no-repeat rule applies between consecutive extras.
     */
    private List<Character> addRandomAndSortLetters(int totalTilesCount, Random random) {
        List<Character> lettersList = new LinkedList<>();

        Character lastLetter = null;

        for (int i = 0; i < totalTilesCount; i++) {
            Character ch = null;

            if (i < correctAnswer.length) {
                ch = correctAnswer[i];

                if (Constants.ALWAYS_VISIBLE_LETTERS.contains(ch)) {
                    ch = null;
                }
            }

            if (ch == null) {
                int randomizationAttempts = 0;

                // ch starts null, so at least one draw always happens. Example: if the last extra
                // was K and the draws give K, K, L, the loop stops at L after three attempts.
                while (ch == null || randomizationAttempts < MAX_RANDOMIZATION_ATTEMPTS && ch.equals(lastLetter)) {
                    ch = Constants.EXTRA_LETTERS[random.nextInt(Constants.EXTRA_LETTERS_COUNT)];
                    randomizationAttempts++;
                }

                lastLetter = ch;
            }

            lettersList.add(ch);
        }

        return Utils.sortCharacters(lettersList);
    }

    /**
     * Player placement at the cursor: never a hint, returns false when full, and checks the answer
     * when this letter fills the last hole.
     */
    public boolean putLetter(Character letter, int letterIndex) {
        return putLetterAndCheckAnswer(letter, letterIndex, null, false);
    }

    private boolean putLetter(Character letter, int letterIndex, Integer holeIndex, boolean hintLetter) {
        // Only cursor placement refuses when full; an explicit hole index from a restore or a hint
        // is always accepted.
        if (holeIndex == null && isFull()) {
            return false;
        }

        int holeTileIndex = holeIndex == null ? currentIndex : holeIndex;

        Logger.log("putLetter " + letterIndex + " at " + holeTileIndex);

        fillHoleWithLetter(letter, letterIndex, hintLetter, holeTileIndex);

        // Searching from the old cursor finds the next clear hole after the one just filled,
        // wrapping around. A hint that filled some other hole leaves the cursor where it was.
        updateCurrentIndex(currentIndex);

        Logger.log("putLetter new currentIndex " + currentIndex);

        return true;
    }

    private boolean putLetterAndCheckAnswer(Character letter, int letterIndex, Integer holeTileIndex, boolean hintLetter) {
        boolean result = putLetter(letter, letterIndex, holeTileIndex, hintLetter);

        // The answer is checked only when a successful placement leaves no clear hole.
        if (result && isFull()) {
            checkAnswerStatus();
        }

        return result;
    }

    private void fillHoleWithLetter(Character letter, int letterIndex, boolean hintLetter, int holeIndex) {
        HoleTile holeTile = allHoleTiles[holeIndex];

        holeTile.fillLetter(letter, letterIndex, hintLetter);

        questionState.putLetter(letterIndex, holeIndex);

        // Hint letters take the locked colour and are recorded in the state, and they are not
        // pushed onto filledHoles, so undo never takes them back.
        if (hintLetter) {
            holeTile.setTextColor(parent.getResources().getColor(R.color.letterTileLockedText));
            questionState.addHintLetterUsed(holeIndex);
        } else {
            filledHoles.push(holeIndex);
        }
    }

    private void checkAnswerStatus() {
        Logger.log("answer check!");

        // ALMOST and WRONG both go to onWrongAnswer and differ only in its flag.
        switch (checkAnswer()) {
            case CORRECT:
                solved = true;
                parent.onCorrectAnswer(true);
                break;
            case ALMOST:
                parent.onWrongAnswer(true);
                break;
            case WRONG:
                parent.onWrongAnswer(false);
                break;
        }
    }

    /**
     * Returns the hole's letter tile to the pool as visible and enabled, empties the hole and
     * moves the cursor onto it; locked holes and locked actions are ignored.
     */
    public void clearLetter(int holeIndex) {
        if (parent.isActionsLocked()) {
            return;
        }

        Logger.log("clearLetter at " + holeIndex);

        HoleTile holeTile = allHoleTiles[holeIndex];

        if (holeTile == null || holeTile.isLocked()) {
            return;
        }

        Integer letterIndex = holeTile.getLetterIndex();
        LetterTile letterButton = letterTiles[letterIndex];

        questionState.clearLetter(holeTile.getLetterIndex(), holeIndex);
        letterButton.setVisibility(View.VISIBLE);
        letterButton.setEnabled(true);

        holeTile.clear();
        // Stack.removeElement takes an Object, so holeIndex is boxed and removed by value wherever
        // it sits, not by position.
        filledHoles.removeElement(holeIndex);

        updateCurrentIndex(holeIndex);

        Logger.log("clearLetter now currentIndex at " + currentIndex);
    }

    /**
     * Clears the old cursor highlight, then scans forward from startIndex with wraparound for the
     * first clear hole. Example: with 5 holes, start 3, and holes 3 and 4 filled, the scan visits
     * 3, 4, 0 and lands on 0 if it is clear. With no clear hole (or no holes at all) the cursor
     * becomes null.
     */
    private void updateCurrentIndex(int startIndex) {
        // This guard is needed because a null cursor cannot be unboxed to index the array.
        if (!isFull()) {
            allHoleTiles[currentIndex].setBackgroundResource(R.drawable.letter_hole);
        }

        for (int i = 0; i < allHoleTiles.length; i++) {
            currentIndex = (startIndex + i) % allHoleTiles.length;
            if (allHoleTiles[currentIndex].isClear()) {
                allHoleTiles[currentIndex].setBackgroundResource(R.drawable.letter_cursor);
                Logger.log("Index at " + currentIndex);
                return;
            }

        }

        Logger.log("Index at " + currentIndex);
        currentIndex = null;
    }

    public void resetCursor() {
        updateCurrentIndex(0);
    }

    public void moveCursor(int startHoleIndex) {
        if (parent.isActionsLocked()) {
            return;
        }

        updateCurrentIndex(startHoleIndex);
    }

    /**
     * Compares hole by hole, so prefilled holes always match their own character. Example: 0
     * mismatches gives CORRECT, 2 gives ALMOST and 3 gives WRONG.
     */
    private QuestionSolution checkAnswer() {
        int wrongCount = 0;

        for (int i = 0; i < allHoleTiles.length; i++) {
            HoleTile tile = allHoleTiles[i];

            Character letter = tile == null ? null : tile.getLetter();
            if (!compareLetters(letter, correctAnswer[i])) {
                wrongCount++;
            }
        }

        if (wrongCount == 0) {
            return QuestionSolution.CORRECT;
        }

        if (wrongCount <= 2) {
            return QuestionSolution.ALMOST;
        }

        return QuestionSolution.WRONG;
    }

    /**
     * A null letter matches only a null expected letter.
     */
    private boolean compareLetters(Character A, Character B) {
        if (A == null) {
            return B == null;
        }

        return A.equals(B);
    }

    public HoleTile[][] getWordsTiles() {
        return wordsTiles;
    }

    public LetterTile[] getLetterTiles() {
        return letterTiles;
    }

    public HoleTile[] getAllHoleTiles() {
        return allHoleTiles;
    }

    public void clearLastLetter() {
        if (!filledHoles.isEmpty()) {
            // peek rather than pop, because clearLetter removes the entry itself. If clearLetter
            // returns early, the entry stays.
            clearLetter(filledHoles.peek());
        }
    }

    public void clearAllLetters() {
        // This loop relies on each clearLetter call removing the top entry of filledHoles. That
        // does not happen while parent.isActionsLocked() is true, so the loop stops then.
        while (!filledHoles.isEmpty() && !parent.isActionsLocked()) {
            clearLastLetter();
        }
    }

    public boolean isFull() {
        return currentIndex == null;
    }

    /**
     * Only a clear hole can take a hint. The first free tile, by pool index, carrying the correct
     * letter is hidden and placed as a locked hint, which may complete the puzzle and trigger the
     * answer check.
     */
    private boolean solveLetterHint(int holeIndex) {
        final HoleTile holeTile = allHoleTiles[holeIndex];

        if (!holeTile.isClear()) {
            return false;
        }

        final Character correctLetter = correctAnswer[holeIndex];

        for (int i = 0; i < letterTiles.length; i++) {
            final LetterTile letterTile = letterTiles[i];

            if (letterTile.isFree() && letterTile.getLetter().equals(correctLetter)) {
                letterTile.setVisibility(View.INVISIBLE);
                putLetterAndCheckAnswer(correctLetter, i, holeIndex, true);
                return true;
            }
        }

        return false;
    }

    /**
     * Empty holes are tried in random order, and each is removed from the list once tried, so the
     * loop ends. Returns the filled hole index, or null when no free tile fits any empty hole.
     */
    public Integer solveLetterHint() {
        List<Integer> emptyHoleIndices = new ArrayList<>();

        for (int i = 0; i < allHoleTiles.length; i++) {
            final HoleTile holeTile = allHoleTiles[i];

            if (holeTile != null && holeTile.getLetter() == null) {
                emptyHoleIndices.add(i);
            }
        }

        while (!emptyHoleIndices.isEmpty()) {
            Integer holeIndex = emptyHoleIndices.remove(RandomUtils.nextInt(emptyHoleIndices.size()));
            if (solveLetterHint(holeIndex)) {
                return holeIndex;
            }
        }


        return null;
    }

    public boolean isSolved() {
        return solved;
    }

    /**
     * Runs the whole surplus search just to test whether it finds at least one tile.
     */
    public boolean canRemoveLettersHint() {
        return !findTilesNotFromAnswer().isEmpty();
    }

    /**
     * Starts from free, enabled tiles. It then works out which answer letters are still missing
     * from the holes, counting repeats, and drops one matching candidate per missing letter, so
     * the candidates left are surplus. Two consistency checks follow, and if either fails the
     * result is reported and an empty list is returned, so nothing gets hidden.
     */
    private List<LetterTile> findTilesNotFromAnswer() {
        List<LetterTile> letterTileList = new LinkedList<>();

        for (LetterTile letterTile : letterTiles) {
            if (letterTile.isFree() && letterTile.isEnabled()) {
                letterTileList.add(letterTile);
            }
        }


        List<Character> letters = new LinkedList<>();
        Collections.addAll(letters, correctAnswer);

        // Works on a copy, because removeAll would otherwise change the list that is about to be
        // consumed below. The result is the number of answer positions that are not
        // always-visible.
        final int holeCount = countHoles(new ArrayList<>(letters));

        for (HoleTile holeTile : allHoleTiles) {
            // remove(Object) deletes one occurrence only. Empty holes pass null, which matches
            // nothing here, so only placed letters are crossed off.
            letters.remove(holeTile.getLetter());
        }

        for (Character ch : letters) {
            removeFromList(ch, letterTileList);
        }

        if (letterTileList.size() > letterTiles.length - holeCount) {
            // The free tiles are collected only for the bug report.
            List<LetterTile> wasFree = new ArrayList<>(0);
            for (LetterTile tile : letterTiles) {
                if (tile.isFree()) {
                    wasFree.add(tile);
                }
            }

            GoogleAnalyticsUtils.trackBug("Removing too many letters: [%s] of [%s] for %s | holes: [%s], letters:[%s]",
                    listLetters(letterTileList.toArray(new LetterTile[0])),
                    listLetters(wasFree.toArray(new LetterTile[0])),
                    answer,
                    listLetters(allHoleTiles),
                    listLetters(letterTiles));

            return Collections.emptyList();
        }

        if (!verifyLeftLetters(letterTileList)) {
            List<LetterTile> wasFree = new ArrayList<>(0);
            for (LetterTile tile : letterTiles) {
                if (tile.isFree()) {
                    wasFree.add(tile);
                }
            }

            GoogleAnalyticsUtils.trackBug("Removing wrong letters: [%s] of [%s] for %s | holes: [%s], letters:[%s]",
                    listLetters(letterTileList.toArray(new LetterTile[0])),
                    listLetters(wasFree.toArray(new LetterTile[0])),
                    answer,
                    listLetters(allHoleTiles),
                    listLetters(letterTiles));
            letterTileList = Collections.emptyList();
        }

        return letterTileList;
    }

    private int countHoles(ArrayList<Character> answerLetters) {
        answerLetters.removeAll(Constants.ALWAYS_VISIBLE_LETTERS);

        return answerLetters.size();
    }

    /**
     * Free tiles print as their letter and used tiles in lower case, so the report tells them
     * apart.
     */
    private String listLetters(LetterTile[] tiles) {
        StringBuilder sb = new StringBuilder();

        for (LetterTile tile : tiles) {
            Object character = tile.isFree() ? tile.getLetter() : tile.getLetter().toString().toLowerCase();

            sb.append(character);
        }

        return sb.toString();
    }

    private String listLetters(HoleTile[] tiles) {
        StringBuilder sb = new StringBuilder();

        for (HoleTile tile : tiles) {
            // Empty holes print as an underscore.
            sb.append(tile.getLetter() == null ? "_" : tile.getLetter());
        }

        return sb.toString();
    }

    /**
     * Takes the whole pool, including tiles already sitting in holes, removes the candidates one
     * copy at a time, and then requires each answer character other than spaces and always-visible
     * letters to claim a distinct remaining tile. Any unmatched character fails the check.
     */
    private boolean verifyLeftLetters(List<LetterTile> letterTileList) {
        List<Character> letterTileListChars = new ArrayList<>();

        for (LetterTile tile : letterTileList) {
            letterTileListChars.add(tile.getLetter());
        }

        List<Character> answerChar = new ArrayList<>();

        for (int i = 0; i < this.answer.length(); i++) {
            if (this.answer.charAt(i) != ' ') {
                answerChar.add(this.answer.charAt(i));
            }
        }

        answerChar.removeAll(Constants.ALWAYS_VISIBLE_LETTERS);

        List<Character> lettersInGame = new LinkedList<>();

        for (LetterTile tile : letterTiles) {
            lettersInGame.add(tile.getLetter());
        }

        for (Character ch : letterTileListChars) {
            lettersInGame.remove(ch);
        }

        for (Character c : answerChar) {
            if (!lettersInGame.remove(c)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Removes only the first tile with that letter, so each missing answer letter protects exactly
     * one tile.
     */
    private void removeFromList(Character ch, List<LetterTile> letterTileList) {
        Iterator<LetterTile> iterator = letterTileList.iterator();

        while (iterator.hasNext()) {
            LetterTile tile = iterator.next();

            if (tile.getLetter().equals(ch)) {
                iterator.remove();
                break;
            }
        }
    }

    /**
     * Hides each surplus tile and records it in the state; an empty result changes nothing.
     */
    public void removeLettersHint() {
        final List<LetterTile> tilesNotAnswer = findTilesNotFromAnswer();

        for (LetterTile tile : tilesNotAnswer) {
            tile.setVisibility(View.INVISIBLE);
            questionState.hideLetter(tile.getIndex());
        }
    }

    public QuestionState getQuestionState() {
        return questionState;
    }

    /**
     * Empties the arrays so any later loop over the tiles does nothing, and drops the parent and
     * state references.
     */
    public void destroy() {
        parent = null;
        questionState = null;

        wordsTiles = new HoleTile[0][0];
        allHoleTiles = new HoleTile[0];
        letterTiles = new LetterTile[0];

        filledHoles.clear();
        correctAnswer = new Character[0];
    }

    /**
     * Resets every tile and the undo stack, rebuilds the cursor from hole 0, then clears the state
     * and stores it through GameState.
     */
    public void reset() {
        for (HoleTile tile : allHoleTiles) {
            tile.reset();
        }

        filledHoles.clear();

        for (LetterTile tile : letterTiles) {
            tile.reset();
        }

        resetCursor();

        questionState.reset();

        GameState.storeQuestionState(questionState);
    }

    /**
     * Swaps each clear hole for a selection tile at the same layout slot, recording both under the
     * hole index so cleanAfterSelectLetter can swap them back. Holes with no parent view are
     * skipped.
     */
    public void enableHintLetterButtons() {
        for (int i = 0; i < allHoleTiles.length; i++) {
            final HoleTile holeTile = allHoleTiles[i];

            if (holeTile.isClear()) {
                final HoleTile selectionTile = TileUtils.makeSelectionTile(parent, this, i);

                if (replaceView(holeTile, selectionTile)) {
                    hiddenHoleTiles[i] = holeTile;
                    shownSelectionTiles[i] = selectionTile;
                }
            }
        }
    }

    /**
     * Reinserting at the old child index keeps sibling order; it returns false when the view is
     * not attached.
     */
    private static boolean replaceView(View currentView, View newView) {
        final ViewGroup parent = (ViewGroup) currentView.getParent();
        if (parent == null) {
            return false;
        }

        final int index = parent.indexOfChild(currentView);
        parent.removeView(currentView);
        parent.addView(newView, index);
        return true;
    }

    /**
     * Indexed by hole, with null wherever no swap is in effect.
     */
    private HoleTile[] hiddenHoleTiles;
    private HoleTile[] shownSelectionTiles;

    public void cleanAfterSelectLetter() {
        // Swaps each recorded hole back and nulls its entries, so a second call finds nothing to
        // do.
        for (int i = 0; i < hiddenHoleTiles.length; i++) {
            HoleTile holeTile = hiddenHoleTiles[i];
            if (holeTile != null) {
                replaceView(shownSelectionTiles[i], holeTile);

                hiddenHoleTiles[i] = null;
                shownSelectionTiles[i] = null;
            }
        }
    }

    public void revealSelectionLetter(int holeIndex) {
        // Restores the original hole views before filling the chosen hole, then reports SUCCESS or
        // FAIL to the parent.
        cleanAfterSelectLetter();

        boolean done = solveLetterHint(holeIndex);

        final HintResult result = done ? HintResult.SUCCESS : HintResult.FAIL;
        parent.finishSelectLetter(result);
    }
}
