package com.velrizo.timeglass.quizbase.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;
import com.velrizo.timeglass.quizbase.game.QuizQuestion;

import java.util.Random;

/**
 * Util class for working with logo images.
 */
public class LogoImageUtils {

    /**
     * The image is cut into a ROWS by ROWS grid, so 3 gives 9 tiles; every loop in this class
     * depends on this one constant.
     */
    private static final int ROWS = 3;

    private static final Paint PAINT = new Paint();

    /**
     * Shuffles the source bitmap according to random seed.
     *
     * @param sourceBitmap source bitmap
     * @param seed         seed for random
     * @return shuffled image
     */
    public static Bitmap shuffleBitmap(Bitmap sourceBitmap, Integer seed) {
        if (seed == null) {
            return sourceBitmap;
        }
        try {
            // Boundaries come from the width alone and are used for both axes, so the grid matches
            // the image exactly only when it is square.
            int[] boundaries = calculateBoundaries(sourceBitmap.getWidth());
            Rect[] tilesFrom = makeTiles(boundaries);
            // A second tile array is shuffled so that tilesFrom stays in grid order.
            // java.util.Random gives the same order for the same seed, so a given seed always
            // produces the same picture.
            Rect[] tilesTo = shuffle(makeTiles(boundaries), new Random(seed));
            Bitmap resultBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(resultBitmap);
            for (int i = 0; i < ROWS * ROWS; i++) {
                // Tiles can differ by a pixel (width 100 gives widths 33, 33 and 34), so a tile
                // may be scaled slightly to fit its new slot.
                canvas.drawBitmap(sourceBitmap, tilesFrom[i], tilesTo[i], PAINT);
            }

            return resultBitmap;
        } catch (Exception e) {
            GoogleAnalyticsUtils.trackBug("Exception in shuffleBitmap, returning blank bitmap", e);
        }

        // Any failure gives a blank 200x200 bitmap, whatever the size of the source.
        return Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
    }

    /**
     * Shuffles the bitmap tiles.
     *
     * @param tiles  array of tiles to shuffle
     * @param random pseudo-random generator
     * @return shuffled tiles
     */
    private static Rect[] shuffle(Rect[] tiles, Random random) {
        // Fisher-Yates: position i-1 swaps with a random index in [0, i), so every order of the
        // tiles is equally likely.
        for (int i = tiles.length; i > 1; i--) {
            swap(tiles, i - 1, random.nextInt(i));
        }

        return tiles;
    }

    /**
     * Swaps two rectangles.
     *
     * @param tiles  array of rectangles
     * @param tile1  index of first tile to swap
     * @param tile2 index of second tile to swap
     */
    private static void swap(Rect[] tiles, int tile1, int tile2) {
        Rect t = tiles[tile1];
        tiles[tile1] = tiles[tile2];
        tiles[tile2] = t;
    }

    /**
     * Calculates 2D tile boundaries.
     *
     * @param dimension size of the image to cut into tiles
     * @return tile boundaries
     */
    private static int[] calculateBoundaries(float dimension) {
        int[] boundaries = new int[ROWS + 1];

        for (int i = 0; i < ROWS; i++) {
            boundaries[i] = (int) (i * dimension / ROWS);
        }
        // Inner edges are truncated thirds (width 100 gives 0, 33, 66). The last edge is set to
        // the full size so that no strip is left undrawn.
        boundaries[ROWS] = (int) dimension;

        return boundaries;
    }

    /**
     * Returns the array of 2D tiles rectangles.
     *
     * @param boundaries tiles boundaries
     * @return the array of 2D tiles rectangles
     */
    private static Rect[] makeTiles(int[] boundaries) {
        Rect[] tiles = new Rect[ROWS * ROWS];

        for (int i = 0; i < ROWS; i++) {
            for (int j = 0; j < ROWS; j++) {
                // i picks the horizontal edges and j the vertical ones, so index i*ROWS+j runs
                // down each column before moving right.
                tiles[i * ROWS + j] =
                        new Rect(boundaries[i], boundaries[j], boundaries[i + 1], boundaries[j + 1]);
            }
        }

        return tiles;
    }

    public static int getLogoImageResId(QuizQuestion question, Context context) {
        // A completed question shows its original image only when REPLACE_ORIGINALS is set. If
        // that lookup gives 0, the plain image is used instead.
        String resName = Constants.REPLACE_ORIGINALS && question.isCompleted() ? question.getOriginal() : question.getImage();
        int resId = Utils.getResourceByName(context, resName, "drawable");
        if (resId == 0) {
            resId = Utils.getResourceByName(context, question.getImage(), "drawable");
        }
        return resId;
    }
}
