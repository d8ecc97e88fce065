package app.setting.listener;

import android.content.DialogInterface;

import java.util.Objects;
import java.util.concurrent.Executor;

/**
 * Confirm button of the restore prompt. It closes the prompt and runs RestoreTask on the manager's
 * executor.
 */
public final class RestoreConfirmListener implements DialogInterface.OnClickListener {
    public final DriveBackupManager.BackupCallback callback;
    public final DriveBackupManager manager;

    public RestoreConfirmListener(DriveBackupManager driveBackupManager, DriveBackupManager.BackupCallback backupCallback) {
        this.manager = driveBackupManager;
        this.callback = backupCallback;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        DriveBackupManager manager = this.manager;
        DriveBackupManager.BackupCallback callback = this.callback;
        Objects.requireNonNull(manager);
        dialogInterface.dismiss();
        c.j.b.b.l.i_2 task = c.j.b.b.d.o.w.c_2.d(manager.executor, new RestoreTask(manager));
        RestoreSuccessListener successListener = new RestoreSuccessListener(callback);
        c.j.b.b.l.f0 taskImpl = (c.j.b.b.l.f0) task;
        Executor mainExecutor = c.j.b.b.l.k_2.a;
        // On success the callback gets onExit. On failure it gets onRevert and the failure is
        // logged.
        taskImpl.d(mainExecutor, successListener);
        taskImpl.b(mainExecutor, new RestoreFailureListener(callback));
    }
}
