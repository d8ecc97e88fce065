/*
 * Handles a failed backup task. It prints the stack trace and calls onRevert on the callback. It
 * then logs a "BackupFailed" event whose parameters hold the exception's simple class name, the
 * first line of its message when there is one, and the cause's simple class name when a cause is
 * set.
 */
package app.setting.listener;

import com.google.android.gms.tasks.OnFailureListener;
import common.util.AppUtils;

import java.util.HashMap;

public final class BackupFailureListener implements OnFailureListener {
    public final DriveBackupHelper.BackupCallback callback;

    public BackupFailureListener(DriveBackupHelper.BackupCallback backupCallback) {
        this.callback = backupCallback;
    }

    @Override
    public final void onFailure(Exception exc) {
        exc.printStackTrace();
        callback.onRevert();
        HashMap<String, String> params = new HashMap<>();
        params.put("clazz", exc.getClass().getSimpleName());
        String message = exc.getMessage();
        if (message != null) {
            // Only the first line of the message is reported
            params.put("message", message.contains("\n") ? message.substring(0, message.indexOf("\n")) : message);
        }
        // With no cause, the "cause" key is left out of the map.
        if (exc.getCause() != null) {
            params.put("cause", exc.getCause().getClass().getSimpleName());
        }
        AppUtils.logEventWithParams("BackupFailed", params);
    }
}
