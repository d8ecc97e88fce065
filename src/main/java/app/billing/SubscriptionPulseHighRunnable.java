/*
 * Plays one flash of the third star: it fades in to 80% opacity over 375 ms, then a second
 * animator fades it back out over 375 ms.
 */
package app.billing;

import android.animation.ObjectAnimator;

import com.galbelia.smarttaker.iab.SubscriptionActivity;

public final class SubscriptionPulseHighRunnable implements Runnable {
    public final SubscriptionActivity activity;

    public SubscriptionPulseHighRunnable(SubscriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ObjectAnimator appear = ObjectAnimator.ofFloat(activity.thirdStar, "alpha", 0.0f, 0.8f);
        appear.setDuration(375L);
        appear.start();
        ObjectAnimator fade = ObjectAnimator.ofFloat(activity.thirdStar, "alpha", 0.8f, 0.0f);
        fade.setDuration(375L);
        // Both animators start at once; the 500 ms start delay means the fade-out begins 125 ms
        // after the fade-in has ended.
        fade.setStartDelay(500L);
        fade.start();
    }
}
