package app.setting.listener;

import c.j.b.b.l.f_2;

/**
 * Restore success. The result carries no value, and only onExit is called.
 */
public final class RestoreSuccessListener implements f_2 {
    public final DriveBackupManager.BackupCallback callback;

    public RestoreSuccessListener(DriveBackupManager.BackupCallback backupCallback) {
        this.callback = backupCallback;
    }

    @Override
    public final void onSuccess(Object result) {
        String message = "restoreDataFromGoogleDrive onSuccess s = " + (Void) result;
        callback.onExit();
    }
}
