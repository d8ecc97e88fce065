/*
 * Dialog click listener that finishes the activity held by the host PasswordInputListener.
 */
package app.password.listener;

import android.content.DialogInterface;

import com.galbelia.smarttaker.password.PasswordActivity;

public final class PasswordCancelListener implements DialogInterface.OnClickListener {
    public final PasswordActivity.PasswordInputListener host;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Every button finishes the activity, because which is not checked.
        this.host.activity.finish();
    }

    public PasswordCancelListener(PasswordActivity.PasswordInputListener host) {
        this.host = host;
    }
}
