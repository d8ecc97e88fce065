/*
 * Animator update listener that moves the tip title and subtitle of the host FingerprintCallback's
 * activity sideways by the same animated amount.
 */
package app.password.listener;

import android.animation.ValueAnimator;

import com.galbelia.smarttaker.password.PasswordActivity;

public final class TranslateUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final PasswordActivity.FingerprintCallback host;

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        PasswordActivity.FingerprintCallback callback = this.host;
        // The cast needs a float animator; any other value type throws ClassCastException. Both
        // views get the same offset, so they move as one.
        float translation = (Float) animator.getAnimatedValue();
        callback.activity.tipTitle.setTranslationX(translation);
        callback.activity.tipSubtitle.setTranslationX(translation);
    }

    public TranslateUpdateListener(PasswordActivity.FingerprintCallback host) {
        this.host = host;
    }
}
