package app.setting.listener;

import android.view.View;

import com.galbelia.smarttaker.setting.SettingActivity;

import app.model.HomeButtonColorChangedEvent;
import common.util.AppUtils;
import de.greenrobot.event.EventBus;

public final class HomeButtonColorClickListener implements View.OnClickListener {

    public final SettingActivity activity;

    public HomeButtonColorClickListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onClick(View view) {
        boolean checked;
        // Inverts the shown state. The preference is written before HomeButtonColorChangedEvent
        // is posted, so anything reacting to the event reads the new value.
        if (this.activity.buttonColorSwitch.isChecked()) {
            checked = false;
        } else {
            checked = true;
        }
        this.activity.buttonColorSwitch.setChecked(checked);
        AppUtils.putPrefBoolean("note_settings_preferences", "settings_home_button_color", checked);
        EventBus.getDefault().post(new HomeButtonColorChangedEvent());
    }
}
