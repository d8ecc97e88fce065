/*
 * Dialog button handler on the password screen. It turns the password on, starts the screen lock's
 * receivers, and closes the activity reached through the input listener.
 */
package app.password.listener;

import android.content.DialogInterface;

import common.util.AppUtils;
import com.galbelia.smarttaker.password.PasswordActivity;

public final class EnablePasswordListener implements DialogInterface.OnClickListener {
    /**
     * The activity to finish is reached through this PasswordInputListener's activity field.
     */
    public final PasswordActivity.PasswordInputListener host;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Turns the password lock on before the activity is finished.
        AppUtils.setPasswordEnabled(true);
        // Arms the lock at once; without this it would start only with the next process.
        ScreenLockManager.Holder.INSTANCE.registerReceivers();
        this.host.activity.finish();
    }

    public EnablePasswordListener(PasswordActivity.PasswordInputListener host) {
        this.host = host;
    }
}
