/*
 * Confirm action of the sign-out dialog. It closes the dialog and builds a GoogleSignInClient from
 * the default sign-in options plus email, the Drive file scope and the Drive app data scope. It
 * then asks that client to sign out. SignOutSuccessListener receives the activity and runs only
 * when the returned Task succeeds, on the main thread.
 */
package app.setting.listener;

import android.app.Dialog;
import android.view.View;

import com.galbelia.smarttaker.setting.SettingActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import java.util.Objects;

public final class SignOutConfirmListener implements View.OnClickListener {
    public final SettingActivity activity;
    public final Dialog dialog;

    public SignOutConfirmListener(SettingActivity settingActivity, Dialog dialog) {
        this.activity = settingActivity;
        this.dialog = dialog;
    }

    // Rebuilds the sign-in options with the Drive scopes and signs out with them
    @Override
    public final void onClick(View view) {
        SettingActivity activity = this.activity;
        Dialog dialog = this.dialog;
        Objects.requireNonNull(activity);
        // The dialog is dismissed before the asynchronous sign-out starts, so it closes at once
        // whatever the sign-out outcome.
        dialog.dismiss();
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestScopes(new Scope("https://www.googleapis.com/auth/drive.file"))
                .requestScopes(new Scope("https://www.googleapis.com/auth/drive.appdata"))
                .build();
        Task<Void> task = GoogleSignIn.getClient(activity, options).signOut();
        SignOutSuccessListener successListener = new SignOutSuccessListener(activity);
        // No failure listener is attached here, so only a successful sign-out reaches the
        // activity.
        task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, successListener);
    }
}
