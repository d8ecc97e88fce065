/*
 * Handles a failed sign-in task. It clears the activity's isSigningIn flag and shows a long toast
 * with the login-failed string, using the activity as the toast's context.
 */
package app.setting.listener;

import android.widget.Toast;

import com.galbelia.smarttaker.R;
import com.galbelia.smarttaker.setting.SettingActivity;
import com.google.android.gms.tasks.OnFailureListener;

public final class SignInFailureListener implements OnFailureListener {
    public final SettingActivity activity;

    public SignInFailureListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    public final void onFailure(Exception exc) {
        SettingActivity settingActivity = this.activity;
        settingActivity.isSigningIn = false;

        Toast.makeText(settingActivity, settingActivity.getString(R.string.setting_login_failed), Toast.LENGTH_LONG).show();
    }
}
