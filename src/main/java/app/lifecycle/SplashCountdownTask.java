/*
 * Runnable for one countdown tick: it decrements the splash counter, then finishes the splash once
 * the counter reaches zero or calls startCountDown again.
 */
package app.lifecycle;

import com.galbelia.smarttaker.SplashActivity;

public final class SplashCountdownTask implements Runnable {
    public final SplashActivity activity;

    public SplashCountdownTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.countDown--;

        if (activity.countDown <= 0) {
            activity.finishSplash();
        } else {
            activity.startCountDown();
        }
    }
}
