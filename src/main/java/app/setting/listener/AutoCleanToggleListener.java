/*
 * Toggles the auto-clean-trash switch on a click and stores the new state as a boolean preference,
 * so the switch and the stored value change together.
 */
package app.setting.listener;

import android.view.View;

import common.util.AppUtils;

import com.galbelia.smarttaker.setting.SettingActivity;

public final class AutoCleanToggleListener implements View.OnClickListener {
    public final SettingActivity activity;

    public AutoCleanToggleListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    public final void onClick(View view) {
        SettingActivity settingActivity = this.activity;

        // The new value is the inverse of what the switch shows now, and setChecked then moves the
        // switch to it.
        boolean checked = !settingActivity.autoCleanTrashSwitch.isChecked();

        settingActivity.autoCleanTrashSwitch.setChecked(checked);

        AppUtils.putBoolean("note_settings_preferences", "settings_auto_clean_trash", checked);
    }
}
