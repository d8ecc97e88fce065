/*
 * Dialog click listener that finishes the activity held by the host PasswordInputListener.
 */
package app.password.listener;

import android.content.DialogInterface;

import com.galbelia.smarttaker.password.PasswordActivity;

public class DismissFinishListener implements DialogInterface.OnClickListener {
    public final PasswordActivity.PasswordInputListener host;

    public DismissFinishListener(PasswordActivity.PasswordInputListener host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is ignored, so every button of the dialog closes the screen.
        this.host.activity.finish();
    }
}
