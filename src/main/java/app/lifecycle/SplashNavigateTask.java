/*
 * Runnable that leaves the splash screen: it opens the home activity, turns off the transition
 * animation and finishes the splash, so the back button does not return to it.
 */
package app.lifecycle;

import android.content.Intent;

import com.galbelia.smarttaker.SplashActivity;
import com.galbelia.smarttaker.home.HomeActivity;

public final class SplashNavigateTask implements Runnable {
    public final SplashActivity activity;

    public SplashNavigateTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startActivity(new Intent(activity, HomeActivity.class));
        // don't animation
        activity.overridePendingTransition(0, 0);
        activity.finish();
    }
}
