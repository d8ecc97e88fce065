package app.lifecycle;

import android.accounts.Account;
import android.app.Application;

import app.common.AppUtils;
import app.setting.listener.DriveBackupHelper;
import app.setting.listener.DriveBackupTask;
import app.sync.SyncManager;

import c.j.b.b.l.f0;

import com.galbelia.smarttaker.NoteApplication;
import com.galbelia.smarttaker.R;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.services.drive.Drive;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public final class AutoBackupTask implements SyncManager.SyncListener {

    public final NoteApplication application;

    public AutoBackupTask(NoteApplication application) {
        this.application = application;
    }

    @Override
    public void onSync() {
        Application application = this.application;
        AppUtils.logEvent("performSync");
        // The default of 0 means the first sync always passes the one-day check below.
        long lastBackupTime = AppUtils.getLong("ApplicationAutoBackUp", "lastAutoBackupTime", 0L);
        // 距上次自动备份满一天才再次备份
        if (System.currentTimeMillis() - lastBackupTime >= 86400000L
                && DriveBackupHelper.canBackup(application)) {
            GoogleSignInAccount account = c.j.b.b.a.e0.a_2.a(application);
            String message = "googleSignInAccount = " + account;
            // When no account is signed in, no backup is attempted and the timestamp is left
            // unchanged.
            if (account != null) {
                ArrayList<String> scopes = new ArrayList<>();
                // Drive scopes for files the app creates and for the app data folder.
                scopes.add("https://www.googleapis.com/auth/drive.file");
                scopes.add("https://www.googleapis.com/auth/drive.appdata");
                c.j.c.a.b.c.a.a.a.a_2 credential = c.j.c.a.b.c.a.a.a.a_2.b(application, scopes);
                Account signInAccount = account.a();
                credential.c_4 = signInAccount == null ? null : signInAccount.name;
                Drive drive = new Drive.Builder(new NetHttpTransport(), new c.j.c.a.c.j.a_2(), credential)
                        .setApplicationName(application.getString(R.string.app_name)).build();
                DriveBackupHelper helper = new DriveBackupHelper(application, drive);
                c.j.b.b.l.i_2 task = c.j.b.b.d.o.w.c_2.d(helper.executor, new DriveBackupTask(helper));
                // Only success stores the backup time. After a failure, the next sync tries again.
                AutoBackupSuccessListener successListener = AutoBackupSuccessListener.INSTANCE;
                f0 taskImpl = (f0) task;
                Executor executor = c.j.b.b.l.k_2.a;
                taskImpl.d(executor, successListener);
                taskImpl.b(executor, AutoBackupFailureListener.INSTANCE);
            }
        }
    }
}
