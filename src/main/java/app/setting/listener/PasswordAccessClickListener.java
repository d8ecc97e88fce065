/*
 * Toggles the password lock from its settings row. The switch is flipped, the setting is stored,
 * and when the lock turns on the screen-lock receivers are registered.
 */
package app.setting.listener;

import android.view.View;

import com.galbelia.smarttaker.setting.SettingActivity;

import app.password.listener.ScreenLockManager;
import common.util.AppUtils;

public final class PasswordAccessClickListener implements View.OnClickListener {
    public final SettingActivity activity;

    public PasswordAccessClickListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onClick(View view) {
        // The new state is read from the switch before flipping it, so the stored preference
        // always matches what the switch shows.
        boolean checked = !activity.passwordSwitch.isChecked();
        activity.passwordSwitch.setChecked(checked);
        AppUtils.setPasswordEnabled(checked);
        // Arms the lock at once; without this it would start only with the next process.
        if (checked) {
            ScreenLockManager.Holder.INSTANCE.registerReceivers();
        }
    }
}
