/*
 * Passes the merge task's outcome back to the callback. On success, RestoreSuccessListener calls
 * onExit. On failure, RestoreFailureListener calls onRevert and logs an event. Both listeners run
 * on the main thread.
 */
package app.setting.listener;

import android.content.DialogInterface;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Executor;

/**
 * Confirm button of the restore prompt. It closes the prompt and runs DriveNoteMergeTask on the manager's
 * executor.
 */
public final class RestoreConfirmListener implements DialogInterface.OnClickListener {
    public final DriveBackupHelper.BackupCallback callback;
    public final DriveBackupHelper manager;

    public RestoreConfirmListener(DriveBackupHelper driveBackupManager, DriveBackupHelper.BackupCallback backupCallback) {
        this.manager = driveBackupManager;
        this.callback = backupCallback;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        // Tasks.call runs the Callable on manager.executor; an exception it throws fails the
        // returned Task instead of reaching this click handler.
        Task task = Tasks.call(manager.executor, new DriveNoteMergeTask(manager));
        RestoreSuccessListener successListener = new RestoreSuccessListener(callback);
        // Both listeners are attached with the main-thread executor, so callback methods run on
        // the UI thread rather than on manager.executor.
        Executor mainExecutor = TaskExecutors.MAIN_THREAD;
        task.addOnSuccessListener(mainExecutor, successListener);
        task.addOnFailureListener(mainExecutor, new RestoreFailureListener(callback));
    }
}
