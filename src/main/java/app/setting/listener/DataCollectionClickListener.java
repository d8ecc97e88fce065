/*
 * Opens the privacy consent dialog when the data collection row is clicked. The activity and
 * switch are wrapped in a ConfirmDialogCallback, which ConsentListenerImpl receives along with the
 * activity. Any later change to the switch comes through those objects once the dialog reports a
 * choice.
 */
package app.setting.listener;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.galbelia.smarttaker.setting.SettingActivity;

import java.util.Objects;

import app.consent.ConsentListenerImpl;
import app.consent.PrivacyConsentDialog;

/**
 * Data collection row. The switch is not changed here: ConfirmDialogCallback is handed to the privacy consent
 * dialog's listener, and nothing happens until that dialog acts.
 */
public final class DataCollectionClickListener implements View.OnClickListener {
    public final SettingActivity activity;
    public final SwitchCompat dataCollectionSwitch;

    public DataCollectionClickListener(SettingActivity settingActivity, SwitchCompat switchCompat) {
        this.activity = settingActivity;
        this.dataCollectionSwitch = switchCompat;
    }

    @Override
    public final void onClick(View view) {
        SettingActivity activity = this.activity;
        // Throws NullPointerException at once if the listener was built with a null activity,
        // before any dialog is created.
        Objects.requireNonNull(activity);
        ConfirmDialogCallback action = new ConfirmDialogCallback(activity, dataCollectionSwitch);
        PrivacyConsentDialog dialog = new PrivacyConsentDialog(activity);
        // Set before show, so the listener is in place for the dialog's first answer.
        dialog.consentListener = new ConsentListenerImpl(action, activity);
        dialog.show();
    }
}
