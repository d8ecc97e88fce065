package app.password.listener;

import android.content.DialogInterface;

import com.common.core.util.AppUtils;
import com.galbelia.smarttaker.password.PasswordActivity;

public final class ConfirmExitListener implements DialogInterface.OnClickListener {
    public final PasswordActivity.InputListener host;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PasswordActivity.InputListener listener = this.host;
        // Records the exit confirmation before the activity is finished.
        AppUtils.setExitConfirmed(true);
        listener.activity.finish();
    }

    public ConfirmExitListener(PasswordActivity.InputListener host) {
        this.host = host;
    }
}
