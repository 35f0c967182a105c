package com.velrizo.timeglass.quizbase.lazyload;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.velrizo.timeglass.quizbase.utils.LogoImageUtils;

import java.lang.ref.WeakReference;

/**
 * Decodes an image resource off the main thread, shuffles it with the seed (none for a plain
 * image), caches it under the key the grid reads (the negated id for a shuffled image) and shows
 * it in the ImageView, unless the view has been given another image meanwhile.
 */
public class BitmapWorkerTask extends AsyncTask<Integer, Void, Bitmap> {

    private final WeakReference<ImageView> imageViewReference;
    private final Resources resources;
    private final Integer shuffleSeed;
    private volatile int resId = 0;

    public BitmapWorkerTask(ImageView imageView, Resources resources, Integer shuffleSeed) {
        imageViewReference = new WeakReference<>(imageView);
        this.resources = resources;
        this.shuffleSeed = shuffleSeed;
    }

    @Override
    protected Bitmap doInBackground(Integer... params) {
        resId = params[0];
        Bitmap bitmap = LogoImageUtils.shuffleBitmap(ImageUtils.decodeBitmap(resources, resId), shuffleSeed);
        ImageUtils.putImageToCache(shuffleSeed == null ? resId : -resId, bitmap);
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        ImageView imageView = imageViewReference.get();
        if (!isCancelled() && imageView != null && getBitmapWorkerTask(imageView) == this) {
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Cancels the load bound to the view when it is for another image. Returns false when the view
     * is already loading this image, so that no second task starts.
     */
    public static boolean cancelPotentialWork(int resId, ImageView imageView) {
        BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
        if (bitmapWorkerTask != null) {
            if (bitmapWorkerTask.resId == resId) {
                return false;
            }
            bitmapWorkerTask.cancel(true);
        }
        return true;
    }

    private static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof AsyncDrawable) {
            return ((AsyncDrawable) drawable).getBitmapWorkerTask();
        }
        return null;
    }
}
