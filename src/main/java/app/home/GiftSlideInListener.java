/*
 * Update listener that moves bannerView right from 0 to toolbar_height pixels while fading it from
 * 1 to 0. If toolbar_height is 56 px, factor 0.5 gives translation 28 and alpha 0.5.
 */
package app.home;

import android.animation.ValueAnimator;

import com.galbelia.smarttaker.R;
import com.galbelia.smarttaker.home.HomeActivity;

import java.util.Objects;

public final class GiftSlideInListener implements ValueAnimator.AnimatorUpdateListener {
    public final HomeActivity activity;

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        HomeActivity thisActivity = activity;
        Objects.requireNonNull(thisActivity);
        // The cast holds because the animator feeding this listener is built with
        // ValueAnimator.ofFloat.
        float factor = (float) valueAnimator.getAnimatedValue();
        thisActivity.bannerView.setTranslationX(factor * thisActivity.getResources()
                .getDimensionPixelSize(R.dimen.toolbar_height));
        thisActivity.bannerView.setAlpha(1 - factor);
    }

    public GiftSlideInListener(HomeActivity activity) {
        this.activity = activity;
    }
}
