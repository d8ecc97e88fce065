/*
 * Toolbar and background change together from the animator's current Float. Value 1 gives an
 * opaque toolbar at rest on white, and value 0 gives a transparent toolbar raised by offset on
 * black. Where the animation starts and ends is set by the animator that uses this listener.
 */
package app.gallery;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.galbelia.smarttaker.gallery.GalleryActivity;

import java.util.Objects;

/**
 * Each frame sets toolbar alpha, toolbar shift and background gray from one animated value.
 */
public final class HideToolbarUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    public final GalleryActivity activity;
    /**
     * A distance in pixels, since it feeds setTranslationY directly.
     */
    public final int offset;

    public HideToolbarUpdateListener(GalleryActivity activity, int offset)
    {
        this.activity = activity;
        this.offset = offset;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation)
    {
        GalleryActivity activity = this.activity;
        int offset = this.offset;
        // Fails with NullPointerException on the first frame if the listener was built with a null
        // activity.
        Objects.requireNonNull(activity);
        // Needs a float animator; any other value type fails this cast.
        float value = (Float) animation.getAnimatedValue();
        activity.toolbar.setAlpha(value);
        // Value 0 raises the toolbar by the full offset; value 1 puts it at rest.
        activity.toolbar.setTranslationY((1.0F - value) * -offset);
        FrameLayout container = activity.rootLayout;
        // Value 0.5 truncates to gray 127, and alpha stays fully opaque.
        int gray = (int) (value * 255.0F);
        container.setBackgroundColor(Color.argb(255, gray, gray, gray));
    }
}
