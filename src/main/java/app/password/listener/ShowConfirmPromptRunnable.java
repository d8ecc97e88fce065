/*
 * Runnable that moves to the confirm step. It clears the number pad's entered numbers, shows the
 * confirm-password title and sets every dot back to the default drawable.
 */
package app.password.listener;

import android.content.Context;
import android.widget.ImageView;

import com.galbelia.smarttaker.R;
import com.galbelia.smarttaker.password.PasswordActivity;

public final class ShowConfirmPromptRunnable implements Runnable {
    public final PasswordActivity.PasswordInputListener host;

    @Override
    public final void run() {
        PasswordActivity.PasswordInputListener listener = this.host;
        // Only the entered numbers are cleared. inputDigits is left as it is, unlike in
        // ResetPasswordRunnable, so digits held there remain for the confirm step.
        listener.activity.numberView.enteredNumbers.clear();
        listener.activity.tipTitle.setText(R.string.confirm_password);
        int index = 0;

        for (int count = listener.activity.dotViews.size(); index < count; ++index) {
            ImageView dot = listener.activity.dotViews.get(index);
            Context context = listener.activity;
            dot.setImageDrawable(context.getDrawable(R.drawable.password_dot_default));
        }

    }

    public ShowConfirmPromptRunnable(PasswordActivity.PasswordInputListener host) {
        this.host = host;
    }
}
