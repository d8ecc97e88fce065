/*
 * Plays one flash of the second star: it fades in to 90% opacity over 375 ms, then a second
 * animator fades it back out over 375 ms.
 */
package app.billing;

import android.animation.ObjectAnimator;

import com.galbelia.smarttaker.iab.SubscriptionActivity;

public final class SubscriptionPulse90Runnable implements Runnable {
    public final SubscriptionActivity activity;

    public SubscriptionPulse90Runnable(SubscriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ObjectAnimator appear = ObjectAnimator.ofFloat(activity.secondStar, "alpha", 0.0f, 0.9f);
        appear.setDuration(375L);
        appear.start();
        ObjectAnimator fade = ObjectAnimator.ofFloat(activity.secondStar, "alpha", 0.9f, 0.0f);
        fade.setDuration(375L);
        // Both animators start together; the 500 ms delay lets the fade-in finish and holds the
        // star for 125 ms before fading.
        fade.setStartDelay(500L);
        fade.start();
    }
}
