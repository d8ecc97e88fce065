package app.setting.listener;

import android.view.View;

import com.galbelia.smarttaker.setting.SettingActivity;

public final class BackupClickListener implements View.OnClickListener {
    public final SettingActivity activity;

    public BackupClickListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    /**
     * Starts a backup with false, the same call made after sign-in when backupAfterSignIn is set.
     */
    public final void onClick(View view) {
        this.activity.backupData(false);
    }
}
