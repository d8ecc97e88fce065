/*
 * Handles a failed sign-in: it resets the activity's backup, restore and sign-in busy flags and
 * shows a long toast saying login failed.
 */
package app.setting.listener;

import android.widget.Toast;

import com.galbelia.smarttaker.R;
import com.galbelia.smarttaker.setting.SettingActivity;

import com.google.android.gms.tasks.OnFailureListener;

public final class LoginFailureListener implements OnFailureListener {

    public final SettingActivity activity;
    public final boolean revertSwitch;

    public LoginFailureListener(SettingActivity settingActivity, boolean revertSwitch) {
        this.activity = settingActivity;
        this.revertSwitch = revertSwitch;
    }

    @Override
    public final void onFailure(Exception exception) {
        // When set, the auto-backup switch and its stored flag are both turned off, so the screen
        // and the preference agree after the failed sign-in.
        if (this.revertSwitch) {
            this.activity.autoBackupSwitch.setChecked(false);
            DriveBackupHelper.setAutoBackupEnabled(this.activity, false);
        }
        this.activity.isBackingUp = false;
        this.activity.isRestoring = false;
        this.activity.isSigningIn = false;
        Toast.makeText(this.activity, this.activity.getString(R.string.setting_login_failed), Toast.LENGTH_LONG).show();
    }
}
