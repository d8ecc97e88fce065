/*
 * Handles the positive button of a backup confirmation dialog. It closes the dialog, runs a
 * DriveBackupTask on the helper's executor and reports the outcome to the callback through success
 * and failure listeners.
 */
package app.setting.listener;

import android.content.DialogInterface;

import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;

public final class ConfirmBackupListener implements DialogInterface.OnClickListener {
    public final DriveBackupHelper manager;
    public final DriveBackupHelper.BackupCallback callback;

    public ConfirmBackupListener(DriveBackupHelper driveBackupManager, DriveBackupHelper.BackupCallback callback) {
        this.manager = driveBackupManager;
        this.callback = callback;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();

        // Both listeners are registered with TaskExecutors.MAIN_THREAD, so the callback runs on
        // the UI thread while the Drive work stays on the executor.
        Tasks.call(manager.executor, new DriveBackupTask(manager))
                .addOnSuccessListener(TaskExecutors.MAIN_THREAD, new BackupSuccessListener(callback))
                .addOnFailureListener(TaskExecutors.MAIN_THREAD, new BackupFailureListener(callback));
    }
}
