/*
 * Starts a 375 ms animation from 0 to 1 and passes each value to an AlphaUpdateListener for the
 * activity.
 */
package app.notedetail.ui;

import android.animation.ValueAnimator;

import com.galbelia.smarttaker.home.notedetail.NoteDetailActivity;

public final class StartFadeInRunnable implements Runnable {
    public final NoteDetailActivity activity;

    public StartFadeInRunnable(NoteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // A ValueAnimator defaults to an ease-in/ease-out interpolator, so the values change most
        // quickly in the middle.
        ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
        animator.addUpdateListener(new AlphaUpdateListener(activity));
        animator.setDuration(375L);
        animator.start();
    }
}
