/*
 * Flips the settings screen's toggle switch on each click and saves the new state through
 * AppUtils.saveToggleState.
 */
package app.setting.listener;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.galbelia.smarttaker.setting.SettingActivity;

import common.util.AppUtils;

public final class ToggleSwitchClickListener implements View.OnClickListener {

    public final SettingActivity activity;

    public ToggleSwitchClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        boolean checked;
        SwitchCompat switchCompat;
        // The new state is the inverse of what the switch shows now; the same switch is set in
        // both branches.
        if (this.activity.toggleSwitch.isChecked()) {
            switchCompat = this.activity.toggleSwitch;
            checked = false;
        } else {
            switchCompat = this.activity.toggleSwitch;
            checked = true;
        }
        switchCompat.setChecked(checked);
        AppUtils.saveToggleState(this.activity, checked);
    }
}
