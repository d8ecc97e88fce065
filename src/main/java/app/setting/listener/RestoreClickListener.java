/*
 * Every click starts restoreData again; this listener does nothing to block repeated taps.
 */
package app.setting.listener;

import android.view.View;

import com.galbelia.smarttaker.setting.SettingActivity;

/**
 * Restore row: this click handler only calls the activity's restoreData.
 */
public final class RestoreClickListener implements View.OnClickListener {

    public final SettingActivity activity;

    public RestoreClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.restoreData();
    }
}
