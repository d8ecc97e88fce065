package app.setting.listener;

import android.view.View;

import com.galbelia.smarttaker.setting.SettingActivity;

/**
 * Despite its name, this click handler only calls the activity's restoreData.
 */
public final class SyncClickListener implements View.OnClickListener {

    public final SettingActivity activity;

    public SyncClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.restoreData();
    }
}
