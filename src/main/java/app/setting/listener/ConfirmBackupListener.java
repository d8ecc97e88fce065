package app.setting.listener;

import android.content.DialogInterface;

import com.google.android.gms.tasks.TaskExecutors;

public final class ConfirmBackupListener implements DialogInterface.OnClickListener {
    public final DriveBackupManager manager;
    public final DriveBackupManager.BackupCallback task;

    public ConfirmBackupListener(DriveBackupManager driveBackupManager, DriveBackupManager.BackupCallback callback) {
        this.manager = driveBackupManager;
        this.task = callback;
    }

    /**
     * Dismisses the dialog, then runs DriveBackupTask on the manager's executor. Both result
     * listeners run on the main thread, so the callback may touch views.
     */
    public final void onClick(DialogInterface dialogInterface, int i) {
        DriveBackupManager driveBackupManager = this.manager;
        DriveBackupManager.BackupCallback task2 = this.task;

        dialogInterface.dismiss();

        c.j.b.b.d.o.w.c_2.d(driveBackupManager.executor, new DriveBackupTask(driveBackupManager))
                .addOnSuccessListener(TaskExecutors.MAIN_THREAD, new BackupSuccessListener(task2))
                .addOnFailureListener(TaskExecutors.MAIN_THREAD, new BackupFailureListener(task2));
    }
}
