/*
 * Success callback of a Google sign-in task on the settings screen. It ends the signing-in state
 * and writes the account's email into the account label.
 */
package app.setting.listener;

import com.galbelia.smarttaker.setting.SettingActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import com.google.android.gms.tasks.OnSuccessListener;

public final class LinkAccountSuccessListener implements OnSuccessListener {

    public final SettingActivity activity;

    public LinkAccountSuccessListener(SettingActivity activity) {
        this.activity = activity;
    }

    /**
     * Clears the signing-in flag and shows a value from the signed-in account in the account
     * label.
     */
    @Override
    public final void onSuccess(Object result) {
        // The cast means this must only be added to a task yielding a GoogleSignInAccount; any
        // other result throws ClassCastException before the flag is cleared.
        GoogleSignInAccount googleSignInAccount = (GoogleSignInAccount) result;
        this.activity.isSigningIn = false;
        this.activity.accountText.setText(googleSignInAccount.getEmail());
    }
}
