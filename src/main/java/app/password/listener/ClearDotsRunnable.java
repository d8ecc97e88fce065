/*
 * Runnable that clears the digits entered on the host PasswordActivity's number pad and sets every
 * dot view back to the default dot drawable.
 */
package app.password.listener;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.util.List;

import com.galbelia.smarttaker.R;
import com.galbelia.smarttaker.password.PasswordActivity;

public final class ClearDotsRunnable implements Runnable {
    public final PasswordActivity host;

    @Override
    public final void run() {
        PasswordActivity activity = this.host;
        activity.numberView.enteredNumbers.clear();
        List<ImageView> dots = activity.dotViews;
        int count = dots.size();

        // With an empty dot list, only the entered numbers are cleared.
        for (int index = 0; index < count; ++index) {
            ImageView dot = dots.get(index);
            Drawable drawable = activity.getDrawable(R.drawable.password_dot_default);
            dot.setImageDrawable(drawable);
        }

    }

    public ClearDotsRunnable(PasswordActivity host) {
        this.host = host;
    }
}
