/*
 * Click listener for the splash skip control that logs a skip event and ends the splash at once.
 */
package app.lifecycle;

import android.view.View;

import common.util.AppUtils;

import com.galbelia.smarttaker.SplashActivity;

public final class SplashSkipClickListener implements View.OnClickListener {
    public final SplashActivity activity;

    public SplashSkipClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppUtils.logEvent("SplashAdSkipClicked");
        activity.finishSplash();
    }
}
