/*
 * Passes only the end of an animation to an optional delegate; other callbacks fall back to
 * AnimatorListenerAdapter's empty methods. The tip view argument is not stored.
 */
package app.notedetail.savedtip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.galbelia.smarttaker.home.notedetail.view.NoteSavedTipView;

public class ForwardingAnimatorListener extends AnimatorListenerAdapter {

    public final Animator.AnimatorListener delegate;

    public ForwardingAnimatorListener(NoteSavedTipView tipView, Animator.AnimatorListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // With a null delegate, the end does nothing.
        if (this.delegate != null) {
            this.delegate.onAnimationEnd(animation);
        }
    }
}
