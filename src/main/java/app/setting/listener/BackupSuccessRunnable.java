/*
 * Ends a successful backup by clearing isBackingUp and hiding the progress bar. If the activity is
 * still alive, it also shows a bottom sheet tip whose ok button dismisses it.
 */
package app.setting.listener;

import android.view.View;

import com.galbelia.smarttaker.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.galbelia.smarttaker.setting.SettingActivity;

public final class BackupSuccessRunnable implements Runnable {
    public final SettingActivity.BackupResultCallback resultCallback;

    public BackupSuccessRunnable(SettingActivity.BackupResultCallback callback) {
        this.resultCallback = callback;
    }

    public final void run() {
        SettingActivity.BackupResultCallback callback = this.resultCallback;
        SettingActivity activity = callback.activity;

        activity.isBackingUp = false;
        activity.backUpProgressBar.setVisibility(View.GONE);

        // Showing a dialog on a finishing or destroyed activity fails because there is no window
        // to attach to, so the tip is skipped then. The flag and the progress bar are still reset
        // first.
        if (!callback.activity.isFinishing() && !callback.activity.isDestroyed()) {
            View tipView = callback.activity.getLayoutInflater().inflate(R.layout.back_up_tip_dialog, null);

            BottomSheetDialog dialog = new BottomSheetDialog(callback.activity);
            dialog.setContentView(tipView);

            tipView.findViewById(R.id.ok).setOnClickListener(new DismissDialogClickListener(dialog));
            dialog.show();
        }
    }
}
