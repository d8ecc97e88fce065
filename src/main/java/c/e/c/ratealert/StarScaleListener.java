/*
 * Animator update listener that copies each animated float into both the X and Y scale of one
 * view; the dialog passed to the constructor is not stored.
 */
package c.e.c.ratealert;

import android.animation.ValueAnimator;
import android.view.View;

public class StarScaleListener implements ValueAnimator.AnimatorUpdateListener {
    public final View view;

    public StarScaleListener(RateUsDialog dialog, View view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        float scale = (Float) animation.getAnimatedValue();
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
