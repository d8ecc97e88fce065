/*
 * Dialog button handler that dismisses the dialog and then calls onRevert on the backup callback;
 * the button index it receives is ignored.
 */
package app.setting.listener;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public final DriveBackupHelper.BackupCallback callback;

    public DialogDismissListener(DriveBackupHelper.BackupCallback backupCallback) {
        this.callback = backupCallback;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        this.callback.onRevert();
    }
}
