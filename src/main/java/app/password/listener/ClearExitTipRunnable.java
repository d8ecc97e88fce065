/*
 * Resets the password screen's exitTipShown flag when run. Whoever posts it decides any delay, and
 * so decides how long the flag stays set.
 */
package app.password.listener;

import com.galbelia.smarttaker.password.PasswordActivity;

/**
 * Runnable that puts exitTipShown back to false when run.
 */
public final class ClearExitTipRunnable implements Runnable {
    public final PasswordActivity host;

    @Override
    public final void run() {
        this.host.exitTipShown = false;
    }

    public ClearExitTipRunnable(PasswordActivity host) {
        this.host = host;
    }
}
