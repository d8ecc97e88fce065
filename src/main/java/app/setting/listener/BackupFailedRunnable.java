/*
 * Ends a failed backup on the settings screen. It clears the activity's isBackingUp flag, hides
 * the progress bar and shows a long failure toast.
 */
package app.setting.listener;

import android.view.View;
import android.widget.Toast;

import com.galbelia.smarttaker.R;
import com.galbelia.smarttaker.setting.SettingActivity;

public final class BackupFailedRunnable implements Runnable {
    public final SettingActivity.BackupResultCallback resultCallback;

    public BackupFailedRunnable(SettingActivity.BackupResultCallback callback) {
        this.resultCallback = callback;
    }

    public final void run() {
        SettingActivity.BackupResultCallback callback = this.resultCallback;
        SettingActivity activity = callback.activity;
        activity.isBackingUp = false;
        activity.backUpProgressBar.setVisibility(View.GONE);

        // The toast uses the application context, which stays valid even if the activity is
        // finishing when this runs.
        Toast.makeText(callback.activity.getApplicationContext(), R.string.setting_back_up_data_failed, Toast.LENGTH_LONG).show();
    }
}
