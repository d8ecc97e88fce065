package app.setting.listener;

import android.view.View;

import com.galbelia.smarttaker.setting.SettingActivity;

import common.utils.AppUtils;

public final class ToggleCheckedListener implements View.OnClickListener {
    public final SettingActivity activity;

    public ToggleCheckedListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onClick(View view) {
        // The new state is read from the switch before flipping it, so the stored preference
        // always matches what the switch shows.
        boolean checked = !activity.preferenceSwitch.isChecked();
        activity.preferenceSwitch.setChecked(checked);
        AppUtils.setPreferenceEnabled(checked);
    }
}
