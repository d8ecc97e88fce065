package app.password.listener;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.galbelia.smarttaker.R;
import com.galbelia.smarttaker.password.PasswordActivity;

public final class ClearDotsRunnable implements Runnable {
    public final PasswordActivity host;

    @Override
    public final void run() {
        PasswordActivity activity = this.host;
        // Clears only the entered numbers and dots. inputDigits, state and title stay as they are.
        activity.numberView.enteredNumbers.clear();
        ImageView[] dots = activity.dotViews;
        int count = dots.length;

        for (int index = 0; index < count; ++index) {
            ImageView dot = dots[index];
            Object ignored = b.i.c.a_2.a;
            Drawable drawable = activity.getDrawable(R.drawable.password_dot_default);
            dot.setImageDrawable(drawable);
        }

    }

    public ClearDotsRunnable(PasswordActivity host) {
        this.host = host;
    }
}
