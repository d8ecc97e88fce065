package app.setting.listener;

import c.j.b.b.l.f_2;

/**
 * Backup success. The result is cast to String, and only onExit is called.
 */
public final class BackupSuccessListener implements f_2 {
    public final DriveBackupManager.BackupCallback callback;

    public BackupSuccessListener(DriveBackupManager.BackupCallback backupCallback) {
        this.callback = backupCallback;
    }

    @Override
    public final void onSuccess(Object obj) {
        String backupId = (String) obj;
        callback.onExit();
    }
}
