package com.velrizo.timeglass.quizbase.lazyload;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;
import com.velrizo.timeglass.quizbase.utils.SoftLruCache;

/**
 * Decodes image resources and keeps decoded images in a cache shared by the screens.
 */
public class ImageUtils {

    private static final int CACHE_SIZE = 100;
    private static final SoftLruCache<Bitmap> IMAGE_CACHE = new SoftLruCache<>(CACHE_SIZE);

    public static Bitmap decodeBitmap(Resources res, int resId) {
        return BitmapFactory.decodeResource(res, resId);
    }

    /**
     * Decodes into the memory of the given bitmap when it can take the image, so the question page
     * does not allocate a new bitmap for every logo. Otherwise a new bitmap is decoded. The name
     * only labels the bug report.
     */
    public static Bitmap decodeBitmap(Resources res, int resId, Bitmap reusable, String name) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        if (reusable != null && reusable.isMutable()) {
            options.inBitmap = reusable;
        }
        try {
            return BitmapFactory.decodeResource(res, resId, options);
        } catch (IllegalArgumentException e) {
            GoogleAnalyticsUtils.trackBug("Cannot reuse bitmap for image %s", name, e);
            options.inBitmap = null;
            return BitmapFactory.decodeResource(res, resId, options);
        }
    }

    /**
     * Decodes the image scaled down by a power of two, to the smallest size that still covers
     * reqWidth x reqHeight.
     */
    public static Bitmap decodeBitmapWithResample(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        int inSampleSize = 1;
        while (options.outHeight / (inSampleSize * 2) >= reqHeight && options.outWidth / (inSampleSize * 2) >= reqWidth) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    public static Bitmap getImageFromCache(int key) {
        return IMAGE_CACHE.get(key);
    }

    public static void putImageToCache(int key, Bitmap bitmap) {
        IMAGE_CACHE.put(key, bitmap);
    }
}
