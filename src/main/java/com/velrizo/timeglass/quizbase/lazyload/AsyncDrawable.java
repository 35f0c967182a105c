package com.velrizo.timeglass.quizbase.lazyload;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

/**
 * The placeholder an ImageView shows while its bitmap loads. It remembers the task loading that
 * bitmap (weakly), so a recycled view can tell which load belongs to it.
 */
public class AsyncDrawable extends BitmapDrawable {

    private final WeakReference<BitmapWorkerTask> bitmapWorkerTaskReference;

    public AsyncDrawable(Resources res, Bitmap placeholder, BitmapWorkerTask bitmapWorkerTask) {
        super(res, placeholder);
        bitmapWorkerTaskReference = new WeakReference<>(bitmapWorkerTask);
    }

    BitmapWorkerTask getBitmapWorkerTask() {
        return bitmapWorkerTaskReference.get();
    }
}
