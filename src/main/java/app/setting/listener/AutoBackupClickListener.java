/*
 * Toggles auto backup when its settings row is clicked. The stored flag and the switch are flipped
 * together, and turning it on also starts a backup right away through the activity.
 */
package app.setting.listener;

import android.view.View;

import com.galbelia.smarttaker.setting.SettingActivity;

public final class AutoBackupClickListener implements View.OnClickListener {

    public final SettingActivity activity;

    public AutoBackupClickListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onClick(View view) {
        if (!this.activity.autoBackupSwitch.isChecked()) {
            DriveBackupHelper.setAutoBackupEnabled(this.activity, true);
            this.activity.autoBackupSwitch.setChecked(true);
            // Only the off-to-on path backs up; turning auto backup off just clears the flag and
            // the switch.
            this.activity.backupData(true);
            return;
        }
        DriveBackupHelper.setAutoBackupEnabled(this.activity, false);
        this.activity.autoBackupSwitch.setChecked(false);
    }
}
