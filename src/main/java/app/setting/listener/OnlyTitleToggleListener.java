/*
 * Click handler that flips the only-title switch itself, stores the new state under
 * "settings_only_show_title" in "note_settings_preferences", and posts an OnlyTitleChangedEvent on
 * the default EventBus.
 */
package app.setting.listener;

import android.view.View;

import com.galbelia.smarttaker.setting.SettingActivity;

import app.model.OnlyTitleChangedEvent;
import common.util.AppUtils;
import de.greenrobot.event.EventBus;

public final class OnlyTitleToggleListener implements View.OnClickListener {
    public final SettingActivity activity;

    public OnlyTitleToggleListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onClick(View view) {
        // The new state is the inverse of the switch's current state, so a switch that reads true
        // is stored as false.
        boolean checked = !activity.onlyTitleSwitch.isChecked();
        activity.onlyTitleSwitch.setChecked(checked);
        AppUtils.putBooleanPref("note_settings_preferences", "settings_only_show_title", checked);
        // The preference is written before the OnlyTitleChangedEvent is sent.
        EventBus.getDefault().post(new OnlyTitleChangedEvent());
    }
}
