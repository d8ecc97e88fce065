/*
 * At the end of the tip's hide animation, forwards the end event to an optional delegate, then
 * clears the view's animating flag.
 */
package app.notedetail.savedtip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.galbelia.smarttaker.home.notedetail.view.NoteSavedTipView;

public class TipHideAnimatorListener extends AnimatorListenerAdapter {

    public final NoteSavedTipView tipView;
    public final Animator.AnimatorListener delegate;

    public TipHideAnimatorListener(NoteSavedTipView tipView, Animator.AnimatorListener delegate) {
        this.tipView = tipView;
        this.delegate = delegate;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The delegate runs before the flag is cleared, so it still sees animating as true.
        if (this.delegate != null) {
            this.delegate.onAnimationEnd(animation);
        }

        // 恢复默认值
        tipView.animating = false;
    }
}
