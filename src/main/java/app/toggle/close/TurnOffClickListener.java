/*
 * Confirms switching the toggle off: ToggleOffTask runs on a background executor, the click is
 * logged and the screen closes.
 */
package app.toggle.close;

import android.view.View;

import app.lifecycle.AppExecutors;

import com.galbelia.smarttaker.toggle.ToggleCloseConfirmActivity;

import common.util.AppUtils;

public final class TurnOffClickListener implements View.OnClickListener {

    public final ToggleCloseConfirmActivity activity;

    public TurnOffClickListener(ToggleCloseConfirmActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(View v) {
        // The activity finishes without waiting for this task, so it may close before the toggle
        // is off.
        AppExecutors.getInstance().backgroundExecutor().execute(new ToggleOffTask(this.activity));
        AppUtils.logEvent("ToggleCloseTurnOffClick");
        this.activity.finish();
    }
}
