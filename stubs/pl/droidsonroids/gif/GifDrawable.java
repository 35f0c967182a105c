// Stand-in for pl.droidsonroids.gif.GifDrawable (android-gif-drawable, whose native library does not
// load on the JVM): the resource's drawable, wrapped, without the animation.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.drawable.DrawableWrapper;

public class GifDrawable extends DrawableWrapper {
    public GifDrawable(Resources res, int id) {
        super(res.getDrawable(id, null));
    }
}
