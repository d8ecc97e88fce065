/*
 * Plays the saved-tip animation on the note screen. A 475 ms animator runs from 0 to 1 with
 * fast-out-slow-in easing. It feeds TipRadiusUpdateListener on every frame and reports its
 * lifecycle events to TipHideAnimatorListener, which is given a FinishAfterAnimationListener for
 * the same activity.
 */
package app.notedetail.ui;

import android.animation.ValueAnimator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.galbelia.smarttaker.home.notedetail.NoteDetailActivity;
import com.galbelia.smarttaker.home.notedetail.view.NoteSavedTipView;

import app.notedetail.savedtip.TipHideAnimatorListener;
import app.notedetail.savedtip.TipRadiusUpdateListener;

public final class ShowSavedTipRunnable implements Runnable {
    public final NoteDetailActivity activity;

    public ShowSavedTipRunnable(NoteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        NoteSavedTipView saveTip = activity.saveTip;
        FinishAfterAnimationListener finishListener = new FinishAfterAnimationListener(activity);
        ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
        animator.addUpdateListener(new TipRadiusUpdateListener(saveTip));
        animator.addListener(new TipHideAnimatorListener(saveTip, finishListener));
        animator.setDuration(475L);
        animator.setInterpolator(new FastOutSlowInInterpolator());
        animator.start();
    }
}
