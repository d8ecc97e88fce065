/*
 * Inverts the notification vibration switch on each click. It stores the new value as the boolean
 * preference settings_notification_vibration, so the switch and the saved setting change together.
 */
package app.setting.listener;

import android.view.View;

import com.galbelia.smarttaker.setting.SettingActivity;

import common.util.AppUtils;

public final class VibrationClickListener implements View.OnClickListener {

    public final SettingActivity activity;

    public VibrationClickListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onClick(View view) {
        boolean checked;
        if (this.activity.vibrateSwitch.isChecked()) {
            checked = false;
        } else {
            checked = true;
        }
        this.activity.vibrateSwitch.setChecked(checked);
        AppUtils.putPrefBoolean("note_settings_preferences", "settings_notification_vibration", checked);
    }
}
