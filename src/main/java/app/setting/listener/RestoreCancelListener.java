/*
 * Cancel handler for the restore prompt that dismisses the dialog and then calls onRevert on the
 * callback, ignoring which button was pressed.
 */
package app.setting.listener;

import android.content.DialogInterface;

public final class RestoreCancelListener implements DialogInterface.OnClickListener {
    public final DriveBackupHelper.BackupCallback callback;

    public RestoreCancelListener(DriveBackupHelper.BackupCallback backupCallback) {
        this.callback = backupCallback;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        this.callback.onRevert();
    }
}
