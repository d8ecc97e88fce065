/*
 * When the hiding animation ends, marks bannerView GONE and restores translation 0 and alpha 1, so
 * the animated values do not linger on the hidden view.
 */
package app.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.galbelia.smarttaker.home.HomeActivity;

public class HideGiftAnimatorListener extends AnimatorListenerAdapter {

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.bannerView.setVisibility(View.GONE);
        activity.bannerView.setTranslationX(0);
        activity.bannerView.setAlpha(1);
    }

    public HideGiftAnimatorListener(final HomeActivity activity) {
        this.activity = activity;
    }

    public final HomeActivity activity;
}
