package app.lifecycle;

import app.common.AppUtils;

public final class AutoBackupSuccessListener implements c.j.b.b.l.f_2 {

    public static final AutoBackupSuccessListener INSTANCE = new AutoBackupSuccessListener();

    @Override
    public void onSuccess(Object data) {

        // This timestamp sets the start of the one-day wait checked in AutoBackupTask.onSync.
        AppUtils.putLong(
                "ApplicationAutoBackUp", "lastAutoBackupTime", System.currentTimeMillis());
        AppUtils.logEvent("AutoBackup_Succeed");
    }
}
