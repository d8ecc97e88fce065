/*
 * Grows the saved tip's circle while an animator runs. It writes a radius into the view, then asks
 * the view to redraw.
 */
package app.notedetail.savedtip;

import android.animation.ValueAnimator;

import com.galbelia.smarttaker.home.notedetail.view.NoteSavedTipView;

public final class TipAppearUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final NoteSavedTipView tipView;

    public TipAppearUpdateListener(NoteSavedTipView tipView) {
        this.tipView = tipView;
    }

    @Override public final void onAnimationUpdate(ValueAnimator animation) {
        // Grows radius from 0 to tipSize with the fraction; the int cast truncates, e.g. 0.5 of
        // 25 gives 12.
        tipView.radius = (int) (animation.getAnimatedFraction() * tipView.tipSize);
        // Without invalidate, the new radius would show only on some later, unrelated redraw.
        tipView.invalidate();
    }
}
