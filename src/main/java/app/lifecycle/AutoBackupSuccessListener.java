/*
 * Success callback for the automatic backup: it stores the current time as the last backup time,
 * which AutoBackupTask compares against, and logs an event.
 */
package app.lifecycle;

import common.util.AppUtils;

public final class AutoBackupSuccessListener implements com.google.android.gms.tasks.OnSuccessListener {

    public static final AutoBackupSuccessListener INSTANCE = new AutoBackupSuccessListener();

    @Override
    public void onSuccess(Object data) {

        AppUtils.putLong(
                "ApplicationAutoBackUp", "lastAutoBackupTime", System.currentTimeMillis());
        AppUtils.logEvent("AutoBackup_Succeed");
    }
}
