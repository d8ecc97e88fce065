/*
 * Runnable that, when run, builds a RateUsDialog from the stored HomeActivity and message resource
 * and shows it at once.
 */
package app.home;

import com.galbelia.smarttaker.home.HomeActivity;

import c.e.c.ratealert.RateUsDialog;

import java.util.Objects;

public final class ShowRateDialogRunnable implements Runnable {
    public final HomeActivity activity;
    /**
     * Passed unchanged as the dialog's second argument.
     */
    public final int messageRes;

    @Override
    public final void run() {
        HomeActivity thisActivity = activity;
        // A null activity throws here, before any dialog is built.
        Objects.requireNonNull(thisActivity);
        // The stored message is shown by RateUsDialog in place of its icon.
        new RateUsDialog(thisActivity, messageRes).show();
    }

    public ShowRateDialogRunnable(HomeActivity activity, int messageRes) {
        this.activity = activity;
        this.messageRes = messageRes;
    }
}
