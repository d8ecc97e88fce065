package app.notedetail.savedtip;

import android.animation.ValueAnimator;
import android.graphics.PathMeasure;

import com.galbelia.smarttaker.home.notedetail.view.NoteSavedTipView;

/**
 * Traces the tip's outline in step with the animation by copying a growing prefix of the measured
 * path.
 */
public final class TipPathUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final NoteSavedTipView tipView;

    public TipPathUpdateListener(NoteSavedTipView tipView) {
        this.tipView = tipView;
    }

    @Override public final void onAnimationUpdate(ValueAnimator animation) {
        PathMeasure pathMeasure = tipView.pathMeasure;
        float length = pathMeasure.getLength();
        // Copies the path from 0 up to fraction × length into outlinePath, e.g. 0.25 of a 200px
        // path gives 0..50px.
        pathMeasure.getSegment(0.0f, animation.getAnimatedFraction() * length, tipView.outlinePath, true);
        tipView.invalidate();
    }
}
