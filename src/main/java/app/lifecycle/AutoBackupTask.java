/*
 * Sync callback that starts an automatic Drive backup once at least a day has passed since the
 * last successful one. On each sync it logs an event, checks the stored time and the backup
 * helper's own conditions, then builds a Drive client for the Google account that last signed in.
 * The backup runs as a Task on the helper's executor, with its listeners on the main thread; only
 * success updates the stored time, so a failed attempt is tried again on the next sync.
 */
package app.lifecycle;

import android.accounts.Account;
import android.app.Application;
import android.text.format.DateUtils;

import common.util.AppUtils;
import app.setting.listener.DriveBackupHelper;
import app.setting.listener.DriveBackupTask;
import app.sync.SyncManager;

import com.galbelia.smarttaker.NoteApplication;
import com.galbelia.smarttaker.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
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
        // Defaults to 0 when no backup has succeeded yet, so the first sync always passes the time
        // check.
        long lastBackupTime = AppUtils.getLong("ApplicationAutoBackUp", "lastAutoBackupTime", 0L);
        // 距上次自动备份满一天才再次备份
        if (System.currentTimeMillis() - lastBackupTime >= DateUtils.DAY_IN_MILLIS
                && DriveBackupHelper.canBackup(application)) {
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(application);
            // Without a signed-in account no credential can be built, so the backup is skipped
            // until a later sync.
            if (account != null) {
                ArrayList<String> scopes = new ArrayList<>();
                scopes.add("https://www.googleapis.com/auth/drive.file");
                scopes.add("https://www.googleapis.com/auth/drive.appdata");
                // The OAuth2 credential asks for only these two Drive scopes and is bound to the
                // signed-in account below.
                GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(application, scopes);
                Account signInAccount = account.getAccount();
                credential.setSelectedAccount(signInAccount);
                Drive drive = DriveBackupHelper.withRootUrl(application, new Drive.Builder(new NetHttpTransport(), new GsonFactory(), credential))
                        .setApplicationName(application.getString(R.string.app_name)).build();
                DriveBackupHelper helper = new DriveBackupHelper(application, drive);
                // Tasks.call runs DriveBackupTask on the helper's executor, off the calling
                // thread.
                Task task = Tasks.call(helper.executor, new DriveBackupTask(helper));
                AutoBackupSuccessListener successListener = AutoBackupSuccessListener.INSTANCE;
                        Executor executor = TaskExecutors.MAIN_THREAD;
                task.addOnSuccessListener(executor, successListener);
                task.addOnFailureListener(executor, AutoBackupFailureListener.INSTANCE);
            }
        }
    }
}
