package app.setting.listener;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Backup success. The result, the new backup's id, is not used; only onExit is called.
 */
public final class BackupSuccessListener implements OnSuccessListener {
    public final DriveBackupHelper.BackupCallback callback;

    public BackupSuccessListener(DriveBackupHelper.BackupCallback backupCallback) {
        this.callback = backupCallback;
    }

    @Override
    public final void onSuccess(Object result) {
        callback.onExit();
    }
}
