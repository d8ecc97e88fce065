package app.home;

import com.galbelia.smarttaker.home.HomeActivity;

import c.e.c.ratealert.RateUsDialog;

import java.util.Objects;

public final class ShowSelectionDialogRunnable implements Runnable {
    public final HomeActivity activity;
    public final int position;

    @Override
    public final void run() {
        HomeActivity thisActivity = activity;
        int checkedPos = position;
        Objects.requireNonNull(thisActivity);
        // The stored position is passed to RateUsDialog as the initially checked item.
        new RateUsDialog(thisActivity, checkedPos).show();
    }

    public ShowSelectionDialogRunnable(HomeActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }
}
