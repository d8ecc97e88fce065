/*
 * Copies a float animator's current value onto the alpha of the detail root and the toolbar, so
 * both fade together.
 */
package app.notedetail.ui;

import android.animation.ValueAnimator;

import com.galbelia.smarttaker.home.notedetail.NoteDetailActivity;

public final class FadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final NoteDetailActivity activity;

    public FadeUpdateListener(NoteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Float values, or this cast throws.
        float alpha = (Float) valueAnimator.getAnimatedValue();
        activity.detailRoot.setAlpha(alpha);
        activity.toolbar.setAlpha(alpha);
    }
}
