package app.password.listener;

import android.content.Context;
import android.widget.ImageView;

import com.galbelia.smarttaker.R;
import com.galbelia.smarttaker.password.PasswordActivity;

public final class ShowConfirmPromptRunnable implements Runnable {
    public final PasswordActivity.InputListener host;

    @Override
    public final void run() {
        // Unlike ResetPasswordRunnable, leaves inputDigits and state untouched. Only the on-screen
        // entry and dots are reset, and the title asks for confirmation.
        PasswordActivity.InputListener listener = this.host;
        listener.activity.numberView.enteredNumbers.clear();
        listener.activity.tipTitle.setText(R.string.confirm_password);
        int index = 0;

        for (int count = listener.activity.dotViews.length; index < count; ++index) {
            ImageView dot = listener.activity.dotViews[index];
            Context context = listener.activity;
            Object ignored = b.i.c.a_2.a;
            dot.setImageDrawable(context.getDrawable(R.drawable.password_dot_default));
        }

    }

    public ShowConfirmPromptRunnable(PasswordActivity.InputListener host) {
        this.host = host;
    }
}
