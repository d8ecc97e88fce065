package app.setting.listener;

import android.content.DialogInterface;

import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;

public final class ConfirmBackupListener implements DialogInterface.OnClickListener {
    public final DriveBackupHelper manager;
    public final DriveBackupHelper.BackupCallback task;

    public ConfirmBackupListener(DriveBackupHelper driveBackupManager, DriveBackupHelper.BackupCallback callback) {
        this.manager = driveBackupManager;
        this.task = callback;
    }

    /**
     * Dismisses the dialog, then runs DriveBackupTask on the manager's executor. Both result
     * listeners run on the main thread, so the callback may touch views.
     */
    public final void onClick(DialogInterface dialogInterface, int i) {
        DriveBackupHelper driveBackupManager = this.manager;
        DriveBackupHelper.BackupCallback task2 = this.task;

        dialogInterface.dismiss();

        Tasks.call(driveBackupManager.executor, new DriveBackupTask(driveBackupManager))
                .addOnSuccessListener(TaskExecutors.MAIN_THREAD, new BackupSuccessListener(task2))
                .addOnFailureListener(TaskExecutors.MAIN_THREAD, new BackupFailureListener(task2));
    }
}
