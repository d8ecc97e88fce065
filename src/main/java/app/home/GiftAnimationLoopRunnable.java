/*
 * Plays the gift Lottie animation and reposts itself on delayHandler every 5000 ms, so playback
 * repeats until that handler's callbacks are removed.
 */
package app.home;

import com.galbelia.smarttaker.home.HomeActivity;

public class GiftAnimationLoopRunnable implements Runnable {

    @Override
    public void run() {
        this.activity.lottieView.playAnimation();
        // Clearing all pending callbacks first keeps exactly one copy of this loop scheduled.
        this.activity.delayHandler.removeCallbacksAndMessages(null);
        this.activity.delayHandler.postDelayed(this, 5000);
    }

    public GiftAnimationLoopRunnable(final HomeActivity activity) {
        this.activity = activity;
    }

    public final HomeActivity activity;
}
