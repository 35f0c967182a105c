/*
 * Builds the Android views for a tiled-letters puzzle: empty and filled answer holes, clickable
 * pool letters, a question-mark selection tile, a hyphen image and horizontal row layouts. Click
 * listeners on holes, letters and the selection tile forward to one shared PuzzleSolution, which
 * holds the answer state. When a letter is cleared, or placed without solving the puzzle, the
 * listener saves the solution's question state through GameState and plays a sound. Tile sizes
 * come from the static size fields, which stay 0 until something assigns them, so they must be set
 * before any tile is built.
 */
package com.velrizo.timeglass.quizbase.tiles;

import static com.velrizo.timeglass.quizbase.utils.Constants.TILE_MARGIN;
import static com.velrizo.timeglass.quizbase.utils.Constants.TILE_PADDING;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velrizo.timeglass.quizbase.BaseQuestionTiledLettersFragment;
import com.velrizo.timeglass.quizbase.R;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.utils.Sounds;
import com.velrizo.timeglass.quizbase.utils.vibrations.VibrationUtils;

public class TileUtils {
    /**
     * Pixel sizes read by the factories below. As plain statics they are shared by every fragment,
     * and each is 0 until assigned.
     */
    public static int tileRowMargin; // Margin between a tiled row
    public static int tileWordMargin; // Margin between different words
    public static int letterTileSize;
    public static int holeTileSize;

    /**
     * Creates an empty answer slot at position index of the solution. Every tap vibrates. A slot
     * holding a letter hands it back via clearLetter and the new state is persisted. An empty slot
     * only moves the input cursor there, and that move is not persisted.
     */
    static HoleTile makeHoleTile(final BaseQuestionTiledLettersFragment f, final PuzzleSolution puzzleSolution, final int index) {
        Context context = f.getActivity().getApplicationContext();
        final HoleTile button = new HoleTile(context, index);
        button.setBackgroundResource(R.drawable.letter_hole);
        Resources r = context.getResources();
        button.setTextColor(r.getColor(R.color.letterTileEmptyText));
        setCommonParams(button, context, holeTileSize, holeTileSize);
        button.setOnClickListener(v -> {
            HoleTile t = (HoleTile) v;
            VibrationUtils.vibrateOnButton();
            if (!t.isClear()) {
                puzzleSolution.clearLetter(t.getIndex());
                GameState.storeQuestionState(puzzleSolution.getQuestionState());
                Sounds.playRemoveLetter();
            }
            else {
                puzzleSolution.moveCursor(t.getIndex());
                Sounds.playMoveCursor();
            }
        });
        return button;
    }

    /**
     * Creates a hole showing the fixed character c. It has index -1 and no click listener, so taps
     * do nothing. Its width is half the hole size, so holeTileSize 80 gives a 40 by 80 px tile,
     * and its text size is still 80/2 = 40 px.
     */
    static HoleTile makeFilledHoleTile(final BaseQuestionTiledLettersFragment f, Character c) {
        Context context = f.getActivity().getApplicationContext();
        final HoleTile button = new HoleTile(context, -1);
        button.setBackgroundResource(R.drawable.letter_filled_hole);
        button.fillLetter(c, -1, true);
        Resources r = context.getResources();
        button.setTextColor(r.getColor(R.color.letterTileLetterText));
        setCommonParams(button, context, holeTileSize/2, holeTileSize);
        return button;
    }

    /**
     * Creates a pool letter that is holeTileSize wide and letterTileSize tall, so its text size is
     * letterTileSize/2.
     */
    static LetterTile makeLetterTile(final BaseQuestionTiledLettersFragment f, final PuzzleSolution puzzleSolution, Character letter, int index) {
        Context context = f.getActivity().getApplicationContext();
        final LetterTile button = new LetterTile(context, letter, index);
        button.setBackgroundResource(R.drawable.shape_letter_tile);
        Resources r = context.getResources();
        button.setTextColor(r.getColor(R.color.letterTileLetterText));
        setCommonParams(button, context, holeTileSize, letterTileSize);
        button.setOnClickListener(view -> {
            LetterTile t = (LetterTile) view;
            // putLetter decides whether the letter is accepted. If it returns false, or if this
            // letter solves the puzzle, the tile is left as it is here and nothing is saved.
            if (puzzleSolution.putLetter(t.getLetter(), t.getIndex())) {
                if (!puzzleSolution.isSolved()) {
                    // INVISIBLE rather than GONE keeps the tile's space, so the remaining letters
                    // do not shift. Disabling the tile stops a second tap on it while hidden.
                    t.setVisibility(View.INVISIBLE);
                    t.setEnabled(false);
                    // The vibration is skipped when isFull reports that no hole is left.
                    if (!puzzleSolution.isFull()) {
                        VibrationUtils.vibrateOnButton();
                    }
                    Sounds.playPutLetter();
                    GameState.storeQuestionState(puzzleSolution.getQuestionState());
                    view.requestLayout();
                }
            }
        });
        return button;
    }

