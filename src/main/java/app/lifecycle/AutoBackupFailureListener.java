package app.lifecycle;

import common.util.AppUtils;

import java.util.HashMap;

public final class AutoBackupFailureListener implements com.google.android.gms.tasks.OnFailureListener {

    public static final AutoBackupFailureListener INSTANCE = new AutoBackupFailureListener();

    @Override
    public void onFailure(Exception e) {

        HashMap<String, String> s = new HashMap<>();
        s.put("clazz", e.getClass().getSimpleName());

        String msg = e.getMessage();
        if (msg != null) {
            if (msg.contains("\n")) {
                // Only the first line of the message is kept. A null message leaves the key out.
                s.put("message", msg.substring(0, msg.indexOf("\n")));
            } else {
                s.put("message", msg);
            }
        }

        Throwable t = e.getCause();
        if (t != null) {
            // Only the cause's class name is recorded, not its message.
            s.put("cause", t.getClass().getSimpleName());
        }

        AppUtils.logEventWithParams("AutoBackup_Failure", s);
    }
}
