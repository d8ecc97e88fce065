package app.toggle.close;

import com.galbelia.smarttaker.toggle.ToggleCloseConfirmActivity;

import common.util.AppUtils;

// Switches the toggle off; run on a background executor by TurnOffClickListener.
public final class ToggleOffTask implements Runnable {

    public final ToggleCloseConfirmActivity activity;

    /**
     * Runs after TurnOffClickListener has already called finish(), so the activity may be
     * finishing when this executes.
     */
    public ToggleOffTask(ToggleCloseConfirmActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void run() {
        AppUtils.setToggleEnabled(this.activity, false);
    }
}
