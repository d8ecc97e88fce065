/*
 * Update listener that brings bannerView from toolbar_height pixels to the right back to 0 while
 * fading it in from 0 to 1. With toolbar_height 56 px, factor 0.25 gives translation 42 and alpha
 * 0.25.
 */
package app.home;

import android.animation.ValueAnimator;

import com.galbelia.smarttaker.R;
import com.galbelia.smarttaker.home.HomeActivity;

import java.util.Objects;

public final class GiftSlideOutListener implements ValueAnimator.AnimatorUpdateListener {
    public final HomeActivity activity;

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        HomeActivity thisActivity = activity;
        Objects.requireNonNull(thisActivity);
        float factor = (float) valueAnimator.getAnimatedValue();
        thisActivity.bannerView.setTranslationX((1 - factor) * thisActivity.getResources()
                .getDimensionPixelSize(R.dimen.toolbar_height));
        thisActivity.bannerView.setAlpha(factor);
    }

    public GiftSlideOutListener(HomeActivity activity) {
        this.activity = activity;
    }
}
