/*
 * After a successful sign-out, shows that no account is linked and drops the activity's data
 * manager.
 */
package app.setting.listener;

import android.widget.Toast;

import com.galbelia.smarttaker.R;
import com.galbelia.smarttaker.setting.SettingActivity;

import com.google.android.gms.tasks.OnSuccessListener;

public final class SignOutSuccessListener implements OnSuccessListener {

    public final SettingActivity activity;

    public SignOutSuccessListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        this.activity.accountText.setText(R.string.not_link_account);
        this.activity.dataManager = null;
        // Auto backup is switched off only if it was on, so the toast saying it was closed appears
        // only in that case.
        if (DriveBackupHelper.isAutoBackupEnabled(this.activity)) {
            DriveBackupHelper.setAutoBackupEnabled(this.activity, false);
            this.activity.autoBackupSwitch.setChecked(false);
            Toast.makeText(this.activity, R.string.auto_back_up_close, Toast.LENGTH_LONG).show();
        }
    }
}
