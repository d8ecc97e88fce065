/*
 * Runnable that sets the fingerprint image view of the host FingerprintCallback's activity back to
 * the fingerprint vector icon.
 */
package app.password.listener;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.galbelia.smarttaker.R;
import com.galbelia.smarttaker.password.PasswordActivity;

public final class FingerprintIconRunnable implements Runnable {
    public final PasswordActivity.FingerprintCallback host;

    @Override
    public final void run() {
        PasswordActivity activity = this.host.activity;
        // VectorDrawableCompat loads the vector resource with no theme, so the drawable is built
        // from the resource alone.
        activity.fingerprintIcon.setImageDrawable(
                VectorDrawableCompat.create(activity.getResources(), R.drawable.ic_fingerprint, null));
    }

    public FingerprintIconRunnable(PasswordActivity.FingerprintCallback host) {
        this.host = host;
    }
}
