/*
 * Each frame reads the animator's Float and sets three things from it: toolbar alpha, the
 * toolbar's upward shift of up to offset pixels, and the gray level of the rootLayout background
 * at full alpha.
 */
package app.gallery;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.galbelia.smarttaker.gallery.GalleryActivity;

import java.util.Objects;

/**
 * As the animated value runs from 0 to 1, the toolbar fades in and drops into place while the
 * background goes from black to white.
 */
public final class ShowToolbarUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    public final GalleryActivity activity;
    /**
     * Pixels the toolbar sits above its rest position at value 0.
     */
    public final int offset;

    public ShowToolbarUpdateListener(GalleryActivity activity, int offset)
    {
        this.activity = activity;
        this.offset = offset;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation)
    {
        GalleryActivity activity = this.activity;
        int offset = this.offset;
        // A null activity fails here with NullPointerException on the first frame.
        Objects.requireNonNull(activity);
        // The animator must produce Float values, or this cast throws.
        float value = (Float) animation.getAnimatedValue();
        activity.toolbar.setAlpha(value);
        // With offset 100, value 0.25 gives -75; value 1 leaves the toolbar unshifted.
        activity.toolbar.setTranslationY((1.0F - value) * -offset);
        FrameLayout container = activity.rootLayout;
        // Truncates, so 0.5 gives gray 127; 0 is black and 1 is white.
        int gray = (int) (value * 255.0F);
        container.setBackgroundColor(Color.argb(255, gray, gray, gray));
    }
}
