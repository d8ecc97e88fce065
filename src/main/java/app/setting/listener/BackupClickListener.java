package app.setting.listener;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.galbelia.smarttaker.setting.SettingActivity;

import java.util.Objects;

import app.consent.ConsentListenerImpl;
import app.consent.PrivacyConsentDialog;

/**
 * Backup row. The switch is not changed here: ConfirmDialogCallback is handed to the privacy consent
 * dialog's listener, and nothing happens until that dialog acts.
 */
public final class BackupClickListener implements View.OnClickListener {
    public final SettingActivity activity;
    public final SwitchCompat backupSwitch;

    public BackupClickListener(SettingActivity settingActivity, SwitchCompat switchCompat) {
        this.activity = settingActivity;
        this.backupSwitch = switchCompat;
    }

    @Override
    public final void onClick(View view) {
        SettingActivity activity = this.activity;
        Objects.requireNonNull(activity);
        ConfirmDialogCallback action = new ConfirmDialogCallback(activity, backupSwitch);
        PrivacyConsentDialog dialog = new PrivacyConsentDialog(activity);
        dialog.consentListener = new ConsentListenerImpl(action, activity);
        dialog.show();
    }
}
