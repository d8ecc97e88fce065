/*
 * Failure callback for the automatic backup task that reports the error as an analytics event with
 * the exception class, message and cause class.
 */
package app.lifecycle;

import common.util.AppUtils;

import java.util.HashMap;

public final class AutoBackupFailureListener implements com.google.android.gms.tasks.OnFailureListener {

    public static final AutoBackupFailureListener INSTANCE = new AutoBackupFailureListener();

    @Override
    public void onFailure(Exception e) {

        HashMap<String, String> params = new HashMap<>();
        params.put("clazz", e.getClass().getSimpleName());

        String msg = e.getMessage();
        if (msg != null) {
            // Only the text before the first newline is kept, so 'timeout\nretry' becomes
            // 'timeout'; the message key is left out when there is no message.
            if (msg.contains("\n")) {
                params.put("message", msg.substring(0, msg.indexOf("\n")));
            } else {
                params.put("message", msg);
            }
        }

        Throwable cause = e.getCause();
        if (cause != null) {
            params.put("cause", cause.getClass().getSimpleName());
        }

        AppUtils.logEventWithParams("AutoBackup_Failure", params);
    }
}
