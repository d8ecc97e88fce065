/*
 * Animator update listener that moves the host activity's tip title and subtitle sideways
 * together, following each animated frame.
 */
package app.password.listener;

import android.animation.ValueAnimator;

import com.galbelia.smarttaker.password.PasswordActivity;

public final class PasswordTranslateListener implements ValueAnimator.AnimatorUpdateListener {
    public final PasswordActivity host;

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        PasswordActivity activity = this.host;
        // The cast needs a float animator, for example one made by ValueAnimator.ofFloat; any
        // other value type throws ClassCastException.
        float translation = (Float) animator.getAnimatedValue();
        activity.tipTitle.setTranslationX(translation);
        activity.tipSubtitle.setTranslationX(translation);
    }

    public PasswordTranslateListener(PasswordActivity host) {
        this.host = host;
    }
}
