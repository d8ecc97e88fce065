/*
 * Animator listener that ignores the activity it is given and does nothing when an animation ends.
 */
package app.gallery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.galbelia.smarttaker.gallery.GalleryActivity;

public class NoOpAnimatorListener extends AnimatorListenerAdapter
{
    public NoOpAnimatorListener(GalleryActivity activity)
    {
    }

    @Override
    public void onAnimationEnd(Animator animator)
    {
    }
}
