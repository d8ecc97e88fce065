/*
 * Handles a failed restore task. It calls onRevert, then logs "RestoreFailed" with the exception's
 * simple class name, the first line of a non-null message and the cause's class name when present.
 * Unlike the backup failure handler, it does not print the stack trace.
 */
package app.setting.listener;

import com.google.android.gms.tasks.OnFailureListener;
import common.util.AppUtils;

import java.util.HashMap;

public final class RestoreFailureListener implements OnFailureListener {
    public final DriveBackupHelper.BackupCallback callback;

    public RestoreFailureListener(DriveBackupHelper.BackupCallback backupCallback) {
        this.callback = backupCallback;
    }

    @Override
    public final void onFailure(Exception exc) {
        callback.onRevert();
        HashMap<String, String> params = new HashMap<>();
        params.put("clazz", exc.getClass().getSimpleName());
        String message = exc.getMessage();
        if (message != null) {
            // Only the first line of the message is reported
            params.put("message", message.contains("\n") ? message.substring(0, message.indexOf("\n")) : message);
        }
        if (exc.getCause() != null) {
            params.put("cause", exc.getCause().getClass().getSimpleName());
        }
        AppUtils.logEventWithParams("RestoreFailed", params);
    }
}
