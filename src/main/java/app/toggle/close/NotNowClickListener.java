/*
 * Closes the toggle-close confirmation screen and leaves the toggle untouched, logging the choice.
 */
package app.toggle.close;

import android.view.View;

import com.galbelia.smarttaker.toggle.ToggleCloseConfirmActivity;

import common.util.AppUtils;

public final class NotNowClickListener implements View.OnClickListener {

    public final ToggleCloseConfirmActivity activity;


    public NotNowClickListener(ToggleCloseConfirmActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(View v) {
        // The event is logged before finishing, so it is recorded even though the screen closes.
        AppUtils.logEvent("ToggleCloseNotNowClick");
        this.activity.finish();
    }
}
