/*
 * On every animation frame, applies the animator's current float value as the alpha of the two
 * reminder layouts and the content wrapper, so all three fade together. The animator must produce
 * Float values or the cast fails.
 */
package app.notedetail.ui;

import android.animation.ValueAnimator;

import com.galbelia.smarttaker.home.notedetail.NoteDetailActivity;

public final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final NoteDetailActivity activity;

    public AlphaUpdateListener(NoteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        activity.reminderLayout.setAlpha((Float) animation.getAnimatedValue());
        activity.reminderLayout2.setAlpha((Float) animation.getAnimatedValue());
        activity.contentWrapper.setAlpha((Float) animation.getAnimatedValue());
    }
}
