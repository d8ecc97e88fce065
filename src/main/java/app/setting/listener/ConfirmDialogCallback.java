/*
 * Answers a consent prompt from the settings screen. Accepting turns the given switch on;
 * declining asks the activity to exit and then ends the process with System.exit(0).
 */
package app.setting.listener;

import androidx.appcompat.widget.SwitchCompat;

import com.galbelia.smarttaker.setting.SettingActivity;

import app.consent.ConsentCallback;

public class ConfirmDialogCallback implements ConsentCallback {

    public final SettingActivity activity;
    public final SwitchCompat switchView;

    public ConfirmDialogCallback(SettingActivity activity, SwitchCompat switchView) {
        this.activity = activity;
        this.switchView = switchView;
    }

    @Override
    public void accept() {
        switchView.setChecked(true);
    }

    @Override
    public void decline() {
        this.activity.exitApp();
        System.exit(0);
    }
}
