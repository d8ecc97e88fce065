/*
 * Finishes a successful sign-in on the settings screen. It shows the account email, builds a Drive
 * client authorised for that account and stores a new DriveBackupHelper in the activity. It then
 * optionally turns auto backup on and starts either a backup or a restore, depending on
 * backupAfterSignIn.
 */
package app.setting.listener;

import android.accounts.Account;

import com.galbelia.smarttaker.R;
import com.galbelia.smarttaker.setting.SettingActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;

import java.util.ArrayList;

public final class SignInSuccessListener implements OnSuccessListener {
    public final SettingActivity activity;
    /**
     * autoBackup turns on both the auto-backup switch and its stored setting. backupAfterSignIn
     * picks a backup when true and a restore when false.
     */
    public final boolean autoBackup;
    public final boolean backupAfterSignIn;

    public SignInSuccessListener(SettingActivity settingActivity, boolean autoBackup, boolean backupAfterSignIn) {
        this.activity = settingActivity;
        this.autoBackup = autoBackup;
        this.backupAfterSignIn = backupAfterSignIn;
    }

    public final void onSuccess(Object result) {
        SettingActivity settingActivity = this.activity;
        boolean enableAutoBackup = this.autoBackup;
        GoogleSignInAccount googleSignInAccount = (GoogleSignInAccount) result;

        settingActivity.accountText.setText(googleSignInAccount.getEmail());
        // drive.appdata grants access to the hidden appDataFolder space that DriveNoteMergeTask
        // lists, and drive.file covers files the app itself creates or opens.
        ArrayList scopes = new ArrayList();
        scopes.add("https://www.googleapis.com/auth/drive.file");
        scopes.add("https://www.googleapis.com/auth/drive.appdata");

        GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(settingActivity, scopes);
        Account account = googleSignInAccount.getAccount();

        credential.setSelectedAccount(account);

        Drive drive = DriveBackupHelper.withRootUrl(settingActivity, new Drive.Builder(new NetHttpTransport(), new GsonFactory(), credential)).setApplicationName(settingActivity.getString(R.string.app_name)).build();

        // dataManager is replaced before backupData or restoreData is called below, so the helper
        // for this account is in place when either one runs.
        settingActivity.isSigningIn = false;
        settingActivity.dataManager = new DriveBackupHelper(settingActivity, drive);

        if (enableAutoBackup) {
            settingActivity.autoBackupSwitch.setChecked(true);

            DriveBackupHelper.setAutoBackupEnabled(settingActivity, true);
        }
        if (backupAfterSignIn) {
            settingActivity.backupData(false);

        } else {
            settingActivity.restoreData();
        }
    }
}
