/*
 * Runnable that restarts password entry at state 0. It updates the tips, shows the
 * set-new-password title and clears both the stored digits and the entered numbers. It then sets
 * every dot back to the default drawable.
 */
package app.password.listener;

import android.content.Context;
import android.widget.ImageView;

import com.galbelia.smarttaker.R;
import com.galbelia.smarttaker.password.PasswordActivity;

public final class ResetPasswordRunnable implements Runnable {
    public final PasswordActivity.PasswordInputListener host;

    @Override
    public final void run() {
        PasswordActivity.PasswordInputListener listener = this.host;
        PasswordActivity activity = listener.activity;
        activity.state = 0;
        activity.updateTips(0);
        // The title is set after updateTips(0), so this text is the last one written to tipTitle
        // here.
        listener.activity.tipTitle.setText(R.string.set_new_password);
        // Both digit lists are cleared, so none of the earlier input carries into the new entry.
        listener.activity.inputDigits.clear();
        listener.activity.numberView.enteredNumbers.clear();
        int index = 0;

        for (int count = listener.activity.dotViews.size(); index < count; ++index) {
            ImageView dot = listener.activity.dotViews.get(index);
            Context context = listener.activity;
            dot.setImageDrawable(context.getDrawable(R.drawable.password_dot_default));
        }

    }

    public ResetPasswordRunnable(PasswordActivity.PasswordInputListener host) {
        this.host = host;
    }
}
