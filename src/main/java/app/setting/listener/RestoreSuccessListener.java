/*
 * Success handler for the restore task that ignores the task's result and only calls onExit on the
 * callback.
 */
package app.setting.listener;

import com.google.android.gms.tasks.OnSuccessListener;

public final class RestoreSuccessListener implements OnSuccessListener {
    public final DriveBackupHelper.BackupCallback callback;

    public RestoreSuccessListener(DriveBackupHelper.BackupCallback backupCallback) {
        this.callback = backupCallback;
    }

    @Override
    public final void onSuccess(Object result) {
        callback.onExit();
    }
}
