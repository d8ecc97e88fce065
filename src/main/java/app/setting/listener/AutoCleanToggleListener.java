package app.setting.listener;

import android.view.View;

import c.a.a.k.a_2;

import com.galbelia.smarttaker.setting.SettingActivity;

public final class AutoCleanToggleListener implements View.OnClickListener {
    public final SettingActivity activity;

    public AutoCleanToggleListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    public final void onClick(View view) {
        SettingActivity settingActivity = this.activity;

        // The switch is flipped by hand, so the new value comes from its current state and is then
        // both shown and passed on.
        boolean checked = !settingActivity.autoCleanTrashSwitch.isChecked();

        settingActivity.autoCleanTrashSwitch.setChecked(checked);

        a_2.y0("note_settings_preferences", "settings_auto_clean_trash", checked);
    }
}
