/*
 * Toggles the grid view setting from its settings row. The switch is flipped by hand, the new
 * state is saved to the note_settings_preferences file, and a refresh runnable is queued.
 */
package app.setting.listener;

import android.os.Handler;
import android.view.View;

import com.galbelia.smarttaker.setting.SettingActivity;

import common.util.AppUtils;

public final class GridViewToggleListener implements View.OnClickListener {
    public final SettingActivity activity;

    public GridViewToggleListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onClick(View view) {
        // Flips the grid view switch and stores its new state under
        // settings_notification_grid_view.
        boolean checked = !activity.gridViewSwitch.isChecked();
        activity.gridViewSwitch.setChecked(checked);
        AppUtils.putBooleanPref("note_settings_preferences", "settings_notification_grid_view", checked);
        // The refresh runs 375 ms after the switch update. new Handler() needs a thread with a
        // Looper.
        new Handler().postDelayed(PostEventRunnable.instance, 375L);
    }
}
