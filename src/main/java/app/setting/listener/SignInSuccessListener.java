package app.setting.listener;

import android.accounts.Account;

import com.galbelia.smarttaker.R;
import com.galbelia.smarttaker.setting.SettingActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.services.drive.Drive;

import java.util.ArrayList;

/**
 * After Google sign-in, builds a Drive client for the account with file and app data scopes. It
 * then starts a backup or a restore.
 */
public final class SignInSuccessListener implements OnSuccessListener {
    public final SettingActivity activity;
    public final boolean autoBackup;
    public final boolean restoreMode;

    public SignInSuccessListener(SettingActivity settingActivity, boolean autoBackup, boolean restoreMode) {
        this.activity = settingActivity;
        this.autoBackup = autoBackup;
        this.restoreMode = restoreMode;
    }

    public final void onSuccess(Object obj) {
        SettingActivity settingActivity = this.activity;
        boolean enableAutoBackup = this.autoBackup;
        boolean backupAfterSignIn = this.restoreMode;
        GoogleSignInAccount googleSignInAccount = (GoogleSignInAccount) obj;

        settingActivity.accountText.setText(googleSignInAccount.f);
        ArrayList arrayList = new ArrayList();
        arrayList.add("https://www.googleapis.com/auth/drive.file");
        arrayList.add("https://www.googleapis.com/auth/drive.appdata");

        c.j.c.a.b.c.a.a.a.a_2 credential = c.j.c.a.b.c.a.a.a.a_2.b(settingActivity, arrayList);
        Account account = googleSignInAccount.getAccount();

        // A missing account leaves the credential's account name null.
        credential.c_4 = account == null ? null : account.name;

        Drive build = new Drive.Builder(new NetHttpTransport(), new c.j.c.a.c.j.a_2(), credential).setApplicationName(settingActivity.getString(R.string.app_name)).build();

        // The signing-in flag is cleared before the new manager replaces the old one.
        settingActivity.isSigningIn = false;
        settingActivity.dataManager = new DriveBackupManager(settingActivity, build);

        // The switch and the stored auto-backup setting are updated before the backup or restore
        // starts.
        if (enableAutoBackup) {
            settingActivity.autoBackupSwitch.setChecked(true);

            DriveBackupManager.setAutoBackupEnabled(settingActivity, true);
        }
        // restoreMode true leads to a backup; false leads to restoreData.
        if (backupAfterSignIn) {
            settingActivity.backupData(false);

        } else {
            settingActivity.restoreData();
        }
    }
}
