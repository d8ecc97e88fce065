/*
 * Runnable that tells the splash activity to show its fallback ad.
 */
package app.lifecycle;

import com.galbelia.smarttaker.SplashActivity;

public final class SplashFinishTask implements Runnable {
    public final SplashActivity activity;

    public SplashFinishTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showFallbackAd();
    }
}
