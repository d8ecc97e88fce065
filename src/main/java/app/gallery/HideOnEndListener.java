/*
 * Animator listener that sets the gallery toolbar to INVISIBLE when the animation ends. INVISIBLE,
 * unlike GONE, keeps the toolbar's layout space.
 */
package app.gallery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.galbelia.smarttaker.gallery.GalleryActivity;

public class HideOnEndListener extends AnimatorListenerAdapter
{
    public final GalleryActivity activity;

    public HideOnEndListener(GalleryActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        activity.toolbar.setVisibility(View.INVISIBLE);
    }
}
