/*
 * When run, clears HomeActivity.exitPressedOnce so any later check of that flag sees it unset.
 */
package app.home;

import com.galbelia.smarttaker.home.HomeActivity;

public final class ClearFlagRunnable implements Runnable {

    @Override
    public void run() {
        this.activity.exitPressedOnce = false;
    }

    public ClearFlagRunnable(final HomeActivity activity) {
        this.activity = activity;
    }

    public final HomeActivity activity;
}