    /**
     * Creates the '?' tile used to choose which answer letter to reveal. A tap calls
     * revealSelectionLetter with the index captured at creation and vibrates. It plays no sound
     * and saves no state itself.
     */
    public static HoleTile makeSelectionTile(final BaseQuestionTiledLettersFragment f, final PuzzleSolution puzzleSolution, final int index) {
        Context context = f.getActivity().getApplicationContext();
        final HoleTile button = new HoleTile(context, index);
        button.setBackgroundResource(R.drawable.letter_cursor);
        Resources r = context.getResources();
        button.setTextColor(r.getColor(R.color.letterTileSelectText));
        button.setText("?");
        setCommonParams(button, context, holeTileSize, holeTileSize);
        button.setOnClickListener(view -> {
            puzzleSolution.revealSelectionLetter(index);
            VibrationUtils.vibrateOnButton();
        });
        return button;
    }

    public enum LayoutType {
        ROW,
        WORD,
        NO_BORDER
    }

    /**
     * Returns a wrap-content horizontal row whose margins depend on type: ROW adds tileRowMargin
     * above and below, WORD adds tileWordMargin left and right, and NO_BORDER adds none. These are
     * LinearLayout params, so the margins only take effect inside a LinearLayout parent.
     */
    public static LinearLayout makeHorizontalLayout(Context context, LayoutType type) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        switch (type) {
            case ROW:
                params.setMargins(0, tileRowMargin, 0, tileRowMargin);
                break;
            case WORD:
                params.setMargins(tileWordMargin, 0, tileWordMargin, 0);
                break;
            case NO_BORDER:
                params.setMargins(0, 0, 0, 0);
                break;
        }
        layout.setLayoutParams(params);
        return layout;
    }

    /**
     * Applies the size, spacing and text settings shared by every button tile. Text size is half
     * the height in pixels, so a height of 80 gives 40 px text.
     */
    private static void setCommonParams(Button button, Context context, int width, int height) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.setMargins(0, 0, TILE_MARGIN, 0);
        button.setPadding(TILE_PADDING, TILE_PADDING, TILE_PADDING, TILE_PADDING);
        button.setLayoutParams(params);
        // The style is applied before setTextSize because setTextAppearance can set a text size of
        // its own, which the explicit size then overrides.
        button.setTextAppearance(context, R.style.tile_letter_button);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, height / 2);
        // System haptics and click sounds are turned off so they do not add to the VibrationUtils
        // and Sounds feedback that the listeners trigger.
        button.setHapticFeedbackEnabled(false);
        button.setSoundEffectsEnabled(false);
    }

    /**
     * Builds a square image three quarters of the hole size (60 px for holeTileSize 80) with 10 px
     * of top padding. Unlike the other tiles, it uses the activity rather than the application
     * context.
     */
    public static View makeHyphenTile(BaseQuestionTiledLettersFragment f) {
        ImageView imageView = new ImageView(f.getActivity());
        imageView.setImageResource(R.drawable.sym_keyboard_feedback_return);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setPadding(0,10, 0, 0);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(holeTileSize*3/4, holeTileSize*3/4));
        return imageView;
    }

    /**
     * Walks the view tree depth first and disables every Button it reaches, including buttons
     * inside nested groups. A null group is ignored.
     */
    public static void disableButtonsInView(ViewGroup v) {
        if (v != null) {
            for (int i = 0; i < v.getChildCount(); i++) {
                View ch = v.getChildAt(i);
                // A null child ends the scan of this group, so later siblings are not visited.
                if (ch != null) {
                    if (ch instanceof Button) {
                        ch.setEnabled(false);
                    }
                    if (ch instanceof ViewGroup) {
                        disableButtonsInView((ViewGroup) ch);
                    }
                }
                else break;
            }
        }
    }
}
