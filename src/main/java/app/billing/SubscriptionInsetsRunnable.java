/*
 * Reads the root view's window insets and, only when a display cutout reserves space at the top,
 * pads the top of the root view by half the status bar height.
 */
package app.billing;

import android.view.DisplayCutout;
import android.view.WindowInsets;

import com.galbelia.smarttaker.iab.SubscriptionActivity;

/**
 * Adjusting padding of activity for devices that have a display cutout.
 */
public final class SubscriptionInsetsRunnable implements Runnable {
    public final SubscriptionActivity activity;

    public SubscriptionInsetsRunnable(SubscriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // getRootWindowInsets returns null while the view is not attached to a window; nothing
        // changes then.
        WindowInsets insets = activity.rootView.getRootWindowInsets();
        if(insets != null) {
            DisplayCutout cutout = insets.getDisplayCutout();
            if (cutout != null && cutout.getSafeInsetTop() > 0) {
                // Example: a status bar height of 96 px gives 48 px of top padding; left, right
                // and bottom padding are reset to 0.
                activity.rootView.setPadding(0, activity.getStatusBarHeight() / 2, 0, 0);
            }
        }
    }
}
